/*
 * Holds one item's data as a plain bean: pricing text, brand, special-price activity, group-buy,
 * coupon, payment, shop, size-chart and comment data, each in its own field with a getter and
 * setter. No method computes, checks or copies anything. A getter returns the stored value or list
 * reference and a setter overwrites it, so fields never set stay null, 0 or false. The shareTips
 * field is reachable through two accessor pairs. GoodsPojo parcels an instance with
 * Parcel.writeSerializable, so this type and the values in its fields must stay serializable.
 */
package com.mivonor.duoshoubang.pojo;

import java.util.List;

/**
 * The superclass GLLocalTimerTaskPOJO adds its own state on top of these fields; the annotation
 * only silences unused-member warnings and has no runtime effect.
 */
@SuppressWarnings("unused")
public class GoodsDetailPOJO extends GLLocalTimerTaskPOJO {

    /**
     * Like the other list fields here, it is null until set, and its getter hands out the stored
     * list itself, so a caller that adds or removes entries changes this object.
     */
    private List<PriceBean> dsbPriceLabel;
    /**
     * A double, unlike the String price fields below, so amounts summed from it can pick up binary
     * rounding error; no getter here formats it.
     */
    private double income;              // 商品收入
    /**
     * Primitive ids read 0 until set, and an unset id cannot be told apart from a real id of 0.
     */
    private long itemId;
    /**
     * GoodsPojo carries a separate shareId of its own, and nothing here keeps the two equal.
     */
    private long shareId;
    /**
     * Both category levels are ints that default to 0 and are set independently; nothing checks
     * that secondCategory belongs under firstCategory.
     */
    private int firstCategory;          // 一级分类
    private int secondCategory;         // 二级分类
    /**
     * Set independently of couponList and couponTitle, so this flag can be true while the list is
     * null or empty; readers need to check both.
     */
    private boolean showCoupon;         // 是否显示优惠券

    private String recommend;           //介绍
    private String itemTitle;           //商品名称
    private String oriTitle;            //商品原标题
    private String itemUrl;             //详情打开的url
    /**
     * Kept as text, while the activity times below are longs; this class does no parsing, so the
     * format is whatever the setter was given.
     */
    private String endTime;

    private String itemMainImgUrl;      //商品大图地址
    private String itemMainThumbImgUrl; //商品大图缩略图地址
    /**
     * Width and height both default to 0, so any aspect ratio computed from them needs a zero
     * check before dividing.
     */
    private int mainImgWidth;
    private int mainImgHeight;
    /**
     * An int count kept apart from the isFavorite flag; changing the flag through setFavorite
     * leaves this number as it was.
     */
    private int favoriteNum;            //收藏人数

    /**
     * The field is named isFavorite but its accessors are isFavorite() and setFavorite(). A mapper
     * that goes by field names therefore sees the key isFavorite, while one that goes by bean
     * accessors sees favorite, and renaming either side changes which key binds.
     */
    private boolean isFavorite;         //是否已收藏该商品
    /**
     * A plain flag; the soldOutIcon string further down is stored separately and is not filled in
     * when this turns true.
     */
    private boolean soldOut;            //是否已下架
    private boolean noBrand;            //是否是无品牌商品
    /**
     * Only a flag: no countdown runs here, and nothing ties it to endTime or the activity times.
     */
    private boolean showCountDown;      //是否显示倒计时

    private String itemPlatform;        //平台名称
    /**
     * brandId and noBrand are set separately; nothing here clears the brand fields when noBrand is
     * true.
     */
    private long brandId;               //品牌id
    private String brandName;           //品牌名
    private String brandDesc;           //品牌介绍
    private String brandImg;            //品牌图片
    private boolean freeDelivery;       //是否包邮
    private boolean freeTariff;         //商品是否免税
    private boolean newOwn;

    private List<String> itemDetailImgUrls; //详情大图地址
    /**
     * Prices are stored as text exactly as set, with no numeric check; unlike GoodsPojo.getPrice,
     * these getters add no currency sign.
     */
    private String officialPrice;           //官方价格
    private String itemCurPrice;            //现在商品价格
    private String itemOriPrice;            //之前商品价格
    private String internationalFreight;     //跨国运费
    private String itemH5Url;
    private String returnUrl;
    private String timeoutReturnText;

    private List<String> itemTags;
    private List<DetailItemLabelsPOJO> itemLabels;

    private List<USAListPOJO> brandShareList;
    /**
     * Read and written by both getShareTips/setShareTips and getMsg/setMsg, so either pair sees
     * what the other set.
     */
    private LoginMsg shareTips;

    private String priceDesc;

    private String friendName;          //好友名称
    private String friendAvatar;        //好友头像
    private boolean activityProduct;    //特价
    /**
     * A third label list alongside dsbPriceLabel and itemLabels, each of a different element type;
     * the three are stored and returned independently.
     */
    private List<LabelPOJO> labelList;  //价格标签
    private String promptText;          //温馨提示文案
    /**
     * Plain longs with no unit fixed by this class, and no check keeps actStartTime at or before
     * actEndTime; a 0 means the setter was never called or was given 0.
     */
    private long actStartTime;          //特价商品的上架时间
    private long actEndTime;            //特价商品的下架时间
    /**
     * 0 is both the default and a possible real value, so an unset limit and a limit of 0 look the
     * same; limitNumText is a separate string and is not derived from this number.
     */
    private int limitNum;               //特价商品的限购件数
    private String limitNumText;        //商品限购文案
    private int activityType;

    /**
     * The two purchase switches are independent, so both, either or neither can be true.
     */
    private boolean disableCartBuy;       //是否禁止购物车购买
    private boolean disableDirectBuy;   //是否禁止直接购买
    private PayInfoPOJO payInfo;        //支付方式
    private String payImgUrl;           //支付图片地址
    /**
     * Defaults to 0.0 until set; a layout that multiplies or divides by it has to expect that
     * value.
     */
    private double payImgProportion;    //图片比例

    private String groupBuyPrice;       //多人拼单价格
    /**
     * 0 until set, like the other primitive ids; groupBuyPrice, the rule info and the people info
     * are each stored on their own.
     */
    private long groupBuyId;            // 拼单id
    private int shareType;              // 分享类型
    private GroupBuyRuleInfoPOJO groupBuyRuleInfo;
    private GroupBuyPeopleInfoPOJO groupBuyPeopleInfo;
    /**
     * Stored as given and never advanced by this class, so the value ages from the moment it was
     * set.
     */
    private long systemTime;            // 服务器时间戳
    private String activityTextTitle;   //新特价活动text
    private String activityText;        //活动文案
    private String activityTitle;       //新特价活动title
    private String curPriceTitle;       //新特价活动现在title
    private String oriPriceTitle;       //新特价活动以前title
    private String notice;              //重要通知
    private String soldOutIcon;         //商品已下架图标

    private List<String> activityButtons;//新特价活动按钮

    private List<AttributeListPOJO> attributeList;//新特价活动商品属性
    private List<CouponListPOJO> couponList;//优惠券
    private String couponTitle;
    /**
     * couponTransitionInfo and adTransitionInfo share the type DetailTransitionInfoPOJO but are
     * separate fields, while brandTransitionInfo uses BasePageJumpPOJO.
     */
    private DetailTransitionInfoPOJO couponTransitionInfo;
    private DetailShopInfoPOJO shopInfo;
    private DetailTransitionInfoPOJO adTransitionInfo;

    /**
     * Null until set; groupChatId below is a separate id, not taken from these entries.
     */
    private List<GroupItemPOJO> groupItems;//活动下的Item
    private long groupChatId;

    private String graphicTabTitle;
    private String aqTabTitle;
    /**
     * The flag and the sizeChart object are set separately, so the flag can be true while the
     * chart is null.
     */
    private boolean hasSizeChart;// 是否有尺码信息
    private SizeChartPOJO sizeChart;// 尺码信息
    private BasePageJumpPOJO brandTransitionInfo;
    private SimpleItemCommentInfoPOJO simpleItemCommentInfo;// 商品的评论内容


    public List<PriceBean> getDsbPriceLabel() {
        return dsbPriceLabel;
    }

    public void setDsbPriceLabel(List<PriceBean> dsbPriceLabel) {
        this.dsbPriceLabel = dsbPriceLabel;
    }

    public LoginMsg getShareTips() {
        return shareTips;
    }

    public void setShareTips(LoginMsg shareTips) {
        this.shareTips = shareTips;
    }

    public List<USAListPOJO> getBrandShareList() {
        return brandShareList;
    }

    public void setBrandShareList(List<USAListPOJO> brandShareList) {
        this.brandShareList = brandShareList;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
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

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getOriTitle() {
        return oriTitle;
    }

    public void setOriTitle(String oriTitle) {
        this.oriTitle = oriTitle;
    }

    public String getItemMainImgUrl() {
        return itemMainImgUrl;
    }

    public void setItemMainImgUrl(String itemMainImgUrl) {
        this.itemMainImgUrl = itemMainImgUrl;
    }

    public String getItemMainThumbImgUrl() {
        return itemMainThumbImgUrl;
    }

    public void setItemMainThumbImgUrl(String itemMainThumbImgUrl) {
        this.itemMainThumbImgUrl = itemMainThumbImgUrl;
    }

    public List<String> getItemDetailImgUrls() {
        return itemDetailImgUrls;
    }

    public void setItemDetailImgUrls(List<String> itemDetailImgUrls) {
        this.itemDetailImgUrls = itemDetailImgUrls;
    }

    /**
     * Second name for getShareTips: it returns the same shareTips field, so both getters always
     * agree.
     */
    public LoginMsg getMsg() {
        return shareTips;
    }

    /**
     * Overwrites shareTips exactly as setShareTips does; the last call through either setter wins.
     */
    public void setMsg(LoginMsg shareTips) {
        this.shareTips = shareTips;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public String getItemPlatform() {
        return itemPlatform;
    }

    public void setItemPlatform(String itemPlatform) {
        this.itemPlatform = itemPlatform;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public boolean isFreeTariff() {
        return freeTariff;
    }

    public void setFreeTariff(boolean freeTariff) {
        this.freeTariff = freeTariff;
    }

    public boolean isNewOwn() {
        return newOwn;
    }

    public void setNewOwn(boolean newOwn) {
        this.newOwn = newOwn;
    }

    public boolean isNoBrand() {
        return noBrand;
    }

    public void setNoBrand(boolean noBrand) {
        this.noBrand = noBrand;
    }

    public int getMainImgWidth() {
        return mainImgWidth;
    }

    public void setMainImgWidth(int mainImgWidth) {
        this.mainImgWidth = mainImgWidth;
    }

    public int getMainImgHeight() {
        return mainImgHeight;
    }

    public void setMainImgHeight(int mainImgHeight) {
        this.mainImgHeight = mainImgHeight;
    }

    public String getOfficialPrice() {
        return officialPrice;
    }

    public void setOfficialPrice(String officialPrice) {
        this.officialPrice = officialPrice;
    }

    public String getInternationalFreight() {
        return internationalFreight;
    }

    public void setInternationalFreight(String internationalFreight) {
        this.internationalFreight = internationalFreight;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public double getIncome() {
        return income;
    }

    /**
     * Stores the value with no rounding or range check, so negative or fractional amounts are kept
     * as given.
     */
    public void setIncome(double income) {
        this.income = income;
    }

    public String getItemH5Url() {
        return itemH5Url;
    }

    public void setItemH5Url(String itemH5Url) {
        this.itemH5Url = itemH5Url;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getTimeoutReturnText() {
        return timeoutReturnText;
    }

    public void setTimeoutReturnText(String timeoutReturnText) {
        this.timeoutReturnText = timeoutReturnText;
    }

    public List<String> getItemTags() {
        return itemTags;
    }

    public void setItemTags(List<String> itemTags) {
        this.itemTags = itemTags;
    }

    public List<DetailItemLabelsPOJO> getItemLabels() {
        return itemLabels;
    }

    public void setItemLabels(List<DetailItemLabelsPOJO> itemLabels) {
        this.itemLabels = itemLabels;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public boolean isActivityProduct() {
        return activityProduct;
    }

    public void setActivityProduct(boolean activityProduct) {
        this.activityProduct = activityProduct;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public long getActStartTime() {
        return actStartTime;
    }

    public void setActStartTime(long actStartTime) {
        this.actStartTime = actStartTime;
    }

    public long getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getLimitNumText() {
        return limitNumText;
    }

    public void setLimitNumText(String limitNumText) {
        this.limitNumText = limitNumText;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public boolean isDisableCartBuy() {
        return disableCartBuy;
    }

    public void setDisableCartBuy(boolean disableCartBuy) {
        this.disableCartBuy = disableCartBuy;
    }

    public boolean isDisableDirectBuy() {
        return disableDirectBuy;
    }

    public void setDisableDirectBuy(boolean disableDirectBuy) {
        this.disableDirectBuy = disableDirectBuy;
    }

    public PayInfoPOJO getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoPOJO payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayImgUrl() {
        return payImgUrl;
    }

    public void setPayImgUrl(String payImgUrl) {
        this.payImgUrl = payImgUrl;
    }

    public double getPayImgProportion() {
        return payImgProportion;
    }

    public void setPayImgProportion(double payImgProportion) {
        this.payImgProportion = payImgProportion;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public GroupBuyRuleInfoPOJO getGroupBuyRuleInfo() {
        return groupBuyRuleInfo;
    }

    public void setGroupBuyRuleInfo(GroupBuyRuleInfoPOJO groupBuyRuleInfo) {
        this.groupBuyRuleInfo = groupBuyRuleInfo;
    }

    public GroupBuyPeopleInfoPOJO getGroupBuyPeopleInfo() {
        return groupBuyPeopleInfo;
    }

    public void setGroupBuyPeopleInfo(GroupBuyPeopleInfoPOJO groupBuyPeopleInfo) {
        this.groupBuyPeopleInfo = groupBuyPeopleInfo;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getCurPriceTitle() {
        return curPriceTitle;
    }

    public void setCurPriceTitle(String curPriceTitle) {
        this.curPriceTitle = curPriceTitle;
    }

    public String getOriPriceTitle() {
        return oriPriceTitle;
    }

    public void setOriPriceTitle(String oriPriceTitle) {
        this.oriPriceTitle = oriPriceTitle;
    }

    public List<String> getActivityButtons() {
        return activityButtons;
    }

    public void setActivityButtons(List<String> activityButtons) {
        this.activityButtons = activityButtons;
    }

    public List<AttributeListPOJO> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<AttributeListPOJO> attributeList) {
        this.attributeList = attributeList;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public DetailTransitionInfoPOJO getCouponTransitionInfo() {
        return couponTransitionInfo;
    }

    public void setCouponTransitionInfo(DetailTransitionInfoPOJO couponTransitionInfo) {
        this.couponTransitionInfo = couponTransitionInfo;
    }

    public List<CouponListPOJO> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListPOJO> couponList) {
        this.couponList = couponList;
    }

    public boolean isShowCoupon() {
        return showCoupon;
    }

    public void setShowCoupon(boolean showCoupon) {
        this.showCoupon = showCoupon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public DetailShopInfoPOJO getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(DetailShopInfoPOJO shopInfo) {
        this.shopInfo = shopInfo;
    }

    public DetailTransitionInfoPOJO getAdTransitionInfo() {
        return adTransitionInfo;
    }

    public void setAdTransitionInfo(DetailTransitionInfoPOJO adTransitionInfo) {
        this.adTransitionInfo = adTransitionInfo;
    }

    public List<GroupItemPOJO> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<GroupItemPOJO> groupItems) {
        this.groupItems = groupItems;
    }

    public long getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(long groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getGraphicTabTitle() {
        return graphicTabTitle;
    }

    public void setGraphicTabTitle(String graphicTabTitle) {
        this.graphicTabTitle = graphicTabTitle;
    }

    public String getAqTabTitle() {
        return aqTabTitle;
    }

    public void setAqTabTitle(String aqTabTitle) {
        this.aqTabTitle = aqTabTitle;
    }

    public String getSoldOutIcon() {
        return soldOutIcon;
    }

    public void setSoldOutIcon(String soldOutIcon) {
        this.soldOutIcon = soldOutIcon;
    }

    public String getActivityTextTitle() {
        return activityTextTitle;
    }

    public void setActivityTextTitle(String activityTextTitle) {
        this.activityTextTitle = activityTextTitle;
    }

    public boolean isHasSizeChart() {
        return hasSizeChart;
    }

    public void setHasSizeChart(boolean hasSizeChart) {
        this.hasSizeChart = hasSizeChart;
    }

    public SizeChartPOJO getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(SizeChartPOJO sizeChart) {
        this.sizeChart = sizeChart;
    }

    public BasePageJumpPOJO getBrandTransitionInfo() {
        return brandTransitionInfo;
    }

    public void setBrandTransitionInfo(BasePageJumpPOJO brandTransitionInfo) {
        this.brandTransitionInfo = brandTransitionInfo;
    }

    public SimpleItemCommentInfoPOJO getSimpleItemCommentInfo() {
        return simpleItemCommentInfo;
    }

    public void setSimpleItemCommentInfo(SimpleItemCommentInfoPOJO simpleItemCommentInfo) {
        this.simpleItemCommentInfo = simpleItemCommentInfo;
    }

    /**
     * Reads the isFavorite field; through these accessors the property name is favorite.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name isFavorite.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }
}
