/*
 * Shows a module's goods as fixed-width cards, with each HomeBaseBean bound to a ScrollItemHolder.
 * Each card shows a square image, a sold-out badge, a formatted price and a title, while the
 * tomorrow badge and the original price are always hidden. A tap on the card or its grab button
 * sends the view type and ModulePOJO stored by setModuleInfo, together with the item, to
 * ModuleEventListener, and then counts the click under the module's name. Call setModuleInfo
 * before any tap can arrive, because with a non-null listener the click handler reads
 * mModulePOJO.getModuleName().
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.List;

/**
 * 模块内商品滑动列表
 */
public class GLGoodsScrollAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, HomeBaseBean> {

    private final LayoutInflater mInflater;

    /**
     * Both fields are passed back unchanged with every click event.
     */
    private ModulePOJO mModulePOJO = null;
    private int mViewType;

    private final ModuleEventListener mClickListener;
    /**
     * The unit-price format is read once here and filled by String.format in bindData.
     */
    private final String mUnitPriceFormat;

    public GLGoodsScrollAdapter(Context context, List<HomeBaseBean> list, ModuleEventListener clickListener) {
        super(context, list);
        mClickListener = clickListener;
        mInflater = LayoutInflater.from(context);
        mUnitPriceFormat = ResourceUtil.getString(R.string.unit_price);
    }

    public void setModuleInfo(int viewType, ModulePOJO modulePOJO) {
        mViewType = viewType;
        mModulePOJO = modulePOJO;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // item_snapup is the only row layout, and onBindViewHolder casts every holder to
        // ScrollItemHolder.
        View view = mInflater.inflate(R.layout.item_snapup, parent, false);
        return new ScrollItemHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        HomeBaseBean item = (HomeBaseBean) getItem(position);
        ((ScrollItemHolder) holder).bindData(position, item);
    }

    private class ScrollItemHolder extends UltimateRecyclerviewViewHolder {
        final ImageView ivGoodsImg, ivTomorrow;
        final TextView tvSoldOut, tvPrice, tvOrgPrice, tvGoodsTitle, tvGrab;
        /**
         * Sizes are converted from dp to pixels once per holder, not on every bind.
         */
        private final int itemWidth = DeviceUtil.dp2px(90);
        private final int mMargin = DeviceUtil.dp2px(10);

        public ScrollItemHolder(View itemView) {
            super(itemView);
            ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg);
            ivTomorrow = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivSnapupTomorrow);
            tvSoldOut = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvSoldOut);
            tvPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice);
            tvOrgPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvOrgPrice);
            tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle);
            tvGrab = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvImmediatelyGrab);
        }

        public void bindData(int position, final HomeBaseBean item) {
            // Saves the position in the inherited field before the card is laid out.
            mPosition = position;
            // 调整尺寸
            RecyclerView.LayoutParams rvLP = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            rvLP.width = itemWidth;
            // The margin is reset first because a recycled view keeps its previous params.
            // Position 0 ends with margin 0, and position 3 ends with the 10dp pixel value, so
            // only the first card sits flush at the start.
            rvLP.leftMargin = 0;
            if(position != 0) {
                rvLP.leftMargin = mMargin;
            }
            itemView.setLayoutParams(rvLP);

            // 商品图片

            FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            // The image is square, with its side equal to the card width.
            imgLp.width = itemWidth;
            imgLp.height = itemWidth;
            ivGoodsImg.setLayoutParams(imgLp);

            final String imgUrl = item.getImgUrl();

            Glide.with((Context) mContext).load(imgUrl).into(ivGoodsImg);

            // 隐藏明天秒杀标识
            ivTomorrow.setVisibility(View.GONE);

            // 售罄
            if (item.isSoldOut()) {
                // The badge is set both ways because a recycled view may still show it from a
                // sold-out item.
                tvSoldOut.setVisibility(View.VISIBLE);
            } else {
                tvSoldOut.setVisibility(View.GONE);
            }

            // 价格
            double nowPrice = NumberUtil.roundToTwoDecimals(item.getPrice());
            // The price is rounded to two decimals, turned to text by NumberUtil.doubleToString
            // and placed into the unit-price format.
            String nowPriceString = String.format(mUnitPriceFormat, NumberUtil.doubleToString(nowPrice));
            tvPrice.setText(nowPriceString);
            // 原价文本
            tvOrgPrice.setVisibility(View.GONE);
            // 标题
            tvGoodsTitle.setText(item.getItemTitle());

            // The card and the grab button send the same event and the same tracking call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, item);
                        // Counts the click under the module name after the event is delivered, and
                        // only when a listener exists.
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });

            // The grab button has its own handler, so a tap on it fires this handler rather than
            // the card's.
            tvGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, item);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
        }
    }
}
