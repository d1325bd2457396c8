/*
 * Builds and shows one flat list of typed rows for a staggered-grid detail page. addAuthorRec
 * turns one AuthorRecPOJO into rows in a fixed order: an optional poster row, an optional author
 * header row, an optional group-buy row, and then one row per shared post. addJoinPeopleItems,
 * addShareItems, addFooter and removeFooter append to or trim that same inherited mData list.
 * getItemViewType reads each row's mType, onCreateViewHolder picks a holder for that type, and
 * onBindViewHolder fills the holder. On bind, every row except posts is made to span the full
 * width. A single GLAuthorPosterView is created in the constructor, receives the recommendation
 * data, and is moved into whichever poster holder is bound; release() passes teardown on to it.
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
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AuthorPOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GroupBuyUserPojo;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLAuthorPosterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are DataItem objects kept in the inherited mData list, and clicks reported through
 * onClickItem are handled here as well.
 */
public class GLActiveDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLActiveDetailAdapter.DataItem> implements OnItemClickListener {
    /**查看更多*/
    public static final int FOOTER_TYPE_WATCH_MORE = 1;
    /**客服底部操作*/
    public static final int FOOTER_TYPE_KEFU = 2;

    /**
     * Shared page context that is handed to goods holders and to share-detail navigation;
     * addAuthorRec writes the recommendation id into it as the refer id.
     */
    private final GLViewPageDataModel mViewPageDataModel;
    /**
     * Holds FOOTER_TYPE_WATCH_MORE or FOOTER_TYPE_KEFU, or -1 from the two-argument constructor.
     * With -1, addFooter and removeFooter change nothing and footer holders wire no click.
     */
    private final int footerType;
    /**
     * Each newly created TYPE_DIVIDER holder replaces the one stored here, so it always refers to
     * the most recent one.
     */
    private DividerViewHolder lineHolder;
    /**
     * 海报
     */
    private GLAuthorPosterView posterView = null;

    /**
     * footer点击事件
     */
    private final FooterClickListener footerClickListener;

    /**
     * Receives clicks on the footer text views. It may be null, and then those clicks are ignored.
     */
    public interface FooterClickListener {
        void onFooterClick(View v);
    }

    /**
     * The poster view is created here, before any rows exist, so that addAuthorRec can give it
     * data before a poster row is ever bound.
     */
    public GLActiveDetailAdapter(Context context, int footerType, GLViewPageDataModel viewDataMode, FooterClickListener footerClickListener) {
        super(context);
        this.footerClickListener = footerClickListener;
        this.footerType = footerType;
        mViewPageDataModel = viewDataMode;
        ensurePosterView();
    }

    public GLActiveDetailAdapter(Context context, GLViewPageDataModel viewDataMode) {
        // Goes through the private three-argument constructor, giving footerType -1 and no footer
        // listener.
        this(context, -1, viewDataMode);
    }

    private GLActiveDetailAdapter(Context context, int footerType, GLViewPageDataModel viewDataMode) {
        this(context, footerType, viewDataMode, null);
    }

    /**
     * Only the shared poster view is torn down; the adapter still holds its reference afterwards.
     */
    public void release() {
        if (posterView != null) {
            posterView.release();
        }
    }

    /**
     * Creates the view only when none exists, so repeated calls keep the same instance.
     */
    private void ensurePosterView() {
        if (posterView == null) {
            posterView = new GLAuthorPosterView(mContext);
        }
    }

    /**
     * mData is created even when authorRec is null, but no rows are added in that case. isNeedLine
     * stays true only when neither a header row nor a group-buy row is added, and then
     * addShareItems puts a white space row before the first post. For example, a record with an
     * image, an empty description, joinPeople of 0 and two shares gives poster, space, post, post.
     */
    public void addAuthorRec(AuthorRecPOJO authorRec) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (authorRec != null) {
            boolean isNeedLine = true;
            long id = authorRec.getId();
            // Side effect on the shared page model: the recommendation id becomes its refer id
            // before any row is added.
            mViewPageDataModel.setReferId(id);
            String imageNew = authorRec.getImageNew();
            // Falls back to getImage when the newer image is empty. The poster row is added only
            // if at least one of the two images is non-empty.
            if (TextUtils.isEmpty(imageNew)) {
                imageNew = authorRec.getImage();
            }
            if (!TextUtils.isEmpty(imageNew)) {
                DataItem poster = new DataItem(ItemTypes.TYPE_POSTER);
                mData.add(poster);
                // The poster row itself carries no data; the shared poster view holds the
                // recommendation and is placed into the row at bind time.
                if (posterView != null) {
                    posterView.setData(authorRec);
                }
            }
            String desc = authorRec.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                String authorAvatar = authorRec.getUserAvatar();
                String authorName = authorRec.getAuthorName();
                DataItem header = new DataItem(ItemTypes.TYPE_AUTHOR_HEADER);
                // The header's author is built from the recommendation's own fields. Avatar and
                // name also serve as display image and display title, with an id of 0, an empty
                // time and no skip information.
                AuthorPOJO authorPojo = new AuthorPOJO();
                authorPojo.setAuthorRecId(0);
                authorPojo.setUserAvatar(authorAvatar);
                authorPojo.setAuthorName(authorName);
                authorPojo.setDesc(desc);
                authorPojo.setTime("");
                authorPojo.setDisplayImageUrl(authorAvatar);
                authorPojo.setDisplayTitle(authorName);
                authorPojo.setSkipInfomation(null);
                header.authorPojo = authorPojo;
                mData.add(header);
                isNeedLine = false;
            }
            int joinPeople = authorRec.getJoinPeople();
            // Both a positive count and a non-empty user list are required. The row is typed
            // TYPE_DIVIDER, which onBindViewHolder only sets to full span.
            if(joinPeople > 0 &&  !CollectionUtils.isCollectionEmpty(authorRec.getGroupBuyUserList())) {
                DataItem join = new DataItem(ItemTypes.TYPE_DIVIDER);
                //拼团人数
                join.joinPeople = joinPeople;
                //团id
                join.groupBuyId = authorRec.getGroupBuyId();
                //队列
                join.groupBuyUsers = authorRec.getGroupBuyUserList();
                mData.add(join);
                isNeedLine = false;
            }
            // Passes isAuthorHeaderExist as false, so whether a space row appears depends on
            // isNeedLine alone.
            addShareItems(authorRec.getShares(), false, isNeedLine);
        }
    }

    /**
     * Repeats the group-buy and post steps from the end of addAuthorRec, without poster or header.
     * It checks neither authorRec for null nor whether mData exists, so the list must already have
     * been created, for example by addAuthorRec.
     */
    public void addJoinPeopleItems(AuthorRecPOJO authorRec) {
        boolean isNeedLine = true;
        int joinPeople = authorRec.getJoinPeople();
        if(joinPeople > 0 &&  !CollectionUtils.isCollectionEmpty(authorRec.getGroupBuyUserList())) {
            DataItem join = new DataItem(ItemTypes.TYPE_DIVIDER);
            //拼团人数
            join.joinPeople = joinPeople;
            //团id
            join.groupBuyId = authorRec.getGroupBuyId();
            //队列
            join.groupBuyUsers = authorRec.getGroupBuyUserList();
            mData.add(join);
            isNeedLine = false;
        }
        addShareItems(authorRec.getShares(), false, isNeedLine);
    }

    /**
     * Each post becomes a type-0 row, and a null or empty list adds nothing. A white TYPE_SPACE
     * row goes only before the first post, and only when isAuthorHeaderExist is false and
     * isNeedLine is true. For example, three posts with (false, true) give four rows, space plus
     * three posts; with (true, true) they give three.
     */
    public void addShareItems(List<HomeBaseBean> posts, boolean isAuthorHeaderExist, boolean isNeedLine) {
        if (!CollectionUtils.isCollectionEmpty(posts)) {
            int size = posts.size();
            for (int i = 0; i < size; i++) {
                HomeBaseBean bean = posts.get(i);
                if (!isAuthorHeaderExist && i == 0 && isNeedLine) {
                    //在第一个item空出距离
                    DataItem lineItem = new DataItem(ItemTypes.TYPE_SPACE);
                    lineItem.mSpaceColor = R.color.standard_white;
                    mData.add(lineItem);
                }
                // Type 0 is the post row. onCreateViewHolder passes it to the base class, and
                // onBindViewHolder binds it as a GLGoodsItemViewHolder.
                DataItem item = new DataItem(0);
                item.shareItem = bean;
                mData.add(item);
            }
        }
    }

    /**
     * Appends the footer for footerType unless the last row already is that footer, so repeated
     * calls add at most one footer. Only mData changes; no notify call is made here.
     */
    public void addFooter() {
        //数据数量
        int footerIndex = getDataSize();
        if (mData != null) {
            //最后一项
            DataItem lastItem = (DataItem) getItem(footerIndex - 1);
            switch (footerType) {
                case FOOTER_TYPE_WATCH_MORE:
                    if (lastItem == null || lastItem.mType != ItemTypes.TYPE_FOOTER_WATCH_MORE) {
                        DataItem item = new DataItem(ItemTypes.TYPE_FOOTER_WATCH_MORE);
                        mData.add(item);
                    }
                    break;
                case FOOTER_TYPE_KEFU:
                    if (lastItem == null || lastItem.mType != ItemTypes.TYPE_FOOTER_KEFU) {
                        DataItem item = new DataItem(ItemTypes.TYPE_FOOTER_KEFU);
                        mData.add(item);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops the last row only when it is the footer for this adapter's footerType; in every other
     * case the list stays unchanged.
     */
    public void removeFooter() {
        //数据数量
        int footerIndex = getDataSize();
        if (mData != null) {
            //最后一项
            DataItem lastItem = (DataItem) getItem(footerIndex - 1);
            switch (footerType) {
                case FOOTER_TYPE_WATCH_MORE:
                    if (lastItem != null && lastItem.mType == ItemTypes.TYPE_FOOTER_WATCH_MORE) {
                        mData.remove(footerIndex - 1);
                    }
                    break;
                case FOOTER_TYPE_KEFU:
                    if (lastItem != null && lastItem.mType == ItemTypes.TYPE_FOOTER_KEFU) {
                        mData.remove(footerIndex - 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        DataItem item = (DataItem) getItem(position);
        // Returns the row's own type, and falls back to the base class when getItem gives null.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        if (viewType == ItemTypes.TYPE_POSTER) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the empty root is full width and
            // wraps the poster view that is added during bind.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
            RelativeLayout root = new RelativeLayout(mContext);
            root.setLayoutParams(params);
            holder = new GLCustomViewHolder(root);
        } else if (viewType == ItemTypes.TYPE_AUTHOR_HEADER) {
            View view = mInflater.inflate(R.layout.item_author_header_layout, parent, false);
            holder = new GLAuthorHeaderViewHolder(view, mContext, null);
        } else if (viewType == ItemTypes.TYPE_FOOTER_KEFU) {
            View view = mInflater.inflate(R.layout.item_haitao_filter_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == ItemTypes.TYPE_FOOTER_WATCH_MORE) {
            View view = mInflater.inflate(R.layout.item_watch_more, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == ItemTypes.TYPE_DIVIDER) {
            View mView = mInflater.inflate(R.layout.item_view_line, parent, false);
            // Besides being returned, the new divider holder is also stored in lineHolder.
            holder = lineHolder = new DividerViewHolder(mView);
        } else if (viewType == ItemTypes.TYPE_SPACE) {
            View spaceView = mInflater.inflate(R.layout.item_view_space, parent, false);
            holder = new GLHorSpaceViewHolder(spaceView);
        } else {
            // Type 0 and any type not listed above are created by the base class.
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        switch (viewType) {
            case 2:
            case 3:
                holder = new FooterViewHolder(view);
                break;
            default:
                holder = new UltimateRecyclerviewViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_detail_waterfall_layout, parent, false);
        // The holder for post rows; it receives the shared page data model.
        return new GLGoodsItemViewHolder(view, mContext, mViewPageDataModel, "sea");
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; onCreateHeaderViewHolder returns null, so no header holder is
        // ever made here.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        //不一样的position，以正确获取到data数据
        int dataPosition = position;
        // Subtracts one when the base class reports a header view, so that the data index lines
        // up. The view type below is still read with the unshifted position.
        if (hasHeaderView()) {
            dataPosition = position - 1;
        }
        DataItem data = (DataItem) getItem(dataPosition);
        switch (getItemViewType(position)) {
            case 0:
                GLGoodsItemViewHolder goodsHolder = (GLGoodsItemViewHolder) holder;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // Post rows stay a single column of the staggered grid, while every other row type
                // below is set to full span.
                layoutParams.setFullSpan(false);
                goodsHolder.setValue(data.shareItem);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case ItemTypes.TYPE_POSTER:
                setFullSpan(holder.itemView);
                GLCustomViewHolder customViewHolder = (GLCustomViewHolder) holder;
                // A view can have only one parent, and addView throws IllegalStateException if the
                // poster is still attached elsewhere. So the holder is cleared first, and the
                // shared poster is detached from any earlier holder before being added.
                customViewHolder.rootLayout.removeAllViews();
                if (posterView != null) {
                    //海报已被添加到其他父布局时
                    if (posterView.getParent() != null) {
                        ((ViewGroup) posterView.getParent()).removeView(posterView);
                    }
                    customViewHolder.rootLayout.addView(posterView);
                }
                break;
            case ItemTypes.TYPE_AUTHOR_HEADER:
                //作者头部占满一行
                setFullSpan(holder.itemView);
                GLAuthorHeaderViewHolder authorHeaderViewHolder = (GLAuthorHeaderViewHolder) holder;
                // Passes the data index, not the adapter position, along with the row's type and
                // author.
                authorHeaderViewHolder.bindAuthor(dataPosition, data.mType, data.authorPojo);
                break;
            case 2:
            case 3:
            case ItemTypes.TYPE_FOOTER_WATCH_MORE:
            case ItemTypes.TYPE_FOOTER_KEFU:
                //占满一行
                setFullSpan(holder.itemView);
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // setValue does nothing, so footer text comes only from the inflated layout;
                // clicks were already wired in the holder's constructor.
                footerViewHolder.setValue();
                break;
            case ItemTypes.TYPE_SPACE:
                //占满一行
                setFullSpan(holder.itemView);
                break;
            case ItemTypes.TYPE_DIVIDER:
                //占满一行
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public void onClickItem(int position, View child) {
        switch (child.getId()) {
            case R.id.user_avatar:
                String authorPageId = (String) child.getTag();
                break;
            // The tag of a share_item view holds the share id as a Long, which is opened together
            // with the page data model.
            case R.id.share_item:
                Long shareId = (Long) child.getTag();
                ActivityNavigator.openShareDetail(mContext, shareId, mViewPageDataModel);
                break;
            default:
                break;
        }
    }

    private class DividerViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.OnNoFastClickListener {
        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This adapter's own row types, numbered from 10 upward. onBindViewHolder also handles the
     * literal types 0 to 3 separately.
     */
    private class ItemTypes extends ViewTypes {
        //海报
        static final int TYPE_POSTER = 10;
        //详情页头部
        static final int TYPE_AUTHOR_HEADER = 11;
        static final int TYPE_FOOTER_KEFU = 12;
        static final int TYPE_FOOTER_WATCH_MORE = 13;
        //线
        static final int TYPE_DIVIDER = 15;
        //间隔
        static final int TYPE_SPACE = 16;
    }

    /**
     * A single list row. mType selects the holder and the binding, and each other field is set
     * only for the row type that uses it: shareItem for posts, authorPojo for the header, the
     * group-buy fields for the join row, mSpaceColor for space rows.
     */
    class DataItem {
        public int mType;
        HomeBaseBean shareItem;
        AuthorPOJO authorPojo;
        List<GroupBuyUserPojo> groupBuyUsers;
        long groupBuyId;
        int joinPeople;
        int mSpaceColor;

        /**
         * 当前item的type
         *
         * @param type item的type
         */
        DataItem(int type) {
            mType = type;
        }
    }

    private class FooterViewHolder extends UltimateRecyclerviewViewHolder implements ClickUtil.OnNoFastClickListener {
        private TextView watchMoreView = null;
        private TextView kefuView = null;

        FooterViewHolder(View itemView) {
            super(itemView);
            // Only the text view matching footerType gets a click listener. With footerType -1, or
            // a layout without that id, the footer is not clickable.
            switch (footerType) {
                case FOOTER_TYPE_WATCH_MORE:
                    watchMoreView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvWatchMore);
                    if (watchMoreView != null) {
                        ClickUtil.setOnNoFastClickListener(watchMoreView, this);
                    }
                    break;
                case FOOTER_TYPE_KEFU:
                    kefuView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvKefu);
                    if (kefuView != null) {
                        ClickUtil.setOnNoFastClickListener(kefuView, this);
                    }
                // The KEFU case falls through to here, which only breaks.
                default:
                    break;
            }
        }

        public void setValue() {
        }

        @Override
        public void onNoFastClick(View v) {
            // Forwards the clicked view itself, so the listener can tell watch-more from
            // customer-service clicks by the view's id.
            if (footerClickListener != null) {
                footerClickListener.onFooterClick(v);
            }
        }
    }
}
