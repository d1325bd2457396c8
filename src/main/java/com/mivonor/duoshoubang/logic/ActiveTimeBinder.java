/*
 * Connects an ActivityTimer to an item's time views and positions those views inside the item.
 * bindActiveTime looks up the views under a parent view, then builds a timer whose listener writes
 * each countdown tick into tvTime and sends each status change through showStatus. bindViewModel
 * instead takes the views from a GLTimerViewModel and renders one given status without a timer.
 * Both paths store the views in the binder's fields, and the listener reads those fields when it
 * fires, so a later bind on the same binder sends an earlier timer's updates to the newer views.
 * calcOffset turns the item size and a width/height ratio into the top margins that showStatus
 * applies.
 */
package com.mivonor.duoshoubang.logic;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 活动时间绑定逻辑
 *
 * @param <T> 模型类型
 */
public class ActiveTimeBinder<T> {
    /**
     * Layout types accepted by calcOffset; any other value leaves both margins at 0.
     */
    public static final int TYPE_STARTING = 1;
    public static final int TYPE_ENDED = 2;
    /**
     * Item width and height used by calcOffset; set by the constructor or setItemSize before
     * binding.
     */
    private int itemWidth;
    private int mItemHeight;

    // 显示活动时间
    private LinearLayout llActiveTime = null;// 布局
    private TextView tvActiveOnly = null;// 仅文字描述
    private TextView tvTime = null;// 倒计时
    private TextView tvHour = null;// 状态文字
    private TextView tvTips = null;// 结束语

    public ActiveTimeBinder(int width, int height) {
        setItemSize(width, height);
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.mItemHeight = height;
    }

    /**
     * 绑定活动时间
     *
     * @param data 业务模型
     * @param type 布局类型
     * @param parentView 上级组件视图
     * @param startTime 活动开始时间
     * @param endTime 活动结束时间
     * @param ratio 宽高比率
     * @return 活动时间
     */
    public ActivityTimer bindActiveTime(T data, int type, View parentView, String startTime, String endTime,
                                        double ratio) {
        llActiveTime = (LinearLayout) ResourceUtil.findViewByIdSafe(parentView, R.id.llActiveTime);
        ActivityTimer activityTimer = null;
        // If both times are empty the block is hidden and null is returned; if only one is empty,
        // the ActivityTimer constructor throws NullPointerException.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            // 直接隐藏
            llActiveTime.setVisibility(View.GONE);
        } else {
            llActiveTime.setVisibility(View.VISIBLE);
            // The views are looked up before createTimer because the ActivityTimer constructor
            // already calls onStatusChanged, which reaches showStatus and uses these fields.
            tvActiveOnly = (TextView) ResourceUtil.findViewByIdSafe(parentView, R.id.tvActiveOnly);
            tvTime = (TextView) ResourceUtil.findViewByIdSafe(parentView, R.id.tvActiveTime);
            tvHour = (TextView) ResourceUtil.findViewByIdSafe(parentView, R.id.tvActiveHour);
            tvTips = (TextView) ResourceUtil.findViewByIdSafe(parentView, R.id.tvActiveTips);
            tvActiveOnly.setVisibility(View.GONE);
            // offset.x is the margin used while a countdown is shown, offset.y the margin used for
            // the ended tips.
            Point offset = calcOffset(type, ratio);
            activityTimer = createTimer(data, startTime, endTime, offset.x, offset.y);
        }
        return activityTimer;
    }

    /**
     * Writes the bean's day, hour, minute and second values into the view model's minute view with
     * the same formatting as the timer listener; it changes neither visibility nor status.
     */
    public void showTime(GLTimerViewModel viewModel, HomeBaseBean bean) {
        TextView tvTime = viewModel.getTvTimeMinute();
        tvTime.setText(DateUtil.formatCountdown(bean.getDays(), bean.getHours(), bean.getMinutes(), bean.getSeconds()));
        tvTime.invalidate();
    }

    /**
     * Renders currentStatus once with the view model's views; no timer is created, so nothing
     * updates afterwards unless showTime or this method is called again.
     */
    public void bindViewModel(int type, GLTimerViewModel mViewModel, double ratio, int currentStatus) {
        llActiveTime = mViewModel.getLlActiveTime();
        tvActiveOnly = mViewModel.getTvActiveOnly();
        tvTime = mViewModel.getTvTimeMinute();
        tvHour = mViewModel.getTvTimeHour();
        tvTips = mViewModel.getTvTimeStatus();
        Point offset = calcOffset(type, ratio);
        showStatus(currentStatus, offset.x, offset.y);
    }

    /**
     * The margins are captured when the timer is created, so a later setItemSize does not move the
     * views of a timer that is already running.
     */
    private ActivityTimer createTimer(final T data, String startTime, String endTime, final int activeTopMargin,
                                      final int tipsTopMargin) {
        return new ActivityTimer<>(data, startTime, endTime, new ActivityTimer.Listener<T>() {
            @Override
            public void onTimeUpdate(T o, int status, ActivityTimer.TimeInfo timeInfo) {
                String strCountdown = DateUtil.formatCountdown(timeInfo.days, timeInfo.hours, timeInfo.minutes,
                        timeInfo.seconds);
                tvTime.setText(strCountdown);
                tvTime.invalidate();
            }

            @Override
            public void onStatusChanged(T o, int status) {
                showStatus(status, activeTopMargin, tipsTopMargin);
            }
        });
    }

    /**
     * Worked example: width 300, height 400, ratio 2.0 with TYPE_STARTING gives imgHeight 150,
     * detailHeight 200, tips margin 400-150-200+60 = 110 and active margin 400-150-200+100 = 150;
     * TYPE_ENDED gives 400-150-5 = 245 for both margins.
     */
    private Point calcOffset(int type, double ratio) {
        int activeTopMargin = 0;
        int tipsTopMargin = 0;
        double itemRatio = ratio;
        double rationRounded = NumberUtil.roundToOneDecimal(itemRatio);
        if (type == TYPE_STARTING) {
            int imgHeight = (int) ((itemWidth * 1.0f) / rationRounded);
            int detailHeight = (int) ((mItemHeight * 1.0f) / rationRounded);
            tipsTopMargin = (int) (mItemHeight * 1.0f - imgHeight - detailHeight + (detailHeight * 0.3f));
            activeTopMargin = (int) (mItemHeight * 1.0f - imgHeight - detailHeight + (detailHeight * 0.5f));
        } else if (type == TYPE_ENDED) {
            activeTopMargin = (int) (mItemHeight * 1.0f - itemWidth * 1.0f / rationRounded) - 5;
            tipsTopMargin = activeTopMargin;
        }
        return new Point(activeTopMargin, tipsTopMargin);
    }

    /**
     * STARTED and COUNTDOWN_TO_END share the "starting" label, PENDING and COUNTDOWN_TO_START
     * share the "about to begin" label, and ENDED shows only the finished text; an unknown status
     * falls to the tips branch with an empty string.
     */
    private void showStatus(int currentStatus, int activeTopMargin, int tipsTopMargin) {
        int iResId = 0;
        String strTips = "";// 结束语
        boolean showTime = false;
        switch (currentStatus) {
            case ActivityTimer.STATUS_STARTED:
                // 活动已开始
                iResId = R.string.active_is_starting;
                showTime = true;
                tvHour.setText(ResourceUtil.getString(iResId));
                break;
            case ActivityTimer.STATUS_COUNTDOWN_TO_END:
                // 距结束倒计时
                iResId = R.string.active_is_starting;
                showTime = true;
                tvHour.setText(ResourceUtil.getString(iResId));
                break;
            case ActivityTimer.STATUS_PENDING:
                // 即将开始
                iResId = R.string.active_about_to_begin;
                showTime = true;
                tvHour.setText(ResourceUtil.getString(iResId));
                break;
            case ActivityTimer.STATUS_COUNTDOWN_TO_START:
                // 距离开始倒计时
                iResId = R.string.active_about_to_begin;
                showTime = true;
                tvHour.setText(ResourceUtil.getString(iResId));
                break;
            case ActivityTimer.STATUS_ENDED:
                // 活动已结束
                showTime = false;
                strTips = ResourceUtil.getString(R.string.was_finished);
                break;
        }
        // All four views are hidden first so that only those for the chosen branch end up visible;
        // tvActiveOnly stays hidden in every case.
        llActiveTime.setVisibility(View.VISIBLE);
        tvActiveOnly.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        tvHour.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        if (showTime) {
            // The cast requires llActiveTime to sit in a FrameLayout; setLayoutParams is called
            // again so the changed top margin is applied.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llActiveTime.getLayoutParams();
            layoutParams.topMargin = activeTopMargin;
            llActiveTime.setLayoutParams(layoutParams);
            tvTime.setVisibility(View.VISIBLE);
            tvHour.setVisibility(View.VISIBLE);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llActiveTime.getLayoutParams();
            layoutParams.topMargin = tipsTopMargin;
            llActiveTime.setLayoutParams(layoutParams);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(strTips);
            tvTips.invalidate();
        }
    }

}
