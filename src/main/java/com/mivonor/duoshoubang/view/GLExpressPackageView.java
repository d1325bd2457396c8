/*
 * Renders a horizontal row of package tabs with one of them selected. setExpressPackages inflates
 * a tab per ExpressPOJO, selects the first one with a green background, greys out the rest, and
 * wraps each tab in an ExpressPackageHolder that registers its tap handler. Tapping an unselected
 * tab walks through all holders, recolouring each one and updating mCurrentPosition.
 * setCheckedView also notifies the listener, so it fires once during binding for the first package
 * and again on each change of selection.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ExpressPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GLExpressPackageView extends LinearLayout  {
    private final int mMargin;
    private final LayoutInflater mInflater;
    /**
     * Index of the selected tab. Holders compare against it so they can ignore taps on the tab
     * that is already selected.
     */
    private int mCurrentPosition = 0;
    private IPackageClickListener mPackageClickListener = null;
    /**
     * Created on first bind and cleared on each later bind, so tabs from an earlier bind are never
     * recoloured.
     */
    private List<ExpressPackageHolder> mExpressPackageHolders = null;

    public GLExpressPackageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInflater = LayoutInflater.from(context);
        mMargin = DeviceUtil.dp2px(10f);
    }

    public GLExpressPackageView(Context context) {
        this(context, null);
    }

    public GLExpressPackageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Selecting a tab and notifying the listener happen together here, so every path that selects
     * a tab reports it.
     */
    private void setCheckedView(View itemPackage, ExpressPOJO expressPOJO) {
        itemPackage.setBackgroundResource(R.drawable.shape_round_color_green1);
        if (mPackageClickListener != null) {
            mPackageClickListener.onClickItem(expressPOJO);
        }
    }

    private void setUnCheckedView(View itemPackage) {
        itemPackage.setBackgroundResource(R.drawable.shape_round_color_grey16);
    }

    public void setPackageClickListener(IPackageClickListener packageClickListener) {
        mPackageClickListener = packageClickListener;
    }

    /**
     * 绑定数据，绑定默认点击事件
     */
    public void setExpressPackages(@NonNull List<ExpressPOJO> expressPackages, IPackageClickListener packageClickListener) {
        // The listener is set before the loop so that selecting the first package during binding
        // reaches the new listener. An empty list leaves no tabs, makes no callback and sets
        // mCurrentPosition to 0.
        removeAllViews();
        mCurrentPosition = 0;
        setPackageClickListener(packageClickListener);

        if (mExpressPackageHolders == null) {
            mExpressPackageHolders = new ArrayList<>();
        }
        mExpressPackageHolders.clear();

        int i = 0;
        View itemPackage;
        TextView tvTitle;
        LayoutParams layoutParams;
        int size = expressPackages.size();
        for (ExpressPOJO expressPackage : expressPackages) {
            itemPackage = getViewItem();
            tvTitle = (TextView) ResourceUtil.findViewByIdSafe(itemPackage, R.id.tvPackage);
            // The tab was inflated against this LinearLayout, so it already has LinearLayout
            // params that can be edited in place.
            layoutParams = (LayoutParams) itemPackage.getLayoutParams();

            // 设置每个item补间
            layoutParams.leftMargin = mMargin;
            // Example: with three packages every tab gets a 10dp left margin and the third also
            // gets a 10dp right margin.
            if (i == size - 1) {
                layoutParams.rightMargin = mMargin;
            }

            itemPackage.setLayoutParams(layoutParams);
            tvTitle.setText(expressPackage.getTitle());

            // The first tab is always selected on bind, and this immediately calls the listener
            // with the first package.
            if (i == 0) {
                mCurrentPosition = i;
                setCheckedView(itemPackage, expressPackage);
            } else {
                setUnCheckedView(itemPackage);
            }

            // Each holder's position equals its list index, and its constructor registers the tap
            // handler on the tab.
            ExpressPackageHolder expressPackageHolder = new ExpressPackageHolder(itemPackage, i, expressPackage);
            mExpressPackageHolders.add(expressPackageHolder);
            addView(itemPackage);
            i++;
        }
    }

    private View getViewItem() {
        return mInflater.inflate(R.layout.item_express_package_layout, this, false);
    }

    public interface IPackageClickListener {
        void onClickItem(ExpressPOJO data);
    }

    /**
     * A non-static inner class, so taps can read and update the outer mCurrentPosition and walk
     * the outer holder list.
     */
    private class ExpressPackageHolder implements ClickUtil.OnNoFastClickListener {
        private final View mView;
        private final int mPosition;
        private final ExpressPOJO mExpressPOJO;

        ExpressPackageHolder(View view, int position, ExpressPOJO expressPOJO) {
            mView = view;
            mExpressPOJO = expressPOJO;
            mPosition = position;
            ClickUtil.setOnNoFastClickListener(mView, this);
        }

        public int getPosition() {
            return mPosition;
        }

        public View getView() {
            return mView;
        }

        ExpressPOJO getExpressPOJO() {
            return mExpressPOJO;
        }

        @Override
        public void onNoFastClick(View v) {
            // Example: three tabs with tab 0 selected, and a tap on tab 2. Tabs 0 and 1 turn grey,
            // tab 2 turns green and fires the callback, and mCurrentPosition becomes 2.
            if (mCurrentPosition != mPosition) {
                for (ExpressPackageHolder expressPackageHolder : mExpressPackageHolders) {
                    int position = expressPackageHolder.getPosition();
                    View itemPackage = expressPackageHolder.getView();
                    if (position == mPosition) {
                        mCurrentPosition = mPosition;
                        setCheckedView(itemPackage, expressPackageHolder.getExpressPOJO());
                    } else {
                        setUnCheckedView(itemPackage);
                    }
                }

            }
        }
    }
}
