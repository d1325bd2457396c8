/*
 * Holds the parameters of one page jump as a plain serializable record: 43 fields (ids, category
 * codes, titles, URLs, display flags and a view-page model) that other code fills through setters
 * and reads back through getters. No accessor validates or derives anything. The one-argument
 * constructor sets only relateType, so callers build an instance, set whichever fields the target
 * needs and pass it on. Fields left untouched keep Java defaults of 0, false or null. toString
 * dumps every field except viewPageDataModel, and CustomerServiceChatMenuPOJO extends this class.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 页面跳转基本数据
 *
 */
public class BasePageJumpPOJO implements Serializable {

    /**
     * Java serialization writes every field here, including viewPageDataModel. No serialVersionUID
     * is declared, so the runtime derives one from the class shape, and adding, removing or
     * retyping a field stops earlier serialized copies from reading back.
     */
    private String imageUrl;//图片或icon地址
    /**
     * This is the only field a constructor can fill. Because every other numeric field starts at
     * 0, an id that was never set reads as 0 and cannot be told apart from an explicit 0.
     */
    private int relateType;
    private int firstCategory;
    private int secondCategory;
    private String categoryName;
    private long shareId;

    /**
     * These accessors work on the viewPageDataModel field declared further down. It is the one
     * field toString leaves out, and when it is non-null the object it refers to must itself be
     * serializable, or writing this POJO throws NotSerializableException.
     */
    public GLViewPageDataModel getViewPageDataModel() {
        return viewPageDataModel;
    }

    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
        this.viewPageDataModel = viewPageDataModel;
    }

    private long brandId;
    private long authorRecId;
    private String brandName;
    private String h5Url;
    private String h5Title;
    private long shopId;
    private String shopName;
    private boolean allowClick;
    private boolean allowShow;
    private int index;
    private String advVersion;
    private String searchKeyWorld;
    private String alertTitle;
    private String alertText;
    private String icon;
    private String iconName;
    private boolean show;
    /**
     * Stored as a double and printed by toString through string concatenation: 1.5 prints as
     * proportion=1.5, and an unset value prints as proportion=0.0.
     */
    private double proportion;
    private long postsId;
    private long spUserId;
    /**
     * Both scroll flags keep the is prefix on the field but drop it in their accessors
     * (isScrollerToGoods/setScrollerToGoods). Tools that read bean accessors therefore see
     * scrollerToGoods and scrollerToComment, while tools that read fields, and toString, use the
     * prefixed names.
     */
    private boolean isScrollerToGoods;
    private boolean isScrollerToComment;

    /**
     * These accessors sit above the userId field declaration. Java resolves field names anywhere
     * in the class body, so the placement has no effect, and toString still prints userId right
     * after isScrollerToComment.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private long userId;
    private long choiceId;
    private long actId;
    private String maskKey; //遮罩活动标签
    private String orderNum;
    private String title;
    private int layoutType;
    private String moreUrl;

    private int authorImageType;

    private String tabId;

    private long groupBuyId;
    private String linkUrl;
    private long topicId;
    private GLViewPageDataModel viewPageDataModel;

    // 登录参数
    private String loginParam;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * CustomerServiceChatMenuPOJO declares no constructor, so its implicit constructor calls this
     * one. Removing it while the int constructor remains would stop that subclass from compiling.
     */
    public BasePageJumpPOJO() {
    }

    /**
     * Sets relateType and nothing else. For example, new BasePageJumpPOJO(2) gives relateType 2,
     * every id 0, every flag false and every string null.
     */
    public BasePageJumpPOJO(int relateType) {
        this.relateType = relateType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getRelateType() {
        return relateType;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getAuthorRecId() {
        return authorRecId;
    }

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isAllowClick() {
        return allowClick;
    }

    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    public boolean isAllowShow() {
        return allowShow;
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
    }

    public String getAdvVersion() {
        return advVersion;
    }

    public void setAdvVersion(String advVersion) {
        this.advVersion = advVersion;
    }

    public String getSearchKeyWorld() {
        return searchKeyWorld;
    }

    public void setSearchKeyWorld(String searchKeyWorld) {
        this.searchKeyWorld = searchKeyWorld;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public long getPostsId() {
        return postsId;
    }

    public void setPostsId(long postsId) {
        this.postsId = postsId;
    }

    public long getSpUserId() {
        return spUserId;
    }

    public void setSpUserId(long spUserId) {
        this.spUserId = spUserId;
    }

    public boolean isScrollerToGoods() {
        return isScrollerToGoods;
    }

    public void setScrollerToGoods(boolean scrollerToGoods) {
        isScrollerToGoods = scrollerToGoods;
    }

    public boolean isScrollerToComment() {
        return isScrollerToComment;
    }

    public void setScrollerToComment(boolean scrollerToComment) {
        isScrollerToComment = scrollerToComment;
    }

    public long getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public void setMaskKey(String maskKey) {
        this.maskKey = maskKey;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }


    public int getAuthorImageType() {
        return authorImageType;
    }

    public void setAuthorImageType(int authorImageType) {
        this.authorImageType = authorImageType;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getLoginParam() {
        return loginParam;
    }

    public void setLoginParam(String loginParam) {
        this.loginParam = loginParam;
    }

    /**
     * Builds a one-line dump in field-declaration order and wraps string values in single quotes,
     * so a null string shows as 'null'. For example, new BasePageJumpPOJO(2) prints starting with
     * BasePageJumpPOJO{imageUrl='null', relateType=2, firstCategory=0. The prefix is fixed, so a
     * subclass that does not override this method also prints as BasePageJumpPOJO and leaves out
     * its own fields.
     */
    @Override
    public String toString() {
        return "BasePageJumpPOJO{" +
                "imageUrl='" + imageUrl + '\'' +
                ", relateType=" + relateType +
                ", firstCategory=" + firstCategory +
                ", secondCategory=" + secondCategory +
                ", categoryName='" + categoryName + '\'' +
                ", shareId=" + shareId +
                ", brandId=" + brandId +
                ", authorRecId=" + authorRecId +
                ", brandName='" + brandName + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", h5Title='" + h5Title + '\'' +
                ", shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", allowClick=" + allowClick +
                ", allowShow=" + allowShow +
                ", index=" + index +
                ", advVersion='" + advVersion + '\'' +
                ", searchKeyWorld='" + searchKeyWorld + '\'' +
                ", alertTitle='" + alertTitle + '\'' +
                ", alertText='" + alertText + '\'' +
                ", icon='" + icon + '\'' +
                ", iconName='" + iconName + '\'' +
                ", show=" + show +
                ", proportion=" + proportion +
                ", postsId=" + postsId +
                ", spUserId=" + spUserId +
                ", isScrollerToGoods=" + isScrollerToGoods +
                ", isScrollerToComment=" + isScrollerToComment +
                ", userId=" + userId +
                ", choiceId=" + choiceId +
                ", actId=" + actId +
                ", maskKey='" + maskKey + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", title='" + title + '\'' +
                ", layoutType=" + layoutType +
                ", moreUrl='" + moreUrl + '\'' +
                ", authorImageType=" + authorImageType +
                ", tabId='" + tabId + '\'' +
                ", groupBuyId=" + groupBuyId +
                ", linkUrl='" + linkUrl + '\'' +
                ", topicId=" + topicId +
                ", loginParam='" + loginParam + '\'' +
                '}';
    }
}
