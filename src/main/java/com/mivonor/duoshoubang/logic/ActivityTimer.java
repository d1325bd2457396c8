/*
 * Tracks an activity's start and end times against server time and reports its state to a listener
 * once per second. start() classifies the activity as ended, started or pending. A pending
 * activity runs StartCountdown on handler, which decrements the start fields every second and, on
 * reaching zero, hands over to EndCountdown on endHandler, which counts the end fields down to
 * STATUS_ENDED. Each tick calls onStatusChanged and then onTimeUpdate with one shared TimeInfo.
 * Both handlers use the no-argument Handler constructor, so the timer must be built on a thread
 * with a Looper, and the ticks run on that thread.
 */
package com.mivonor.duoshoubang.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.LogUtil;

import java.util.Date;

public class ActivityTimer<T> {
    private static final String TAG = "GLTimeTaskLogic";

    /** 开始 **/
    public static final int STATUS_STARTED = 1;
    /** 结束 **/
    public static final int STATUS_ENDED = 2;
    /** 即将开始 **/
    public static final int STATUS_PENDING = 3;
    /** 距开始倒计时 **/
    public static final int STATUS_COUNTDOWN_TO_START = 4;
    /** 距结束倒计时 **/
    public static final int STATUS_COUNTDOWN_TO_END = 5;
    // 最大小时
    private static final int MAX_HOUR = 24;
    // 最大秒
    private static final int MAX_SECOND = 59;

    /**
     * 距离开始时间-天
     **/
    private int startDays = 0;
    /**
     * 距离开始时间-小时
     **/
    private int startHours = 0;

    /**
     * 距离开始时间-分钟
     **/
    private int startMinutes = 0;

    /**
     * 距离开始时间-秒
     **/
    private int startSeconds = 0;

    /**
     * 距离结束时间-天
     **/
    private int endDays = 0;
    /**
     * 距离结束时间-小时
     **/
    private int endHours = 0;

    /**
     * 距离结束时间-分钟
     **/
    private int endMinutes = 0;

    /**
     * 距离结束时间-秒
     **/
    private int endSeconds = 0;

    /**
     * 开始时间是否到了
     */
    private boolean startFinished = false;
    /**
     * 结束时间是否到了
     */
    private boolean endFinished = false;

    /**
     * 是否已开始
     */
    private boolean started = false;

    /**
     * 是否已结束
     */
    private boolean ended = false;

    /**
     * 当前状态
     */
    private int status = STATUS_COUNTDOWN_TO_START;

    /**
     * 开始时间
     */
    private Date startTime;
    /**
     * 结束时间
     */
    private Date endTime;
    /**
     * 倒计时开始
     **/
    private StartCountdown startCountdown;
    /**
     * 倒计时结束
     **/
    private EndCountdown endCountdown;
    /**
     * 开始的handler
     */
    private Handler handler = new Handler();
    /**
     * 结束的handler
     */
    private Handler endHandler = new Handler();
    /**
     * 监听器
     */
    private Listener<T> listener = null;
    /**
     * 时间信息
     */
    private TimeInfo timeInfo = null;
    /**
     * 业务模型数据
     */
    private final T mData;

    /**
     * 状态变化监听器
     *
     * @param <T> 业务模型类型
     */
    public interface Listener<T> {
        /**
         * 时间更新了
         */
        void onTimeUpdate(final T data, int status, final TimeInfo timeInfo);

        /**
         * 状态变化了
         */
        void onStatusChanged(T data, int status);
    }

    /**
     * 开始倒计时任务
     */
    private class StartCountdown implements Runnable {
        /**
         * Runs once directly from startCountdownToStart and then every 1000 ms from handler; it
         * decrements before checking, so the first shown value is one second below the computed
         * remaining time, e.g. a computed 0d 0h 1m 0s shows as 0d 0h 0m 59s.
         */
        @Override
        public void run() {
            // 按秒递减剩余的天、时、分、秒
            if (startDays == 0) {
                // When seconds are 0 and a higher field is nonzero, seconds become 59 and that
                // field drops by one; minutes also wrap to MAX_SECOND (59) and hours to MAX_HOUR-1
                // (23), so 1d 0h 0m 0s becomes 0d 23h 59m 59s. startFinished is set only when all
                // four are already 0, so the finish branch runs one tick after zero is shown.
                if (startHours == 0) {
                    if (startMinutes == 0) {
                        if (startSeconds == 0) {
                            startFinished = true;
                        } else {
                            --startSeconds;
                        }
                    } else {
                        if (startSeconds == 0) {
                            startSeconds = MAX_SECOND;
                            --startMinutes;
                        } else {
                            --startSeconds;
                        }
                    }
                } else {
                    if (startSeconds == 0) {
                        startSeconds = MAX_SECOND;
                        if (startMinutes == 0) {
                            startMinutes = MAX_SECOND;
                            --startHours;
                        } else {
                            --startMinutes;
                        }
                    } else {
                        --startSeconds;
                    }
                }
            } else {
                if (startSeconds == 0) {
                    startSeconds = MAX_SECOND;
                    if (startMinutes == 0) {
                        startMinutes = MAX_SECOND;
                        if (startHours == 0) {
                            startHours = MAX_HOUR - 1;
                            --startDays;
                        } else {
                            --startHours;
                        }
                    } else {
                        --startMinutes;
                    }
                } else {
                    --startSeconds;
                }
            }
            // onStatusChanged fires on every tick, not only when the status changes; the time info
            // is built only when a listener is set, so getTimeInfo stays null without one.
            if (!startFinished) {
                status = STATUS_COUNTDOWN_TO_START;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                    timeInfo = updateTimeInfo(status, startDays, startHours, startMinutes, startSeconds);
                    listener.onTimeUpdate(mData, status, timeInfo);
                }
                handler.postDelayed(this, 1000);
            } else {
                // startCountdownToEnd runs the first end tick synchronously, so the listener
                // receives COUNTDOWN_TO_END and its time before the STARTED notification below,
                // and status then stays STARTED until the next end tick a second later.
                started = true;
                startCountdownToEnd();
                handler.removeCallbacks(this);
                LogUtil.debug(TAG, "时间结束，活动开始了~~~");
                status = STATUS_STARTED;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                }
            }
        }
    }

    /**
     * 结束倒计时任务
     */
    private class EndCountdown implements Runnable {
        /**
         * Uses the same decrement scheme as StartCountdown on the end fields; it reposts itself on
         * endHandler each second until all fields are zero, then sets ended and reports
         * STATUS_ENDED once without reposting.
         */
        @Override
        public void run() {
            // 按秒递减剩余的天、时、分、秒
            if (endDays == 0) {
                if (endHours == 0) {
                    if (endMinutes == 0) {
                        if (endSeconds == 0) {
                            endFinished = true;
                        } else {
                            --endSeconds;
                        }
                    } else {
                        if (endSeconds == 0) {
                            endSeconds = MAX_SECOND;
                            --endMinutes;
                        } else {
                            --endSeconds;
                        }
                    }
                } else {
                    if (endSeconds == 0) {
                        endSeconds = MAX_SECOND;
                        if (endMinutes == 0) {
                            endMinutes = MAX_SECOND;
                            --endHours;
                        } else {
                            --endMinutes;
                        }
                    } else {
                        --endSeconds;
                    }
                }
            } else {
                if (endSeconds == 0) {
                    endSeconds = MAX_SECOND;
                    if (endMinutes == 0) {
                        endMinutes = MAX_SECOND;
                        if (endHours == 0) {
                            endHours = MAX_HOUR - 1;
                            --endDays;
                        } else {
                            --endHours;
                        }
                    } else {
                        --endMinutes;
                    }
                } else {
                    --endSeconds;
                }
            }
            if (!endFinished) {
                status = STATUS_COUNTDOWN_TO_END;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                    timeInfo = updateTimeInfo(status, endDays, endHours, endMinutes, endSeconds);
                    listener.onTimeUpdate(mData, status, timeInfo);
                }
                endHandler.postDelayed(this, 1000);
            } else {
                ended = true;
                endHandler.removeCallbacks(this);
                LogUtil.debug(TAG, "时间结束，活动结束了~~~");
                status = STATUS_ENDED;
                if (listener != null) {
                    listener.onStatusChanged(mData, status);
                }
            }
        }
    }

    /**
     * @param data 业务模型
     * @param startTimeMills 开始时间（毫秒）
     * @param endTimeMills 结束时间（毫秒）
     * @param listener 变化监听器
     */
    public ActivityTimer(T data, long startTimeMills, long endTimeMills, Listener<T> listener) {
        // A zero for either time skips parsing and start(), so the listener is never stored,
        // status stays STATUS_COUNTDOWN_TO_START and no ticks run.
        mData = data;
        if (startTimeMills != 0 && endTimeMills != 0) {
            startTime = DateUtil.toDate(startTimeMills);
            endTime = DateUtil.toDate(endTimeMills);
            start(listener);
        }
    }

    /**
     * @param data 业务模型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param listener 变化监听器
     */
    public ActivityTimer(T data, String startTime, String endTime, Listener<T> listener) {
        mData = data;
        // Null or empty strings throw NullPointerException; otherwise parsing and start() run
        // during construction, so the listener gets its first callbacks before the constructor
        // returns.
        if (TextUtils.isEmpty(startTime)) {
            throw new NullPointerException("startTime is not null~~~");
        }
        if (TextUtils.isEmpty(endTime)) {
            throw new NullPointerException("endTime is not null~~~");
        }
        // 将时间字符串解析为日期
        this.startTime = DateUtil.parseDateTime(startTime);
        this.endTime = DateUtil.parseDateTime(endTime);
        start(listener);
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Nothing starts unless the end is strictly after the start; ended is checked before started,
     * so an activity found ended reports only STATUS_ENDED.
     */
    private void start(Listener<T> listener) {
        this.listener = listener;
        startCountdown = new StartCountdown();
        endCountdown = new EndCountdown();
        // 结束时间大于开始时间
        if (endTime.getTime() - startTime.getTime() > 0) {
            // 是否已开始
            started = checkStarted();
            // 是否已结束
            ended = checkEnded();
            LogUtil.debug(TAG, "活动是否已开始-->" + (started ? "已开始" : "未开始"));
            LogUtil.debug(TAG, "活动是否已结束-->" + (ended ? "已结束" : "未结束"));
            if (ended) {
                status = STATUS_ENDED;
                if (this.listener != null) {
                    this.listener.onStatusChanged(mData, status);
                }
            } else if (started) {
                // The first end tick runs synchronously before status is set, so the listener sees
                // COUNTDOWN_TO_END first and STARTED last.
                startCountdownToEnd();
                status = STATUS_STARTED;
                if (this.listener != null) {
                    this.listener.onStatusChanged(mData, status);
                }
            } else {
                // PENDING is reported once, then startCountdownToStart runs its first tick
                // immediately, which reports COUNTDOWN_TO_START.
                status = STATUS_PENDING;
                if (this.listener != null) {
                    this.listener.onStatusChanged(mData, status);
                }
                startCountdownToStart();
            }
        }
    }

    private void startCountdownToStart() {
        // 计算当前时间离开始的差值
        calcStartRemaining();
        startCountdown.run();
    }

    /**
     * Fills the four start fields from DateUtil's helpers applied to the server time and
     * startTime; this is the only place they are computed, and afterwards only the one-second
     * decrements change them.
     */
    private void calcStartRemaining() {
        // 获取当前服务器时间
        long serverTime = DateUtil.getServerTime(true);
        Date currentDate = new Date(serverTime);
        startDays = DateUtil.daysBetween(currentDate, startTime);
        startHours = DateUtil.remainingHours(currentDate, startTime);
        startMinutes = DateUtil.remainingMinutes(currentDate, startTime);
        startSeconds = DateUtil.remainingSeconds(currentDate, startTime);
    }

    /**
     * Same calculation against endTime; called when the end countdown begins, either from start()
     * or when the start countdown finishes.
     */
    private void calcEndRemaining() {
        long serverTime = DateUtil.getServerTime(true);
        Date currentDate = new Date(serverTime);
        endDays = DateUtil.daysBetween(currentDate, endTime);
        endHours = DateUtil.remainingHours(currentDate, endTime);
        endMinutes = DateUtil.remainingMinutes(currentDate, endTime);
        endSeconds = DateUtil.remainingSeconds(currentDate, endTime);
    }

    private void startCountdownToEnd() {
        // 计算当前时间离结束的差值
        calcEndRemaining();
        endCountdown.run();
    }

    /**
     * 是否已开始
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 是否已结束
     */
    public boolean isEnded() {
        return ended || status == STATUS_ENDED;
    }

    /**
     * 获取当前状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 取消定时器回调
     */
    public void cancel() {
        // Only removes pending ticks from both handlers; status, flags, field values and the
        // shared TimeInfo stay as they are, and no callback is sent.
        if (handler != null) {
            handler.removeCallbacks(startCountdown);
        }
        if (endHandler != null) {
            endHandler.removeCallbacks(endCountdown);
        }
    }

    /**
     * 获取时间信息
     *
     * @return 当前时间信息
     */
    public TimeInfo getTimeInfo() {
        // Returns the single instance that each tick overwrites, stamped with the current status;
        // null until a tick has run with a listener set.
        if (timeInfo != null) {
            timeInfo.status = status;
        }
        return timeInfo;
    }

    /**
     * 是否已经开始
     */
    private boolean checkStarted() {
        long serverTime = DateUtil.getServerTime(true);
        long startMillis = startTime.getTime();
        // Started unless compareTimes(start, now) returns 1, the case the log line labels
        // "startTime > currentTime".
        int isStarted = DateUtil.compareTimes(startMillis, serverTime);
        LogUtil.debug(TAG, "比较是否开始-->当前时间-->" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", serverTime) + "，开始时间-->"
                + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", startMillis) + ",startTime > currentTime-->" + isStarted);
        return isStarted != 1;
    }

    /**
     * 是否已经结束
     */
    private boolean checkEnded() {
        long serverTime = DateUtil.getServerTime(true);
        long strEndTime = endTime.getTime();
        // Arguments here are (now, end), the reverse of checkStarted's order; ended unless the
        // result is -1.
        int isEnded = DateUtil.compareTimes(serverTime, strEndTime);
        LogUtil.debug(TAG, "比较是否结束-->当前时间-->" + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", serverTime) + "，结束时间-->"
                + DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", strEndTime) + ",strEndTime > currentTime-->" + isEnded);
        return isEnded != -1;
    }

    /**
     * One instance is reused for the timer's whole life, so a listener that keeps it sees the
     * values of later ticks.
     */
    public static class TimeInfo {
        /**
         * 状态
         */
        public int status;
        /**
         * 天
         */
        public int days;
        /**
         * 小时
         */
        public int hours;
        /**
         * 分钟
         */
        public int minutes;
        /**
         * 秒
         */
        public int seconds;
    }

    /**
     * Creates the holder on first use and overwrites its fields on every later call.
     */
    private TimeInfo updateTimeInfo(int status, int days, int hours, int minutes, int seconds) {
        if (timeInfo == null) {
            timeInfo = new TimeInfo();
        }
        timeInfo.status = status;
        timeInfo.days = days;
        timeInfo.hours = hours;
        timeInfo.minutes = minutes;
        timeInfo.seconds = seconds;
        return timeInfo;
    }

}
