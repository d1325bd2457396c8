/*
 * Shows a sell-history list of orders (SellDetailPOJO) on top of UltimateViewAdapter and picks one
 * of two row layouts for each order. getItemViewType returns type 5 when an order has exactly one
 * product. createViewHolderForType inflates the one-image row for that type and hands every other
 * type to the base class. bindItemViewHolder dispatches on the same type: multi-product rows fill
 * a nested horizontal RecyclerView through SellDetailImgAdapter, and single-product rows load the
 * image, title and price directly. Both row kinds report taps with the outer row position to the
 * OnItemClickListener given to the constructor.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.ItemOrderPOJO;
import com.mivonor.duoshoubang.pojo.SellDetailPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;

/**
 * Desc ${卖货历史}
 */
public class SellDetailAdapter extends UltimateViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * One pool is shared by the nested image lists of every multi-product row, so image holders
     * scrolled out of one row can be reused by another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public SellDetailAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Only data rows are counted, taken from the base class's getDataSize.
     */
    @Override public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Every position shares header id 0.
     */
    @Override public long generateHeaderId(int i) {
        return 0;
    }

    @Override public RecyclerView.ViewHolder getViewHolder(View view, int i) {
        return newHeaderViewHolder(view, i);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return createItemViewHolder(viewGroup);
    }

    @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createFooterViewHolder(viewGroup);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewHolderForType(viewGroup, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((UltimateRecyclerviewViewHolder)viewHolder, position);
    }

    @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeaderViewHolder((UltimateRecyclerviewViewHolder)viewHolder, position);
    }

    @Override public int getItemViewType(int position) {
        SellDetailPOJO detailPOJO = (SellDetailPOJO)getItem(position);
        // Example: an order with one ItemOrderPOJO gets type 5. An order with three products, or a
        // null item, falls through to the base class's type.
        if(detailPOJO != null && detailPOJO.getItemOrders().size() == 1){
            return PrivateBuilderAdapter.ONE_IMG_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * @see UltimateViewAdapter (配置头部)
     */
    public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * @see UltimateViewAdapter (配置头部)
     */
    public UltimateRecyclerviewViewHolder newHeaderViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * @see UltimateViewAdapter item创建
     */
    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        // The row is inflated without attaching to the parent; the RecyclerView attaches it
        // itself.
        View itemView = mInflater.inflate(R.layout.item_sell_detail, parent, false);
        return new SellDetailViewHolder(itemView, itemClickListener);
    }

    public void bindItemViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // These case labels have to match the types produced by getItemViewType: 0 binds the
        // multi-image holder and 5 binds the one-image holder.
        switch (getItemViewType(position)) {
            case 0:
                ((SellDetailViewHolder)viewHolder).bind(mContext, position,
                    (SellDetailPOJO)getItem(position));
                break;

            case 5: //一张图片的布局
                ((SellDetailOneImgViewHolder)viewHolder).bind(mContext, position,
                    (SellDetailPOJO)getItem(position));
                break;

            case 2:
            case 3:
                // Types 2 and 3 receive no data, only a full-width span.
                setFullSpan(viewHolder.itemView);
                break;

            default:
                break;
        }
    }

    /**
     * @see UltimateViewAdapter (配置头部)
     */
    public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
        // No header holder is built; onCreateHeaderViewHolder passes this null on.
        return null;
    }

    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        View view = null;
        switch (viewType) {
            case 5:  //只有一个商品
                view = mInflater.inflate(R.layout.item_sell_detail_one_img, parent, false);
                viewHolder = new SellDetailOneImgViewHolder(view, itemClickListener);
                break;
            default:
                // Every type other than 5 is created by the base adapter's two-argument
                // onCreateViewHolder.
                viewHolder = (UltimateRecyclerviewViewHolder)super.onCreateViewHolder(parent,
                    viewType);
                break;
        }
        return viewHolder;
    }

    public class SellDetailViewHolder extends UltimateRecyclerviewViewHolder {

        @BindView(R.id.order_no) TextView mOrderNoTextView;
        @BindView(R.id.order_status) TextView mOrderStatusTextView;
        @BindView(R.id.goods_total) TextView mTotalTextView;

        @BindView(R.id.goods_layout) RecyclerView mRecyclerView;
        @BindView(R.id.total_layout) FrameLayout mTotalFrameLayout;

        private SellDetailImgAdapter imgAdapter;

        private View itemView;

        public SellDetailViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        public void bind(Context context, final int position, SellDetailPOJO detailPOJO) {
            // mPosition is updated on every bind because a recycled holder can show a different
            // row.
            this.mPosition = position;
            // A new listener is set on each bind so the captured position matches the row now
            // shown.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //防止快速点击
                    if (!ClickThrottle.isClickAllowed(v)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClickItem(position, v);
                    }
                }
            });
            mOrderNoTextView.setText("订单号："+detailPOJO.getOrderNum());
            mOrderStatusTextView.setText(detailPOJO.getOrderStatusDesc());

            mTotalTextView.setText("共"+detailPOJO.getBuyNum()+"件");

            // Worked example: on a 1080px-wide screen where dp2px(10) gives 30, the height is
            // (1080 - 30) / 4 - 30 = 262 - 30 = 232px. That is the same side length
            // SellDetailImgAdapter gives each square image, so the strip is exactly one image
            // tall.
            int padding = DeviceUtil.dp2px(10.0F);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            layoutParams.height = (DeviceUtil.getScreenWidth() - padding) /4 - padding;
            mRecyclerView.setLayoutParams(layoutParams);

            //设置图片加载池
            mRecyclerView.setRecycledViewPool(recycledViewPool);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A fresh SellDetailImgAdapter holding this order's product list is created on every
            // bind.
            imgAdapter = new SellDetailImgAdapter(context, detailPOJO.getItemOrders());
            mRecyclerView.setAdapter(imgAdapter);
            // The position passed on here is the row position, not the tapped image's index
            // within this order.
            imgAdapter.setOnItemClickListener(new OnViewPositionListener() {
                @Override
                public void onViewPositionClick(View view, int imgPosition) {
                    // Image taps bypass ClickThrottle, unlike the row tap above.
                    if(itemClickListener != null){
                        itemClickListener.onClickItem(position, view);
                    }
                }
            });
        }
    }


    public class SellDetailOneImgViewHolder extends UltimateRecyclerviewViewHolder {

        @BindView(R.id.order_no) TextView mOrderNoTextView;
        @BindView(R.id.order_status) TextView mOrderStatusTextView;
        @BindView(R.id.one_img) ImageView mImageView;
        @BindView(R.id.one_img_count) TextView mTotalTextView;
        @BindView(R.id.one_img_right_layout) FrameLayout mRightFrameLayout;
        @BindView(R.id.one_img_title) TextView mTitleTextView;
        @BindView(R.id.one_img_price) TextView mPriceTextView;
        private View itemView;

        public SellDetailOneImgViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }

        public void bind(Context context, final int position, SellDetailPOJO detailPOJO) {
            this.mPosition = position;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //防止快速点击
                    if (!ClickThrottle.isClickAllowed(v)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClickItem(position, v);
                    }
                }
            });
            mOrderNoTextView.setText("订单号："+detailPOJO.getOrderNum());
            mOrderStatusTextView.setText(detailPOJO.getOrderStatusDesc());

            // Index 0 exists because this holder is created only for type 5, and getItemViewType
            // assigns type 5 only when the list has exactly one entry.
            ItemOrderPOJO itemOrderPOJO = detailPOJO.getItemOrders().get(0);
            // Glide is tied to the adapter's stored context, not to the context argument.
            Glide.with(SellDetailAdapter.this.mContext).load(itemOrderPOJO.getMainImage()).into(mImageView);
            mTitleTextView.setText(itemOrderPOJO.getItemTitle());
            // Example: if formatMoney returns "12.50", the text reads "¥12.50".
            mPriceTextView.setText("¥"+NumberUtil.formatMoney(itemOrderPOJO.getCurrentPrice()));
            // Both layouts take the count from the order's getBuyNum, not from the size of the
            // product list.
            mTotalTextView.setText("数量："+detailPOJO.getBuyNum()+"件");
        }
    }

    /**
     * Holds the extra view type 5, which getItemViewType returns and both switch statements match
     * literally as case 5.
     */
    private class PrivateBuilderAdapter extends ViewTypes {
        static final int ONE_IMG_TYPE = 5;
    }
}
