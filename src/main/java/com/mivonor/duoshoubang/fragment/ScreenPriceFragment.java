/*
 * Shows price options in a RecyclerView next to two inputs for a typed minimum and maximum, hosted
 * by FiltrateScreenActivity. Rows come either from the "list" argument or from updatePrices, and
 * both write into priceList, the same list object the adapter is built on. The ScreenValues given
 * through setScreenValues supplies the bounds shown in the inputs and takes the bounds that
 * applyPriceFilter accepts, with -1 meaning no bound, so it must be set before the view is built.
 * An accepted range makes the activity run fetchConditions.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.adapter.ScreenPriceAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.manager.ScrollGridLayoutManager;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenPriceFragment extends BaseFragment {

    /**
     * The adapter is constructed with this same list object, so rows are always cleared and
     * refilled in place rather than the field being replaced.
     */
    private List<ScreenPricePOJO> priceList = new ArrayList<ScreenPricePOJO>();
    private View view;
    private ScreenPriceAdapter priceAdapter;
    private ScreenValues screenValues;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    /**
     * Stays false until initView(View) has built the inputs and adapter, so updatePrices does not
     * touch them while they are still null.
     */
    private boolean dataReady = false;

    /**
     * If this runs before the view exists, the rows are kept, and loadArgumentList then ignores
     * the argument list because priceList is no longer empty.
     */
    public void updatePrices(List<ScreenPricePOJO> tariffs) {
        priceList.clear();
        priceList.addAll(tariffs);
        if (dataReady) {
            // The inputs are refilled only when a positive maximum is stored, so a stored minimum
            // paired with max -1 is not shown.
            if (screenValues.getMaxPrice() > 0) {
                maxPriceInput.setText(formatPrice(screenValues.getMaxPrice()));
                if (screenValues.getMinPrice() != -1) {
                    minPriceInput.setText(formatPrice(screenValues.getMinPrice()));
                }
            }
            priceAdapter.notifyDataSetChanged();
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    /**
     * Matches on the key code alone, so both the press and the release of Enter reach
     * hideKeyboard; returning false leaves the key to the EditText's own handling.
     */
    private final class EnterKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ((FiltrateScreenActivity) mActivity).hideKeyboard();
            }
            return false;
        }
    }

    private void loadArgumentList() {
        // Needs arguments holding a "list" entry; a fragment created without an argument bundle
        // throws here.
        ArrayList<ScreenPricePOJO> pricePojos = this.getArguments().getParcelableArrayList("list");
        if (priceList.isEmpty()) {
            priceList.addAll(pricePojos);
        }
    }

    private void initView() {
        RecyclerView recycleView = (RecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.id_recyclerview);
        LinearLayout mLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.price_layout);
        minPriceInput = (EditText) ResourceUtil.findViewByIdSafe(view, R.id.price_min);
        maxPriceInput = (EditText) ResourceUtil.findViewByIdSafe(view, R.id.price_max);
        EnterKeyListener keyListener = new EnterKeyListener();
        minPriceInput.setOnKeyListener(keyListener);
        maxPriceInput.setOnKeyListener(keyListener);
        if (screenValues.getMaxPrice() > 0) {
            maxPriceInput.setText(formatPrice(screenValues.getMaxPrice()));
            if (screenValues.getMinPrice() != -1) {
                minPriceInput.setText(formatPrice(screenValues.getMinPrice()));
            }
        }
        // Must follow the input lookups because the adapter is constructed with both EditTexts.
        initRecyclerView(recycleView);
        // A tap on the surrounding layout closes the keyboard through the host, so the host must
        // be a FiltrateScreenActivity or the cast fails.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FiltrateScreenActivity) getActivity()).hideKeyboard();
            }
        });
    }

    private void initRecyclerView(RecyclerView recycleView) {
        recycleView.setLayoutManager(new ScrollGridLayoutManager(mActivity, 2));
        priceAdapter = new ScreenPriceAdapter(mActivity, priceList, minPriceInput, maxPriceInput);
        priceAdapter.setScreenValues(screenValues);
        recycleView.setAdapter(priceAdapter);
        recycleView.setFocusable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_price;
    }

    @Override
    public void initView(View view) {
        // The view is stored before initView() looks anything up in it, and dataReady is raised
        // only after the adapter exists.
        this.view = view;
        loadArgumentList();
        initView();
        dataReady = true;
    }

    /**
     * The int cast drops the fraction toward zero, e.g. 49.9 becomes "49".
     */
    private String formatPrice(double price) {
        return String.valueOf((int) price);
    }

    /**
     * 校验输入的价格区间并应用到筛选条件
     */
    public void applyPriceFilter() {
        int min = -1;
        int max = -1;
        try {
            // The length check runs on untrimmed text, so input of spaces only passes it, trims to
            // "" and makes parseInt throw; that and non-numeric text like "12a" end in the catch
            // with nothing applied.
            if (minPriceInput.getText().toString().length() > 0) {
                min = Integer.parseInt(minPriceInput.getText().toString().trim());
            }
            if (maxPriceInput.getText().toString().length() > 0) {
                max = Integer.parseInt(maxPriceInput.getText().toString().trim());
            }
            // An empty max with a filled min is applied as a lower bound only: min 50, max -1.
            if (max != -1 && min > max) {
                minPriceInput.setText(screenValues.getMinPrice() != -1 ? formatPrice(screenValues.getMinPrice()) : "");
                maxPriceInput.setText(screenValues.getMaxPrice() > 0 ? formatPrice(screenValues.getMaxPrice()) : "");
            } else {
                // Both sides overwrite the stored values, so clearing an input removes that bound
                // before the activity reloads.
                screenValues.setMinPrice(min);
                screenValues.setMaxPrice(max);
                ((FiltrateScreenActivity) mActivity).fetchConditions();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
