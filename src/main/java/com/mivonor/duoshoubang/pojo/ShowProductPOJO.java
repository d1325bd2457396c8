/*
 * Describes one user post as a serializable bean. It covers the post's text and images, author
 * details, like, comment, forward and favorite counts, the linked product, a forwarded original,
 * tags, mentioned users, and nested outfit, comment and experience lists. Some lists and the
 * forwarded object are created at construction, while the status, tag, mention and experience
 * lists start as null, so readers must handle both cases. androidDataType holds TYPE_REMOTE by
 * default, or TYPE_DATABASE, and is paired with androidDataId. toString prints every field, and
 * the inner StatusPOJO describes one status image with its size and name.
 */
package com.mivonor.duoshoubang.pojo;

import com.mivonor.duoshoubang.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowProductPOJO implements Serializable {
    /**
     * The getter is isFavorite and the setter is setFavorite: bean names built from a boolean
     * field that already starts with "is". The same pattern applies to isZaned, isFollowed,
     * isMyData and isShowFollowedIcon.
     */
    private boolean isFavorite;

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    private int favoriteNum;
    private long favoriteId;

    /**
     * 穿搭页关注状态，用于客户端展示
     */
    private boolean isShowFollowedIcon = false;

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

    public boolean isShowFollowedIcon() {
        return isShowFollowedIcon;
    }

    public void setShowFollowedIcon(boolean showFollowedIcon) {
        isShowFollowedIcon = showFollowedIcon;
    }

    /**
     * This count is derived rather than stored. It measures shareList through CollectionUtils, so
     * it follows later changes to that list. shareList starts as an empty list, so this reports 0
     * until items are added.
     */
    public int getShareListCount() {
        return CollectionUtils.getCollectionSize(shareList);
    }

    /**
     * 感悟ID
     */
    private long id;

    /**
     * 评论数量
     */
    private long commentNum;
    /**
     * 赞数量
     */
    private long zanNum;

    /**
     * 转发数量
     */
    private long transmitNum;

    /**
     * 用户name
     */
    private String userName;

    /**
     * 用户ID
     */
    private long userId;

    /**
     * 文字内容
     */
    private String content;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品id
     */
    private long productId;
    /**
     * 商品状态
     */
    private int productItemStatus;

    /**
     * 是否点赞
     */
    private boolean isZaned;

    /**
     * 转发原数据
     */
    private ShowProductTransmitPOJO transmit = new ShowProductTransmitPOJO();

    /**
     * 是否转发
     */
    private boolean hasTransmit;

    /**
     * 是否关注
     */
    private boolean isFollowed;


    /**
     * 状态标签列表
     */
    private List<StatusPOJO> statusList;

    public List<StatusPOJO> getStatusList() {
        return statusList;
    }

    /**
     * statusList has no initial value, so getStatusList returns null until this is called, unlike
     * shareList or imgUrl.
     */
    public void setStatusList(List<StatusPOJO> statusList) {
        this.statusList = statusList;
    }

    /**
     * 用户头像
     */
    private String userAvatar;

    /**
     * 穿搭列表
     */
    private List<SharePOJO> shareList = new ArrayList<SharePOJO>();
    /**
     * 感悟图片
     */
    private List<ImagePOJO> imgUrl = new ArrayList<ImagePOJO>();
    /**
     * 评论列表
     */
    private List<CommentListPOJO> commentList = new ArrayList<CommentListPOJO>();
    /**
     * 标签列表
     */
    private List<LabelPOJO> userLabelList = new ArrayList<LabelPOJO>();

    /**
     * 安卓感悟
     */
    public static final int TYPE_REMOTE = 1;
    /**
     * Only TYPE_REMOTE and TYPE_DATABASE are defined for androidDataType. setAndroidDataType
     * accepts any int without checking it against them.
     */
    public static final int TYPE_DATABASE = 2;
    /**
     * The field starts as TYPE_REMOTE, so a record built without calling setAndroidDataType reads
     * back as that kind.
     */
    private int androidDataType = TYPE_REMOTE;
    /**
     * This is the companion id to androidDataType. It defaults to 0 and is kept separately from
     * the post id held in id.
     */
    private long androidDataId;

    public List<AtUsersPOJO> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUsersPOJO> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * atUsers has no initial value, so getAtUsers returns null until a list is set.
     */
    private List<AtUsersPOJO> atUsers;

    private String friendAvatar;

    private String friendName;

    /**
     * 是否是自己的感悟
     */
    private boolean isMyData;

    /**
     * 标签
     */
    private List<JunTuanTagPOJO> tagList;

    /**
     * 展示品数量
     */
    private int showProductNum;

    /**
     * 粉丝数量
     */
    private int fansNum;

    /**
     * 接口中的感悟标签
     */
    private long topicId;
    /**
     * This name is paired with topicId. The two are set separately, and nothing here keeps them
     * consistent.
     */
    private String topicName;

    /**
     * 用户签名
     */
    private String userDesc;


    /**
     * 体验标题
     */
    private String experienceTitle;


    /**
     * 穿戴体验列表
     */
    private List<ShowProductPOJO> experienceList;

    /**
     * 升序的创建时间
     */
    private long createTimestamp;

    /**
     * This numeric time sits beside the createTime string. The two are set independently, and
     * neither is derived from the other.
     */
    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    /**
     * The list holds further ShowProductPOJO objects, so posts can nest. It starts null, and
     * toString prints each nested post in full through the list's own toString.
     */
    public List<ShowProductPOJO> getExperienceList() {
        return experienceList;
    }

    public void setExperienceList(List<ShowProductPOJO> experienceList) {
        this.experienceList = experienceList;
    }

    public String getExperienceTitle() {
        return experienceTitle;
    }

    public void setExperienceTitle(String experienceTitle) {
        this.experienceTitle = experienceTitle;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getZanNum() {
        return zanNum;
    }

    public void setZanNum(long zanNum) {
        this.zanNum = zanNum;
    }

    public long getTransmitNum() {
        return transmitNum;
    }

    public void setTransmitNum(long transmitNum) {
        this.transmitNum = transmitNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductItemStatus() {
        return productItemStatus;
    }

    public void setProductItemStatus(int productItemStatus) {
        this.productItemStatus = productItemStatus;
    }

    public boolean isZaned() {
        return isZaned;
    }

    public void setZaned(boolean zaned) {
        isZaned = zaned;
    }

    /**
     * The field is created as an empty ShowProductTransmitPOJO, so this returns a non-null object
     * unless setTransmit replaced it. Whether an object is present says nothing on its own;
     * hasTransmit is kept in a separate field.
     */
    public ShowProductTransmitPOJO getTransmit() {
        return transmit;
    }

    /**
     * This accepts null, which replaces the default empty object, so later calls to getTransmit
     * can then return null.
     */
    public void setTransmit(ShowProductTransmitPOJO transmit) {
        this.transmit = transmit;
    }

    public boolean isHasTransmit() {
        return hasTransmit;
    }

    public void setHasTransmit(boolean hasTransmit) {
        this.hasTransmit = hasTransmit;
    }

    public boolean isFollowed() {
        return isFollowed;
    }


    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * This returns the held list itself, not a copy. Additions made through it show up in
     * getShareListCount.
     */
    public List<SharePOJO> getShareList() {
        return shareList;
    }

    /**
     * This replaces the list object itself, including the initial empty one. getShareListCount
     * then reports on whatever list was passed in.
     */
    public void setShareList(List<SharePOJO> shareList) {
        this.shareList = shareList;
    }

    /**
     * The list holds ImagePOJO objects and starts empty, so it is non-null until a setter replaces
     * it.
     */
    public List<ImagePOJO> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<ImagePOJO> imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * commentList and userLabelList also start as empty lists and are returned as the live
     * objects.
     */
    public List<CommentListPOJO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListPOJO> commentList) {
        this.commentList = commentList;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public void setUserLabelList(List<LabelPOJO> userLabelList) {
        this.userLabelList = userLabelList;
    }

    public int getAndroidDataType() {
        return androidDataType;
    }

    public void setAndroidDataType(int androidDataType) {
        this.androidDataType = androidDataType;
    }

    public long getAndroidDataId() {
        return androidDataId;
    }

    public void setAndroidDataId(long androidDataId) {
        this.androidDataId = androidDataId;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public boolean isMyData() {
        return isMyData;
    }

    public void setMyData(boolean myData) {
        isMyData = myData;
    }

    public List<JunTuanTagPOJO> getTagList() {
        return tagList;
    }

    public void setTagList(List<JunTuanTagPOJO> tagList) {
        this.tagList = tagList;
    }

    public int getShowProductNum() {
        return showProductNum;
    }

    public void setShowProductNum(int showProductNum) {
        this.showProductNum = showProductNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    /**
     * Builds a one-line dump of every field. String fields are wrapped in single quotes, so a null
     * one prints as 'null'. Lists and the transmit object print through their own toString, so
     * nested experience posts expand in full.
     */
    @Override
    public String toString() {
        return "ShowProductPOJO{" +
                "isFavorite=" + isFavorite +
                ", favoriteNum=" + favoriteNum +
                ", favoriteId=" + favoriteId +
                ", isShowFollowedIcon=" + isShowFollowedIcon +
                ", id=" + id +
                ", commentNum=" + commentNum +
                ", zanNum=" + zanNum +
                ", transmitNum=" + transmitNum +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", productName='" + productName + '\'' +
                ", productId=" + productId +
                ", productItemStatus=" + productItemStatus +
                ", isZaned=" + isZaned +
                ", transmit=" + transmit +
                ", hasTransmit=" + hasTransmit +
                ", isFollowed=" + isFollowed +
                ", statusList=" + statusList +
                ", userAvatar='" + userAvatar + '\'' +
                ", shareList=" + shareList +
                ", imgUrl=" + imgUrl +
                ", commentList=" + commentList +
                ", userLabelList=" + userLabelList +
                ", androidDataType=" + androidDataType +
                ", androidDataId=" + androidDataId +
                ", atUsers=" + atUsers +
                ", friendAvatar='" + friendAvatar + '\'' +
                ", friendName='" + friendName + '\'' +
                ", isMyData=" + isMyData +
                ", tagList=" + tagList +
                ", showProductNum=" + showProductNum +
                ", fansNum=" + fansNum +
                ", topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", experienceTitle='" + experienceTitle + '\'' +
                ", experienceList=" + experienceList +
                ", createTimestamp=" + createTimestamp +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing ShowProductPOJO
     * and must be created from one, as outer.new StatusPOJO(). Java serialization of a StatusPOJO
     * also writes out that enclosing object.
     */
    public class StatusPOJO implements Serializable {
        private String imageUrl;
        /**
         * Height and width are plain ints with no unit stated here. Both read 0 when never set.
         */
        private int imgHeight;
        private int imgWidth;
        private String statusName;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

    }
}
