/*
 * Holds references to a timer view's parts: a container layout, a status view, and for each of
 * days, hours, minutes and seconds two value views plus a label view. It also holds start and end
 * time strings and a free-form tag. Callers fill it through setters and read the views back; the
 * class computes no time and updates no view itself. Every field is transient, so Java
 * serialization writes none of them.
 */
package com.mivonor.duoshoubang.pojo;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class GLTimerViewModel implements Serializable {

    /**
     * Like every field here it is transient, so after deserialization this and all the other view
     * references read null.
     */
    private transient LinearLayout llActiveTime; // 活动倒计时layout
    private transient TextView tvActiveOnly;
    private transient TextView tvTimeStatus; // 活动状态
    /**
     * Each time unit has two value views, tvDay and tvDay1 here, beside a separate label view; the
     * class ties none of them together.
     */
    private transient TextView tvDay, tvDay1; // 显示天数
    private transient TextView tvDayText; // ‘天’ 显示
    private transient TextView tvTimeHour, tvTimeHour1; // 显示小时
    private transient TextView tvTimeHourText; // ‘时’ 显示
    private transient TextView tvTimeMinute, tvTimeMinute1; // 显示分钟
    private transient TextView tvTimeMinuteText; // ‘分’显示
    private transient TextView tvTimeSecond, tvTimeSecond1; // 显示秒
    private transient TextView tvTimeSecondText; // ‘秒’显示
    /**
     * Autoboxing sets this to the Integer 0. Because the field is transient and deserialization
     * skips this class's constructor, a deserialized instance has tag null, not 0.
     */
    private transient Object tag = 0; // tag值
    /**
     * startTime/endTime and strStartTime/strEndTime are separate String pairs; setting one pair
     * never updates the other.
     */
    private transient String startTime, endTime; // 开始时间和结束时间
    private transient String strStartTime, strEndTime; // 开始时间和结束时间字符串

    /**
     * The getter and setter pairs below only read and write their fields; none checks for null or
     * refreshes a view.
     */
    public LinearLayout getLlActiveTime() {
        return llActiveTime;
    }

    public void setLlActiveTime(LinearLayout llActiveTime) {
        this.llActiveTime = llActiveTime;
    }

    public TextView getTvActiveOnly() {
        return tvActiveOnly;
    }

    public void setTvActiveOnly(TextView tvActiveOnly) {
        this.tvActiveOnly = tvActiveOnly;
    }

    public TextView getTvTimeStatus() {
        return tvTimeStatus;
    }

    public void setTvTimeStatus(TextView tvTimeStatus) {
        this.tvTimeStatus = tvTimeStatus;
    }

    public TextView getTvDay() {
        return tvDay;
    }

    public void setTvDay(TextView tvDay) {
        this.tvDay = tvDay;
    }

    public TextView getTvDay1() {
        return tvDay1;
    }

    public void setTvDay1(TextView tvDay1) {
        this.tvDay1 = tvDay1;
    }

    public TextView getTvDayText() {
        return tvDayText;
    }

    public void setTvDayText(TextView tvDayText) {
        this.tvDayText = tvDayText;
    }

    public TextView getTvTimeHour() {
        return tvTimeHour;
    }

    public void setTvTimeHour(TextView tvTimeHour) {
        this.tvTimeHour = tvTimeHour;
    }

    public TextView getTvTimeHour1() {
        return tvTimeHour1;
    }

    public void setTvTimeHour1(TextView tvTimeHour1) {
        this.tvTimeHour1 = tvTimeHour1;
    }

    public TextView getTvTimeHourText() {
        return tvTimeHourText;
    }

    public void setTvTimeHourText(TextView tvTimeHourText) {
        this.tvTimeHourText = tvTimeHourText;
    }

    public TextView getTvTimeMinute() {
        return tvTimeMinute;
    }

    public void setTvTimeMinute(TextView tvTimeMinute) {
        this.tvTimeMinute = tvTimeMinute;
    }

    public TextView getTvTimeMinute1() {
        return tvTimeMinute1;
    }

    public void setTvTimeMinute1(TextView tvTimeMinute1) {
        this.tvTimeMinute1 = tvTimeMinute1;
    }

    public TextView getTvTimeMinuteText() {
        return tvTimeMinuteText;
    }

    public void setTvTimeMinuteText(TextView tvTimeMinuteText) {
        this.tvTimeMinuteText = tvTimeMinuteText;
    }

    public TextView getTvTimeSecond() {
        return tvTimeSecond;
    }

    public void setTvTimeSecond(TextView tvTimeSecond) {
        this.tvTimeSecond = tvTimeSecond;
    }

    public TextView getTvTimeSecond1() {
        return tvTimeSecond1;
    }

    public void setTvTimeSecond1(TextView tvTimeSecond1) {
        this.tvTimeSecond1 = tvTimeSecond1;
    }

    public TextView getTvTimeSecondText() {
        return tvTimeSecondText;
    }

    public void setTvTimeSecondText(TextView tvTimeSecondText) {
        this.tvTimeSecondText = tvTimeSecondText;
    }

    /**
     * Returns Object, so callers must cast; a caller expecting an Integer gets 0 on a fresh
     * instance but null after deserialization.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Accepts any object, including null, and replaces the default 0.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

}
