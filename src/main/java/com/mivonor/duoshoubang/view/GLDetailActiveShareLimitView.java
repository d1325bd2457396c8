/*
 * Shows the active promotion's title and a countdown for a goods detail item, and hides itself
 * unless the item is an activity product with positive start and end times. The constructor
 * creates a GroupBuyTimeTaskUtil with this view as its status listener, then inflates the layout
 * and styles the embedded GLActiveTimeDownView. setDetailActiveShareLimitData picks the title and
 * status text and starts a timer keyed by an MD5 of start, end and share id. It hands the same key
 * and util to the countdown view, so the view and this class follow one timer. Status changes come
 * back through onTimeStatus, and release cancels the timer and frees the util.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.common.GLActiveTypeEnum;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.pojo.GoodsDetailPOJO;
import com.mivonor.duoshoubang.util.GroupBuyTimeTaskUtil;
import com.mivonor.duoshoubang.util.Md5Util;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLDetailActiveShareLimitView extends FrameLayout implements
        GroupBuyTimeTaskUtil.TimeStatusListener<GoodsDetailPOJO> {
    private final Context mContext;
    private final GroupBuyTimeTaskUtil<GoodsDetailPOJO> mTimerTaskUtil;
    private TextView tvActiveTypeText = null;
    private GLActiveTimeDownView<GoodsDetailPOJO> flTimeDownView = null;
    /**
     * Timer returned by the last startTimer call; it stays null until data with valid times
     * arrives, and the status queries below depend on that.
     */
    private ActivityTimer mTimeTask = null;
    /**
     * Set on the first status 1 or 5 callback and never cleared, so that pair is forwarded at most
     * once for each view instance.
     */
    private boolean isSendActiveStatusBroadcast = false;

    public GLDetailActiveShareLimitView(Context context) {
        this(context, null);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailActiveShareLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Passing this makes onTimeStatus receive the util's status changes.
        mTimerTaskUtil = new GroupBuyTimeTaskUtil<>(this);
        mTimerTaskUtil.setTimeFormat(2);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so the XML root keeps its layout params; the view is
        // added explicitly at the end of initView.
        View view = inflater.inflate(R.layout.item_detail_active_share_limit_layout, GLDetailActiveShareLimitView.this, false);
        tvActiveTypeText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvActiveTypeText);
        // The generic type has to match mTimerTaskUtil's GoodsDetailPOJO payload, because
        // setTimerTask receives both together.
        flTimeDownView = (GLActiveTimeDownView<GoodsDetailPOJO>) ResourceUtil.findViewByIdSafe(view, R.id.flTimeDownView);
        // 时间组件配置
        flTimeDownView.setViewIncludeFontPadding(true);
        flTimeDownView.setTimeDownGravity(Gravity.CENTER_VERTICAL);
        // Uses the same format code as mTimerTaskUtil in the constructor, so the util and the view
        // format time alike.
        flTimeDownView.setTimeFormat(2);
        flTimeDownView.setActiveStatusFormatFontColor(ResourceUtil.getColor(R.color.standard_red));
        flTimeDownView.setActiveStatusFormatFontSize(14);
        flTimeDownView.setTimeFormatFontColor(ResourceUtil.getColor(R.color.zfl_black));
        flTimeDownView.setTimeFormatFontSize(10);
        flTimeDownView.setTimeFontColor(ResourceUtil.getColor(R.color.standard_white));
        flTimeDownView.setTimeFontSize(10);
        flTimeDownView.setTimeFontStyle(Typeface.NORMAL);
        flTimeDownView.setTimeViewBackground(R.drawable.shape_not_round_white);
        flTimeDownView.setTimeViewWH(101);
        GLDetailActiveShareLimitView.this.addView(view);
    }

    public void setDetailActiveShareLimitData(GoodsDetailPOJO goodsDetailPOJO) {
        if (goodsDetailPOJO == null) {
            return;
        }
        int activityType = goodsDetailPOJO.getActivityType();
        boolean isActivityProduct = goodsDetailPOJO.isActivityProduct();
        long actStartTime = goodsDetailPOJO.getActStartTime();
        long actEndTime = goodsDetailPOJO.getActEndTime();
        // A zero or negative start or end time hides the whole view and starts no timer.
        if (isActivityProduct
                && actStartTime > 0 && actEndTime > 0) {
            String activityTitle = goodsDetailPOJO.getActivityTitle();
            String activeTypeTitle;
            // A non-empty title from the data wins; otherwise the name comes from the enum value
            // looked up by activityType.
            if (TextUtils.isEmpty(activityTitle)) {
                GLActiveTypeEnum activeTypeEnum = GLActiveTypeEnum.valueOf(activityType);
                activeTypeTitle = activeTypeEnum.readableName();
            } else {
                activeTypeTitle = activityTitle;
            }
            tvActiveTypeText.setText(activeTypeTitle);
            if (activityType == GLActiveTypeEnum.ACTIVE_SHARE_LIMIT.value) {
                // 活动是专享，就显示为专享，文案'距离开始'
                mTimerTaskUtil.setStatusText(ResourceUtil.getString(R.string.detail_active_start_distance));
            } else {
                // Every other activity type gets the generic start-distance text.
                mTimerTaskUtil.setStatusText(ResourceUtil.getString(R.string.start_from_the_distance));
            }
            // Start 100, end 200 and share 7 give the MD5 of "100_200_7", so the same activity
            // under a different share id gets its own timer key.
            String timeKey = Md5Util.md5String(actStartTime + "_" + actEndTime + "_" + goodsDetailPOJO.getShareId());
            mTimeTask = mTimerTaskUtil.startTimer(timeKey, goodsDetailPOJO, actStartTime, actEndTime);
            // Reset is called before the view is bound to the new key and times, so a reused view
            // is rebound cleanly.
            flTimeDownView.reset();
            flTimeDownView.setTimerTask(0, actStartTime, actEndTime, timeKey, goodsDetailPOJO, mTimerTaskUtil);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Statuses 1 and 5 share one guarded broadcast, so whichever arrives first is sent and the
     * later one is dropped; status 2 is forwarded every time, and any other status is ignored.
     */
    @Override
    public void onTimeStatus(int status, GoodsDetailPOJO obj) {
        // 状态回调
        switch (status) {
            case 1:
            case 5:
                if (!isSendActiveStatusBroadcast) {
                    isSendActiveStatusBroadcast = true;
                    sendActiveStatusBroadcast(status);
                }
                break;

            case 2:
                sendActiveStatusBroadcast(status);

                break;
        }
    }

    private void sendActiveStatusBroadcast(int status) {
    }

    /**
     * False until a timer exists; after that it reports the timer's own ended flag.
     */
    public boolean isActiveShareLimitOver() {
        return mTimeTask != null && mTimeTask.isEnded();
    }

    public int getActiveShareLimitStatus() {
        // Returns -1 when no timer has been started yet.
        return mTimeTask != null ? mTimeTask.getStatus() : -1;
    }

    /**
     * Cancels the current timer before releasing the util; mTimeTask stays assigned, so the status
     * queries still read the cancelled timer.
     */
    public void release() {
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        if (mTimerTaskUtil != null) {
            mTimerTaskUtil.release();
        }
    }
}
