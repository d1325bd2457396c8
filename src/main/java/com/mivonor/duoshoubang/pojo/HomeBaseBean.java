/*
 * A single wide bean that several kinds of home-page item share: coupon-center entries,
 * quick-browse covers, timed-sale timeline data, the daily group-buy timer, group-buy lists, goods
 * cards, CommonGoodsActivity data and layout grids. An item fills only the fields for its own kind
 * and leaves the rest at Java defaults (0, false or null). A block of transient fields holds
 * runtime countdown values, the item position and the timer view model, and outside code writes
 * them through setters. toString joins the fields, transient ones included, into one debug string.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, any objects in its non-transient reference fields
 * must also be serializable when an instance is written with Java serialization, or writing fails
 * with NotSerializableException. This covers the LabelPOJO, SharePOJO, LayoutBaseGridPOJO and
 * GroupBuyInfoListPOJO list elements and the ActiveShareTimeLimitPOJO and BasePageJumpPOJO values.
 */
public class HomeBaseBean implements Serializable {
    /**
     * actId defaults to 0 when the data carries no activity id.
     */
    private long     actId;
    /**
     * 领券中心列表所需如下字段
     */
    private int                        stock;
    /**
     * price, reduce and oriPrice are separate doubles stored as given. No relation among them is
     * enforced here.
     */
    private double                     price;
    private double                     reduce;
    private double                     oriPrice;
    private String                     brandName;//品牌名称
    /**
     * 以下字段为快速浏览所需
     */
    private List<String>               coverImages;
    /**
     * 以下字段为定时开售时间轴所需
     */
    private String                     iconImage;
    private String                     text;
    private String                     url;
    /**
     * maxTimeInterval and minTimeInterval are set independently, and nothing here keeps the
     * minimum at or below the maximum.
     */
    private int                        maxTimeInterval;
    private int                        minTimeInterval;
    private int                        imageBothSidePadding;
    private int                        imageBottomPadding;
    private List<LabelPOJO>            labelPOJOList;//标签字段
    private String                     imageUrl;
    private BasePageJumpPOJO           transitionInfo;
    private String                     mainImageUrl;
    private boolean                    mainImageShow;

    /**
     * backGround is only an image reference for the timer background. currentActivity and
     * nextActivity are separate objects, and nothing here moves the next one into the current
     * slot; both change only through their setters.
     */
    private String                         backGround; //每日一拼计时器背景图
    private ActiveShareTimeLimitPOJO       currentActivity; //当前时间段活动
    private ActiveShareTimeLimitPOJO       nextActivity;//下个时间段活动信息

    /**
     * The list items carry their own transient view references. Those views are not part of this
     * bean's serialized form, so they must be set again on the items after deserialization.
     */
    private List<GroupBuyInfoListPOJO> layoutGroupBuyPOJOList; //组局列表Item
    private int                        interval;
    private int                        bottomPadding;
    private double                     imgProportion;//图片占比
    private long                       itemId;
    private long                       shareId;
    private String                     itemTitle;
    /**
     * itemCurPrice, itemOriPrice and discount are strings, while price, oriPrice and domesticPrice
     * are doubles. No conversion happens between the two kinds, so each screen reads whichever
     * pair its data filled.
     */
    private String                     itemCurPrice;
    private String                     itemOriPrice;
    private String                     itemImgUrl;
    private String                     discount;
    private long                       itemVolume;
    private boolean                    today;
    private boolean                    officialRecommend;
    private boolean                    soldOut;
    /**
     * imgWidth and imgHeight default to 0. An aspect ratio computed from them needs a zero check;
     * for example, a width of 0 and a height of 300 gives no usable ratio.
     */
    private int                        imgWidth;
    private int                        imgHeight;
    private String                     markTitle;
    private String                     twisterId;
    /**
     * labelList and labelPOJOList are two distinct LabelPOJO lists with separate accessors.
     * Filling one leaves the other null.
     */
    private List<LabelPOJO>            labelList;
    private double                     domesticPrice;  //中文商品的国内售卖价
    private String                     countryImgUrl; //中文商品的国家标识
    private String                     activityText; //活动信息

    private String                     shopName;   //店铺名称

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    //快递标签
    private boolean freeDelivery;
    /**
     * freeDelivery and freeTax default to false when the data omits them.
     */
    private boolean freeTax;

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    /**
     * 以下为CommonGoodsActivity所需字段
     */
    private int     dataType;
    /**
     * The CommonGoodsActivity fields sit in the same object as the home-page fields, so an item
     * built for that screen leaves the home-page fields at their defaults, and the reverse.
     */
    private int     totalShareNum;
    private String  authorName;
    private String                 title;
    /**
     * mDistance is read and written through getDistance and setDistance, so its bean property name
     * is distance, while toString prints it as mDistance.
     */
    private int                    mDistance;
    private List<SharePOJO>        shares;
    private double                 proportion;
    //布局页面
    private List<LayoutBaseGridPOJO> baseGrids;
    /**
     * columnNum defaults to 0 when the layout data does not set it.
     */
    private int columnNum;


    // ===========================计时器布局控件字段================================
    /**
     * 计时器所在ViewModel
     */
    private transient GLTimerViewModel timerViewModel;
    /**
     * 设置在计时器的tag
     */
    private transient String           tag;
    /**
     * item的位置
     */
    private transient int              position;
    /**
     * 一拼里面使用到的随机数
     */
    private  transient int   randomTimeValue;
    /**
     * 天
     */
    private transient int   days;
    /**
     * 小时
     */
    private transient int   hours;
    /**
     * 分钟
     */
    private transient int   minutes;
    /**
     * 秒
     */
    private transient int   seconds;
    /**
     * 状态类型
     */
    private transient int   timerStatus;
    /**
     * 单独的组局ID
     */
    private long            id;
    /**
     * 请求URL
     */
    private String                 requestUrl;
    /**
     * 拼团活动的比例数
     */
    private double                 ratio;
    /**
     * 结束时间
     */
    private String                 endTime;
    /**
     * 开始时间
     */
    private String                 startTime;
    /**
     * 商品原图URL
     */
    private String                 imgUrl;

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }


    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getReduce() {
        return reduce;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    /**
     * randomTimeValue is transient, so Java serialization skips it and it reads as 0 after
     * deserialization until it is set again.
     */
    public int getRandomTimeValue() {
        return randomTimeValue;
    }

    public void setRandomTimeValue(int randomTimeValue) {
        this.randomTimeValue = randomTimeValue;
    }

    public List<String> getCoverImages() {
        return coverImages;
    }

    /**
     * The cover image list is kept by reference, so changes a caller makes to the passed list show
     * up here.
     */
    public void setCoverImages(List<String> coverImages) {
        this.coverImages = coverImages;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public void setMaxTimeInterval(int maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval;
    }

    public int getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(int minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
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

    /**
     * imageUrl, imgUrl, itemImgUrl and mainImageUrl are four separate fields with their own
     * accessor pairs. None falls back to another when it is null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    /**
     * mainImageShow defaults to false when the data omits it.
     */
    public boolean isMainImageShow() {
        return mainImageShow;
    }

    public void setMainImageShow(boolean mainImageShow) {
        this.mainImageShow = mainImageShow;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public ActiveShareTimeLimitPOJO getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(ActiveShareTimeLimitPOJO currentActivity) {
        this.currentActivity = currentActivity;
    }

    public ActiveShareTimeLimitPOJO getNextActivity() {
        return nextActivity;
    }

    public void setNextActivity(ActiveShareTimeLimitPOJO nextActivity) {
        this.nextActivity = nextActivity;
    }

    /**
     * The getter returns the stored list itself, not a copy, and returns null when no group-buy
     * items were set.
     */
    public List<GroupBuyInfoListPOJO> getLayoutGroupBuyPOJOList() {
        return layoutGroupBuyPOJOList;
    }

    public void setLayoutGroupBuyPOJOList(List<GroupBuyInfoListPOJO> layoutGroupBuyPOJOList) {
        this.layoutGroupBuyPOJOList = layoutGroupBuyPOJOList;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }


    /**
     * itemId and shareId are separate longs that default to 0. Setting one does not fill the
     * other.
     */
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

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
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

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * itemVolume is a long, so large sale counts fit without int overflow.
     */
    public long getItemVolume() {
        return itemVolume;
    }

    public void setItemVolume(long itemVolume) {
        this.itemVolume = itemVolume;
    }

    /**
     * today is a plain flag stored as given. Nothing here compares it with the current date.
     */
    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }



    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public boolean isFreeTax() {
        return freeTax;
    }

    public void setFreeTax(boolean freeTax) {
        this.freeTax = freeTax;
    }

    /**
     * soldOut is a plain flag, and nothing here derives it from stock reaching 0. The two are set
     * separately.
     */
    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    /**
     * twisterId is kept as a string and is never parsed here.
     */
    public String getTwisterId() {
        return twisterId;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    /**
     * domesticPrice is a double stored apart from the string prices and defaults to 0.0.
     */
    public double getDomesticPrice() {
        return domesticPrice;
    }

    public void setDomesticPrice(double domesticPrice) {
        this.domesticPrice = domesticPrice;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public double getImgProportion() {
        return imgProportion;
    }

    public void setImgProportion(double imgProportion) {
        this.imgProportion = imgProportion;
    }

    /**
     * position is transient, so it is not carried through Java serialization and reads as 0
     * afterward until set.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The timer view model field is transient, so default Java serialization skips it. A
     * deserialized bean returns null here until the setter runs again.
     */
    public GLTimerViewModel getTimerViewModel() {
        return timerViewModel;
    }

    public void setTimerViewModel(GLTimerViewModel timerViewModel) {
        this.timerViewModel = timerViewModel;
    }

    /**
     * tag is transient like the other timer fields, so it is null after deserialization until set.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * days, hours, minutes and seconds are four independent transient ints. Each setter stores its
     * value as given and nothing carries over, so writing 90 seconds keeps 90 rather than becoming
     * 1 minute and 30 seconds.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * timerStatus is transient and reads as 0 until a setter writes it.
     */
    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }

    /**
     * id sits among the transient timer fields but is not transient itself, so it survives Java
     * serialization.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * requestUrl is stored as given and not checked here.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * ratio is a double that defaults to 0.0.
     */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * endTime and startTime are kept as raw strings. Nothing here parses them or checks their
     * order.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * proportion and imgProportion are separate doubles, and neither is derived from the other or
     * from imgWidth and imgHeight.
     */
    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }


    /**
     * dataType is a plain int with no range check, and it defaults to 0.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * totalShareNum is stored apart from shares and is not taken from that list's size, so the two
     * can differ.
     */
    public int getTotalShareNum() {
        return totalShareNum;
    }

    public void setTotalShareNum(int totalShareNum) {
        this.totalShareNum = totalShareNum;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * shares is returned by reference and is null when never set.
     */
    public List<SharePOJO> getShares() {
        return shares;
    }

    public void setShares(List<SharePOJO> shares) {
        this.shares = shares;
    }

    /**
     * authorRecId is declared just below these accessors. Java lets methods use a field declared
     * later in the class, so this order changes nothing.
     */
    public long getAuthorRecId() {
        return authorRecId;
    }

    public void setAuthorRecId(long authorRecId) {
        this.authorRecId = authorRecId;
    }

    private long        authorRecId;

    /**
     * baseGrids is returned by reference, so edits made by a caller change this bean's list.
     */
    public List<LayoutBaseGridPOJO> getBaseGrids() {
        return baseGrids;
    }

    public void setBaseGrids(List<LayoutBaseGridPOJO> baseGrids) {
        this.baseGrids = baseGrids;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    /**
     * Builds the debug string by concatenation: string fields are wrapped in single quotes, null
     * fields print as null, and lists and nested objects print through their own toString. It
     * includes the transient timer fields and timerViewModel, so the output also shows live
     * countdown values such as hours=1, minutes=5.
     */
    @Override
    public String toString() {
        // The output order does not follow declaration order; for example, actId and authorRecId
        // come last.
        return "HomeBaseBean{" +
                "stock=" + stock +
                ", price=" + price +
                ", reduce=" + reduce +
                ", oriPrice=" + oriPrice +
                ", randomTimeValue=" + randomTimeValue +
                ", coverImages=" + coverImages +
                ", iconImage='" + iconImage + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", maxTimeInterval=" + maxTimeInterval +
                ", minTimeInterval=" + minTimeInterval +
                ", imageBothSidePadding=" + imageBothSidePadding +
                ", imageBottomPadding=" + imageBottomPadding +
                ", labelPOJOList=" + labelPOJOList +
                ", imageUrl='" + imageUrl + '\'' +
                ", transitionInfo=" + transitionInfo +
                ", mainImageUrl='" + mainImageUrl + '\'' +
                ", mainImageShow=" + mainImageShow +
                ", backGround='" + backGround + '\'' +
                ", currentActivity=" + currentActivity +
                ", nextActivity=" + nextActivity +
                ", layoutGroupBuyPOJOList=" + layoutGroupBuyPOJOList +
                ", interval=" + interval +
                ", bottomPadding=" + bottomPadding +
                ", imgProportion=" + imgProportion +
                ", position=" + position +
                ", timerViewModel=" + timerViewModel +
                ", tag='" + tag + '\'' +
                ", days=" + days +
                ", hours=" + hours +
                ", minutes=" + minutes +
                ", seconds=" + seconds +
                ", timerStatus=" + timerStatus +
                ", id=" + id +
                ", requestUrl='" + requestUrl + '\'' +
                ", ratio=" + ratio +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", dataType=" + dataType +
                ", totalShareNum=" + totalShareNum +
                ", authorName='" + authorName + '\'' +
                ", title='" + title + '\'' +
                ", mDistance=" + mDistance +
                ", shares=" + shares +
                ", proportion=" + proportion +
                ", baseGrids=" + baseGrids +
                ", columnNum=" + columnNum +
                ", itemId=" + itemId +
                ", shareId=" + shareId +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemCurPrice='" + itemCurPrice + '\'' +
                ", itemOriPrice='" + itemOriPrice + '\'' +
                ", itemImgUrl='" + itemImgUrl + '\'' +
                ", discount='" + discount + '\'' +
                ", itemVolume=" + itemVolume +
                ", today=" + today +
                ", officialRecommend=" + officialRecommend +
                ", shopName='" + shopName + '\'' +
                ", freeDelivery=" + freeDelivery +
                ", freeTax=" + freeTax +
                ", soldOut=" + soldOut +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", markTitle='" + markTitle + '\'' +
                ", twisterId='" + twisterId + '\'' +
                ", labelList=" + labelList +
                ", domesticPrice=" + domesticPrice +
                ", countryImgUrl='" + countryImgUrl + '\'' +
                ", activityText='" + activityText + '\'' +
                ", brandName='" + brandName + '\'' +
                ", actId=" + actId +
                ", authorRecId=" + authorRecId +
                '}';
    }
}
