/*
 * Describes a recommended author entry: id, title, author name, image with its proportion, total
 * share count, a list of recommended shares and image labels. No field has a setter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 相关作者推荐
 */
public class RelatedAuthorRecommendPOJO implements Serializable {

    private long id;
    private String title;
    private String authorName;
    private String imgUrl;
    private double proportion;
    /**
     * Stored on its own rather than computed from the shares list, so the two need not match.
     */
    private int totalShareNum;
    private List<RecommendSharesPOJO> shares;
    private List<LabelPOJO> labelPOJOList;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public int getTotalShareNum() {
        return totalShareNum;
    }

    public List<RecommendSharesPOJO> getShares() {
        return shares;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }
}
