/*
 * Feeds a staggered-grid RecyclerView with a flat list of ListItem rows. Each row carries a view
 * type that getItemViewType returns and that onCreateViewHolder and onBindViewHolder switch on.
 * Callers build the list with addAuthorRec or addAuthorShares, addHomeBeans and setActivityList,
 * then optionally addFooter; these methods only append, so call order is row order. Goods rows
 * take one column and every other row spans the full width. Poster and activity rows have no view
 * of their own: one GLAuthorPosterView and one GLFiltrateActivityView live in the adapter and are
 * moved into whichever holder binds that row, while the mode fixed at construction picks the
 * footer row.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLAuthorHeaderViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLCustomViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLGoodsItemViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLHorSpaceViewHolder;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.SearchActivityResultPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLAuthorPosterView;
import com.mivonor.duoshoubang.view.GLFiltrateActivityView;

import java.util.ArrayList;
import java.util.List;

public class GLSeriesRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLSeriesRecommendAdapter.ListItem> {
    /**
     * Footer modes: MODE_WATCH_MORE uses a TYPE_WATCH_MORE row wired to tvWatchMore, MODE_KEFU
     * uses a TYPE_FILTER_FOOTER row wired to tvKefu; any other mode, such as the -1 passed by the
     * two-argument constructor, adds no footer.
     */
    public static final int MODE_WATCH_MORE = 1;
    public static final int MODE_KEFU = 2;

    public static final int TYPE_LOAD_MORE = 5;

    /**
     * Receives clicks on the footer text view; it comes from the four-argument constructor and may
     * be null, in which case clicks are ignored.
     */
    public interface FooterClickListener {
        void onFooterClick(View target);
    }

    /**
     * One row of the list; only the field that matches mType is filled: homeBean for type 0,
     * authorInfo for TYPE_AUTHOR_HEADER, activityList for TYPE_ACTIVITY and mSpaceColor for
     * TYPE_SPACE, while poster rows carry nothing.
     */
    class ListItem {
        public int mType;
        HomeBaseBean homeBean;
        AuthorPOJO authorInfo;
        List<SearchActivityResultPOJO> activityList;
        int mSpaceColor;

        ListItem(int type) {
            mType = type;
        }
    }

    /**
     * Row types are numbered from 10 up, apart from 0 for goods rows and 1 to 3, which
     * onBindViewHolder handles in their own cases.
     */
    private class ItemTypeConstants extends ViewTypes {
        static final int TYPE_CUSTOM_VIEW = 10;
        static final int TYPE_AUTHOR_HEADER = 11;
        static final int TYPE_FILTER_FOOTER = 12;
        static final int TYPE_WATCH_MORE = 13;
        static final int TYPE_SPACE = 15;
        static final int TYPE_ACTIVITY = 16;
    }

    /**
     * One holder class serves both footer layouts; it looks up only the text view that belongs to
     * the current mode, so with any other mode no click is wired, and each click is forwarded to
     * footerClickListener with the clicked view.
     */
    private class FooterHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.OnNoFastClickListener {
        private TextView watchMoreText = null;
        private TextView kefuText = null;

        FooterHolder(View itemView) {
            super(itemView);
            switch (mode) {
                case MODE_WATCH_MORE:
                    // The listener is attached only when the lookup returns a view; otherwise the
                    // footer stays unclickable.
                    watchMoreText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvWatchMore);
                    if (watchMoreText != null) {
                        ClickUtil.setOnNoFastClickListener(watchMoreText, this);
                    }
                    break;

                case MODE_KEFU:
                    kefuText = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvKefu);
                    if (kefuText != null) {
                        ClickUtil.setOnNoFastClickListener(kefuText, this);
                    }
                    break;
            }
        }

        /**
         * Footers show fixed content, so binding has nothing to set here.
         */
        public void setValue() {
            //do nothing.
        }

        @Override
        public void onNoFastClick(View v) {
            if (footerClickListener != null) {
                footerClickListener.onFooterClick(v);
            }
        }
    }

    /**
     * Created on the first TYPE_ACTIVITY bind and then reused for every later activity row.
     */
    private GLFiltrateActivityView filtrateActivityView;
    /**
     * The single poster view shared by every TYPE_CUSTOM_VIEW row; built in the constructor and
     * filled by addAuthorRec.
     */
    private GLAuthorPosterView authorPosterView = null;
    private final FooterClickListener footerClickListener;
    private final int mode;
    /**
     * Passed to every goods holder; setReferId writes into this same shared model.
     */
    private final GLViewPageDataModel mViewPageDataModel;

    public String maskKey = null;
    public String extraKey = null;

    public GLSeriesRecommendAdapter(Context context,
                                    GLViewPageDataModel viewPageDataModel) {
        // Mode -1 matches neither footer mode, so addFooter and removeFooter do nothing for
        // adapters built this way.
        this(context, -1, viewPageDataModel);
    }

    private GLSeriesRecommendAdapter(Context context,
                                     int mode,
                                     GLViewPageDataModel viewPageDataModel) {
        this(context, mode, viewPageDataModel, null);
    }

    public GLSeriesRecommendAdapter(Context context,
                                    int mode,
                                    GLViewPageDataModel viewPageDataModel,
                                    FooterClickListener footerClickListener) {
        super(context);
        this.footerClickListener = footerClickListener;
        this.mode = mode;
        mViewPageDataModel = viewPageDataModel;
        // The poster view is built once here and never reassigned, so later null checks on
        // authorPosterView always pass.
        ensurePosterView();
    }

    public void setReferId(long referId) {
        mViewPageDataModel.setReferId(referId);
    }

    /**
     * Forwards release to the shared poster view only; filtrateActivityView gets no such call.
     */
    public void release() {
        if (authorPosterView != null) {
            authorPosterView.release();
        }
    }

    private void ensurePosterView() {
        if (authorPosterView == null) {
            authorPosterView = new GLAuthorPosterView(mContext);
        }
    }

    /**
     * Appends one full-width activity row holding the whole list; an empty list adds no row.
     */
    public void setActivityList(List<SearchActivityResultPOJO> activityList) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(activityList)) {
            ListItem activityItem = new ListItem(ItemTypeConstants.TYPE_ACTIVITY);
            activityItem.activityList = activityList;
            mData.add(activityItem);
        }
    }

    /**
     * Appends the rows for one recommendation: a poster row when it has an image, an author header
     * row when it has a description, then one goods row per share. A null rec only makes sure
     * mData exists.
     */
    public void addAuthorRec(AuthorRecPOJO rec) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (rec != null) {
            boolean noAuthorInfo = true;
            //add poster
            String image = rec.getImageNew();
            if (TextUtils.isEmpty(image)) {
                image = rec.getImage();
            }
            if (!TextUtils.isEmpty(image)) {
                ListItem posterItem = new ListItem(ItemTypeConstants.TYPE_CUSTOM_VIEW);
                mData.add(posterItem);
                // The poster row holds no data itself; the shared poster view receives the rec
                // here and is attached at bind time, so a later addAuthorRec changes what every
                // poster row shows.
                if (authorPosterView != null) {
                    authorPosterView.setData(rec);
                }
            }
            //add author info
            String desc = rec.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                noAuthorInfo = false;
                String avatar = rec.getUserAvatar();
                String authorName = rec.getAuthorName();

                ListItem authorInfoItem = new ListItem(ItemTypeConstants.TYPE_AUTHOR_HEADER);
                // Builds a display-only AuthorPOJO: the avatar doubles as display image and the
                // name as display title, with id 0, an empty time and no skip target.
                AuthorPOJO authorInfo = new AuthorPOJO();
                authorInfo.setAuthorRecId(0L);
                authorInfo.setUserAvatar(avatar);
                authorInfo.setAuthorName(authorName);
                authorInfo.setDesc(desc);
                authorInfo.setTime("");
                authorInfo.setDisplayImageUrl(avatar);
                authorInfo.setDisplayTitle(authorName);
                authorInfo.setSkipInfomation(null);
                authorInfoItem.authorInfo = authorInfo;

                mData.add(authorInfoItem);
            }
            //shares
            List<HomeBaseBean> shares = rec.getShares();
            // noAuthorInfo is passed as the subject flag, so a white space row goes before the
            // first share only when no author header was added. Example: image present, empty
            // desc, 3 shares gives poster, space, goods, goods, goods.
            addHomeBeans(shares, false, noAuthorInfo, R.color.standard_white);
        }
    }

    /**
     * Appends only the rec's shares as goods rows; subject is false, so no space row is ever
     * added.
     */
    public void addAuthorShares(AuthorRecPOJO rec) {
        List<HomeBaseBean> shares = rec.getShares();
        addHomeBeans(shares, false, false, R.color.standard_white);
    }

    /**
     * Appends one type-0 goods row per bean, and when issue is false and subject is true, a
     * TYPE_SPACE row with the given color goes before the first bean only. Example: 2 beans, issue
     * false, subject true gives space, goods, goods; with issue true the space is skipped. It adds
     * to mData directly, so mData must already exist.
     */
    public void addHomeBeans(List<HomeBaseBean> beans, boolean issue, boolean subject, int color) {
        if (!CollectionUtils.isCollectionEmpty(beans)) {
            ListItem item;
            int n = beans.size();
            for (int i = 0; i < n; i++) {
                final HomeBaseBean bean = beans.get(i);
                if (!issue && i == 0 && subject) {
                    item = new ListItem(ItemTypeConstants.TYPE_SPACE);
                    item.mSpaceColor = color;
                    mData.add(item);
                }
                item = new ListItem(0);
                item.homeBean = bean;
                mData.add(item);
            }
        }
    }

    /**
     * Appends the mode's footer unless the last row already is one, so repeated calls keep a
     * single footer at the end; only the last row is checked, so rows added after a footer let a
     * second one in.
     */
    public void addFooter() {
        int position = getDataSize();
        if (mData != null) {
            // Reads the last row; a null result counts as no footer.
            ListItem current = (ListItem) getItem(position - 1);
            if (mode == MODE_WATCH_MORE) {
                if (current == null || current.mType != ItemTypeConstants.TYPE_WATCH_MORE) {
                    ListItem item = new ListItem(ItemTypeConstants.TYPE_WATCH_MORE);
                    mData.add(item);
                }
            } else if (mode == MODE_KEFU) {
                if (current == null || current.mType != ItemTypeConstants.TYPE_FILTER_FOOTER) {
                    ListItem item = new ListItem(ItemTypeConstants.TYPE_FILTER_FOOTER);
                    mData.add(item);
                }
            }
        }
    }

    /**
     * Removes a row only when the last row is the footer of the current mode; any other last row
     * leaves the list unchanged.
     */
    public void removeFooter() {
        int position = getDataSize();
        if (mData != null) {
            ListItem item = (ListItem) getItem(position - 1);
            if (mode == MODE_WATCH_MORE) {
                if (item != null && item.mType == ItemTypeConstants.TYPE_WATCH_MORE) {
                    mData.remove(position - 1);
                }
            } else if (mode == MODE_KEFU) {
                if (item != null && item.mType == ItemTypeConstants.TYPE_FILTER_FOOTER) {
                    mData.remove(position - 1);
                }
            }
        }
    }

    /**
     * The row's own mType selects the holder; when getItem yields null the base adapter decides.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Poster and activity rows get an empty full-width, wrap-content RelativeLayout whose content
     * is added at bind time; header, footers and spacer inflate their layouts, and all other types
     * go to the base adapter.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        if (viewType == ItemTypeConstants.TYPE_CUSTOM_VIEW) {
            StaggeredGridLayoutManager.LayoutParams itemParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout root = new RelativeLayout(mContext);
            root.setLayoutParams(itemParams);
            viewHolder = new GLCustomViewHolder(root);
        } else if (viewType == ItemTypeConstants.TYPE_AUTHOR_HEADER) {
            View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            viewHolder = new GLAuthorHeaderViewHolder(view, mContext, null);
        } else if (viewType == ItemTypeConstants.TYPE_FILTER_FOOTER) {
            View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            viewHolder = new FooterHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_WATCH_MORE) {
            View view = mInflater.inflate(R.layout.item_watch_more, parent, false);
            viewHolder = new FooterHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_SPACE) {
            View view = mInflater.inflate(R.layout.item_view_space, parent, false);
            viewHolder = new GLHorSpaceViewHolder(view);
        } else if (viewType == ItemTypeConstants.TYPE_ACTIVITY) {
            StaggeredGridLayoutManager.LayoutParams itemParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout root = new RelativeLayout(mContext);
            root.setLayoutParams(itemParams);
            viewHolder = new GLCustomViewHolder(root);
        } else {
            viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    /**
     * Values 2 and 3 get a FooterHolder, matching the 2 and 3 cases in onBindViewHolder that cast
     * to FooterHolder; any other value gets a plain holder.
     */
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View parent, int highlightColor) {
        UltimateRecyclerviewViewHolder viewHolder;
        switch (highlightColor) {
            case 2:
            case 3:
                viewHolder = new FooterHolder(parent);
                break;

            default:
                viewHolder = new UltimateRecyclerviewViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    /**
     * Goods holders inflate the waterfall item layout and receive the shared mViewPageDataModel.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        return new GLGoodsItemViewHolder(view, mContext, mViewPageDataModel, "category");
    }

    /**
     * No header holder is built, and header binding below is empty.
     */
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

    /**
     * adapterPosition subtracts one when a header view is present, and that index is used to read
     * the row.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder resHolder, int position) {
        int adapterPosition = position;
        if (hasHeaderView()) {
            adapterPosition--;
        }
        ListItem item = (ListItem) getItem(adapterPosition);
        switch (getItemViewType(position)) {
            case 0:
                GLGoodsItemViewHolder goodsItemViewHolder = (GLGoodsItemViewHolder) resHolder;
                // Full span is cleared so goods rows sit one per column, while every other case
                // sets full span; the cast requires StaggeredGridLayoutManager layout params on
                // the item.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) resHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
                goodsItemViewHolder.setValue(item.homeBean);
                break;

            case 1:
                setFullSpan(resHolder.itemView);
                onBindHeaderViewHolder(resHolder, position);
                break;

            case 2:
            case 3:
            case ItemTypeConstants.TYPE_FILTER_FOOTER:
            case ItemTypeConstants.TYPE_WATCH_MORE:
                setFullSpan(resHolder.itemView);
                FooterHolder footerHolder = (FooterHolder) resHolder;
                footerHolder.setValue();
                break;

            case ItemTypeConstants.TYPE_CUSTOM_VIEW:
                setFullSpan(resHolder.itemView);
                GLCustomViewHolder glCustomViewHolder = (GLCustomViewHolder) resHolder;
                // A view can have only one parent and Android throws IllegalStateException when
                // adding one that still has a parent, so the shared poster view is detached from
                // any earlier holder before being added here.
                glCustomViewHolder.rootLayout.removeAllViews();
                if (authorPosterView != null) {
                    if (authorPosterView.getParent() != null) {
                        ((ViewGroup) authorPosterView.getParent()).removeView(authorPosterView);
                    }
                    glCustomViewHolder.rootLayout.addView(authorPosterView);
                }
                break;

            case ItemTypeConstants.TYPE_AUTHOR_HEADER:
                setFullSpan(resHolder.itemView);
                GLAuthorHeaderViewHolder authorHeaderViewHolder = (GLAuthorHeaderViewHolder) resHolder;
                // The holder gets the header-adjusted adapterPosition as its position.
                authorHeaderViewHolder.bindAuthor(adapterPosition, item.mType, item.authorInfo);
                break;

            case ItemTypeConstants.TYPE_SPACE:
                setFullSpan(resHolder.itemView);
                GLHorSpaceViewHolder horSpaceViewHolder = (GLHorSpaceViewHolder) resHolder;
                horSpaceViewHolder.setValue(position, item.mSpaceColor);
                break;

            case ItemTypeConstants.TYPE_ACTIVITY:
                setFullSpan(resHolder.itemView);
                GLCustomViewHolder customViewHolder = (GLCustomViewHolder) resHolder;
                customViewHolder.rootLayout.removeAllViews();
                // setActivityList runs only when the view is created, so the list shown is the one
                // from the first activity row bound.
                if (filtrateActivityView == null) {
                    filtrateActivityView = new GLFiltrateActivityView(mContext);
                    filtrateActivityView.setActivityList(item.activityList);
                }
                // The same detach-then-add as the poster view, because one view instance serves
                // every activity row.
                if (filtrateActivityView.getParent() != null) {
                    ((ViewGroup) filtrateActivityView.getParent()).removeView(filtrateActivityView);
                }
                customViewHolder.rootLayout.addView(filtrateActivityView);
                break;
        }
    }
}
