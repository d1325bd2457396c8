/*
 * Shows price options in a RecyclerView with two inputs for a typed range, for
 * HaiTaoFiltrateActivity, and does its own keyboard handling, where closing the keyboard from
 * Enter or a tap on the layout also applies the typed range. Rows reach priceList from the "list"
 * argument or from updatePrices, and the adapter is built on that list. Bounds are read from and
 * written to the ScreenValues set through setScreenValues, with -1 for no bound, and an accepted
 * range calls requestFiltrateCondition on the activity. The layout is inflated in onCreateView,
 * which must run before initView(View) so the lookups have a view to search.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.adapter.ScreenPriceAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.manager.ScrollGridLayoutManager;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenPriceNewFragment extends BaseFragment {

    /**
     * The adapter is built on this very list, so updates clear and refill it instead of assigning
     * a new one.
     */
    private List<ScreenPricePOJO> priceList = new ArrayList<ScreenPricePOJO>();
    private View view;
    private ScreenPriceAdapter priceAdapter;
    private ScreenValues screenValues;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    /**
     * Raised at the very start of initView(View), before the adapter is created.
     */
    private boolean dataReady = false;

    /**
     * Before initView(View) has run, only the rows change, and loadArgumentList then keeps them
     * instead of the argument list.
     */
    public void updatePrices(List<ScreenPricePOJO> tariffs) {
        priceList.clear();
        priceList.addAll(tariffs);
        if (dataReady) {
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
     * 关闭键盘, then applies the typed price range (what FiltrateScreenActivity.hideKeyboard does).
     */
    private void hideKeyboard() {
        // Needs a focused view attached to a window; with no focused view, nothing is hidden and
        // nothing is applied, so a tap on the layout with no focused input does nothing.
        View focus = mActivity.getCurrentFocus();
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Because applying happens here, every path that closes the keyboard also submits the
            // typed range.
            applyPriceFilter();
        }
    }

    private final class EnterKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The action is not checked, so both the down and up events of Enter call
            // hideKeyboard; false lets the EditText still handle the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard();
            }
            return false;
        }
    }

    private void loadArgumentList() {
        // The fragment must be created with a "list" entry in its arguments; a missing bundle
        // throws.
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
        // A stored minimum is shown only together with a positive stored maximum.
        if (screenValues.getMaxPrice() > 0) {
            maxPriceInput.setText(formatPrice(screenValues.getMaxPrice()));
            if (screenValues.getMinPrice() != -1) {
                minPriceInput.setText(formatPrice(screenValues.getMinPrice()));
            }
        }
        // Has to come after the input lookups since the adapter receives both EditTexts.
        initRecyclerView(recycleView);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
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
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Stores the inflated view in the field that initView() searches; initView(View) does not
    	// store its argument, so this is the only place that field is set.
    	view = inflater.inflate(R.layout.screen_price_new, container, false);
    	return view;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.screen_price_new;
    }

    @Override
    public void initView(View view) {
    	// Set before the adapter exists; updatePrices is only expected after this method returns.
    	dataReady = true;
        loadArgumentList();
        initView();
    }

    /**
     * Any fraction is cut by the int cast, so 120.8 displays as "120".
     */
    private String formatPrice(double price) {
        return String.valueOf((int) price);
    }

    /**
     * 校验输入的价格区间并应用到筛选条件
     */
    public void applyPriceFilter() {
        // -1 stands for an empty input and is passed on as no bound.
        int min = -1;
        int max = -1;
        try {
            // Spaces-only text passes the untrimmed length check but trims to "", so parseInt
            // throws, as it does for non-numeric text; the catch then leaves inputs and stored
            // values untouched.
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
                // Clearing an input therefore removes that side of the stored range.
                screenValues.setMinPrice(min);
                screenValues.setMaxPrice(max);
                ((HaiTaoFiltrateActivity) mActivity).requestFiltrateCondition();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
