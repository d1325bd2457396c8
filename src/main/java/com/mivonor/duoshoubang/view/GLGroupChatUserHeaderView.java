/*
 * Draws a row of circular user avatars inside a flow layout, optionally ending in a bubble that
 * shows a total head count. Each public setter picks the avatar size, the spacing and the
 * available width, clears the old children and passes a display count to one of the draw methods.
 * A draw method adds one Glide-loaded CircleImageView per user and an inflated bubble view at the
 * last index. The isCenter and isShowTotalPeople flags are read when a setter runs, so set them
 * before the data. Three callback fields receive avatar taps (a long user id or a uToken string)
 * and bubble taps.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ChatUserInfoPOJO;
import com.mivonor.duoshoubang.pojo.GroupBuyUserListPOJO;
import com.mivonor.duoshoubang.pojo.GroupChatUserPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * A setter given an empty or null list leaves the previous children in place. Only the two
 * group-buy setters change visibility, and only they turn the view back to VISIBLE after hiding
 * it.
 */
public class GLGroupChatUserHeaderView extends org.apmem.tools.layouts.FlowLayout {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private static final String TAG = GLGroupChatUserHeaderView.class.getSimpleName();
    /**
     * Read at call time by every setter except setTopicJoinUsers, which always passes true. For
     * setGroupOperators, setGroupMembers and setZanPersons it has no effect, because they pass a
     * total of 0 and so draw no bubble.
     */
    private boolean isShowTotalPeople = true;
    /**
     * Every draw method reads this to choose each child's gravity and which side gets the spacing
     * margin. setCenter keeps it in step with the layout's own gravity.
     */
    private boolean isCenter = false;

    public GLGroupChatUserHeaderView(Context context) {
        this(context,null);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Matches the state that setCenter(false) produces, so a new view starts in left-aligned
        // mode.
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setShowTotalPeople(boolean showTotalPeople) {
        isShowTotalPeople = showTotalPeople;
    }

    /**
     * The group-buy setters call this themselves, which overrides whatever the caller chose and
     * persists for later setters.
     */
    public void setCenter(boolean center) {
        isCenter = center;
        if (isCenter) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * The width argument is the pixel width reserved beside the row and is subtracted from the
     * screen width. The pojo count becomes the bubble total. Avatars drawn here get no click
     * listener.
     */
    public void setGroupData(GroupChatUserPOJO pojo, int width) {
        if (pojo != null) {
            List<ChatUserInfoPOJO> list = pojo.getList();
            int count = pojo.getCount();
            drawDetialHeader(count,width, list, false,isShowTotalPeople);
        }
    }

    /**
     * Shared slot logic for setGroupData: 33dp avatars with 10dp spacing, where each slot is an
     * avatar plus spacing on both sides. If NumberUtil.pageCount yields 5 slots and the list has 7
     * users, headerCount becomes 4. drawHeader then adds one index for the bubble, giving five
     * children.
     */
    private void drawDetialHeader(int totalPeople,int width, List<ChatUserInfoPOJO> operatorUsers, boolean isNeedClickFunction, boolean showTotalPeople) {
        if (!CollectionUtils.isCollectionEmpty(operatorUsers)) {
            removeAllViews();
            //头像数量
            int headerCount = operatorUsers.size();
            //头像大小
            int headerWidth = DeviceUtil.dp2px(33);
            //头像上下左右间距
            int every = DeviceUtil.dp2px(10);
            //计算空间内可用头像数量
            int rightWidth = DeviceUtil.getScreenWidth() - width - every * 3;
            int count = (int) NumberUtil.pageCount((headerWidth + every * 2), rightWidth);
            // When the users fill or exceed the slots, one slot is kept for the bubble. Passing
            // true makes drawHeader skip the bottom margin on every child.
            if (headerCount >= count) {
                headerCount = count - 1;
                drawHeader(totalPeople,operatorUsers, isNeedClickFunction, showTotalPeople, headerCount, headerWidth, headerWidth, every,true);
            } else {
                drawHeader(totalPeople,operatorUsers, isNeedClickFunction, showTotalPeople, headerCount, headerWidth, headerWidth, every,false);
            }
        }
    }

    /**
     * Same slot calculation as drawDetialHeader but with 15dp spacing. Avatars are clickable and
     * report the user id to mOnClickHeaderCallback.
     */
    public void setTopicJoinUser(int totalPeople, List<ChatUserInfoPOJO> operatorUsers,int width) {
        if (!CollectionUtils.isCollectionEmpty(operatorUsers)) {
            removeAllViews();
            //头像数量
            int headerCount = operatorUsers.size();
            //头像大小
            int headerWidth = DeviceUtil.dp2px(33);
            //头像上下左右间距
            int every = DeviceUtil.dp2px(15);
            //计算空间内可用头像数量
            int rightWidth = DeviceUtil.getScreenWidth() - width - every * 3;
            int count = (int) NumberUtil.pageCount((headerWidth + every * 2), rightWidth);
            if (headerCount >= count) {
                headerCount = count - 1;
                drawHeader(totalPeople,operatorUsers, true, isShowTotalPeople, headerCount, headerWidth, headerWidth, every, true);
            } else {
                drawHeader(totalPeople,operatorUsers, true, isShowTotalPeople, headerCount, headerWidth, headerWidth, every, false);
            }
        }
    }

    /**
     * Uses 4dp spacing and reserves three slots instead of one when truncating. It draws through
     * drawHeaderDian with the trailing view forced on. With 10 slots and 12 users, headerCount is
     * 7; if totalPeople > 0, index 7 becomes the trailing view.
     */
    public void setTopicJoinUsers(int totalPeople, List<ChatUserInfoPOJO> operatorUsers,int width) {
        if (!CollectionUtils.isCollectionEmpty(operatorUsers)) {
            removeAllViews();
            //头像数量
            int headerCount = operatorUsers.size();
            //头像大小
            int headerWidth = DeviceUtil.dp2px(33);
            //头像上下左右间距
            int every = DeviceUtil.dp2px(4);
            //计算空间内可用头像数量
            int rightWidth = DeviceUtil.getScreenWidth() - width - every * 3;
            int count = (int) NumberUtil.pageCount((headerWidth + every * 2), rightWidth);
            if (headerCount >= count) {
                headerCount = count - 3;
                drawHeaderDian(totalPeople,operatorUsers, true, true, headerCount, headerWidth, headerWidth, every, true);
            } else {
                drawHeaderDian(totalPeople,operatorUsers, true, true, headerCount, headerWidth, headerWidth, every, false);
            }
        }
    }

    /**
     * A total of 0 means no bubble, no width cap and every user drawn, with clickable avatars.
     */
    public void setGroupOperators(List<ChatUserInfoPOJO> operatorUsers) {
        drawHeader(0,operatorUsers, true, isShowTotalPeople);
    }

    /**
     * Same as setGroupOperators, except the member avatars get no click listener.
     */
    public void setGroupMembers(List<ChatUserInfoPOJO> members) {
        drawHeader(0,members, false, isShowTotalPeople);
    }

    /**
     * Same drawing as setGroupOperators: every user is shown, clickable, with no bubble.
     */
    public void setZanPersons(List<ChatUserInfoPOJO> persons) {
        drawHeader(0,persons, true, isShowTotalPeople);
    }


    /**
     * Uses the full list size as the count, 33dp avatars and 10dp spacing. The false flag gives
     * each child a bottom margin.
     */
    private void drawHeader(int totalPeople,List<ChatUserInfoPOJO> operatorUsers, boolean isNeedClickFunction, boolean showTotalPeople) {
        if (!CollectionUtils.isCollectionEmpty(operatorUsers)) {
            removeAllViews();
            int count = operatorUsers.size();
            int width = DeviceUtil.dp2px(33);
            int every = DeviceUtil.dp2px(10);
            drawHeader(totalPeople,operatorUsers, isNeedClickFunction, showTotalPeople, count, width, width, every,false);
        }
    }

    /**
     * 画人像头
     *
     * @param totalPeople
     * @param operatorList       人像资源
     * @param isNeedClickFunction 是否需要有点击事件
     * @param isNeedShowTotal     是否需要显示总人数圈
     * @param count                 显示的头像数量
     * @param headerWidth            头像的宽
     * @param headerHeight            头像的高
     * @param every                 头像与头像之间的距离
     * @param isNeedBottomMargin
     */
    private void drawHeader(int totalPeople,final List<ChatUserInfoPOJO> operatorList,final boolean isNeedClickFunction, boolean isNeedShowTotal, int count, int headerWidth, int headerHeight, int every,boolean isNeedBottomMargin) {
        // count - 1 or count - 3 goes negative when few slots fit, so it is clamped here. For
        // example, 2 slots in setTopicJoinUsers gives -1, then 0, then 1 after the bubble index is
        // added.
        if (count <= 0) {
            count = 0;
        }
        // The extra index is the bubble position. If isNeedShowTotal is false, that index draws
        // one more avatar instead.
        if (totalPeople > 0){
            count = count+1;
        }
        // Bounded by both count and the list size. When the list is shorter than count, the loop
        // stops before index count - 1, so the bubble appears only when the list reaches that
        // index.
        for (int i = 0; i < count && i < operatorList.size(); i++) {
            // Only avatars use these params. The bubble is inflated with this as parent but not
            // attached, so it keeps the layout params declared in its XML.
            LayoutParams params = new LayoutParams(headerWidth,headerHeight);
            params.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            if (isCenter) {
                // In centered mode a lone child gets no margin so it sits exactly in the middle.
                // Otherwise each child is followed by right spacing. Left-aligned mode puts the
                // spacing on the left instead.
                if (i==0 && count==1){
                    params.setMargins(0,0,0,0);
                }else{
                    params.setMargins(0, 0, every, 0);
                }
            } else {
                params.setMargins(every,0,0, 0);
            }
            // The flag is true only on the truncated path, so a truncated row gets no bottom
            // spacing.
            if (!isNeedBottomMargin){
                params.bottomMargin = every;
            }
            //是否需要显示总人数
            if (isNeedShowTotal && i == count - 1 && totalPeople > 0) {
                //显示总人数
                View textView = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                // The bubble text is the total followed by the detail_people string, so a total of
                // 30 shows "30" and then that string.
                TextView content = (TextView) ResourceUtil.findViewByIdSafe(textView,R.id.tvUserCount);
                content.setText(totalPeople+ResourceUtil.getString(R.string.detail_people));
                addView(textView);
            } else {
                //显示头像
                ChatUserInfoPOJO pojo = operatorList.get(i);
                // Captured as final so the click listener reports the id of the user at this
                // index.
                final long userId = pojo.getUserId();
                CircleImageView header = new CircleImageView(mContext);
                header.setLayoutParams(params);
                header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String img = pojo.getUserAvatar();
                // headerRes is shown while the image loads and again if the load fails, including
                // a null avatar URL.
                Glide.with(mContext).load(img).placeholder(headerRes).error(headerRes).into(header);
                // The callback field is checked at tap time, so setOnClickHeaderCallback may be
                // called after drawing.
                if (isNeedClickFunction) {
                    ClickUtil.setOnNoFastClickListener(header, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            if (mOnClickHeaderCallback != null) {
                                mOnClickHeaderCallback.onClickHeader(userId);
                            }
                        }
                    });
                }
                addView(header);
            }
        }
    }

    /**
     * Same count, margin and loop rules as drawHeader. The trailing view comes from a different
     * layout and gets no text or click listener.
     */
    private void drawHeaderDian(int totalPeople,final List<ChatUserInfoPOJO> operatorList,final boolean isNeedClickFunction, boolean isNeedShowTotal, int count, int headerWidth, int headerHeight, int every,boolean isNeedBottomMargin) {
        if (count <= 0) {
            count = 0;
        }
        if (totalPeople > 0){
            count = count+1;
        }
        for (int i = 0; i < count && i < operatorList.size(); i++) {
            LayoutParams params = new LayoutParams(headerWidth,headerHeight);
            params.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            if (isCenter) {
                if (i==0 && count==1){
                    params.setMargins(0,0,0,0);
                }else{
                    params.setMargins(0, 0, every, 0);
                }
            } else {
                params.setMargins(every,0,0, 0);
            }
            if (!isNeedBottomMargin){
                params.bottomMargin = every;
            }
            //是否需要显示总人数
            if (isNeedShowTotal && i == count - 1 && totalPeople > 0) {
                //显示总人数
                View textView = mInflater.inflate(R.layout.item_group_chat_text_header_dian, this, false);

                // Added without setting any text, so it shows only what its layout defines.
                addView(textView);
            } else {
                //显示头像
                ChatUserInfoPOJO pojo = operatorList.get(i);
                final long userId = pojo.getUserId();
                CircleImageView header = new CircleImageView(mContext);
                header.setLayoutParams(params);
                header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String img = pojo.getUserAvatar();
                Glide.with(mContext).load(img).placeholder(headerRes).error(headerRes).into(header);
                if (isNeedClickFunction) {
                    ClickUtil.setOnNoFastClickListener(header, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            if (mOnClickHeaderCallback != null) {
                                mOnClickHeaderCallback.onClickHeader(userId);
                            }
                        }
                    });
                }
                addView(header);
            }
        }
    }
    
    /**
     * An empty list hides the view. The available width is the screen width minus 20dp, with no
     * caller-reserved width. Because the list size is passed as the total, the bubble index always
     * exists. With 8 slots and 10 users, 7 avatars are drawn, the row is centered and the bubble
     * shows 10. With 5 users, the row stays left-aligned and index 5 is either the bubble or, if
     * totals are hidden, nothing.
     */
    public void setGroupBuyPepleHeader(List<GroupBuyUserListPOJO> operatorUsers) {
        if (CollectionUtils.isCollectionEmpty(operatorUsers)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            removeAllViews();
            int count = operatorUsers.size();
            int width = DeviceUtil.dp2px(33);
            int every = DeviceUtil.dp2px(5);



            int rightWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(10) * 2;

            int maxCount = (int) NumberUtil.pageCount((width + every * 2), rightWidth);
            boolean isOverLimit;
            if (count >= maxCount) {
                count = maxCount - 1;
                // Changes the layout gravity as well as the flag, so it affects later setters too.
                setCenter(true);
                isOverLimit = true;

            } else {
                setCenter(false);
                isOverLimit = false;
            }
            drawGroupBuyHeader(operatorUsers.size(), operatorUsers, true, isShowTotalPeople, count, width, width, every, isOverLimit);
        }
    }

    /**
     * Uses the same slot and centering rules as setGroupBuyPepleHeader. The list size still
     * decides truncation and whether the bubble index exists, but the bubble text comes from the
     * totalPeople argument.
     */
    public void setGroupBuyPepleHeaderJoin(List<GroupBuyUserListPOJO> operatorUsers,int totalPeople) {
        if (CollectionUtils.isCollectionEmpty(operatorUsers)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            removeAllViews();
            int count = operatorUsers.size();
            int width = DeviceUtil.dp2px(33);
            int every = DeviceUtil.dp2px(5);



            int rightWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(10) * 2;

            int maxCount = (int) NumberUtil.pageCount((width + every * 2), rightWidth);
            boolean isOverLimit;
            if (count >= maxCount) {
                count = maxCount - 1;
                setCenter(true);
                isOverLimit = true;

            } else {
                setCenter(false);
                isOverLimit = false;
            }
            drawGroupBuyHeaderJoin(operatorUsers.size(), operatorUsers, true, isShowTotalPeople, count, width, width, every, isOverLimit, totalPeople);
        }
    }

    /**
     * Default avatar drawable, used as both the Glide placeholder and the error image for every
     * avatar this view draws.
     */
    int headerRes = R.drawable.ease_default_avatar;


    /**
     * 画人像头
     *
     * @param groupBuyoperatorUser       人像资源
     * @param isNeedClickFunction 是否需要有点击事件
     * @param isNeedShowTotal     是否需要显示总人数圈
     * @param count                 显示的头像数量
     * @param headerWidth            头像的宽
     * @param headerHeight            头像的高
     * @param every                 头像与头像之间的距离
     */
    private void drawGroupBuyHeaderJoin(int totalPeople, final List<GroupBuyUserListPOJO> groupBuyoperatorUser, final boolean isNeedClickFunction, boolean isNeedShowTotal, int count, int headerWidth,
                                    int headerHeight, int every, boolean isNeedBottomMargin, final int totalPeopleNum) {
        // Unlike drawHeader, this loop is bounded only by count. The avatar branch checks the list
        // size instead, so the bubble at count - 1 is always reached.
        if (count <= 0) {
            count = 0;
        }
        if (totalPeople > 0){
            count = count+1;
        }
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(headerWidth,headerHeight);
            params.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            if (isCenter) {
                if (i==0 && count==1){
                    params.setMargins(0,0,0,0);
                }else{
                    params.setMargins(0, 0, every, 0);
                }
            } else {
                params.setMargins(every,0,0, 0);
            }
            if (!isNeedBottomMargin){
                params.bottomMargin = every;
            }
            //是否需要显示总人数
            if (isNeedShowTotal && i == count - 1 && totalPeople > 0) {
                //显示总人数
                View textView = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                TextView content = (TextView) ResourceUtil.findViewByIdSafe(textView, R.id.tvUserCount);
                String text = totalPeople + ResourceUtil.getString(R.string.detail_people);
                // Shows the caller's number followed by 人; 25 gives "25人".
                content.setText(totalPeopleNum + "人");
                // The listener is attached only if the callback is already set when drawing runs.
                // Setting it later has no effect until the next redraw.
                if (mOnClickTotalPeopleCallback != null) {
                    ClickUtil.setOnNoFastClickListener(textView, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            mOnClickTotalPeopleCallback.onClickTotalPeople();
                        }
                    });
                }
                addView(textView);
            } else if (i < groupBuyoperatorUser.size()) {
                //显示头像
                final GroupBuyUserListPOJO pojo = groupBuyoperatorUser.get(i);
                // Captured so the tap reports this user's uToken through
                // mOnClickUTokenHeaderCallback rather than a numeric id.
                final String uToken = pojo.getuToken();
                CircleImageView header = new CircleImageView(mContext);
                header.setLayoutParams(params);
                header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String img = pojo.getAvatar();
                Glide.with(mContext).load(img).placeholder(headerRes).error(headerRes).into(header);
                if (isNeedClickFunction) {
                    ClickUtil.setOnNoFastClickListener(header, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            if (mOnClickUTokenHeaderCallback != null) {
                                mOnClickUTokenHeaderCallback.onClickHeader(uToken);
                            }
                        }
                    });
                }
                addView(header);
            }
        }
    }

    /**
     * Identical to drawGroupBuyHeaderJoin except that the bubble text is built from totalPeople,
     * which the caller sets to the list size.
     */
    private void drawGroupBuyHeader(int totalPeople, final List<GroupBuyUserListPOJO> groupBuyoperatorUser, final boolean isNeedClickFunction, boolean isNeedShowTotal, int count, int headerWidth,
                                    int headerHeight, int every, boolean isNeedBottomMargin) {
        if (count <= 0) {
            count = 0;
        }
        if (totalPeople > 0){
            count = count+1;
        }
        // The index equal to count - 1 draws the bubble only when totals are shown; otherwise the
        // avatar guard below skips indexes past the list end.
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(headerWidth,headerHeight);
            params.setGravity(isCenter?Gravity.CENTER:Gravity.CENTER_VERTICAL);
            if (isCenter) {
                if (i==0 && count==1){
                    params.setMargins(0,0,0,0);
                }else{
                    params.setMargins(0, 0, every, 0);
                }
            } else {
                params.setMargins(every,0,0, 0);
            }
            if (!isNeedBottomMargin){
                params.bottomMargin = every;
            }
            //是否需要显示总人数
            if (isNeedShowTotal && i == count - 1 && totalPeople > 0) {
                //显示总人数
                View textView = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                TextView content = (TextView) ResourceUtil.findViewByIdSafe(textView,R.id.tvUserCount);
                content.setText(totalPeople+ResourceUtil.getString(R.string.detail_people));
                // As in the Join variant, this reads the callback at draw time, not at tap time.
                if (mOnClickTotalPeopleCallback != null) {
                    ClickUtil.setOnNoFastClickListener(textView, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            mOnClickTotalPeopleCallback.onClickTotalPeople();
                        }
                    });
                }
                addView(textView);
            } else if (i < groupBuyoperatorUser.size()) {
                //显示头像
                final GroupBuyUserListPOJO pojo = groupBuyoperatorUser.get(i);
                final String uToken = pojo.getuToken();
                CircleImageView header = new CircleImageView(mContext);
                header.setLayoutParams(params);
                header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String img = pojo.getAvatar();
                Glide.with(mContext).load(img).placeholder(headerRes).error(headerRes).into(header);
                if (isNeedClickFunction) {
                    ClickUtil.setOnNoFastClickListener(header, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View view) {
                            if (mOnClickUTokenHeaderCallback != null) {
                                mOnClickUTokenHeaderCallback.onClickHeader(uToken);
                            }
                        }
                    });
                }
                addView(header);
            }
        }
    }
    
    
    /**
     * Receives numeric user ids from avatars drawn by drawHeader and drawHeaderDian.
     */
    private IOnClickHeaderCallback mOnClickHeaderCallback = null;

    public void setOnClickHeaderCallback(IOnClickHeaderCallback onClickHeaderCallback) {
        mOnClickHeaderCallback = onClickHeaderCallback;
    }

    public interface IOnClickHeaderCallback {
        void onClickHeader(long userId);
    }

    /**
     * Receives taps from group-buy avatars only.
     */
    private IOnClickUTokenHeaderCallback mOnClickUTokenHeaderCallback = null;

    public void setOnClickUTokenHeaderCallback(IOnClickUTokenHeaderCallback onClickUTokenHeaderCallback) {
        mOnClickUTokenHeaderCallback = onClickUTokenHeaderCallback;
    }

    public interface IOnClickUTokenHeaderCallback {
        /**
         * The String passed in is the tapped user's uToken.
         */
        void onClickHeader(String userId);
    }

    /**
     * Fires only from bubbles drawn by the two group-buy draw methods; other bubbles get no
     * listener.
     */
    private IOnClickTotalPeopleCallback mOnClickTotalPeopleCallback = null;

    public void setOnClickTotalPeopleCallback(IOnClickTotalPeopleCallback onClickTotalPeopleCallback) {
        mOnClickTotalPeopleCallback = onClickTotalPeopleCallback;
    }

    public interface IOnClickTotalPeopleCallback {
        void onClickTotalPeople();
    }
}
