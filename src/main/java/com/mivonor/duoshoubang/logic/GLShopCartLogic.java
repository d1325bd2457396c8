/*
 * Tracks which cart goods and shop promotions the user has checked, grouped per shop and group-buy
 * id, and keeps running counts and prices for them. All checked state lives in shopEntityMap,
 * keyed by "shopId_groupBuyId". Each entity in it holds the checked goods by shopping cart id, the
 * checked promotions by act id, a totals model and a set of group-buy ids. The public toggles
 * (updateGoodsChecked, updateShopSalesCheck, setAllChecked, removeCartModel) go through private
 * add and remove helpers. These store the entity back under its key and then adjust its totals
 * through updateCheckedTotals. The read methods (buildCheckedDataModels, buildSettlementModels,
 * getCheckedTotals and the per-key getters) walk the same map, while the static helpers set button
 * icons and decide whether to show a cart tip from a static counter and a close time kept in
 * CommonVariables.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.widget.ImageView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.pojo.CartEditBuyNumPOJO;
import com.mivonor.duoshoubang.pojo.GLShopCartCheckedModel;
import com.mivonor.duoshoubang.pojo.GLShopCartDataModel;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLShopCheckedDataModel;
import com.mivonor.duoshoubang.pojo.GLShoppingCartsModel;
import com.mivonor.duoshoubang.pojo.ShopCartListPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartPOJO;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLShopCartLogic {
    private final Context mContext;
    /**
     * Null until ensureMapInitialized runs; release sets it back to null, and the next call that
     * goes through ensureMapInitialized or getOrCreateEntity creates a fresh empty map.
     */
    private Map<String, CheckedShopGoodsEntity> shopEntityMap = null;
    /**
     * Static, so it is shared by every instance and survives clear and release; only the increase
     * and reset methods change it, and shouldShowCartTips reads it against a threshold of 4.
     */
    private static int selectedGroupCount = 0;

    public GLShopCartLogic(Context context) {
        mContext = context;
        ensureMapInitialized();
    }

    public static void increaseSelectedGroupCount() {
        selectedGroupCount++;
    }

    public static int getSelectedGroupCount() {
        return selectedGroupCount;
    }

    public static void resetSelectedGroupCount() {
        selectedGroupCount = 0;
    }

    /**
     * Checked state for one shop and group-buy key. Every getter calls init first, so the
     * collections it returns are never null even on a fresh entity.
     */
    private class CheckedShopGoodsEntity implements Serializable {

        private long mGroupBuyId;
        private long mShopId;
        /**
         * Keyed by shopping cart id. Insertion order decides the order of cart ids in the built
         * models.
         */
        private Map<Long, ShopCartListPOJO> mCheckedGoodsMap;
        private Map<Long, SomeShopSalesActivitysPOJO> mCheckedShopSalesMap;
        private GLShopCartCheckedModel mCartCheckedModelMap;
        /**
         * Group-buy ids of the goods added to this entity. countGroupBuyIds counts only the
         * positive ones.
         */
        private HashSet<Long> mGroupBuyIds;

        CheckedShopGoodsEntity() {
            init();
        }

        /**
         * Creates only the collections still missing, so calling it again on every getter keeps
         * existing contents.
         */
        private void init() {
            if (mCheckedGoodsMap == null) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<Long/*shoppingCartId*/, ShopCartListPOJO>());
            }
            if (mCheckedShopSalesMap == null) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long/*actId*/, SomeShopSalesActivitysPOJO>());
            }
            if (mCartCheckedModelMap == null) {
                mCartCheckedModelMap = new GLShopCartCheckedModel();
            }
            if (mGroupBuyIds==null){
                mGroupBuyIds = new HashSet<>();
            }
        }

        Map<Long, ShopCartListPOJO> getCheckedGoodsMap() {
            init();
            return mCheckedGoodsMap;
        }

        Map<Long, SomeShopSalesActivitysPOJO> getCheckedShopSalesMap() {
            init();
            return mCheckedShopSalesMap;
        }

        GLShopCartCheckedModel getCartCheckedModelMap() {
            init();
            return mCartCheckedModelMap;
        }

        HashSet<Long> getGroupBuyIds() {
            init();
            return mGroupBuyIds;
        }

        public long getShopId() {
            return mShopId;
        }

        public void setShopId(long shopId) {
            this.mShopId = shopId;
        }

        public long getGroupBuyId() {
            return mGroupBuyId;
        }

        public void setGroupBuyId(long groupBuyId) {
            this.mGroupBuyId = groupBuyId;
        }

    }

    /**
     * On a miss this returns a new entity without storing it. Any caller that changes the entity
     * must put it back under the same key, as the add and remove helpers do. Read-only callers
     * simply see empty collections for an unknown key.
     */
    private CheckedShopGoodsEntity getOrCreateEntity(long shopId, long groupBuyId) {
        ensureMapInitialized();
        CheckedShopGoodsEntity tmpEntity;
        String key = buildEntityKey(shopId, groupBuyId);

        tmpEntity = shopEntityMap.get(key);
        if (tmpEntity == null) {
            tmpEntity = new CheckedShopGoodsEntity();
        }
        return tmpEntity;
    }

    /**
     * Builds one model per entity that has at least one checked good, adding its act ids when
     * there are any. Entities holding only promotions are skipped. Returns null instead of an
     * empty list when no entity qualifies, and sumReduceAmount depends on that null.
     */
    public List<GLShopCheckedDataModel> buildCheckedDataModels() {
        ensureMapInitialized();
        boolean mDubious = false;
        List<GLShopCheckedDataModel> resultList = new ArrayList<>();

        for (Map.Entry<String, CheckedShopGoodsEntity> next : shopEntityMap.entrySet()) {
            CheckedShopGoodsEntity tmpShopEntity = next.getValue();
            long shopId = tmpShopEntity.getShopId();
            GLShopCheckedDataModel model = new GLShopCheckedDataModel();
            List<Long> shoppingCartIds = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();

            //购物车
            Map<Long, ShopCartListPOJO> tmpOrderCartListMap = tmpShopEntity.getCheckedGoodsMap();
            if (tmpOrderCartListMap != null && !tmpOrderCartListMap.isEmpty()) {
                for (ShopCartListPOJO next1 : tmpOrderCartListMap.values()) {
                    shoppingCartIds.add(next1.getShoppingCartId());
                }
                model.setShoppingCartIds(shoppingCartIds);
            }

            //店铺优惠
            Map<Long, SomeShopSalesActivitysPOJO> tmpShopSalesMap = tmpShopEntity.getCheckedShopSalesMap();
            if (tmpShopSalesMap != null && !tmpShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitysPOJO next2 : tmpShopSalesMap.values()) {
                    actIds.add(next2.getActId());
                }
                model.setActIds(actIds);
            }

            // Only entities with cart ids count, so a shop with checked promotions but no checked
            // goods adds nothing.
            if (!CollectionUtils.isCollectionEmpty(shoppingCartIds)) {
                model.setShopId(shopId);
                resultList.add(model);
                mDubious = true;
            }
        }
        return mDubious ? resultList : null;
    }

    /**
     * Counts only goods that are not disabled, across all shops, and returns true when every one
     * of them is checked; for example 3 enabled and 3 checked gives true. A non-empty list whose
     * goods are all disabled gives 0 == 0, which is true. A null or empty list gives false.
     */
    public boolean isAllGoodsChecked(List<ShopCartPOJO> shopCartLists) {
        boolean isAllSelected = false;
        if (!CollectionUtils.isCollectionEmpty(shopCartLists)) {
            int originalCartListSize = 0;
            int cartGoodsCheckedCount = 0;
            for (ShopCartPOJO shopCartList : shopCartLists) {
                List<ShopCartListPOJO> shoppingCartListPOJOs = shopCartList.getShoppingCartListPOJOs();
                if (!CollectionUtils.isCollectionEmpty(shoppingCartListPOJOs)) {
                    for (ShopCartListPOJO shoppingCartListPOJO : shoppingCartListPOJOs) {
                        if (!shoppingCartListPOJO.isDisabled()) {
                            originalCartListSize++;
                            if (shoppingCartListPOJO.isCheckByGoods()) {
                                cartGoodsCheckedCount++;
                            }
                        }
                    }
                }
            }
            if (originalCartListSize == cartGoodsCheckedCount) isAllSelected = true;
        }
        return isAllSelected;
    }

    /**
     * A null item is ignored. Both branches also move the totals, so the caller should set the
     * item's check flag itself, as setAllChecked does just before calling this.
     */
    public void updateGoodsChecked(long shopId, boolean isCheck, ShopCartListPOJO cartList) {
        if (null != cartList) {
            if (isCheck) {
                addCheckedGoods(shopId, cartList);
            } else {
                removeCheckedGoods(shopId, cartList);
            }
        }
    }

    /**
     * For example shop 12 with group-buy id 0 gives the key "12_0". Ordinary goods and group-buy
     * goods of the same shop therefore land in separate entities.
     */
    private String buildEntityKey(long shopId, long groupBuyId) {
        return shopId + "_" + groupBuyId;
    }

    /**
     * Reads the check flag on each item, not the checked map, and counts disabled items too. A
     * null or empty list gives 0.
     */
    public int countCheckedGoods(List<ShopCartListPOJO> shoppingCartListPOJOS) {
        int goodsCheckedCount = 0;
        if (!CollectionUtils.isCollectionEmpty(shoppingCartListPOJOS))
            for (ShopCartListPOJO shoppingCartListPOJO : shoppingCartListPOJOS) {
                if (shoppingCartListPOJO.isCheckByGoods()) {
                    goodsCheckedCount++;
                }
            }
        return goodsCheckedCount;
    }

    public int countCheckedShopSales() {
        ensureMapInitialized();
        int shopSalesCount = 0;

        // Adds up the promotion map sizes of every entity, including entities that have no checked
        // goods.
        for (CheckedShopGoodsEntity entity : shopEntityMap.values()) {
            shopSalesCount += entity.getCheckedShopSalesMap().size();
        }

        return shopSalesCount;
    }

    /**
     * Ids of zero or below belong to ordinary goods and are not counted.
     */
    public int countGroupBuyIds() {
        ensureMapInitialized();
        int groupBuyCount = 0;

        for (CheckedShopGoodsEntity entity : shopEntityMap.values()) {
            for (Long groupBuyId : entity.getGroupBuyIds()) {
                if (groupBuyId > 0) {
                    groupBuyCount++;
                }
            }
        }

        return groupBuyCount;
    }

    /**
     * Counts the enabled items in pojoList that are flagged and whose cart id is stored in the
     * entity for this key. The result is true only when that count equals the number of enabled
     * items. For example, with 4 items of which 1 is disabled and 3 are checked and stored, 4 - 1
     * == 3 gives true. An empty list gives false.
     */
    public synchronized boolean isSelectionComplete(long shopId, long groupBuyId, List<ShopCartListPOJO> pojoList) {
        if (CollectionUtils.isCollectionEmpty(pojoList)) return false;

        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        if (entity == null) return false;

        int disabledCount = 0;
        int checkedCount = 0;
        int pojoSize = pojoList.size();
        for (int i = 0; i < pojoSize; i++) {
            ShopCartListPOJO pojo = pojoList.get(i);

            if (pojo.isDisabled()) {
                disabledCount++;
                continue;
            }

            // The checked map is keyed by cart id, so each cart id matches at most one stored good
            // and adds at most one to the count.
            for (ShopCartListPOJO goodsPojo : entity.getCheckedGoodsMap().values()) {
                if (pojo.isCheckByGoods() && pojo.getShoppingCartId() == goodsPojo.getShoppingCartId()) {
                    checkedCount++;
                }
            }

        }

        //判断全部为失效商品
        if (pojoSize == disabledCount) {
            return false;
        } else {
            return pojoSize - disabledCount == checkedCount;
        }
    }

    /**
     * Adds or subtracts unit price × buyNum on one of the entity's two subtotals, and moves
     * totalCount by buyNum. Goods with a positive group-buy id use their group-buy price and
     * totalGroupBuyPrice; all others use their current item price and totalOrgPrice. totalPrice is
     * then recomputed as the sum of both subtotals. For example, price "12.5" with buyNum 2 moves
     * the chosen subtotal by 25 and the count by 2.
     */
    private void updateCheckedTotals(long shopId, boolean isCheck, ShopCartListPOJO pojo) {
        ensureMapInitialized();
        long goodsBid = pojo.getGroupBuyId();
        String key = buildEntityKey(shopId, goodsBid);
        // The key uses the good's own group-buy id, the same key that addCheckedGoods and
        // removeCheckedGoods use, so the totals land in the entity they just stored.
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, goodsBid);
        GLShopCartCheckedModel cartCheckedModel = entity.getCartCheckedModelMap();
        if (cartCheckedModel == null) cartCheckedModel = new GLShopCartCheckedModel();
        long buyNum = pojo.getBuyNum();
        long totalCount = cartCheckedModel.getTotalCount();
        String strPrice;
        BigDecimal orgPrice;

        if (goodsBid > 0) {
            strPrice = pojo.getGroupBuyPrice();
            orgPrice = cartCheckedModel.getTotalGroupBuyPrice();
        } else {
            strPrice = pojo.getItemCurPrice();
            orgPrice = cartCheckedModel.getTotalOrgPrice();
        }

        // 单价乘以数量
        double orgPriceDouble = NumberUtil.parseDoubleOrZero(strPrice);
        BigDecimal decimal = new BigDecimal(orgPriceDouble);
        BigDecimal bigDecimalBuyNum = new BigDecimal(buyNum);
        BigDecimal newPriceDecimal = decimal.multiply(bigDecimalBuyNum);

        BigDecimal newOrgPrice;
        long newTotalCount;

        // Unchecking subtracts what checking added, so the totals return to their earlier values
        // only if buyNum and price are unchanged between the add and the remove.
        if (isCheck) {
            newOrgPrice = orgPrice.add(newPriceDecimal);
            newTotalCount = totalCount + buyNum;
        } else {
            newOrgPrice = orgPrice.subtract(newPriceDecimal);
            newTotalCount = totalCount - buyNum;
        }
        cartCheckedModel.setTotalCount(newTotalCount);
        if (goodsBid > 0) {
            cartCheckedModel.setTotalGroupBuyPrice(newOrgPrice);
        } else {
            cartCheckedModel.setTotalOrgPrice(newOrgPrice);
        }

        BigDecimal totalPriceDecimal = cartCheckedModel.getTotalGroupBuyPrice().add(cartCheckedModel.getTotalOrgPrice());
        cartCheckedModel.setTotalPrice(totalPriceDecimal);
        // Stores the entity back, because getOrCreateEntity may have handed out one that was not
        // in the map.
        shopEntityMap.put(key, entity);
    }

    /**
     * Moves the totals of an existing entity by the buyNum given, using the same price rules as
     * updateCheckedTotals. Here the price kind is chosen by the groupBuyId argument, not by the
     * good's own id. For example, isCheck true with buyNum 1 and price 10 adds 10 and 1 to the
     * totals.
     */
    public void updateTotalsByNum(long shopId, long groupBuyId, boolean isCheck, long buyNum, ShopCartListPOJO pojo) {
        ensureMapInitialized();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        GLShopCartCheckedModel cartCheckedModel = entity.getCartCheckedModelMap();
        if (cartCheckedModel == null) cartCheckedModel = new GLShopCartCheckedModel();

        Map<Long, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
        // Returns without changes when the entity has no checked goods, so a quantity change in a
        // group with nothing checked leaves the totals alone.
        if (null == checkedGoodsMap || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
            return;
        }

        long totalCount = cartCheckedModel.getTotalCount();
        String strPrice;
        BigDecimal orgPrice;

        if (groupBuyId > 0) {
            strPrice = pojo.getGroupBuyPrice();
            orgPrice = cartCheckedModel.getTotalGroupBuyPrice();
        } else {
            strPrice = pojo.getItemCurPrice();
            orgPrice = cartCheckedModel.getTotalOrgPrice();
        }

        // 单价乘以数量
        double orgPriceDouble = NumberUtil.parseDoubleOrZero(strPrice);
        BigDecimal decimal = new BigDecimal(orgPriceDouble);
        BigDecimal bigDecimalBuyNum = new BigDecimal(buyNum);
        BigDecimal newPriceDecimal = decimal.multiply(bigDecimalBuyNum);

        BigDecimal newOrgPrice;
        long newTotalCount;

        if (isCheck) {
            newOrgPrice = orgPrice.add(newPriceDecimal);
            newTotalCount = totalCount + buyNum;
        } else {
            newOrgPrice = orgPrice.subtract(newPriceDecimal);
            newTotalCount = totalCount - buyNum;
        }
        cartCheckedModel.setTotalCount(newTotalCount);
        if (groupBuyId > 0) {
            cartCheckedModel.setTotalGroupBuyPrice(newOrgPrice);
        } else {
            cartCheckedModel.setTotalOrgPrice(newOrgPrice);
        }

        BigDecimal totalPriceDecimal = cartCheckedModel.getTotalGroupBuyPrice().add(cartCheckedModel.getTotalOrgPrice());
        cartCheckedModel.setTotalPrice(totalPriceDecimal);
        shopEntityMap.put(key, entity);
    }

    /**
     * 获取所有勾选的商品信息
     *
     * @return 结算数据，或失败时的错误信息
     */
    public CheckoutResult<ArrayList<GLShopCartSettlementModel>> buildSettlementModels() {
        // Walks the entities in insertion order and builds one settlement model per entity with
        // checked goods. Each item carries cart id and buyNum, plus the group-buy id when it is
        // positive. The set of group-buy ids is shared across all entities, with 0 or below
        // counting as one id for ordinary goods. For example, shop A with ordinary goods and shop
        // B with group buy 7 give {0, 7}, and that is a conflict. The result is a failure with the
        // conflict message, a success with the data, or a failure with the empty-cart message.
        ensureMapInitialized();
        ArrayList<GLShopCartSettlementModel> dataList = new ArrayList<>();
        boolean mNormalReturned = false;
        boolean mGroupBuyConflict = false;
        // 校验不同类型的拼团id
        HashSet<Long> groupBuyIds = new HashSet<>();

        for (Map.Entry<String, CheckedShopGoodsEntity> next : shopEntityMap.entrySet()) {
            CheckedShopGoodsEntity entity = next.getValue();
            long shopId = entity.getShopId();
            GLShopCartSettlementModel balanceModel = new GLShopCartSettlementModel();
            List<GLShoppingCartsModel> shoppingCartsModels = new ArrayList<>();
            List<Long> actIds = new ArrayList<>();

            // 购物车id和拼团id
            Map<Long, ShopCartListPOJO> checkedCartListMap = entity.getCheckedGoodsMap();
            if (checkedCartListMap != null && !checkedCartListMap.isEmpty()) {
                for (ShopCartListPOJO next1 : checkedCartListMap.values()) {
                    long goodsBid = next1.getGroupBuyId() ;
                    GLShoppingCartsModel model = new GLShoppingCartsModel();
                    model.setShoppingCartId(next1.getShoppingCartId());
                    model.setBuyNum(next1.getBuyNum());
                    if (goodsBid > 0) {
                        model.setGroupBuyId(goodsBid);
                    }

                    // 结算id判断
                    groupBuyIds.add(goodsBid);

                    // An item is added only while a single distinct id has been seen; the second
                    // distinct id stops the inner loop.
                    if (groupBuyIds.size() < 2) {
                        shoppingCartsModels.add(model);
                    } else {
                        mGroupBuyConflict = true;
                        break;
                    }
                }

                // Stops walking the remaining entities. The partial dataList is then not returned,
                // because the conflict branch below sets no data.
                if (mGroupBuyConflict) break;

                balanceModel.setShoppingCarts(shoppingCartsModels);
            }

            // 勾选的店铺促销活动
            Map<Long, SomeShopSalesActivitysPOJO> tmpShopSalesMap = entity.getCheckedShopSalesMap();
            if (tmpShopSalesMap != null && !tmpShopSalesMap.isEmpty()) {
                for (SomeShopSalesActivitysPOJO next2 : tmpShopSalesMap.values()) {
                    actIds.add(next2.getActId());
                }
                balanceModel.setActIds(actIds);
            }

            // An entity with only checked promotions adds no settlement model and does not count
            // as a normal result.
            if (!CollectionUtils.isCollectionEmpty(shoppingCartsModels)) {
                balanceModel.setShopId(shopId);
                dataList.add(balanceModel);
                mNormalReturned = true;
            }
        }
        groupBuyIds.clear();

        CheckoutResult<ArrayList<GLShopCartSettlementModel>> checkoutResult = new CheckoutResult<>();

        // A conflict wins over any data collected before it was found.
        if (mGroupBuyConflict) {
            // 抛出结算id关联不同的错误
            checkoutResult.setSuccess(false);
            checkoutResult.setMessage(ResourceUtil.getString(R.string.shopcart_selected_group_buy_err));
        } else if (mNormalReturned) {
            checkoutResult.setSuccess(true);
            checkoutResult.setData(dataList);
        } else {
            checkoutResult.setSuccess(false);
            checkoutResult.setMessage(ResourceUtil.getString(R.string.balance_empty_tips));
        }
        return checkoutResult;
    }

    /**
     * Unlike buildCheckedDataModels, this always sets both lists, even when they are empty, and
     * always sets the shop id. An unknown key yields empty lists, and the entity is not stored.
     */
    public GLShopCheckedDataModel getCheckedDataModel(long shopId, long groupBuyId) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> shoppingCartIds = new ArrayList<>();
        List<Long> actIds = new ArrayList<>();

        Map<Long, ShopCartListPOJO> tmpOrderCartListMap = entity.getCheckedGoodsMap();
        for (ShopCartListPOJO next : tmpOrderCartListMap.values()) {
            shoppingCartIds.add(next.getShoppingCartId());
        }
        model.setShoppingCartIds(shoppingCartIds);

        Map<Long, SomeShopSalesActivitysPOJO> tmpShopSalesMap = entity.getCheckedShopSalesMap();
        for (SomeShopSalesActivitysPOJO next1 : tmpShopSalesMap.values()) {
            actIds.add(next1.getActId());
        }
        model.setActIds(actIds);
        model.setShopId(shopId);
        return model;
    }

    /**
     * When isPinTuan is true, only goods with a positive group-buy id are kept; when false, only
     * the others. Promotion act ids are copied unfiltered in both cases.
     */
    public GLShopCheckedDataModel getCheckedDataModelFiltered(long shopId, long groupBuyId, boolean isPinTuan) {
        GLShopCheckedDataModel model = new GLShopCheckedDataModel();
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> shoppingCartIds = new ArrayList<>();
        List<Long> actIds = new ArrayList<>();

        Map<Long, ShopCartListPOJO> tmpOrderCartListMap = entity.getCheckedGoodsMap();
        long currentGroupBuyId;
        for (ShopCartListPOJO next : tmpOrderCartListMap.values()) {
            currentGroupBuyId = next.getGroupBuyId();
            if (!isPinTuan) {
                if (currentGroupBuyId > 0) {
                    continue;
                }
                shoppingCartIds.add(next.getShoppingCartId());
            } else {
                if (currentGroupBuyId <= 0) {
                    continue;
                }
                shoppingCartIds.add(next.getShoppingCartId());
            }
        }
        model.setShoppingCartIds(shoppingCartIds);

        Map<Long, SomeShopSalesActivitysPOJO> tmpShopSalesMap = entity.getCheckedShopSalesMap();
        for (SomeShopSalesActivitysPOJO next1 : tmpShopSalesMap.values()) {
            actIds.add(next1.getActId());
        }
        model.setActIds(actIds);
        model.setShopId(shopId);
        return model;
    }

    /**
     * Sums count and totalPrice over entities that still have checked goods. An entity whose goods
     * have all been removed is skipped even if its totals model still holds values. An empty map
     * returns a new, unfilled model.
     */
    public GLShopCartCheckedModel getCheckedTotals() {
        ensureMapInitialized();
        GLShopCartCheckedModel cartCheckedModel = new GLShopCartCheckedModel();
        if (shopEntityMap.isEmpty()) {
            return cartCheckedModel;
        }

        GLShopCartCheckedModel updateModel;

        long tmpTotalCount = 0;
        BigDecimal bigDecimalTotalPrice = new BigDecimal(0);

        for (Map.Entry<String, CheckedShopGoodsEntity> next : shopEntityMap.entrySet()) {
            CheckedShopGoodsEntity tmpShopEntity = next.getValue();

            Map<Long, ShopCartListPOJO> checkedGoodsMap = tmpShopEntity.getCheckedGoodsMap();
            if (null == checkedGoodsMap || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
                continue;
            }

            //每个店铺与拼团组合有一个相应的实体
            updateModel = tmpShopEntity.getCartCheckedModelMap();
            tmpTotalCount += updateModel.getTotalCount();
            bigDecimalTotalPrice = bigDecimalTotalPrice.add(updateModel.getTotalPrice());
        }
        cartCheckedModel.setTotalCount(tmpTotalCount);
        cartCheckedModel.setTotalPrice(bigDecimalTotalPrice);
        return cartCheckedModel;
    }

    /**
     * The map must not be null, since isEmpty is called on it. Returns 0 when the map is empty or
     * when no entity has checked goods; otherwise it sums every reduce value in the map, whatever
     * shop it belongs to. For example, reduces of 3.0 and 1.5 give 4.5.
     */
    public double sumReduceAmount(Map<Long, CartEditBuyNumPOJO> groupReducePrice) {
        ensureMapInitialized();
        if (groupReducePrice.isEmpty() || buildCheckedDataModels() == null) return 0;
        double sumReducePrice = 0;
        for (Map.Entry<Long, CartEditBuyNumPOJO> next : groupReducePrice.entrySet()) {
            sumReducePrice += next.getValue().getReduce();
        }
        return sumReducePrice;
    }

    /**
     * Replaces, rather than adds to, the subtotal of the entity whose stored shop id and group-buy
     * id both match. It sets the group-buy subtotal when the id is positive and the ordinary
     * subtotal otherwise, then recomputes that entity's totalPrice. It returns the grand totals
     * the same way getCheckedTotals does, and the counts are not changed.
     */
    public GLShopCartCheckedModel setShopTotalPrice(long shopId, long groupBuyId, double price) {
        ensureMapInitialized();
        GLShopCartCheckedModel cartCheckedModel = new GLShopCartCheckedModel();
        if (shopEntityMap.isEmpty()) {
            return cartCheckedModel;
        }

        GLShopCartCheckedModel updateModel;

        long tmpTotalCount = 0;
        BigDecimal bigDecimalTotalPrice = new BigDecimal(0);

        for (Map.Entry<String, CheckedShopGoodsEntity> next : shopEntityMap.entrySet()) {
            CheckedShopGoodsEntity tmpShopEntity = next.getValue();
            long tmpShopId = tmpShopEntity.getShopId();
            long tmpGroupBuyId = tmpShopEntity.getGroupBuyId();

            Map<Long, ShopCartListPOJO> checkedGoodsMap = tmpShopEntity.getCheckedGoodsMap();
            if (null == checkedGoodsMap || checkedGoodsMap.isEmpty() || checkedGoodsMap.values().isEmpty()) {
                continue;
            }

            //每个店铺与拼团组合有一个相应的实体
            updateModel = tmpShopEntity.getCartCheckedModelMap();

            // The match uses the ids stored on the entity by addCheckedGoods. An entity that only
            // ever held promotions keeps both ids at 0, but it is skipped earlier because it has
            // no goods.
            if (tmpShopId == shopId && tmpGroupBuyId == groupBuyId) {
                if (tmpGroupBuyId > 0) {
                    updateModel.setTotalGroupBuyPrice(new BigDecimal(price));
                } else {
                    updateModel.setTotalOrgPrice(new BigDecimal(price));
                }
                BigDecimal newGroupBuyPriceDecimal = updateModel.getTotalGroupBuyPrice().add(updateModel.getTotalOrgPrice());
                updateModel.setTotalPrice(newGroupBuyPriceDecimal);
            }
            tmpTotalCount += updateModel.getTotalCount();
            bigDecimalTotalPrice = bigDecimalTotalPrice.add(updateModel.getTotalPrice());

        }
        cartCheckedModel.setTotalCount(tmpTotalCount);
        cartCheckedModel.setTotalPrice(bigDecimalTotalPrice);
        return cartCheckedModel;
    }

    public void updateShopSalesCheck(long shopId, long groupBuyId, boolean isCheck, SomeShopSalesActivitysPOJO shopSalesActivitysPOJO) {
        if (shopSalesActivitysPOJO != null) {
            if (isCheck) {
                addCheckedShopSales(shopId, groupBuyId, shopSalesActivitysPOJO);
            } else {
                removeCheckedShopSales(shopId, groupBuyId, shopSalesActivitysPOJO);
            }
        }
    }

    /**
     * Clears the flag on each checked promotion before removing it from the entity, and leaves
     * unflagged ones alone. A null list throws a NullPointerException from the for-each loop.
     */
    public void uncheckAllShopSales(long shopId, long groupBuyId, List<SomeShopSalesActivitysPOJO> salesActivitysPOJOs) {
        for (SomeShopSalesActivitysPOJO shopSales : salesActivitysPOJOs) {
            if (shopSales.isCheckShopSales()) {
                shopSales.setCheckShopSales(false);
                updateShopSalesCheck(shopId, groupBuyId, false, shopSales);
            }
        }
    }

    /**
     * Looks up the stored promotion by act id, clears the flag on that stored object and removes
     * it. It does nothing when the act id is not checked for this key.
     */
    public void uncheckShopSalesById(long shopId, long groupBuyId, long actId) {
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        if (entity == null) return;

        Map<Long, SomeShopSalesActivitysPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
        if (checkedShopSalesMap == null) return;

        SomeShopSalesActivitysPOJO shopSaleItem = checkedShopSalesMap.get(actId);
        if (shopSaleItem == null) return;

        shopSaleItem.setCheckShopSales(false);
        removeCheckedShopSales(shopId, groupBuyId, shopSaleItem);
    }

    /**
     * A checked item is first removed from the checked state, which also subtracts it from the
     * totals, and only then pruned from the row list. Returns false when the row has no list item.
     * Otherwise it returns true only when a type 4 row was dropped because its shop's goods list
     * became empty.
     */
    public boolean removeCartModel(GLShopCartDataModel dataModel, List<GLShopCartDataModel> cartDataModels) {
        ShopCartPOJO shopCartPOJO = dataModel.getShopCartPOJO();
        ShopCartListPOJO shopCartListPOJO = dataModel.getShopCartListPOJO();
        long shopId = shopCartPOJO.getShopId();

        if (shopCartListPOJO == null) {
            return false;
        } else if (shopCartListPOJO.isCheckByGoods()) {
            removeCheckedGoods(shopId, shopCartListPOJO);
        }

        boolean isDataChanged = removeMatchedModels(cartDataModels, shopId, shopCartListPOJO);
        return isDataChanged;
    }

    /**
     * Visits only rows of the same shop. A type 4 row removes the matching good from that shop's
     * shared goods list and drops the row once the list is empty. A type 0 row is dropped when its
     * own item has the same cart id. A type 5 row is dropped only if a type 4 row earlier in this
     * pass removed a good and left the list empty, so the type 4 row must come before it in the
     * list.
     */
    private boolean removeMatchedModels(List<GLShopCartDataModel> shoppingCartModels,
                                        long shopId, ShopCartListPOJO cartListPOJO) {
        if (CollectionUtils.isCollectionEmpty(shoppingCartModels)) return false;

        int modelType;
        boolean isDataChanged = false;
        // Set once and never reset, so it carries from the type 4 row to any later type 5 row in
        // the same pass.
        boolean isRemoved = false;
        Iterator<GLShopCartDataModel> iterator = shoppingCartModels.iterator();
        while (iterator.hasNext()) {
            GLShopCartDataModel itemModel = iterator.next();
            ShopCartPOJO itemCartPOJO = itemModel.getShopCartPOJO();

            // 通过店铺id匹配找出要删除的item
            if (itemCartPOJO.getShopId() == shopId) {
                modelType = itemModel.getType();
                List<ShopCartListPOJO> orderCartListPOJOList = itemCartPOJO.getShoppingCartListPOJOs();

                // 商品处理
                if (modelType == 4) {
                    for (Iterator<ShopCartListPOJO> iterator1 = orderCartListPOJOList.iterator(); iterator1.hasNext(); ) {
                        ShopCartListPOJO cartListPOJO2 = iterator1.next();
                        boolean isSameCart = cartListPOJO2.getShoppingCartId() == cartListPOJO.getShoppingCartId();

                        if (isSameCart) {
                            iterator1.remove();
                            isRemoved = true;
                            break;
                        }
                    }

                    if (isRemoved && CollectionUtils.isCollectionEmpty(orderCartListPOJOList)) {
                        iterator.remove();
                        isDataChanged = true;
                    }
                } else if (modelType == 0) {
                    ShopCartListPOJO modelCartListPOJO = itemModel.getShopCartListPOJO();
                    if (cartListPOJO.getShoppingCartId() == modelCartListPOJO.getShoppingCartId()) {
                        iterator.remove();
                    }
                } else if (modelType == 5) {
                    if (isRemoved && CollectionUtils.isCollectionEmpty(orderCartListPOJOList)) {
                        iterator.remove();
                    }
                }
            }
        }
        return isDataChanged;
    }

    /**
     * 全选，全不选，局部选择
     *
     * @return 是否有改动
     */
    public boolean setAllChecked(boolean isCheckAllGoods, List<GLShopCartDataModel> shoppingCartModels) {
        // Sets the target state on each row by its type. Type 4 rows get the shop-level flag. Type
        // 0 rows whose shop has only disabled goods are marked all-disabled and unchecked. Type 5
        // rows clear the shop's promotions when unchecking. Type 0 rows then toggle their good
        // through updateGoodsChecked. Returns true if any type 4 row was seen or any good was
        // toggled.
        if (CollectionUtils.isCollectionEmpty(shoppingCartModels)) return false;

        boolean isProcessed = false;
        for (GLShopCartDataModel cartModel : shoppingCartModels) {
            int modelType = cartModel.getType();
            ShopCartPOJO shopCartPOJO = cartModel.getShopCartPOJO();
            long shopId = shopCartPOJO.getShopId();
            long groupBuyId = shopCartPOJO.getGroupBuyId();

            if (4 == modelType) {
                //处理店铺全选逻辑
                shopCartPOJO.setCheckAllByShop(isCheckAllGoods);
                isProcessed = true;
                continue;
            }

            // 判断产品列表是否全是失效的，把它改成非全部选中
            if (modelType == 0) {
                List<ShopCartListPOJO> cartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                int goodsCount = cartListPOJOs.size();
                int disabledGoodsCount = 0;
                for (ShopCartListPOJO listPOJO : cartListPOJOs) {
                    if (listPOJO.isDisabled()) disabledGoodsCount++;
                }
                // A shop with an empty goods list also matches here, since 0 == 0, and is marked
                // all-disabled.
                if (disabledGoodsCount == goodsCount) {
                    shopCartPOJO.setAllDisabled(true);
                    shopCartPOJO.setCheckAllByShop(false);
                }
            }

            if (0 != modelType) {
                // 全不选时取消店铺活动的勾选
                if (5 == modelType && !isCheckAllGoods) {
                    List<SomeShopSalesActivitysPOJO> someShopSalesActivitys = shopCartPOJO.getSomeShopSalesActivitys();
                    uncheckAllShopSales(shopId, groupBuyId, someShopSalesActivitys);
                }
                continue;
            }

            ShopCartListPOJO cartListPOJO = cartModel.getShopCartListPOJO();

            boolean isChecked = cartListPOJO.isCheckByGoods();
            boolean isDisabled = cartListPOJO.isDisabled();
            // Goods already in the target state are skipped, because adding or removing them
            // again would change their price and count in the totals a second time.
            if (isCheckAllGoods == isChecked) continue;
            // Disabled goods are never toggled, so select-all never adds them to the totals.
            if (isDisabled) continue;
            // The flag is set before updateGoodsChecked, so that the item stored in the checked
            // map already carries the new state.
            cartListPOJO.setCheckByGoods(isCheckAllGoods);
            updateGoodsChecked(shopId, isCheckAllGoods, cartListPOJO);
            isProcessed = true;
        }

        return isProcessed;
    }

    /**
     * Empties the checked state but keeps the map. The static counter and the tip close time are
     * not touched.
     */
    public void clear() {
        if (shopEntityMap != null) {
            shopEntityMap.clear();
        }
    }

    /**
     * Drops the map entirely; a later call that goes through ensureMapInitialized starts from an
     * empty map.
     */
    public void release() {
        if (shopEntityMap != null) {
            shopEntityMap.clear();
            shopEntityMap = null;
            System.gc();
        }
    }

    /**
     * A synchronized LinkedHashMap keeps insertion order, which decides the order of the built
     * models and which entity first triggers a settlement conflict.
     */
    private void ensureMapInitialized() {
        if (shopEntityMap == null) {
            shopEntityMap = Collections.synchronizedMap(new LinkedHashMap<String/*shopId_groupBuyId*/, CheckedShopGoodsEntity>());
        }
    }

    /**
     * The entity key comes from the good's own group-buy id. Totals are always increased, so a
     * good that is already checked must not be added again, or its price and count are added
     * twice.
     */
    private void addCheckedGoods(long shopId, ShopCartListPOJO shoppingCartPOJO) {
        ensureMapInitialized();
        long groupBuyId = shoppingCartPOJO.getGroupBuyId();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        long shoppingCartId = shoppingCartPOJO.getShoppingCartId();
        Map<Long, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();
        // Removing before putting replaces the stored object and moves the cart id to the end of
        // the insertion order.
        if (checkedGoodsMap.get(shoppingCartId) != null) {
            checkedGoodsMap.remove(shoppingCartId);
        }
        checkedGoodsMap.put(shoppingCartId, shoppingCartPOJO);

        entity.setShopId(shopId);
        entity.setGroupBuyId(groupBuyId);
        entity.getGroupBuyIds().add(shoppingCartPOJO.getGroupBuyId());

        // The entity is stored before the totals are updated, because updateCheckedTotals looks it
        // up again by key. Without this step it would change the totals on a second, new entity
        // and then overwrite this one, losing the good just added.
        shopEntityMap.put(key, entity);

        updateCheckedTotals(shopId, true, shoppingCartPOJO);
    }

    /**
     * Totals are subtracted even when the cart id was not stored. The entity stays in the map even
     * when it becomes empty; read methods skip entities with no goods.
     */
    private void removeCheckedGoods(long shopId, ShopCartListPOJO shoppingCartPOJO) {
        long groupBuyId = shoppingCartPOJO.getGroupBuyId();
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);

        if (entity != null) {
            long shoppingCartId = shoppingCartPOJO.getShoppingCartId();
            Map<Long, ShopCartListPOJO> checkedGoodsMap = entity.getCheckedGoodsMap();

            checkedGoodsMap.remove(shoppingCartId);

            // The group-buy id leaves the set only when the entity has no goods left.
            if (entity.getCheckedGoodsMap().size() <= 0) {
                entity.getGroupBuyIds().remove(shoppingCartPOJO.getGroupBuyId());
            }

            // Stored before the totals step for the same reason as in addCheckedGoods.
            shopEntityMap.put(key, entity);
        }

        updateCheckedTotals(shopId, false, shoppingCartPOJO);
    }

    /**
     * When the act id is already present, the first stored object is kept and the new one is
     * dropped.
     */
    private void putSalesIfAbsent(SomeShopSalesActivitysPOJO shopSalesActivitysPOJO, Map<Long, SomeShopSalesActivitysPOJO> salesActivitysPOJOMap) {
        long salesId = shopSalesActivitysPOJO.getActId();
        if (salesActivitysPOJOMap.get(salesId) == null) {
            salesActivitysPOJOMap.put(salesId, shopSalesActivitysPOJO);
        }
    }

    /**
     * Promotions are keyed by the groupBuyId argument, while goods use the good's own id. Before
     * adding, each checked promotion whose act id is in the new promotion's mutex list is
     * unflagged and removed. For example, checking act 5 with mutex [3] while act 3 is checked
     * unchecks 3 and stores 5.
     */
    private void addCheckedShopSales(long shopId, long groupBuyId, SomeShopSalesActivitysPOJO shopSalesActivitysPOJO) {
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);
        List<Long> mutexActIds = shopSalesActivitysPOJO.getMutexAct();

        Map<Long, SomeShopSalesActivitysPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
        if (CollectionUtils.isCollectionEmpty(mutexActIds)) {
            putSalesIfAbsent(shopSalesActivitysPOJO, checkedShopSalesMap);
        } else {
            for (Long mutexActId : mutexActIds) {
                Iterator<SomeShopSalesActivitysPOJO> iterator = checkedShopSalesMap.values().iterator();
                while (iterator.hasNext()) {
                    SomeShopSalesActivitysPOJO salesActivitysPOJO = iterator.next();
                    // Only the first stored promotion with each mutex id is removed, which is
                    // enough because the map holds each act id once.
                    if (mutexActId.equals(salesActivitysPOJO.getActId())) {
                        salesActivitysPOJO.setCheckShopSales(false);
                        iterator.remove();
                        break;
                    }
                }
            }
            putSalesIfAbsent(shopSalesActivitysPOJO, checkedShopSalesMap);
        }
        shopEntityMap.put(key, entity);
    }

    private void removeCheckedShopSales(long shopId, long groupBuyId, SomeShopSalesActivitysPOJO shopSalesActivitysPOJO) {
        String key = buildEntityKey(shopId, groupBuyId);
        removeShopSalesFromEntity(shopId, groupBuyId, shopSalesActivitysPOJO.getActId());
    }

    /**
     * Removes by act id and stores the entity back, since getOrCreateEntity may have returned an
     * unstored one.
     */
    private void removeShopSalesFromEntity(long shopId, long groupBuyId, long actId) {
        String key = buildEntityKey(shopId, groupBuyId);
        CheckedShopGoodsEntity entity = getOrCreateEntity(shopId, groupBuyId);

        if (entity != null) {
            entity.getCheckedShopSalesMap().remove(actId);
            shopEntityMap.put(key, entity);
        }
    }

    /**
     * Drops the goods, promotions and totals of one key at once.
     */
    private void removeEntity(long shopId, long groupBuyId) {
        ensureMapInitialized();
        String key = buildEntityKey(shopId, groupBuyId);
        shopEntityMap.remove(key);
    }

    public static void setCheckedIcon(boolean isChecked, ImageView checkImg) {
        if (isChecked) {
            checkImg.setImageResource(R.drawable.icon_checked);
        } else {
            checkImg.setImageResource(R.drawable.icon_unchecked);
        }
    }

    /**
     * Image and enabled state change together, and a disabled Android view does not deliver clicks
     * to its click listener.
     */
    public static void setMinusButtonIcon(boolean isEnable, ImageView minusImg) {
        if (isEnable) {
            minusImg.setImageResource(R.drawable.jian_hao_ke_dian_ji);
            minusImg.setEnabled(true);
            minusImg.invalidate();
        } else {
            minusImg.setImageResource(R.drawable.jian_hao_bu_ke_dian_ji);
            minusImg.setEnabled(false);
            minusImg.invalidate();
        }
    }

    public static void setPlusButtonIcon(boolean isEnable, ImageView minusImg) {
        if (isEnable) {
            minusImg.setImageResource(R.drawable.jia_hao_ke_dian_ji);
            minusImg.setEnabled(true);
            minusImg.invalidate();
        } else {
            minusImg.setImageResource(R.drawable.jia_hao_bu_ke_dian_ji);
            minusImg.setEnabled(false);
            minusImg.invalidate();
        }
    }

    /**
     * Returns 0 when nothing is stored. The cast unboxes the stored Long, which setTipsCloseTime
     * puts in through autoboxing.
     */
    public static long getTipsCloseTime() {
        Object timeObj = CommonVariables.getInstance().getObject("shopCartTipsCloseTime");
        if (timeObj == null) return 0;

        return (long) timeObj;
    }

    public static void setTipsCloseTime(long time) {
        CommonVariables.getInstance().putObject("shopCartTipsCloseTime", time);
    }

    /**
     * 购物车提示是否显示
     */
    public static boolean shouldShowCartTips(List<ShopCartListPOJO> goodsModels) {
        // The tip shows only for a non-empty list. It shows when the static counter is at least 4,
        // or when the list has 10 or more goods and the tip was never closed or was closed more
        // than three days ago in server time.
        boolean shouldShow = false;

        if (!CollectionUtils.isCollectionEmpty(goodsModels)) {
            if (selectedGroupCount >= 4) {
                shouldShow = true;
            } else if (goodsModels.size() >= 10) {
                long currentTime = DateUtil.getServerTime(true);
                long closeTime = getTipsCloseTime();
                // 首次打开tips
                // 关闭tips后的3天期限过了
                if (closeTime == 0 || ((currentTime - closeTime) > (3 * 24 * 60 * 60 * 1000))) {
                    shouldShow = true;
                }
            }
        }

        return shouldShow;
    }

}
