/*
 * Holds one group-buy banner entry: its status, start and end times kept as strings, joined and
 * starting head counts, banner image, jump data, explanatory text and a status image with its
 * proportion. It extends GLLocalTimerTaskPOJO and adds a unique tag and four view references that
 * outside code sets after the object exists, so the entry can reach its own countdown layout,
 * finished layout, hint text and status image. Every method is a direct getter or setter, and none
 * computes, parses or checks a value.
 */
package com.mivonor.duoshoubang.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fields that the source data does not supply stay at Java defaults: 0 for the int and long
 * fields, and null for the strings and transitionInfo.
 */
public class GroupBuyInfoListPOJO extends GLLocalTimerTaskPOJO {
    /**
     * 组局状态
     */
    private int                    groupStatus;
    /**
     * 开始时间
     */
    private String                 startTime;
    /**
     * 结束时间
     */
    private String                 endTime;
    /**
     * 组局BannerId
     */
    private long                   id;
    /**
     * banner图片
     */
    private String                 imgUrl;
    /**
     * 当前已参团人数
     */
    private int                    joinPeople;
    /**
     * 开团人数
     */
    private int                    startPeople;
    /**
     * banner类型
     */
    private int                    type;
    /**
     * 跳转信息
     */
    private BasePageJumpPOJO       transitionInfo;
    /**
     * banner客户端跳转
     */
    private String                 detailUrl;
    /**
     * 解释文字
     */
    private String                 explainText;
    /**
     * 组局状态图片
     */
    private String                 groupStatusImage;
    /**
     * 组局状态图片占比
     */
    private int                    groupStatusImageProportion;
    //===========================统一TAG的标志====================================
    /**
     * 当前item组件的唯一标识
     */
    private transient String       mUniqueTag;
    /**
     * 这个Item中的下面那个计时器控件，用来设置开仓
     */
    private transient View         mTimeDownLayout;
    /**
     * 这个item中的已结束或者已进行的UI
     */
    private transient View         mFinishLayout;
    /**
     * 这个item中展示已开仓的文字
     */
    private transient TextView     mFinishHintText;
    /**
     * 状态的view，控制组队结束的图片和文字
     */
    private transient ImageView    ivStatusImage;

    /**
     * The view fields are null until their setters run, and the getters never create a view, so
     * callers must handle a null return. The fields are transient, so if the object is written
     * with Java serialization they are left out and come back null.
     */
    public View getTimeDownLayout() {
        return mTimeDownLayout;
    }

    public void setTimeDownLayout(View mTimeDownLayout) {
        this.mTimeDownLayout = mTimeDownLayout;
    }

    public View getFinishLayout() {
        return mFinishLayout;
    }

    public void setFinishLayout(View mFinishLayout) {
        this.mFinishLayout = mFinishLayout;
    }

    public TextView getFinishHintText() {
        return mFinishHintText;
    }

    public void setFinishHintText(TextView mFinishHintText) {
        this.mFinishHintText = mFinishHintText;
    }

    public ImageView getIvStatusImage() {
        return ivStatusImage;
    }

    public void setIvStatusImage(ImageView ivStatusImage) {
        this.ivStatusImage = ivStatusImage;
    }

    /**
     * getUniqueTag and setUniqueTag read and write mUniqueTag; the accessor names drop the m
     * prefix that the field carries.
     */
    public String getUniqueTag() {
        return mUniqueTag;
    }

    public void setUniqueTag(String mUniqueTag) {
        this.mUniqueTag = mUniqueTag;
    }

    /**
     * startTime and endTime are stored exactly as given. Nothing here parses them or checks their
     * order, so an end time earlier than the start time is kept as is.
     */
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

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * joinPeople and startPeople are independent ints, and no code here keeps one within the
     * other. For example, 12 joined against a start count of 10 is stored unchanged, so any
     * comparison belongs to the caller.
     */
    public int getJoinPeople() {
        return joinPeople;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public int getStartPeople() {
        return startPeople;
    }

    public void setStartPeople(int startPeople) {
        this.startPeople = startPeople;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * transitionInfo and detailUrl are two separate jump fields, and setting one leaves the other
     * untouched.
     */
    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getExplainText() {
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }

    public String getGroupStatusImage() {
        return groupStatusImage;
    }

    public void setGroupStatusImage(String groupStatusImage) {
        this.groupStatusImage = groupStatusImage;
    }


    /**
     * The proportion here is an int, while the proportion fields in GroupBuyPeopleInfoPOJO and
     * GroupBuyRuleInfoPOJO are doubles, so this field holds whole numbers only.
     */
    public int getGroupStatusImageProportion() {
        return groupStatusImageProportion;
    }

    public void setGroupStatusImageProportion(int groupStatusImageProportion) {
        this.groupStatusImageProportion = groupStatusImageProportion;
    }
}
