/*
 * Holds the rules section of a group-buy detail: entry title, an icon and a right-side image each
 * with a proportion, a detail link, and the rule lines as a list of strings. Every member is a
 * plain getter or setter with no checks.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 组局详情-组局规则信息
 */

public class GroupBuyRuleInfoPOJO implements Serializable {
    /**
     * String and list fields that are never set stay null, and unset proportions stay 0.0, so a
     * caller that divides by a proportion must check for zero first.
     */
    private String       detailUrl;
    private String       groupBuyInfoImg; //右侧图片
    private double       groupBuyInfoImgProportion; //占比
    private String       icon; //icon
    private double       iconProportion;//图标 占比
    private String       title; //入口文字
    private List<String> ruleText;


    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getGroupBuyInfoImg() {
        return groupBuyInfoImg;
    }

    public void setGroupBuyInfoImg(String groupBuyInfoImg) {
        this.groupBuyInfoImg = groupBuyInfoImg;
    }

    /**
     * The image proportion and the icon proportion are independent doubles, and neither one falls
     * back to the other.
     */
    public double getGroupBuyInfoImgProportion() {
        return groupBuyInfoImgProportion;
    }

    public void setGroupBuyInfoImgProportion(double groupBuyInfoImgProportion) {
        this.groupBuyInfoImgProportion = groupBuyInfoImgProportion;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getIconProportion() {
        return iconProportion;
    }

    public void setIconProportion(double iconProportion) {
        this.iconProportion = iconProportion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * ruleText is returned as the same list object, so edits made by a caller show up here. It is
     * null when never set.
     */
    public List<String> getRuleText() {
        return ruleText;
    }

    public void setRuleText(List<String> ruleText) {
        this.ruleText = ruleText;
    }
}
