/*
 * Shows a vertical list of agreement rows, each with a check icon and a text set through
 * CustomLinksLogic, and tracks which rows are checked. setAgreement rebuilds the rows and marks
 * every one checked. A tap on a row's icon goes to onNoFastClick, which flips that row's state in
 * mCheckedMap and reports isCheckedAll to the registered listener. Each icon's tag carries its row
 * index.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.logic.GLShopCartLogic;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLAgreementView extends LinearLayout implements ClickUtil.OnNoFastClickListener {

    private final LayoutInflater mInflater;
    private final Context mContext;

    /**
     * Maps each row index to its checked state. The map is created lazily and cleared on every
     * setAgreement call.
     */
    private Map<Integer, Boolean> mCheckedMap = null;
    private OnCheckedChangedListener mCheckedChangedListener = null;

    public GLAgreementView(Context context) {
        this(context, null);
    }

    public GLAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(VERTICAL);
    }

    public void setAgreement(List<String> agreementList) {
        // Old rows and their states are dropped first, so indices for the new list always start at
        // 0.
        removeAllViews();
        if (mCheckedMap != null) {
            mCheckedMap.clear();
        }
        // An empty list hides the whole view and leaves the map empty; isCheckedAll then returns
        // true.
        if (CollectionUtils.isCollectionEmpty(agreementList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            for (int i = 0, size = agreementList.size(); i < size; i++) {
                String string = agreementList.get(i);
                View view = mInflater.inflate(R.layout.item_agreement_view, this, false);
                ImageView ivChecked = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivChecked);
                TextView tvAgreement = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvAgreement);

                // The row index stored here is read back in onNoFastClick to find the map entry.
                ivChecked.setTag(i);
                tvAgreement.setTag(i);

                // Each row starts checked, both in the map and in the icon shown.
                setChecked(i, true);
                GLShopCartLogic.setCheckedIcon(true, ivChecked);

                CustomLinksLogic.setTextWithLinks(mContext, tvAgreement, string);
                ClickUtil.setOnNoFastClickListener(ivChecked, this);

                addView(view);
            }
        }
    }

    private void setChecked(int flag, boolean checked) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        // Removing before put moves the key to the end of the LinkedHashMap's order. isCheckedAll
        // reads only the values, so its result does not depend on that order.
        if (mCheckedMap.get(flag) != null) {
            mCheckedMap.remove(flag);
        }
        mCheckedMap.put(flag, checked);
    }

    private boolean isChecked(int flag) {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        return mCheckedMap.get(flag);
    }

    /**
     * Returns false at the first unchecked row; for example, states {0: true, 1: false} give
     * false. An empty map gives true.
     */
    public boolean isCheckedAll() {
        if (mCheckedMap == null) {
            mCheckedMap = new LinkedHashMap<>();
        }
        Collection<Boolean> booleanCollection = mCheckedMap.values();
        for (Boolean checked :
                booleanCollection) {
            if (!checked) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ivChecked:
                if (view.getTag() != null) {
                    int position = (int)view.getTag();
                    boolean ischeck = false;
                    // Flips the stored state, so a checked row becomes unchecked and the reverse.
                    // Icon, map and listener are updated in that order, so the listener sees the
                    // new state.
                    if (!isChecked(position)) {
                        ischeck = true;
                    }
                    GLShopCartLogic.setCheckedIcon(ischeck, (ImageView) view);
                    setChecked(position, ischeck);
                    if (mCheckedChangedListener != null) {
                        mCheckedChangedListener.onChecked(isCheckedAll());
                    }
                }

                break;
            default:
                break;
        }
    }

    public void setCheckedChangedListener(OnCheckedChangedListener listener) {
        mCheckedChangedListener = listener;
    }

    public interface OnCheckedChangedListener {
        void onChecked(boolean isCheckedAll);
    }
}
