/*
 * Holds goods-detail data: detail images, attribute rows, a recommendation list, reason text with
 * its images, a size chart, two layout numbers and two flags. Every field is set and read through
 * plain accessors, with no cross-checking between fields.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailMorePOJO implements Serializable {

    private List<ItemImagePOJO> detailImageList;
    /**
     * bottomPadding is an int and imgProportion a double, and both read 0 until set, so sizing
     * from imgProportion needs a check for 0.
     */
    private int bottomPadding;
    /**
     * hasSizeChart and sizeChart are set separately, so the flag can be true while sizeChart is
     * null; check both.
     */
    private boolean hasSizeChart;
    private String titleImg;
    private double imgProportion;
    private List<ItemAttributePOJO> itemAttributes;
    /**
     * Serializing this object succeeds only if these HomeBaseBean entries, and every other list
     * element here, are serializable at runtime.
     */
    private List<HomeBaseBean> recommendList;
    private String recommendReason;
    private SizeChartPOJO sizeChart;
    private boolean supportTranslate;
    private List<String> recommendReasonImg; // 推荐理由图片列表

    public List<ItemImagePOJO> getDetailImageList() {
        return detailImageList;
    }

    public void setDetailImageList(List<ItemImagePOJO> detailImageList) {
        this.detailImageList = detailImageList;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * Because of the isHasSizeChart name, bean tools see the property as hasSizeChart.
     */
    public boolean isHasSizeChart() {
        return hasSizeChart;
    }

    public void setHasSizeChart(boolean hasSizeChart) {
        this.hasSizeChart = hasSizeChart;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    public List<ItemAttributePOJO> getItemAttributes() {
        return itemAttributes;
    }

    public void setItemAttributes(List<ItemAttributePOJO> itemAttributes) {
        this.itemAttributes = itemAttributes;
    }

    public List<HomeBaseBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeBaseBean> recommendList) {
        this.recommendList = recommendList;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public SizeChartPOJO getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(SizeChartPOJO sizeChart) {
        this.sizeChart = sizeChart;
    }

    public boolean isSupportTranslate() {
        return supportTranslate;
    }

    public void setSupportTranslate(boolean supportTranslate) {
        this.supportTranslate = supportTranslate;
    }

    public List<String> getRecommendReasonImg() {
        return recommendReasonImg;
    }

    /**
     * The setter keeps the caller's list, so later edits to it show through getRecommendReasonImg;
     * the recommendReason text and this image list are independent.
     */
    public void setRecommendReasonImg(List<String> recommendReasonImg) {
        this.recommendReasonImg = recommendReasonImg;
    }

}
