/*
 * Runs one countdown timer per string tag and draws its remaining time and status into the timer
 * views attached to a list item. Each timer tick copies the days, hours, minutes and seconds into
 * the item's data object and then redraws the digits. Each status change stores the new status,
 * rewrites the status label and passes the status on to the optional listener. Views are written
 * only while the view model's tag and the relevant TextView's tag both equal the item's tag, so a
 * view that now shows another item is not overwritten. Call release to cancel every running timer.
 */
package com.mivonor.duoshoubang.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * description: 拼团详情页面倒计时定时任务工具类
 */
public class GroupBuyTimeTaskUtil<T extends GLLocalTimerTaskPOJO> {
    private static final String TAG = "GLGroupBuyTimeTaskUtil";
    /**
     * Indexes that setDigits uses to choose which pair of digit views receives a two-character
     * value.
     */
    private static final int DAY = 0, HOUR = 1, MINUTE = 2, SECOND = 3;
    /**
     * TIME_COLON keeps the seconds digits visible even when days are shown; any other value
     * behaves like TIME_SFM in setDayVisibility.
     */
    public static final int TIME_COLON = 1;
    public static final int TIME_SFM = 2;

    private int timeFormat = TIME_COLON;
    private TimeStatusListener<T> listener = null;
    /**
     * Active timers keyed by tag, so starting, replacing and releasing a timer all go through this
     * map.
     */
    private final LinkedHashMap<String, ActivityTimer> timers = new LinkedHashMap();
    private String statusText;

    public GroupBuyTimeTaskUtil(TimeStatusListener<T> listener) {
        setStatusText(ResourceUtil.getString(R.string.start_from_the_distance));
        setListener(listener);
    }

    public GroupBuyTimeTaskUtil() {
        this(null);
    }

    public void setListener(TimeStatusListener<T> listener) {
        this.listener = listener;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setStatusText(String statusText) {
        // Null or empty input falls back to the default label, so statusText is never empty when
        // status 3 or 4 is shown.
        this.statusText = TextUtils.isEmpty(statusText) ? ResourceUtil.getString(R.string.start_from_the_distance) : statusText;
    }

    /**
     * 描述：开始倒计时
     *
     * @param tag        定时任务标识符
     * @param pojo       持久化任务数据
     * @param leftTime   剩余时间
     * @param totalTime  超时时间
     **/
    public ActivityTimer startTimer(String tag, T pojo, long leftTime, long totalTime) {
        // A timer that already exists for this tag is cancelled first, so at most one timer from
        // this map ticks for each tag.
        ActivityTimer t = timers.get(tag);
        if (t != null) {
            t.cancel();
        }
        t = new ActivityTimer<>(pojo, leftTime, totalTime, new ActivityTimer.Listener<T>() {
            @Override
            public void onTimeUpdate(T pojo, int timerStatus, ActivityTimer.TimeInfo timeInfo) {
                if (pojo == null) {
                    return;
                }
                pojo.setDays(timeInfo.days);
                pojo.setHours(timeInfo.hours);
                pojo.setMinutes(timeInfo.minutes);
                pojo.setSeconds(timeInfo.seconds);
                // The redraw runs after all four fields are written, so the digits never mix old
                // and new values.
                refreshTimer(pojo);
            }

            @Override
            public void onStatusChanged(T pojo, int status) {
                if (pojo == null) {
                    return;
                }
                // The status must be stored before updateStatus runs, because updateStatus reads
                // it back with getTimerStatus.
                pojo.setTimerStatus(status);
                updateStatus(pojo);
                if (listener != null) {
                    listener.onTimeStatus(status, pojo);
                }
            }
        });
        // put replaces the entry for the tag, so the cancelled timer is no longer referenced by
        // the map.
        timers.put(tag, t);
        return t;
    }

    /**
     * 描述：全部回收销毁
     **/
    public void release() {
        // Every stored timer is cancelled before the map is cleared; null entries are skipped.
        Iterator<Map.Entry<String, ActivityTimer>> it = timers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ActivityTimer> entry = it.next();
            ActivityTimer t = entry.getValue();
            if (t != null) {
                t.cancel();
            }
        }
        timers.clear();
    }

    /**
     * 描述：刷新倒计时时间
     *
     * @param pojo 实现{@link GLLocalTimerTaskPOJO}接口的持久化列表数据
     **/
    private void refreshTimer(T pojo) {
        if (pojo == null) {
            return;
        }

        String tag = pojo.getTag();
        GLTimerViewModel viewModel = pojo.getTimerViewModel();
        // A missing view model, or one bound to a different tag, means the item is not on screen
        // in its own row, so nothing is drawn.
        if (viewModel == null || !viewModel.getTag().equals(tag)) {
            return;
        }

        TextView tv = viewModel.getTvTimeMinute();
        // The minute TextView's tag is the second check for digit updates, while updateStatus
        // checks the status TextView's tag instead.
        Object obj = tv.getTag();
        if (obj == null) {
            return;
        }

        if (!obj.equals(tag)) {
            return;
        }

        updateTimerViews(pojo);
    }

    /**
     * 描述：刷新倒计时页面显示
     *
     * @param pojo 实现{@link GLLocalTimerTaskPOJO}接口的持久化列表数据
     **/
    public void updateStatus(T pojo) {
        if (pojo == null) {
            return;
        }

        String tag = pojo.getTag();
        GLTimerViewModel viewModel = pojo.getTimerViewModel();
        if (viewModel == null || !viewModel.getTag().equals(tag)) {
            return;
        }

        TextView tv = viewModel.getTvTimeStatus();
        Object obj = tv.getTag();
        if (obj == null) {
            return;
        }

        if (!obj.equals(tag)) {
            return;
        }

        String s = "";
        // Statuses 1 and 5 show the active-only text, 2 shows the finished text, and 3 and 4 show
        // statusText; any other status leaves s empty, which clears the label.
        switch (pojo.getTimerStatus()) {
            case 1:
            case 5:
                s = ResourceUtil.getString(R.string.detail_active_only);
                break;
            case 2:
                s = ResourceUtil.getString(R.string.detail_is_over);
                break;
            case 3:
            case 4:
                s = statusText;
                break;
        }

        tv.setText(s);
    }

    /**
     * 描述：刷新倒计时各位数字显示
     *
     * @param pojo 实现{@link GLLocalTimerTaskPOJO}接口的持久化列表数据
     **/
    public void updateTimerViews(T pojo) {
        // No null or tag check is made here, so callers must pass a non-null pojo whose view model
        // belongs to it; refreshTimer performs those checks for timer ticks.
        int day = pojo.getDays();
        int hour = pojo.getHours();
        int minute = pojo.getMinutes();
        int second = pojo.getSeconds();

        // setDigits reads exactly the first two characters, so each padded string needs at least
        // two; for example, 5 minutes shown as "05" fills the minute views with 0 and 5.
        String sDay = DateUtil.padZero(day);
        String sHour = DateUtil.padZero(hour);
        String sMinute = DateUtil.padZero(minute);
        String sSecond = DateUtil.padZero(second);

        GLTimerViewModel mViewModel = pojo.getTimerViewModel();

        // Visibility is set before the digits, so a change between day and no-day layouts is
        // applied on the same tick as the new values.
        setDayVisibility(day, mViewModel);

        setDigits(DAY, sDay, mViewModel);
        setDigits(HOUR, sHour, mViewModel);
        setDigits(MINUTE, sMinute, mViewModel);
        setDigits(SECOND, sSecond, mViewModel);
    }

    private void setDayVisibility(int day, GLTimerViewModel mViewModel) {
        TextView tvDay = mViewModel.getTvDay();
        TextView tvDay1 = mViewModel.getTvDay1();
        TextView tvDayText = mViewModel.getTvDayText();

        TextView tvSecond = mViewModel.getTvTimeSecond();
        TextView tvSecond1 = mViewModel.getTvTimeSecond1();
        TextView tvSecondText = mViewModel.getTvTimeSecondText();

        // With days left, the day views appear, the seconds suffix is hidden, and the seconds
        // digits stay only in colon format; with no days left, the day views hide, the seconds
        // digits show, and the suffix appears only in the non-colon format.
        if (day > 0) {
            tvDay.setVisibility(View.VISIBLE);
            tvDay1.setVisibility(View.VISIBLE);
            tvDayText.setVisibility(View.VISIBLE);
            if (timeFormat == TIME_COLON) {
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond1.setVisibility(View.VISIBLE);
            } else {
                tvSecond.setVisibility(View.GONE);
                tvSecond1.setVisibility(View.GONE);
            }
            tvSecondText.setVisibility(View.GONE);
        } else {
            tvDay.setVisibility(View.GONE);
            tvDay1.setVisibility(View.GONE);
            tvDayText.setVisibility(View.GONE);
            tvSecond.setVisibility(View.VISIBLE);
            tvSecond1.setVisibility(View.VISIBLE);
            if (timeFormat == TIME_COLON) {
                tvSecondText.setVisibility(View.GONE);
            } else {
                tvSecondText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 描述：填写倒计时时间
     *
     * @param index 序号
     * @param time  时间
     **/
    private void setDigits(int index, String time, GLTimerViewModel mViewModel) {
        // Splits the two-character value into its tens and units digit for the paired TextViews.
        String s0 = time.substring(0, 1);
        String s1 = time.substring(1, 2);

        switch (index) {
            case DAY:
                showText(s0, mViewModel.getTvDay());
                showText(s1, mViewModel.getTvDay1());
                break;
            case HOUR:
                showText(s0, mViewModel.getTvTimeHour());
                showText(s1, mViewModel.getTvTimeHour1());
                break;
            case MINUTE:
                showText(s0, mViewModel.getTvTimeMinute());
                showText(s1, mViewModel.getTvTimeMinute1());
                break;
            case SECOND:
                showText(s0, mViewModel.getTvTimeSecond());
                showText(s1, mViewModel.getTvTimeSecond1());
                break;
        }
    }

    private void showText(String s, TextView tv) {
        tv.setText(s);
        // Requests a redraw of the view after its text is replaced.
        tv.invalidate();
    }

    /**
     * Called after the new status has been stored in the pojo and the status label refreshed.
     */
    public interface TimeStatusListener<T extends GLLocalTimerTaskPOJO> {
        /**
         * 描述：倒计时状态变化
         *
         * @param status 时间状态
         * @param pojo   持久化列表数据
         **/
        void onTimeStatus(int status, T pojo);
    }
}
