/*
 * Shows SharePOJO goods as fixed-width cards, each with a square image, a title, a price and, when
 * it differs, a struck-through original price. getAdapterItemCount reports the data size,
 * onCreateViewHolder inflates one card layout per row, and onBindViewHolder maps the position into
 * the data range and hands the item to GoodsViewHolder.bind. bind sets the card's size and
 * margins, loads the image through Glide and fills in the texts. Clicks on a card are registered
 * through ClickUtil on a holder that is built with the constructor's listener.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;

public class GLActiveShareTimeGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SharePOJO> {
    /**
     * Used both while an image loads and when loading fails.
     */
    private int placeholderRes            = R.drawable.shape_round_white_bg;

    /**
     * The dp sizes are converted to pixels once per adapter instance, not on every bind.
     */
    private final int mWidth         = DeviceUtil.dp2px(114);

    private final int imageSize             = DeviceUtil.dp2px(84);

    private final int mMargin               = DeviceUtil.dp2px(10);

    private final String unitPriceFormat    = ResourceUtil.getString(R.string.unit_price);

    public GLActiveShareTimeGoodsAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_cloverflow_gallery_scroll_view, parent, false);
        return new GLActiveShareTimeGoodsAdapter.GoodsViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        int itemCount = getDataSize();
        // Both branches give getDataSize(), so the count always equals the data size.
        return itemCount > 0 ? getDataSize() : itemCount;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The modulo wraps the position into mData's range; for example, position 7 with 5 items
        // gives 2. With the count equal to the data size, positions come through unchanged.
        int correctPosition = position % mData.size();
        SharePOJO item = (SharePOJO) getItem(correctPosition);
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        goodsViewHolder.bind(correctPosition, item);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView ivGoodsImg;
        private final TextView tvGoodsTitle;
        private final TextView tvPrice;
        private final TextView tvOrgPrice;

        GoodsViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // This container is the click target for the whole card.
            LinearLayout llScrollGoodsView = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llScrollGoodsView);

            ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg);
            tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle);
            tvPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice);
            tvOrgPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvOrgPrice);

            // The holder itself is registered as the handler, and it carries the listener passed
            // to its constructor.
            ClickUtil.setOnNoFastClickListener(llScrollGoodsView, this);
        }

        public void bind(int position, SharePOJO goods) {
            // Stores the wrapped data index, not the raw adapter position, in the inherited field.
            mPosition = position;

            final int height = DeviceUtil.dp2px(1);

            // All margins are reset on every bind because holders are recycled. Without the reset,
            // a holder that once showed the last card would keep its trailing margin on other
            // cards. Each card gets 1dp above and below.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = height;
            layoutParams.bottomMargin = height;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            // Only the last data item gets the 10dp right margin, which ends the row with a gap.
            if(position == mData.size() -1){
                layoutParams.rightMargin = mMargin;
            }

            itemView.setLayoutParams(layoutParams);

            // Forces the image to a square of 84dp, inside a 114dp-wide card.
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) ivGoodsImg.getLayoutParams();
            layoutParam.width = imageSize;
            layoutParam.height = imageSize;
            ivGoodsImg.setLayoutParams(layoutParam);

            String url = goods.getImgUrl();
            Glide.with((Context) mContext)
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(ivGoodsImg);

            // Both prices pass through the same rounding before the comparison. When they are
            // equal the original price is hidden; otherwise it is formatted with the same
            // unit_price pattern and struck through.
            double price = NumberUtil.roundToTwoDecimals(goods.getPrice());
            String showPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
            tvPrice.setText(showPrice);
            double orgPrice = NumberUtil.roundToTwoDecimals(goods.getOriPrice());
            if(price == orgPrice) {
                // Visibility is set in both branches, so a recycled holder never keeps the state
                // of the previous card.
                tvOrgPrice.setVisibility(View.GONE);
            } else {
                String showOriginPrice = String.format(unitPriceFormat, NumberUtil.doubleToString(orgPrice));
                tvOrgPrice.setText(showOriginPrice);
                TextViewUtil.setStrikeThrough(tvOrgPrice);
                tvOrgPrice.setVisibility(View.VISIBLE);
            }

            String title = goods.getItemTitle();
            tvGoodsTitle.setText(title);
        }
    }
}
