/*
 * Describes one recommended item in a list: author name, id, title, image URL with padding values
 * and a proportion, labels, and the shares tied to it with their total. Accessors store and return
 * values as given, without copying lists or checking ranges.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class AuthorRecLuxuryListPOJO implements Serializable{

    private String authorName;

    //这里的分享是关联好友分享
    private List<SharePOJO> shares;

    /**
     * Set independently of shares, so nothing here keeps it equal to the list size.
     */
    private int totalShareNum;

    /**
     * A long, so ids beyond the int range fit without truncation; it reads as 0 when unset.
     */
    private long authorRecId;

    private String imgUrl;

    private String title;

    /**
     * Both padding values are ints with no unit or range fixed by this class; when unset they read
     * as 0.
     */
    private int imageBothSidePadding;

    private int imageBottomPadding;

    private List<LabelPOJO> labelPOJOList;

    /**
     * Defaults to 0.0 when unset; no range is enforced.
     */
    private double proportion;


    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public List<SharePOJO> getShares() {
        return shares;
    }

    public void setShares(List<SharePOJO> shares) {
        this.shares = shares;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public void setTotalShareNum(int totalShareNum) {
        this.totalShareNum = totalShareNum;
    }

    public long getAuthorRecId() {
        return authorRecId;
    }

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageBothSidePadding() {
        return imageBothSidePadding;
    }

    public void setImageBothSidePadding(int imageBothSidePadding) {
        this.imageBothSidePadding = imageBothSidePadding;
    }

    public int getImageBottomPadding() {
        return imageBottomPadding;
    }

    public void setImageBottomPadding(int imageBottomPadding) {
        this.imageBottomPadding = imageBottomPadding;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
