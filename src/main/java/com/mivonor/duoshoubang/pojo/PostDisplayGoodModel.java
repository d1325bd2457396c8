/*
 * Stores one post waiting to upload as an ActiveAndroid Model, so an instance can be saved to and
 * loaded from the database through that library. It holds the author, token, topic, tags, text,
 * image paths and sizes, and item ids, each as a single value. userName, userAvatar, createTime,
 * imgHeights, imgWidths and productIds have setters but no getters here.
 */
package com.mivonor.duoshoubang.pojo;

import com.activeandroid.Model;

/**
 * 待上传的晒单（上传完成或失败后删除）
 */
public class PostDisplayGoodModel extends Model {

    private long userId;
    private String userName;
    private String userAvatar;
    private String token;
    private long topicId;
    private String tagNames;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String createTime;
    private String content;
    /**
     * Paths, heights and widths are three separate strings; nothing here checks that they describe
     * the same images in the same order.
     */
    private String imgPaths;
    private String imgHeights;
    private String imgWidths;
    private String productIds;
    /**
     * Has its own getter and setter; the class does not tie it to the width and height strings, so
     * callers must keep it in step with them.
     */
    private boolean heightAndWidthOK;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(String imgPaths) {
        this.imgPaths = imgPaths;
    }

    public void setImgHeights(String imgHeights) {
        this.imgHeights = imgHeights;
    }

    public void setImgWidths(String imgWidths) {
        this.imgWidths = imgWidths;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public boolean isHeightAndWidthOK() {
        return heightAndWidthOK;
    }

    public void setHeightAndWidthOK(boolean heightAndWidthOK) {
        this.heightAndWidthOK = heightAndWidthOK;
    }
}
