/*
 * Builds the mixed item list for a staggered-grid series recommendation page and binds each item
 * to its view. The append methods build the flat list of AdapterItem entries in call order: an
 * activity filter row, a poster row, an author header row, an optional spacer, then one goods cell
 * per share. A footer is kept as the last entry. getItemViewType reads each entry's mType, and
 * onCreateViewHolder and onBindViewHolder switch on it. The related-author footer is a
 * FooterViewHolder that shows one related entry at a time. Its horizontal strip uses the nested
 * GLRelateRecommendAdapter, whose scroll state is written into the static
 * SeriesRecommendActivity.sLoaded flag.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.SeriesRecommendActivity;
import com.mivonor.duoshoubang.adapter.holder.GLAuthorHeaderViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLCustomViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsItemViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLHorSpaceViewHolder;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.RecommendSharesPOJO;
import com.mivonor.duoshoubang.pojo.RelatedAuthorRecommendPOJO;
import com.mivonor.duoshoubang.pojo.SearchActivityResultPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.TextViewUtil;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLAuthorPosterView;
import com.mivonor.duoshoubang.view.GLFiltrateActivityView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列推荐
 */
public class GLSeriesRecommendNewAdapter
        extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLSeriesRecommendNewAdapter.AdapterItem> {

    /**
     * Values for recommendType. They pick which footer the footer methods add or remove; any other
     * value, such as the -1 from the two-argument constructor, makes those methods do nothing.
     */
    public static final int TYPE_RELATED_AUTHOR = 1;
    public static final int TYPE_HAITAO_FOOTER = 2;

    public String maskKey = null;
    public String pageKey = null;
    private final OnFooterClickListener footerClickListener;
    private final int recommendType;
    /**
     * Page tracking model passed on to goods holders and the relate strip adapter, and forwarded
     * with every navigation call; setReferId writes into it.
     */
    private final GLViewPageDataModel mViewPageDataModel;
    /**
     * Built once, on the first bind of a filter row, and then reused for every later filter bind.
     */
    private GLFiltrateActivityView filtrateActivityView;
    /**
     * One poster view shared by all poster rows; onBindViewHolder detaches it from its old parent
     * before adding it to the holder being bound.
     */
    private GLAuthorPosterView authorPosterView = null;
    //关联推荐
    private AuthorRecPOJO authorRecommend;


    /**
     * 构造函数
     *
     * @param recommendType type
     */
    public GLSeriesRecommendNewAdapter(Context context, int recommendType,
                                       GLViewPageDataModel viewPageDataModel,
                                       OnFooterClickListener footerClickListener) {

        super(context);
        this.footerClickListener = footerClickListener;
        this.recommendType = recommendType;
        this.mViewPageDataModel = viewPageDataModel;
        // Creates the poster view up front, so addAuthorHeader can hand it data before any poster
        // row is bound.
        initPosterView();
    }

    private GLSeriesRecommendNewAdapter(Context context, int recommendType, GLViewPageDataModel viewPageDataModel) {

        // Leaves footerClickListener null.
        this(context, recommendType, viewPageDataModel, null);
    }

    public GLSeriesRecommendNewAdapter(Context context, GLViewPageDataModel viewPageDataModel) {

        // A recommendType of -1 matches neither TYPE_RELATED_AUTHOR nor TYPE_HAITAO_FOOTER, so the
        // footer methods change nothing for adapters built this way.
        this(context, -1, viewPageDataModel);
    }

    /**
     * 设置跟踪id
     * @param referId id
     */
    public void setReferId(long referId) {

        // Writes straight into the shared page model, so every holder and navigation call that
        // already holds the model sees the new id.
        mViewPageDataModel.setReferId(referId);
    }

    public void release() {

        // Forwards release to the shared poster view, which is the only resource this method
        // frees.
        if (authorPosterView != null) {
            authorPosterView.release();
        }
    }

    private void initPosterView() {

        // Guarded so a repeated call keeps the existing instance and its data.
        if (authorPosterView == null) {
            authorPosterView = new GLAuthorPosterView(mContext);
        }
    }

    /**
     * 添加活动列表
     */
    public void setActivityList(List<SearchActivityResultPOJO> activityList) {

        // Creates the backing list on demand, which lets this be the first append call on a fresh
        // adapter.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // A filter row is added only for a non-empty list. Only the list of the row bound first
        // reaches the filter view, because the view is created once in onBindViewHolder.
        if (!CollectionUtils.isCollectionEmpty(activityList)) {
            AdapterItem item = new AdapterItem(ViewTypes.TYPE_FILTER);
            item.activityList = activityList;
            mData.add(item);
        }
    }

    public void addAuthorHeader(AuthorRecPOJO value) {

        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (value != null) {

            // Prefers the new image field and falls back to the old one when it is null or empty;
            // the poster row is added only if one of them is non-empty.
            String imageUrl = value.getImageNew();
            String displayImageUrl = imageUrl;
            if (TextUtils.isEmpty(imageUrl)) {
                displayImageUrl = value.getImage();
            }
            if (!TextUtils.isEmpty(displayImageUrl)) {
                AdapterItem posterItem = new AdapterItem(ViewTypes.TYPE_POSTER);

                mData.add(posterItem);

                // The poster view gets the whole POJO, not just the chosen URL, so it can apply
                // its own selection of fields.
                if (authorPosterView != null) {
                    authorPosterView.setData(value);
                }
            }

            // True while no header row has been added. addShares then inserts a white spacer
            // before the first goods cell, so the goods don't butt against the poster or filter
            // above.
            boolean newAuthor = true;

            String desc = value.getDesc();
            // The header row exists only when a description is present; avatar and name alone do
            // not produce one.
            if (!TextUtils.isEmpty(desc)) {
                String userPic = value.getUserAvatar();
                String userName = value.getAuthorName();

                AdapterItem itemHeader = new AdapterItem(ViewTypes.TYPE_AUTHOR_HEADER);

                // Builds a header model from the recommendation fields. Rec id 0, empty time and
                // null skip info are fixed values, and the display image and title reuse the
                // avatar and author name.
                AuthorPOJO author = new AuthorPOJO();
                author.setAuthorRecId(0L);
                author.setUserAvatar(userPic);
                author.setAuthorName(userName);
                author.setDesc(desc);
                String time = "";
                author.setTime(time);
                String displayImgUrl = userPic;
                author.setDisplayImageUrl(displayImgUrl);
                String displayTitle = userName;
                author.setDisplayTitle(displayTitle);
                author.setSkipInfomation(null);
                itemHeader.authorHeader = author;


                mData.add(itemHeader);
                newAuthor = false;
            }

            List<HomeBaseBean> shares = value.getShares();
            // Example: with no description and three shares, this adds a spacer followed by three
            // goods cells; with a description it adds the header followed by three goods cells.
            addShares(shares, false, newAuthor, R.color.standard_white);
        }
    }

    public void addSharesOnly(AuthorRecPOJO authorPojo) {

        // authorPojo must be non-null. The list is never created here, so an earlier append call
        // or the base class must have set mData before a non-empty share list arrives.
        List<HomeBaseBean> shares = authorPojo.getShares();
        addShares(shares, false, false, R.color.standard_white);
    }

    public void addShares(List<HomeBaseBean> list, boolean removeTitle, boolean removeSpace, int color) {

        // A null or empty list adds nothing, not even a spacer.
        if (!CollectionUtils.isCollectionEmpty(list)) {

            int size = list.size();
            for (int i = 0; i < size; i++) {

                HomeBaseBean goodsBean = list.get(i);

                // The spacer goes in only once, before the first share, and only when removeTitle
                // is false and removeSpace is true; the given color resource is stored on it for
                // binding.
                if (removeTitle == false && i == 0 && removeSpace) {
                    AdapterItem spaceItem = new AdapterItem(ViewTypes.TYPE_SPACE);
                    spaceItem.mSpaceColor = color;
                    mData.add(spaceItem);
                }

                // Type 0 marks a goods cell; onBindViewHolder binds it as a non-full-span
                // waterfall cell.
                AdapterItem recommendItem = new AdapterItem(0);
                // 向item 添加值
                recommendItem.goodsBean = goodsBean;

                // 为list添加 数据
                mData.add(recommendItem);
            }
        }
    }

    public void addRelatedFooter(AuthorRecPOJO authorPojo) {

        // Keeps at most one footer, and only at the end: it checks just the last entry. Calling
        // this again after more shares were appended would therefore add a second footer.
        int size = getDataSize();

        // Stored before the mData check because onCreateViewHolder and onBindViewHolder read it
        // for every footer holder to choose a layout; it must be set before any footer is created
        // or bound.
        authorRecommend = authorPojo;

        if (mData != null) {

            // Fetches the current last entry so a footer that is already there is not added twice.
            AdapterItem lastItem = (AdapterItem) getItem(size - 1);

            if (recommendType == TYPE_RELATED_AUTHOR) {

                if (lastItem == null || lastItem.mType != ViewTypes.TYPE_RELATED_FOOTER) {

                    AdapterItem footerItem = new AdapterItem(ViewTypes.TYPE_RELATED_FOOTER);
                    // The list is copied onto the row here; the data source updated on a later
                    // call is authorRecommend, not this row.
                    footerItem.relatedList = authorPojo.getRelatedAuthorRecommend();
                    mData.add(footerItem);
                }

            } else if (recommendType == TYPE_HAITAO_FOOTER) {

                if (lastItem == null || lastItem.mType != ViewTypes.TYPE_HAITAO_FOOTER_VIEW) {

                    AdapterItem footerItem = new AdapterItem(ViewTypes.TYPE_HAITAO_FOOTER_VIEW);
                    mData.add(footerItem);
                }
            }
        }
    }

    public void addEmptyRelatedFooter() {

        // Same dedupe rule as addRelatedFooter, but the related footer carries no list and
        // authorRecommend stays unchanged. Footer creation and binding still read authorRecommend.
        int size = getDataSize();

        if (mData != null) {

            AdapterItem lastItem = (AdapterItem) getItem(size - 1);

            if (recommendType == TYPE_RELATED_AUTHOR) {

                if (lastItem == null || lastItem.mType != ViewTypes.TYPE_RELATED_FOOTER) {

                    AdapterItem footerItem = new AdapterItem(ViewTypes.TYPE_RELATED_FOOTER);
                    mData.add(footerItem);
                }

            } else if (recommendType == TYPE_HAITAO_FOOTER) {

                if (lastItem == null || lastItem.mType != ViewTypes.TYPE_HAITAO_FOOTER_VIEW) {

                    AdapterItem footerItem = new AdapterItem(ViewTypes.TYPE_HAITAO_FOOTER_VIEW);
                    mData.add(footerItem);
                }
            }
        }
    }

    public void removeRelatedFooter() {

        // Removes the footer only when it is the last entry and matches the adapter's footer kind;
        // a footer buried under later items stays.
        int size = getDataSize();

        if (mData != null) {

            AdapterItem lastItem = (AdapterItem) getItem(size - 1);

            if (recommendType == TYPE_RELATED_AUTHOR) {

                if (lastItem != null && lastItem.mType == ViewTypes.TYPE_RELATED_FOOTER) {
                    mData.remove(size - 1);
                }

            } else if (recommendType == TYPE_HAITAO_FOOTER) {

                if (lastItem != null && lastItem.mType == ViewTypes.TYPE_HAITAO_FOOTER_VIEW) {
                    mData.remove(size - 1);
                }
            }
        }
    }

    /**
     * Callback type for footer clicks; the instance passed to the constructor is kept in
     * footerClickListener.
     */
    public interface OnFooterClickListener {

        void onFooterClick(View view);
    }

    @Override
    public int getItemViewType(int position) {

        AdapterItem item = (AdapterItem) getItem(position);
        // Entries that getItem returns as null fall back to the base view type.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    /**
     * Row kinds added by this adapter; they stay distinct from 0, which marks goods cells.
     */
    private class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AdapterItem>.ViewTypes {
        static final int TYPE_POSTER = 10;
        static final int TYPE_AUTHOR_HEADER = 11;
        static final int TYPE_HAITAO_FOOTER_VIEW = 12;
        static final int TYPE_RELATED_FOOTER = 13;
        static final int TYPE_SPACE = 15;
        static final int TYPE_FILTER = 16;

        private ViewTypes() {
            super();
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        UltimateRecyclerviewViewHolder vh = null;

        // The poster row gets a bare full-width RelativeLayout, because the shared poster view is
        // added into it at bind time rather than inflated.
        if (viewType == ViewTypes.TYPE_POSTER) {
            StaggeredGridLayoutManager.LayoutParams params =
                new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout rootLayout = new RelativeLayout(mContext);
            rootLayout.setLayoutParams(params);
            vh = new GLCustomViewHolder(rootLayout);

        } else if (viewType == ViewTypes.TYPE_AUTHOR_HEADER) {
            // A null listener is passed here, unlike the footer holders.
            View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            vh = new GLAuthorHeaderViewHolder(view, mContext, null);
        } else if (viewType == ViewTypes.TYPE_HAITAO_FOOTER_VIEW) {

            View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            vh = new FooterViewHolder(view, mContext);
        } else if (viewType == ViewTypes.TYPE_RELATED_FOOTER) {
            // Chooses the layout from authorRecommend's current related list: null gives the blank
            // placeholder, non-empty gives the relate layout, and an empty list falls back to the
            // base holder.
            if (authorRecommend.getRelatedAuthorRecommend() == null) {
                //缺省页
                View view = mInflater.inflate(R.layout.item_recom_blank, parent, false);
                // Returns at once, skipping the common return at the end.
                return new DefaultImageViewHolder(view, itemClickListener);
            } else if (authorRecommend.getRelatedAuthorRecommend().size() > 0) {
                View view = mInflater.inflate(R.layout.item_relate_recommend, parent, false);
                vh = new FooterViewHolder(view, mContext);
            } else {
                vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
            }
        } else if (viewType == ViewTypes.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            vh = new GLHorSpaceViewHolder(view);

        } else if (viewType == ViewTypes.TYPE_FILTER) {
            // Same bare container as the poster row; the single filter view is moved into it at
            // bind time.
            StaggeredGridLayoutManager.LayoutParams params =
                new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout rootLayout = new RelativeLayout(mContext);
            rootLayout.setLayoutParams(params);
            vh = new GLCustomViewHolder(rootLayout);


        } else {
            vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public long generateHeaderId(int positon) {

        // Every position reports the same header id.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {

        // Holder for goods cells. It gets the page model so goods clicks carry the tracking data.
        View itemView = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        UltimateRecyclerviewViewHolder holder = new GLGoodsItemViewHolder(itemView, mContext, mViewPageDataModel);
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {

        // Wraps the view in a plain holder with no extra binding.
        UltimateRecyclerviewViewHolder vh = new UltimateRecyclerviewViewHolder(view);
        return vh;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        // No header holder is supplied by this adapter.
        return null;
    }

    @Override
    public int getAdapterItemCount() {

        // The count is just the backing list size, footer and spacer rows included.
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        // 有头部时数据位置减一, 视图类型仍按原位置取
        int itemPosition = hasHeaderView() ? position - 1 : position;
        AdapterItem item = (AdapterItem) getItem(itemPosition);
        int mType = getItemViewType(position);

        // The base kinds 1–3 are also handled here, each spanning the full row; all kinds this
        // adapter adds span fully except goods cells.
        switch (mType) {
            case 1:

                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;

            case 2:
            case 3:

                setFullSpan(holder.itemView);
                break;

            case ViewTypes.TYPE_POSTER:

                setFullSpan(holder.itemView);

                GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;

                // Clears the container first so a recycled holder never shows two views.
                customViewHolder.rootLayout.removeAllViews();
                if (authorPosterView != null) {
                    // A View can have only one parent. The shared poster view is removed from the
                    // holder it was last in before it is added here, or addView would throw.
                    if (authorPosterView.getParent() != null) {
                        ((ViewGroup) authorPosterView.getParent()).removeView(authorPosterView);
                    }
                    // root view 添加轮播图
                    customViewHolder.rootLayout.addView(authorPosterView);
                }
                break;

            case ViewTypes.TYPE_AUTHOR_HEADER:

                setFullSpan(holder.itemView);
                GLAuthorHeaderViewHolder authorHeaderViewHolder = (GLAuthorHeaderViewHolder) holder;
                // Passes the data position, not the adapter position, together with the row's type
                // and the synthesized author model.
                authorHeaderViewHolder.bindAuthor(itemPosition, item.mType, item.authorHeader);
                break;

            case ViewTypes.TYPE_HAITAO_FOOTER_VIEW:
            case ViewTypes.TYPE_RELATED_FOOTER:

                // Re-reads the field at bind time, so the footer follows the latest
                // addRelatedFooter call. A null related list leaves the placeholder unbound, and
                // an empty list binds nothing.
                AuthorRecPOJO authorRecommend = this.authorRecommend;
                setFullSpan(holder.itemView);
                if (authorRecommend.getRelatedAuthorRecommend() == null) {
                    break;
                } else if (authorRecommend.getRelatedAuthorRecommend().size() > 0) {
                    ((FooterViewHolder) holder).bindRelate(item.relatedList);
                }
                break;

            case ViewTypes.TYPE_SPACE:

                setFullSpan(holder.itemView);
                GLHorSpaceViewHolder horSpaceViewHolder = (GLHorSpaceViewHolder) holder;
                // Uses the adapter position and the color resource stored by addShares.
                horSpaceViewHolder.setValue(position, item.mSpaceColor);
                break;

            case ViewTypes.TYPE_FILTER:
                // 导购活动筛选列表
                setFullSpan(holder.itemView);
                GLCustomViewHolder fillterViewHolder = (GLCustomViewHolder) holder;

                fillterViewHolder.rootLayout.removeAllViews();
                // The filter view is built and given its list only the first time; later binds
                // just move the same view into the recycled container.
                if (filtrateActivityView == null) {
                    filtrateActivityView = new GLFiltrateActivityView(mContext);
                    filtrateActivityView.setActivityList(item.activityList);
                }
                if (filtrateActivityView.getParent() != null) {
                    ((ViewGroup) filtrateActivityView.getParent()).removeView(filtrateActivityView);
                }
                // root view 添加筛选列表
                fillterViewHolder.rootLayout.addView(filtrateActivityView);
                break;

            case 0:

                GLGoodsItemViewHolder goodsViewHolder = (GLGoodsItemViewHolder) holder;

                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // Clears any full-span flag left on this view. A staggered grid can reuse a cell's
                // layout params, and a leftover flag would stretch a goods cell across the row.
                params.setFullSpan(false);

                goodsViewHolder.setValue(item.goodsBean);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * One row of the flat list. mType selects the view, and only the field that matches that type
     * is filled.
     */
    class AdapterItem {
        int mSpaceColor;

        List<SearchActivityResultPOJO> activityList;
        List<RelatedAuthorRecommendPOJO> relatedList;
        HomeBaseBean goodsBean;
        AuthorPOJO authorHeader;
        public int mType;

        AdapterItem(int mType) {

            this.mType = mType;
        }
    }

    /**
     * Placeholder holder used for the blank related footer.
     */
    private class DefaultImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView defaultImageView;

        public DefaultImageViewHolder(final View itemView, OnItemClickListener onItemClickListener) {

            super(itemView, onItemClickListener);
            defaultImageView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_default);
        }
    }

    /**
     * 底部View
     */
    private class FooterViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.OnNoFastClickListener {
        /**
         * Net horizontal scroll of the relate strip, added up from dx. It is never reset on
         * rebind, and the idle branch of RelateScrollListener tests it.
         */
        int mDistance = 0;
        int maxDistance = 255;
        private View itemView;
        private Context mContext;
        private int size;
        private final GLRelateRecommendAdapter relateAdapter;
        private final RelateScrollListener scrollListener;
        private final RelativeLayout rlLableList;
        private final ImageView recommendImage;
        //换一批
        private final TextView convertText;
        private final TextView titleText;
        private final TextView goodsCountText;
        private final TextView authorNameText;
        private final LabelViewBuilder mLableViewLogic;
        public final UltimateRecyclerView urvList;
        private List<RelatedAuthorRecommendPOJO> relatedList;
        /**
         * Index of the related entry shown now. The "convert" button, the placeholder image and
         * the more button all read it at click time.
         */
        private int currentIndex = 0;


        public FooterViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            itemView = view;
            recommendImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.img_recommend);
            convertText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_convert);
            titleText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_title);
            goodsCountText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_goods_num);
            authorNameText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_authro_name);
            urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
            // Sets a no-fast-click listener on the image. bindRelateItem later replaces the
            // image's click listener with one that opens the shown entry.
            ClickUtil.setOnNoFastClickListener(recommendImage, this);
            mLableViewLogic = new LabelViewBuilder(context);

            // The strip's size changes with its content, and it draws into its padding area.
            urvList.setHasFixedSize(false);
            urvList.setSaveEnabled(true);
            urvList.setClipToPadding(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            urvList.setLayoutManager(layoutManager);
            // A single nested adapter per footer holder; bindRelateItem clears and refills it
            // instead of making a new one.
            relateAdapter = new GLRelateRecommendAdapter(context, mViewPageDataModel);
            urvList.setAdapter(relateAdapter);


            scrollListener = new RelateScrollListener(urvList);
            // Image loading keeps running while the strip scrolls.
            scrollListener.setPauseGlideOnScroll(false);

            urvList.addOnScrollListener(scrollListener);
        }

        public void bindRelate(final List<RelatedAuthorRecommendPOJO> relatedList) {
            this.relatedList = relatedList;
            // A null list hides the whole footer; an empty list leaves the previous content in
            // place.
            if (relatedList != null) {
                if (relatedList.size() > 0) {
                    size = relatedList.size();
                    // Resets the index when a reused holder receives a shorter list. Example:
                    // index 4 with a new list of size 3 becomes 0.
                    if (currentIndex >= size) {
                        currentIndex = 0;
                    }
                    bindRelateItem(relatedList, currentIndex);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
            // Cycles through the entries and wraps at the end. With size 3, successive clicks go
            // 0, 1, 2, 0.
            convertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentIndex < (size - 1)) {
                        currentIndex += 1;
                        bindRelateItem(relatedList, currentIndex);
                    } else {
                        currentIndex = 0;
                        bindRelateItem(relatedList, currentIndex);
                    }
                }
            });

        }

        private void bindRelateItem(final List<RelatedAuthorRecommendPOJO> relatedList, final int index) {
            // Every field below comes from the same entry, so the image, labels, texts and product
            // strip always describe one related recommendation.
            Glide.with(mContext).load(relatedList.get(index).getImgUrl()).into(recommendImage);
            // 设置标签
            int lg = DeviceUtil.getScreenWidth();
            // Labels are laid out over the full screen width and a 200dp height; the container is
            // hidden and emptied first so labels from the previous entry don't remain.
            int dp2px = DeviceUtil.dp2px(200.0F);
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelPOJOList = relatedList.get(index).getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, lg, dp2px, labelPOJOList);
            titleText.setText(relatedList.get(index).getTitle());
            // The total share count comes from the entry, so it can differ from the number of
            // shares actually listed.
            goodsCountText.setText(relatedList.get(index).getTotalShareNum() + "款商品");
            authorNameText.setText(relatedList.get(index).getAuthorName());
            relatedList.get(index).getShares();
            // The listener captures this index, so a click opens the entry shown when it was set;
            // the next bind replaces it.
            recommendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openSeriesRecommend(mContext, relatedList.get(index).getId(), relatedList.get(index).getProportion(), mViewPageDataModel);

                }
            });
            //绑定商品
            relateAdapter.clear();
            // Attaches the cleared adapter again before refilling it. setShares appends, so
            // without the clear() above the previous entry's rows would stay in front.
            urvList.setAdapter(relateAdapter);
            // Passes the entry id as shareId and the total share number as the count shown in the
            // count cell.
            relateAdapter.setShares(relatedList.get(index).getShares(), relatedList.get(index).getId(), relatedList.get(index).getTotalShareNum());
            relateAdapter.notifyDataSetChanged();

        }


        /**
         * Tracks the strip's scroll state. While it is off its start position, the strip gets a
         * translucent black background and the static SeriesRecommendActivity.sLoaded flag is
         * cleared.
         */
        private class RelateScrollListener extends GLBaseRecyclerViewScrollListener {
            public RelateScrollListener(ViewGroup viewGroup) {
                super(viewGroup);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement counts. Scrolling right 300 and back left 300 leaves
                // mDistance at 0.
                mDistance += dx;
                float percent = mDistance * 1f / maxDistance;
                int alp = (int) (255 * percent);
                int alpha = Math.abs(alp);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Dragging and settling always darken the background and clear sLoaded; only the
                // idle state can restore them.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        urvList.setBackgroundColor(Color.argb(125, 00, 00, 00));
                        SeriesRecommendActivity.sLoaded = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        urvList.setBackgroundColor(Color.argb(125, 00, 00, 00));
                        SeriesRecommendActivity.sLoaded = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Once scrolling stops, a positive net distance keeps the darkened state.
                        // Back at or before the start, the background becomes fully transparent
                        // and sLoaded is set true.
                        if (mDistance > 0) {
                            urvList.setBackgroundColor(Color.argb(125, 00, 00, 00));
                            SeriesRecommendActivity.sLoaded = false;
                        } else {
                            urvList.setBackgroundColor(Color.argb(0, 00, 00, 00));
                            SeriesRecommendActivity.sLoaded = true;

                        }

                        break;
                }
            }
        }

        @Override
        public void onNoFastClick(View view) {

            int id = view.getId();
        }

        /**
         * Horizontal strip for one related entry. setShares appends a header, a count cell, one
         * cell per share and a trailing "more" cell. Clicks on these cells open the goods detail
         * or the series recommendation of the entry shown by the enclosing holder.
         */
        public class GLRelateRecommendAdapter
                extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLRelateRecommendAdapter.RelateAdapterItem> {
            private Context mContext;
            private int size;
            private List<RecommendSharesPOJO> shares;
            private GLViewPageDataModel mViewPageDataModel;
            private Long shareId;

            public GLRelateRecommendAdapter(Context context, GLViewPageDataModel viewPageDataModel) {
                super(context);
                mContext = context;
                this.mViewPageDataModel = viewPageDataModel;
            }

            /**
             * Appends without clearing, so the caller clears first. Example: three shares give six
             * rows: header at 0, count at 1, shares at 2–4 and "more" at 5.
             */
            public void setShares(List<RecommendSharesPOJO> shareList, Long shareId, int totalShareNum) {

                this.shares = shareList;

                // The count cell shows this total, not the length of shareList.
                size = totalShareNum;

                this.shareId = shareId;

                // Creates the list on first use so the first call after construction can append.
                if (mData == null) {
                    mData = new ArrayList<>();
                }

                // A null or empty list adds no rows at all, not even the header or the "more"
                // cell.
                if (shareList != null && shareList.size() > 0) {

                    // 添加头部
                    RelateAdapterItem headerItem = new RelateAdapterItem(RelateViewTypes.TYPE_RELATED_HEADER);
                    mData.add(headerItem);

                    // 添加商品数量
                    RelateAdapterItem goodsCountItem = new RelateAdapterItem(RelateViewTypes.TYPE_RELATED_GOODS_COUNT);
                    mData.add(goodsCountItem);

                    // 添加数据列表
                    for (int i = 0; i < shareList.size(); i++) {

                        // Type 0 marks a product cell; onBindViewHolder binds it from the share
                        // stored here.
                        RelateAdapterItem relateItem = new RelateAdapterItem(0);
                        relateItem.share = shareList.get(i);
                        // 为list添加 数据
                        mData.add(relateItem);
                    }

                    // 添加更多
                    RelateAdapterItem moreItem = new RelateAdapterItem(RelateViewTypes.TYPE_RELATED_MORE);
                    mData.add(moreItem);
                }
            }


            @Override
            public int getAdapterItemCount() {

                return getDataSize();
            }

            @Override
            public int getItemViewType(int position) {

                RelateAdapterItem item = (RelateAdapterItem) getItem(position);
                // Entries that getItem returns as null fall back to the base view type.
                return item != null ? item.mType : super.getItemViewType(position);
            }

            @Override
            public long generateHeaderId(int positon) {

                return 0;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {

                View itemView = mInflater.inflate(R.layout.item_fight_alone_scroll_view_change, parent, false);
                UltimateRecyclerviewViewHolder holder = new RelateGoodsViewHolder(itemView, itemClickListener);
                return holder;
            }

            @Override
            public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {

                UltimateRecyclerviewViewHolder vh = new UltimateRecyclerviewViewHolder(view);
                return vh;
            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

                return null;
            }

            @Override
            public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

                // The position is used as given for both the type and the item; no header offset
                // is applied here.
                int mType = getItemViewType(position);
                RelateAdapterItem item = (RelateAdapterItem) getItem(position);

                switch (mType) {
                    case 1:
                        setFullSpan(holder.itemView);
                        RelateDefaultImageViewHolder viewHolder = (RelateDefaultImageViewHolder) holder;
                        break;
                    case RelateViewTypes.TYPE_RELATED_GOODS_COUNT:
                        setFullSpan(holder.itemView);
                        GoodsCountViewHolder countViewHolder = (GoodsCountViewHolder) holder;
                        // Shows the totalShareNum stored by setShares.
                        countViewHolder.setGoodsCount(size);
                        break;
                    case 0:
                        setFullSpan(holder.itemView);
                        RelateGoodsViewHolder goodsViewHolder = (RelateGoodsViewHolder) holder;
                        goodsViewHolder.bindGoods(item.share);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

            }

            @Override
            public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                UltimateRecyclerviewViewHolder vh;

                // Header, count and "more" cells get their own holders; every other type, product
                // cells included, goes through the base class.
                switch (viewType) {
                    case RelateViewTypes.TYPE_RELATED_HEADER:
                        View viewScrollhead = mInflater.inflate(R.layout.item_authro_recom_head, parent, false);
                        vh = new RelateDefaultImageViewHolder(viewScrollhead, itemClickListener);
                        break;
                    case RelateViewTypes.TYPE_RELATED_GOODS_COUNT:
                        View viewHead = mInflater.inflate(R.layout.item_authro_recom_head_goods, parent, false);
                        vh = new GoodsCountViewHolder(viewHead, itemClickListener);
                        break;

                    case RelateViewTypes.TYPE_RELATED_MORE:
                        View viewMore = mInflater.inflate(R.layout.item_fight_alone_more_view_change, parent, false);
                        vh = new MoreButtonViewHolder(viewMore, itemClickListener);
                        break;

                    default:
                        vh = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
                        break;
                }

                return vh;
            }

            /**
             * Holder for one product cell in the strip; it shows the image, prices, labels and
             * title, and opens the goods detail on click.
             */
            private class RelateGoodsViewHolder extends UltimateRecyclerviewViewHolder {
                private final String priceFormat;
                private final int mWidth;
                private final int mHeight;
                int placeholderRes = R.drawable.shape_round_white_bg;
                // 商品容器
                private final LinearLayout goodsContainer;
                // 图片
                private final ImageView ivGoodsImg;
                // 商品标题
                private final TextView tvGoodsTitle;
                // 商品价格
                private final TextView priceText;
                //原价
                private final TextView orgPriceText;
                // 商品显示容器
                private final RelativeLayout rlGoodsContainer;
                // 标签容器
                private final RelativeLayout rlLableList;

                public RelateGoodsViewHolder(View itemView, OnItemClickListener onItemClickListener) {

                    super(itemView, onItemClickListener);
                    ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg);
                    tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle);
                    priceText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice);
                    orgPriceText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvOrgPrice);
                    rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlGoodsContainer);

                    rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);
                    priceFormat = ResourceUtil.getString(R.string.unit_price);
                    goodsContainer = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llScrollGoodsView);
                    // 95dp is used as both sides of the label area in bindGoods.
                    mWidth = DeviceUtil.dp2px(95.0F);
                    mHeight = DeviceUtil.dp2px(94.0F);

                }

                public void bindGoods(final RecommendSharesPOJO share) {

                    String imgUrl = share.getImgUrl();
                    Glide.with(GLRelateRecommendAdapter.this.mContext).load(imgUrl).placeholder(placeholderRes)
                        .error(placeholderRes).into(ivGoodsImg);

                    // 设置价格
                    double prices = Double.parseDouble(share.getPrice());
                    // The price string is parsed with Double.parseDouble, which throws on null or
                    // non-numeric text, so the share must carry a numeric price. It is rounded to
                    // two decimals, then formatted with the unit_price resource.
                    prices = NumberUtil.roundToTwoDecimals(prices);
                    String ShowMoney = String.format(priceFormat, NumberUtil.doubleToString(prices));
                    priceText.setText(ShowMoney);

                    // 设置原价
                    double orgPrices = Double.parseDouble(share.getOriPrice());
                    orgPrices = NumberUtil.roundToTwoDecimals(orgPrices);

                    rlLableList.setVisibility(View.GONE);
                    rlLableList.removeAllViews();
                    // 设置标签
                    List<LabelPOJO> labelPOJOList = share.getLabelPOJOList();
                    // The label container is hidden and emptied first so labels from a recycled
                    // cell don't remain, then filled inside a 95dp square.
                    mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);

                    // When the rounded original price equals this fixed constant, the
                    // original-price text is hidden without being filled.
                    if (2.131296834E09 == orgPrices) {

                        orgPriceText.setVisibility(View.GONE);
                    } else {

                        String showOrgPrice = String.format(priceFormat, NumberUtil.doubleToString(orgPrices));
                        orgPriceText.setText(showOrgPrice);
                        TextViewUtil.setStrikeThrough(orgPriceText);
                        orgPriceText.setVisibility(View.GONE);
                    }
                    tvGoodsTitle.setText(share.getItemTitle());
                    // The listener captures this share, so each cell opens its own goods detail
                    // with the page model.
                    goodsContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ActivityNavigator.openGoodsDetail(GLRelateRecommendAdapter.this.mContext, share.getShareId(),
                                GLRelateRecommendAdapter.this.mViewPageDataModel);
                        }
                    });
                }
            }

            private class GoodsCountViewHolder extends UltimateRecyclerviewViewHolder {
                private final TextView goodsCountText;
                private final LinearLayout goodsCountContainer;

                public GoodsCountViewHolder(View view, OnItemClickListener onItemClickListener) {


                    super(view, onItemClickListener);

                    goodsCountText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_goods_num);
                    goodsCountContainer = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_goods_num);
                }

                public void setGoodsCount(final int size) {

                    goodsCountText.setText(String.valueOf(size));
                    // The click scrolls the strip so position 2 sits at its start; by the layout
                    // of setShares that is the first product cell. It also darkens the strip
                    // background.
                    goodsCountContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((LinearLayoutManager) (urvList.getLayoutManager())).scrollToPositionWithOffset(2, 0);
                            urvList.setBackgroundColor(Color.argb(125, 00, 00, 00));
                        }
                    });
                }
            }

            private class RelateDefaultImageViewHolder extends UltimateRecyclerviewViewHolder {
                private final ImageView defaultImageView;

                public RelateDefaultImageViewHolder(final View itemView, OnItemClickListener onItemClickListener) {

                    super(itemView, onItemClickListener);
                    defaultImageView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.img_default);
                    // Reads relatedList and currentIndex from the enclosing footer holder at click
                    // time, so the header image opens whichever related entry is shown now.
                    defaultImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext,
                                relatedList.get(currentIndex).getId(), relatedList.get(currentIndex).getProportion(),
                                GLRelateRecommendAdapter.this.mViewPageDataModel);
                        }
                    });
                }

                public void setValue() {

                }
            }

            private class MoreButtonViewHolder extends UltimateRecyclerviewViewHolder {
                private final LinearLayout moreButton;

                public MoreButtonViewHolder(View itemView, OnItemClickListener onItemClickListener) {
                    super(itemView, onItemClickListener);
                    moreButton = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llClosetMore);
                    // Like the header image, opens the series recommendation for the entry at
                    // currentIndex when clicked.
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.openSeriesRecommend(GLRelateRecommendAdapter.this.mContext,
                                relatedList.get(currentIndex).getId(), relatedList.get(currentIndex).getProportion(),
                                GLRelateRecommendAdapter.this.mViewPageDataModel);
                        }
                    });
                }

                public void setValue() {


                }
            }

            /**
             * Row kinds of the strip; 0 is kept for product cells.
             */
            private class RelateViewTypes
                    extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RelateAdapterItem>.ViewTypes {
                static final int TYPE_RELATED_HEADER = 10;
                static final int TYPE_RELATED_GOODS_COUNT = 11;
                static final int TYPE_RELATED_MORE = 12;

                private RelateViewTypes() {
                    super();
                }
            }

            /**
             * One row of the strip. share is filled only for product cells.
             */
            class RelateAdapterItem {

                public int mType;
                RecommendSharesPOJO share;

                RelateAdapterItem(int mType) {

                    this.mType = mType;
                }
            }

        }
    }

}
