/*
 * Serializable entry for a recommendation list: image, title, tag price, app price, share id and
 * tracking labels, all plain get and set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

//猜你喜欢实体类
public class RecommendSharesPOJO implements Serializable {

    // 埋点参数使用
    private List<LabelPOJO> labelPOJOList;

    private String imgUrl;
    private String itemTitle;
    // 吊牌价
    private String oriPrice;
    // 多省价
    private String price;
    // 分享id
    private Long shareId;

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Both prices are kept as Strings, so they are shown as received and cannot be compared or
     * summed without parsing.
     */
    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * shareId is a boxed Long and is null until set; unboxing it into a long then throws
     * NullPointerException.
     */
    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }
}
