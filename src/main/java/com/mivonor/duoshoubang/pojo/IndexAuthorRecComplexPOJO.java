/*
 * Serializable holder for one recommendation entry: a long id, text fields for time, name, title,
 * avatar, image and description, a nested BasePageJumpPOJO, and a list of HomeBaseBean shares. The
 * setters assign the given references directly and the getters return them, so the list and the
 * nested object are shared with the caller, and a change made through either side shows on the
 * other.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页达人推荐复杂类
 */

public class IndexAuthorRecComplexPOJO implements Serializable{
    /**
     * Primitive long, so it is 0 until set.
     */
    private long authorRecId;
    /**
     * The time is kept as a String, so this class does no parsing or time-zone handling.
     */
    private String time;
    private String authorName;
    private String displayTitle;
    private String userAvatar;
    private String displayImageUrl;
    /**
     * Nested page-jump data, stored by reference; its contents are defined in BasePageJumpPOJO.
     */
    private BasePageJumpPOJO skipInfomation;
    private String desc;

    /**
     * Null until setShares is called; code that iterates the result of getShares needs its own
     * null check.
     */
    private List<HomeBaseBean> shares;

    public long getAuthorRecId() {
        return authorRecId;
    }

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public BasePageJumpPOJO getSkipInfomation() {
        return skipInfomation;
    }

    public void setSkipInfomation(BasePageJumpPOJO skipInfomation) {
        this.skipInfomation = skipInfomation;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<HomeBaseBean> getShares() {
        return shares;
    }

    public void setShares(List<HomeBaseBean> shares) {
        this.shares = shares;
    }
}
