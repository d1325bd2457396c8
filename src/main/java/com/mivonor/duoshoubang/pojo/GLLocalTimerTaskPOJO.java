/*
 * Holds countdown state for an item: a tag, a position, a GLTimerViewModel, the remaining days,
 * hours, minutes and seconds, and an int timer status. ActiveShareTimeLimitPOJO inherits these
 * fields. Every field has a setter, but position has no getter, so it is written but never read
 * through this class.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 带本地倒计时的数据
 */
public class GLLocalTimerTaskPOJO implements Serializable {

    private String tag;
    private int position;
    private GLTimerViewModel timerViewModel;
    /**
     * The four time parts are separate ints that are not checked here. Nothing keeps hours below
     * 24 or minutes and seconds below 60, so the caller must split the remaining time itself.
     */
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private int timerStatus;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GLTimerViewModel getTimerViewModel() {
        return timerViewModel;
    }

    public void setTimerViewModel(GLTimerViewModel timerViewModel) {
        this.timerViewModel = timerViewModel;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }
}
