/*
 * Holds an author header block: an id, name, avatar and time, a description, a display image and
 * title, a BasePageJumpPOJO jump target, and a module name and position. It is filled through
 * setters. authorRecId, authorName, userAvatar and time have setters but no getters, so their
 * values cannot be read back through this class.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 作者头部信息
 */
public class AuthorPOJO implements Serializable {

    private long authorRecId;
    private String authorName;
    private String userAvatar;
    private String time;
    private String desc;
    private String displayImageUrl;
    private String displayTitle;
    /**
     * The getter and setter pass the BasePageJumpPOJO reference through unchanged rather than
     * copying it, so a change made to the object later is seen by every holder.
     */
    private BasePageJumpPOJO skipInfomation;
    private String authorModuleName;
    /**
     * modulePosition is a primitive int, so it reads 0 until setModulePosition runs.
     */
    private int modulePosition;

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayImageUrl() {
        return displayImageUrl;
    }

    public void setDisplayImageUrl(String displayImageUrl) {
        this.displayImageUrl = displayImageUrl;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public BasePageJumpPOJO getSkipInfomation() {
        return skipInfomation;
    }

    public void setSkipInfomation(BasePageJumpPOJO skipInfomation) {
        this.skipInfomation = skipInfomation;
    }

    public String getAuthorModuleName() {
        return authorModuleName;
    }

    public void setAuthorModuleName(String authorModuleName) {
        this.authorModuleName = authorModuleName;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }
}
