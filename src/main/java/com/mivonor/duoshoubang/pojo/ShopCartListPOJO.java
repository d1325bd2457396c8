/*
 * Holds one shopping-cart entry as a serializable bean. It carries the SKU and item being bought,
 * the quantity, stock and purchase limit, and prices kept both as display strings and as doubles.
 * It also holds two attribute pairs (the a- and b- properties), each a JSON string plus a display
 * name. Nearly every member is a plain getter or setter with no checks, so the code that fills the
 * entry must keep related fields consistent. Identity is narrower than the data: equals and
 * hashCode look only at the cart id and the group-buy id.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Each instance is one row of a shop group; ShopCartPOJO keeps these in its shoppingCartListPOJOs
 * list.
 */
public class ShopCartListPOJO implements Serializable {

    /**
     * 头衔：Json格式
     */
    private String aProper;

    /**
     * 头衔名字："Style"
     */
    private String aPropertyName;

    /**
     * 颜色：Json格式
     */
    private String bProper;

    /**
     * 颜色名字:"Color"
     */
    private String bPropertyName;

    /**
     * 品牌ID
     */
    private long brandId;

    /**
     * 购买数量
     */
    private long buyNum;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 货币单位
     */
    private String currency;

    /**
     *是否直邮
     */
    private boolean directUsa;

    /**
     *商品已下架
     */
    private boolean disabled;

    /**
     * 一级分类
     */
    private int firstCategory;

    /**
     * 推荐视频，图片发布人才有该字段
     */
    private Long fromAuthorId;

    /**
     * 拼团ID，若只是普通购物车商品，该字段属性为0
     */
    private long groupBuyId;

    /**
     * 拼团价格
     */
    private String groupBuyPrice;

    /**
     * 当前商品卖价
     */
    private String itemCurPrice;

    /**
     * 商品ID
     */
    private long itemId;

    /**
     * 商品ICO
     */
    private String itemImgUrl;

    /**
     * 标签列表
     */
    private List<ShopCartLablePOJO> itemLabelPOJOList;

    /**
     * 商品库存状态说明
     */
    private String itemStockText;

    /**
     * 商品标题
     */
    private String itemTitle;

    /**
     * 标签列表
     */
    private List<LabelPOJO> labelList;

    /**
     * 最近修改时间
     */
    private String lastTime;

    /**
     * 限购数量
     */
    private int limitNum;

    /**
     * 限购文案
     */
    private String limitNumText;

    /**
     * 商品原始价格
     */
    private double officialPrice;

    /**
     * 二级分类
     */
    private int secondCategory;

    /**
     * 穿搭ID
     */
    private long shareId;

    /**
     * 购物车ID
     */
    private long shoppingCartId;

    /**
     * 是否显示倒计时
     */
    private boolean showCountDown;

    /**
     * SKUId
     */
    private long skuId;

    /**
     * 可用库存
     */
    private long stock;

    /**
     * 总价
     */
    private String totalPrice;

    /**
     * 转换的商品总价
     */
    private double totalPriceVal;

    /**
     * This is the one id kept as a boxed Long, so an unset value reads back as null rather than 0.
     * Code that unboxes it into a long must check for null first.
     */
    public Long getFromAuthorId() {
        return fromAuthorId;
    }

    public void setFromAuthorId(Long fromAuthorId) {
        this.fromAuthorId = fromAuthorId;
    }

    /**
     * Under the JavaBeans naming rules, getaProper maps to the property aProper, whereas
     * getAProper would map to AProper. Keep these lower-case accessor names as they are, here and
     * for the b-pair below.
     */
    public String getaProper() {
        return aProper;
    }

    public void setaProper(String aProper) {
        this.aProper = aProper;
    }

    public String getaPropertyName() {
        return aPropertyName;
    }

    public void setaPropertyName(String aPropertyName) {
        this.aPropertyName = aPropertyName;
    }

    public String getbProper() {
        return bProper;
    }

    public void setbProper(String bProper) {
        this.bProper = bProper;
    }

    public String getbPropertyName() {
        return bPropertyName;
    }

    public void setbPropertyName(String bPropertyName) {
        this.bPropertyName = bPropertyName;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getBuyNum() {
        return buyNum;
    }

    /**
     * No check against stock or limitNum is made here. A quantity above either is stored as given,
     * so callers must clamp it themselves.
     */
    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDirectUsa() {
        return directUsa;
    }

    public void setDirectUsa(boolean directUsa) {
        this.directUsa = directUsa;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    /**
     * The current price comes back as the exact string it was set with. Arithmetic needs a parse,
     * or one of the double fields such as officialPrice or totalPriceVal.
     */
    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public List<ShopCartLablePOJO> getItemLabelPOJOList() {
        return itemLabelPOJOList;
    }

    public void setItemLabelPOJOList(List<ShopCartLablePOJO> itemLabelPOJOList) {
        this.itemLabelPOJOList = itemLabelPOJOList;
    }

    public String getItemStockText() {
        return itemStockText;
    }

    public void setItemStockText(String itemStockText) {
        this.itemStockText = itemStockText;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    /**
     * The cart id is half of the identity used by equals and hashCode. Changing it while the entry
     * sits in a HashSet, or serves as a HashMap key, leaves it filed under the old hash, so
     * lookups stop finding it.
     */
    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPriceVal() {
        return totalPriceVal;
    }

    /**
     * Nothing in this class ties this double to the totalPrice string. Whoever sets one must set
     * the other, or the two will disagree.
     */
    public void setTotalPriceVal(double totalPriceVal) {
        this.totalPriceVal = totalPriceVal;
    }

    /**
     * This selection flag starts false and lies outside equals and hashCode. Checking or
     * unchecking an entry never changes which entry it matches.
     */
    private boolean isCheckByGoods = false;

    public boolean isCheckByGoods() {
        return isCheckByGoods;
    }

    public void setCheckByGoods(boolean checkByGoods) {
        isCheckByGoods = checkByGoods;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    /**
     * This is the second half of the identity pair, with the same HashSet caveat as the cart id.
     * For one cart id, a group-buy id of 0 and a real group-buy id make two distinct entries.
     */
    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public double getOfficialPrice() {
        return officialPrice;
    }

    public void setOfficialPrice(double officialPrice) {
        this.officialPrice = officialPrice;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    /**
     * Two entries are equal when both the cart id and the group-buy id match. Price, quantity,
     * selection and every other field are ignored, so list and set lookups find an entry by these
     * two ids alone.
     */
    @Override
    public boolean equals(Object o) {
        ShopCartListPOJO compareItem = (ShopCartListPOJO) o;
        return getShoppingCartId() == compareItem.getShoppingCartId() &&
                getGroupBuyId() == compareItem.getGroupBuyId();
    }

    @Override
    public int hashCode() {
        // The two ids are joined as decimal text before hashing; for example, cart 12 with
        // group-buy 3 gives "123". Equal entries always produce the same string, so the hash stays
        // consistent with equals. A different pair such as 1 and 23 also gives "123", which only
        // shares a hash bucket and does not make the two equal.
        String hashStr = String.valueOf(getShoppingCartId()) + String.valueOf(getGroupBuyId());
        return hashStr.hashCode();
    }
}
