/*
 * Binds author-recommended collections as cards, each with a cover image, title, goods count,
 * author name, positioned labels and a nested horizontal goods list. On every bind, ViewHolder
 * builds a new GLRelateRecommendAdapter and fills it with rows: a recommend head, a goods-count
 * head, one row per share and a trailing more row. That adapter is attached to the card's
 * horizontal list. A per-holder DistanceScrollListener adds horizontal scroll distance into
 * mDistance to darken that list's background. It also switches the activity's static pflRefresh
 * off during sideways scrolls and back on when the scroll state changes. Clicks on goods, the head
 * image or the more row open screens through ActivityNavigator, always passing the shared
 * GLViewPageDataModel.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.LightWastefulActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻奢随性adapter
 *
 */

public class GLLightWastefulAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AuthorRecLuxuryListPOJO> {
    private final double mScale;
    private final int mScreenWidth;
    /**
     * Drawable used as both placeholder and error image for the card covers and for the inner
     * goods images.
     */
    private int resId;
    /**
     * The Context given to the constructor; it is handed to each inner adapter, while the holder
     * uses the base class's mContext for Glide and label building.
     */
    private Context context;
    /**
     * Forwarded unchanged to every ActivityNavigator call made from the inner adapter.
     */
    private GLViewPageDataModel mViewPageDataModel;

    /**
     * The list and listener go to the base adapter; the screen width is read once, here.
     */
    public GLLightWastefulAdapter(Context context, double scale, List<AuthorRecLuxuryListPOJO> list,
                                  OnItemClickListener onItemClickListener,GLViewPageDataModel viewPageDataModel) {
        super(context, list, onItemClickListener);
        this.mScale = scale;
        this.mViewPageDataModel = viewPageDataModel;
        this.context = context;
        mScreenWidth = DeviceUtil.getScreenWidth();
        resId = R.drawable.shape_round_white_bg;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // The count is the plain data size; this adapter adds no rows of its own.
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every card inflates the same layout, and ViewHolder looks up its child views once.
        final View view = mInflater.inflate(R.layout.item_lightwasteful_layout, parent, false);
        return new ViewHolder(view, itemClickListener);
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns 0 for every position, so all items share a single header id.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Type 0 is a data card, and the cast relies on onCreateViewHolder having produced a
        // ViewHolder; types 1 to 3 only get full span, and type 1 also runs the empty header
        // binder.
        int itemViewType = getItemViewType(position);
        switch( itemViewType ) {

            case 0:
                ((ViewHolder) holder).bindItem(position, (AuthorRecLuxuryListPOJO) getItem(position));
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null; this adapter builds no header holder.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * One collection card; its nested list, label builder and scroll listener live as long as the
     * holder and are reused across binds.
     */
    public class ViewHolder extends com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder implements ClickUtil.OnNoFastClickListener {
        private final ImageView ivImage;
        private RelativeLayout rlContainer;
        private RelativeLayout rlLableList;
        private final UltimateRecyclerView urvList;
        private final TextView tvTitle;
        private final TextView tvGoodsNum;
        private final TextView tvAuthorName;
        private LabelViewBuilder mLableViewLogic;
        private DistanceScrollListener mScrollListener;


        public ViewHolder(View item, OnItemClickListener onItemClickListener) {
            super(item, onItemClickListener);
            rlContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(item, R.id.rlContainer);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(item, R.id.rlLableList);
            ivImage = (ImageView) ResourceUtil.findViewByIdSafe(item, R.id.ivImage);
            urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(item, R.id.urvList);
            // A single LabelViewBuilder per holder, reused on every bind.
            mLableViewLogic = new LabelViewBuilder(GLLightWastefulAdapter.this.mContext);
            // Cover image clicks are routed through ClickUtil's no-fast-click wrapper back to this
            // holder.
            ClickUtil.setOnNoFastClickListener(ivImage, this);
            tvTitle = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tv_title);
            tvGoodsNum = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tv_goods_num);
            tvAuthorName = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tv_authro_name);
        }

        public void bindItem(int position, AuthorRecLuxuryListPOJO mods) {
            // The position is stored on the holder before any view is filled.
            this.mPosition = position;
            tvTitle.setText(mods.getTitle());
            // The total share count gets a fixed suffix appended; for example, 12 becomes "12款商品".
            tvGoodsNum.setText(mods.getTotalShareNum() + "款商品");
            tvAuthorName.setText(mods.getAuthorName());
            // The label area is the screen width minus 20dp by a fixed 200dp; for example, if 20dp
            // is 60px on a 1080px screen, the area is 1020px wide.
            int lableListWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
            int lableListHeight = DeviceUtil.dp2px(200.0F);
            Glide.with(GLLightWastefulAdapter.this.mContext).load(mods.getImgUrl()).placeholder(resId).error(resId).into(ivImage);

            // Hiding and emptying the container first stops a recycled holder from showing the
            // previous card's labels; showPositionedLabels then adds the new ones.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOs = mods.getLabelPOJOList();
            //为标签list添加标签
            mLableViewLogic.showPositionedLabels(rlLableList, lableListWidth, lableListHeight, labelPOJOs);
            //为urvList添加商品list
            urvList.setHasFixedSize(false);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            // A new layout manager and a new inner adapter are made on every bind, so each card's
            // goods list starts from its own data at the first position.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GLLightWastefulAdapter.this.mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(linearLayoutManager);
            GLRelateRecommendAdapter goodsListAdapter = new GLRelateRecommendAdapter(context,mViewPageDataModel);
            urvList.setAdapter(goodsListAdapter);
            // The author recommendation id goes in as shareId, and together with proportion it is
            // used only when opening the series recommend screen.
            goodsListAdapter.setRecommendData(mods.getShares(),mods.getAuthorRecId() , mods.getProportion(), mods.getTotalShareNum());
            // The distance is shared with the scroll listener, so a recycled holder that was
            // scrolled is reset to zero and its list background is cleared to transparent.
            if (mDistance != 0) {
                mDistance = 0;
                urvList.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            // The listener is added once per holder; adding it on every bind would stack listeners
            // and count each scroll several times.
            if (mScrollListener == null) {
                mScrollListener = new DistanceScrollListener(urvList);
                mScrollListener.setPauseGlideOnScroll(false);
                urvList.addOnScrollListener(mScrollListener);
            }
        }


        /**
         * Inner adapter for one card's horizontal goods strip; each row is an ItemWrapper whose
         * mType picks the holder and layout.
         */
        public class GLRelateRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.ItemWrapper> {

            /**
             * Total goods count shown in the goods-count head; this may differ from the number of
             * share rows actually added.
             */
            private  int size;
            private  double proportion;
            private Context mContext;
            private  Long shareId;
            private GLViewPageDataModel mViewPageDataModel;


            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel viewPageDataModel) {
                super(context);
                this.mContext = context;
                this.mViewPageDataModel = viewPageDataModel;
            }

            /**
             * With 3 shares this appends 6 rows in order: recommend head, goods-count head, the
             * three goods, then the more row. A null or empty list adds no rows at all. Rows are
             * appended to mData, not replacing what is there.
             */
            public void setRecommendData(List<SharePOJO> data,Long shareId, double proportion, int size){
                this.size = size;
                this.proportion = proportion;
                this.shareId = shareId;
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                if (data != null && data.size() > 0) {
                    ItemWrapper head = new ItemWrapper(ViewTypeConstants.TYPE_RECOMMEND_HEAD);
                    mData.add(head);
                    ItemWrapper goodHead = new ItemWrapper(ViewTypeConstants.TYPE_GOODS_HEAD);
                    mData.add(goodHead);
                    for (int i = 0; i < data.size(); i++) {
                        ItemWrapper itemWrapper = new ItemWrapper(0);
                        itemWrapper.share = data.get(i);
                        mData.add(itemWrapper);
                    }
                    ItemWrapper more = new ItemWrapper(ViewTypeConstants.TYPE_MORE);
                    mData.add(more);
                }

            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
                return new UltimateRecyclerviewViewHolder(view);
            }

            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
                // The view type comes from the row's wrapper, through getItemViewType below.
                int viewType = getItemViewType(position);
                ItemWrapper itemWrapper = getItem(position);
                switch (viewType) {
                    // Goods rows carry their SharePOJO in the wrapper; the cast holds because type
                    // 0 is built by onCreateViewHolder(parent).
                    case 0:
                        setFullSpan(holder.itemView);
                        GoodsViewHolder mViewHolder = (GoodsViewHolder) holder;
                        mViewHolder.bindGoods(itemWrapper.share);
                        break;
                    case 1:
                        setFullSpan(holder.itemView);
                        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                        break;
                    // The goods-count head shows the size passed to setRecommendData, not the
                    // number of rows.
                    case ViewTypeConstants.TYPE_GOODS_HEAD:
                        setFullSpan(holder.itemView);
                        GoodsCountViewHolder countViewHolder = (GoodsCountViewHolder) holder;
                        countViewHolder.setGoodsCount(size);
                        break;
                }
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
                // Layout for ordinary goods rows; the other row types are inflated in
                // createViewHolderByType.
                final View view = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                return new GoodsViewHolder(view, itemClickListener);
            }

            /**
             * Holder for one goods tile showing image, current price, struck-through original
             * price and title.
             */
            private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
                private final ImageView ivGoodsImg;

                private final TextView tvGoodsTitle;

                private final TextView tvPrice;

                private final TextView tvOrgPrice;

                private final RelativeLayout rlGoodsContainer;

                private final RelativeLayout rlLableList;

                /**
                 * The price format string is read once per holder and then filled by String.format
                 * on every bind.
                 */
                private final String unitPriceFormat;

                private final LinearLayout llScrollGoodsView;

                public GoodsViewHolder(View item, OnItemClickListener listener) {
                    super(item, listener);
                    ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(item, R.id.ivGoodsImg);
                    tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tvGoodsTitle);
                    tvPrice = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tvPrice);
                    tvOrgPrice = (TextView) ResourceUtil.findViewByIdSafe(item, R.id.tvOrgPrice);
                    rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(item, R.id.rlGoodsContainer);
                    rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(item, R.id.rlLableList);
                    unitPriceFormat = ResourceUtil.getString(R.string.unit_price);
                    llScrollGoodsView = (LinearLayout) ResourceUtil.findViewByIdSafe(item, R.id.llScrollGoodsView);
                }

                public void bindGoods(final SharePOJO share) {
                    final String imgurl = share.getImgUrl();
                    Glide.with(GLRelateRecommendAdapter.this.mContext).load(imgurl).placeholder(resId).error(resId).into(ivGoodsImg);
                    // The price is rounded to two decimals before it is turned into text and put
                    // into the format.
                    double priceDouble = NumberUtil.roundToTwoDecimals(share.getPrice());
                    String price = NumberUtil.doubleToString(priceDouble);
                    String priceStr = String.format(unitPriceFormat, price);
                    tvPrice.setText(priceStr);

                    // 原价为特定值时不显示
                    final double orgPriceDouble = NumberUtil.roundToTwoDecimals(share.getOriPrice());
                    // After rounding, an original price exactly equal to this constant hides the
                    // original-price view; any other value is shown with strikethrough.
                    if (2.131296834E09 == orgPriceDouble) {
                        tvOrgPrice.setVisibility(View.GONE);
                    } else {
                        String oldPrice = NumberUtil.doubleToString(orgPriceDouble);
                        String orgPriceStr = String.format(unitPriceFormat, oldPrice);
                        tvOrgPrice.setText(orgPriceStr);
                        TextViewUtil.setStrikeThrough(tvOrgPrice);
                        tvOrgPrice.setVisibility(View.VISIBLE);
                    }
                    String titleStr = share.getItemTitle();
                    tvGoodsTitle.setText(titleStr);
                    // The listener is replaced on every bind and captures the current share, so a
                    // recycled tile opens the share it now shows.
                    llScrollGoodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openShareDetail(GLRelateRecommendAdapter.this.mContext,share.getShareId(),mViewPageDataModel);
                        }
                    });


                }
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createViewHolderByType(parent, viewType);
            }

            /**
             * The head, goods-count and more types get their own layouts and holders; every other
             * type, including 0, is passed to the base class.
             */
            public UltimateRecyclerviewViewHolder createViewHolderByType(final ViewGroup parent, int viewType) {
                UltimateRecyclerviewViewHolder holder;
                switch (viewType) {
                    case ViewTypeConstants.TYPE_RECOMMEND_HEAD:
                        final View headView = mInflater.inflate(R.layout.item_home_recom_head, parent, false);
                        holder = new HeadViewHolder(headView, itemClickListener);
                        break;
                    case ViewTypeConstants.TYPE_GOODS_HEAD:
                        final View headGoods = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                        holder = new GoodsCountViewHolder(headGoods, itemClickListener);
                        break;
                    case ViewTypeConstants.TYPE_MORE:
                        final View more = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                        holder = new MoreViewHolder(more, itemClickListener);
                        break;
                    default:
                        holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                        break;
                }
                return holder;
            }

            private class HeadViewHolder extends UltimateRecyclerviewViewHolder {

                private final ImageView imgDefault;

                /**
                 * The click target is fixed here, but shareId and proportion are read when the
                 * click happens, so they reflect the latest setRecommendData call.
                 */
                public HeadViewHolder(View itemView, OnItemClickListener listener) {
                    super(itemView, listener);
                    imgDefault = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_default);
                    imgDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext,shareId,proportion,mViewPageDataModel);
                        }
                    });
                }

                public void setValue(){

                }

            }

            private class MoreViewHolder extends UltimateRecyclerviewViewHolder {

                private final LinearLayout llClosetMore;

                public MoreViewHolder(View itemView, OnItemClickListener listener) {
                    super(itemView, listener);
                    llClosetMore = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llClosetMore);
                    // Opens the same series recommend screen as the head image, with the same
                    // arguments.
                    llClosetMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext, shareId,proportion,mViewPageDataModel);
                        }
                    });
                }

                public void setValue() {

                }

            }

            private class GoodsCountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView tvGoodsNum;
                private final LinearLayout llGoodsNum;

                /**
                 * Count holder; its label is set on each bind and its tap scrolls the card's
                 * strip.
                 */
                public GoodsCountViewHolder(final View itemView, OnItemClickListener listener) {
                    super(itemView, listener);
                    tvGoodsNum = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tv_goods_num);
                    llGoodsNum = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_goods_num);
                }

                /**
                 * dataSize is captured at bind time. A tap scrolls the outer card's urvList to
                 * position min(dataSize, 6) - 1 when dataSize is at least 3, so 4 rows go to
                 * position 3 and 10 rows to position 5. Fewer than 3 rows does nothing.
                 */
                public void setGoodsCount(int goodsCount) {
                    tvGoodsNum.setText("" + goodsCount);
                    final int dataSize = getDataSize();
                    llGoodsNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataSize >= 6) {
                                urvList.smoothScrollToPosition(5);
                            } else if (dataSize == 5) {
                                urvList.smoothScrollToPosition(4);
                            } else if (dataSize == 4) {
                                urvList.smoothScrollToPosition(3);
                            } else if (dataSize == 3) {
                                urvList.smoothScrollToPosition(2);
                            }
                        }
                    });

                }

            }

            @Override
            public int getAdapterItemCount() {
                return getDataSize();
            }

            @Override
            public int getItemViewType(int position) {
                ItemWrapper itemWrapper = getItem(position);
                // A row with no wrapper falls back to the base class's view type.
                return itemWrapper != null ? itemWrapper.mType : super.getItemViewType(position);
            }

            @Override
            public long generateHeaderId(int position) {
                // Every position returns header id 0.
                return 0;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
            }

            /**
             * Extra view types for the inner list, with values distinct from the 0 to 3 used
             * elsewhere in this file.
             */
            private class ViewTypeConstants extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ItemWrapper>.ViewTypes {
                static final int TYPE_RECOMMEND_HEAD = 10;
                static final int TYPE_GOODS_HEAD = 11;
                static final int TYPE_MORE = 12;

                private ViewTypeConstants() {
                    super();
                }
            }

            /**
             * Row model for the inner list; share is set only on goods rows (type 0) and stays
             * null otherwise.
             */
            class ItemWrapper {
                public int mType;
                SharePOJO share;

                ItemWrapper(int type) {
                    this.mType = type;
                }
            }

        }


        /**
         * Tracks horizontal scrolling of the card's goods strip; it darkens that strip's
         * background and toggles the activity's refresh view.
         */
        private class DistanceScrollListener extends GLBaseRecyclerViewScrollListener {

            public DistanceScrollListener(ViewGroup parallaxView) {
                super(parallaxView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including coming to rest, turns the activity's
                // pull-to-refresh back on.
                LightWastefulActivity.pflRefresh.setEnabled(true);

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    // While the inner list moves sideways, the activity's refresh view is
                    // disabled.
                    LightWastefulActivity.pflRefresh.setEnabled(false);
                }
                // dx is signed, so scrolling back reduces the running distance.
                mDistance += dx;
                // Alpha is mDistance / mMaxDistance * 255, which with mMaxDistance at 255 equals
                // mDistance; for example, 100px gives argb(100, 0, 0, 0). At 125 or more no update
                // is made, so the background keeps the last value set below that.
                int alpha = (int) (mDistance * (float) 1 / mMaxDistance * 255);
                if (alpha < 125) {
                    urvList.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                }
            }
        }

        /**
         * Horizontal scroll distance in pixels, shared between bindItem (which resets it) and
         * DistanceScrollListener (which adds to it).
         */
        int mDistance = 0;
        /**
         * Divisor for the alpha ratio; at 255 one pixel of scroll adds one unit of alpha.
         */
        int mMaxDistance = 255;


    }
}
