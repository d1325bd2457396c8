/*
 * Groups cart entries under one shop. It holds the shop's id, name and description, its list of
 * ShopCartListPOJO rows, sales activities, labels, a page-jump target and, for group buys, the
 * activity id and name. The allDisabled flag and the shop-level select-all flag are stored values,
 * not derived from the rows, so callers must update them when the rows change. equals and hashCode
 * use only the shop id and the group-buy id. One shop with two different group-buy ids therefore
 * counts as two distinct groups.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class ShopCartPOJO implements Serializable {

    /**
     * 商铺是否全部下架（包括单品）
     */
    private boolean allDisabled;

    private String groupBuyActivityName; //拼团活动名称
    private long groupBuyId;//拼团id

    private List<LabelPOJO> labelPOJOList; //商品标签
    private String shopDesc;
    private long shopId;
    private String shopName;
    /**
     * The rows are held exactly as given. Nothing checks that their group-buy ids match this
     * group's groupBuyId.
     */
    private List<ShopCartListPOJO> shoppingCartListPOJOs;
    private List<SomeShopSalesActivitysPOJO> someShopSalesActivitys;

    /**
     * This flag is not computed from the rows' isCheckByGoods flags. It returns whatever was last
     * set, starting at false.
     */
    public boolean isCheckAllByShop() {
        return isCheckAllByShop;
    }

    public void setCheckAllByShop(boolean checkAllByShop) {
        isCheckAllByShop = checkAllByShop;
    }

    /**
     * 是否店铺全选
     */
    private boolean isCheckAllByShop = false;

    public boolean isAllDisabled() {
        return allDisabled;
    }

    public void setAllDisabled(boolean allDisabled) {
        this.allDisabled = allDisabled;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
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

    public List<ShopCartListPOJO> getShoppingCartListPOJOs() {
        return shoppingCartListPOJOs;
    }

    public void setShoppingCartListPOJOs(List<ShopCartListPOJO> shoppingCartListPOJOs) {
        this.shoppingCartListPOJOs = shoppingCartListPOJOs;
    }

    public List<SomeShopSalesActivitysPOJO> getSomeShopSalesActivitys() {
        return someShopSalesActivitys;
    }

    public void setSomeShopSalesActivitys(List<SomeShopSalesActivitysPOJO> someShopSalesActivitys) {
        this.someShopSalesActivitys = someShopSalesActivitys;
    }

    public String getGroupBuyActivityName() {
        return groupBuyActivityName;
    }

    public void setGroupBuyActivityName(String groupBuyActivityName) {
        this.groupBuyActivityName = groupBuyActivityName;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    private BasePageJumpPOJO transitionInfo;

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Two groups are equal when the shop id and the group-buy id both match. The name, the
        // rows and the flags play no part.
        ShopCartPOJO compareItem = (ShopCartPOJO) o;
        return getShopId() == compareItem.getShopId() &&
                getGroupBuyId() == compareItem.getGroupBuyId();
    }

    @Override
    public int hashCode() {
        // The shop id and group-buy id are joined as decimal text before hashing, so shop 7 with
        // group-buy 0 gives "70". These are the same two fields equals compares, which keeps equal
        // groups in the same bucket.
        String hashStr = String.valueOf(getShopId()) + String.valueOf(getGroupBuyId());
        return hashStr.hashCode();
    }
}
