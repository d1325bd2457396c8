/*
 * Holds the full data of an author-recommended activity: titles, description, images, times,
 * favorite and share counts, shop logo, type codes, group-buy users, labels, related
 * recommendations and the URLs of follow-up requests. It extends BasePageJumpPOJO and adds only
 * fields with plain getters and setters, none of which check or convert values. The times arrive
 * and stay as strings, so any comparison of start, end and current time has to parse them
 * elsewhere.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;

public class AuthorRecPOJO extends BasePageJumpPOJO {
    /**
     * A fixed stream id keeps serialized instances readable across changes that would otherwise
     * alter the id Java computes from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The activity times and nowTime are plain strings with no format fixed here; this class never
     * parses or compares them.
     */
    private String activityEndTime;
    private String activityStartTime;
    private int favoriteNum;
    /**
     * The accessors follow the boolean bean pattern, isFavorite() and setFavorite(), so the
     * property they expose is named favorite while the field is isFavorite; tools that map by
     * field and tools that map by accessor see different names.
     */
    private boolean isFavorite;
    /**
     * An int here, whereas ActiveSharePOJO keeps a field of the same name as a String.
     */
    private int actShareNum;
    private String authorName;
    private String desc;
    /**
     * A long that reads as 0 when unset, which cannot be told apart from a real id of 0.
     */
    private long id;
    private String image;
    private String mainTitle;
    private String subTitle;
    private String userAvatar;

    //活动分享列表
    private List<HomeBaseBean> shares;

    private List<DescPOJO> descApp;

    //相关推荐的列表
    private List<RelatedAuthorRecommendPOJO> relatedAuthorRecommend;

    private String nowTime;

    //宽高比
    private float ratio;

    /**
     * type and actType are separate int codes whose values are not defined in this class; both
     * default to 0.
     */
    private int type;

    //活动包含的商品数量
    private long attachItems;

    private String shopLogo;

    private int actType;
    /**
     * reqShareListUrl and reqSharingUrl only hold addresses; this class makes no request with
     * them.
     */
    private String reqShareListUrl;

    private String imageNew;

    private String attribute;

    /**
     * Set independently of groupBuyUserList, so nothing here ties it to that list's size.
     */
    private int joinPeople;

    private List<GroupBuyUserPojo> groupBuyUserList;

    private List<LabelPOJO> labelPOJOList;

    /**
     * 接口返回数据
     * reqSharingUrl：“请求好友助力的接口地址”
     */
    private String reqSharingUrl;


    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public List<RelatedAuthorRecommendPOJO> getRelatedAuthorRecommend() {
        return relatedAuthorRecommend;
    }

    public void setRelatedAuthorRecommend(List<RelatedAuthorRecommendPOJO> relatedAuthorRecommend) {
        this.relatedAuthorRecommend = relatedAuthorRecommend;
    }

    public List<DescPOJO> getDescApp() {
        return descApp;
    }

    public void setDescApp(List<DescPOJO> descApp) {
        this.descApp = descApp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getActShareNum() {
        return actShareNum;
    }

    public void setActShareNum(int actShareNum) {
        this.actShareNum = actShareNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<HomeBaseBean> getShares() {
        return shares;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits to that list change this object
     * too.
     */
    public void setShares(List<HomeBaseBean> shares) {
        this.shares = shares;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAttachItems() {
        return attachItems;
    }

    public void setAttachItems(long attachItems) {
        this.attachItems = attachItems;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getReqShareListUrl() {
        return reqShareListUrl;
    }

    public void setReqShareListUrl(String reqShareListUrl) {
        this.reqShareListUrl = reqShareListUrl;
    }

    public String getImageNew() {
        return imageNew;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public int getJoinPeople() {
        return joinPeople;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public List<GroupBuyUserPojo> getGroupBuyUserList() {
        return groupBuyUserList;
    }

    public void setGroupBuyUserList(List<GroupBuyUserPojo> groupBuyUserList) {
        this.groupBuyUserList = groupBuyUserList;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }


    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getReqSharingUrl() {
        return reqSharingUrl;
    }

    public void setReqSharingUrl(String reqSharingUrl) {
        this.reqSharingUrl = reqSharingUrl;
    }
}
