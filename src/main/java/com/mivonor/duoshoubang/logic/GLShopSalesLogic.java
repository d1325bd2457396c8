/*
 * Tracks, for each shop id, which cart goods and which shop sales activities are checked, and
 * turns that selection into request models. setGoodsChecked and setActivityChecked fill entityMap
 * and keep activities mutually exclusive. buildSubmitOrders, buildSettlementModels and
 * buildActIdsString read it. Only shops with at least one checked good appear in the built order
 * lists. release drops the map, and the next call rebuilds an empty one through ensureMap.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;

import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLShoppingCartsModel;
import com.mivonor.duoshoubang.pojo.GLSubmitOrderDataModel;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import com.mivonor.duoshoubang.pojo.SubOrderPOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GLShopSalesLogic {
    /**
     * Keyed by shop id. LinkedHashMap keeps shops in the order they were first stored, and the
     * built lists follow that order.
     */
    private Map<Long, CheckedShopSalesEntity> entityMap = null;
    private final Context mContext;

    /**
     * Selection for one shop: checked goods keyed by shopping cart id and checked activities keyed
     * by activity id, both in insertion order.
     */
    private class CheckedShopSalesEntity implements Serializable{
        private Map<Long, SomeShopSalesActivitysPOJO> mCheckedShopSalesMap;
        private Map<Long, SubOrderPOJO> mCheckedGoodsMap;


        public CheckedShopSalesEntity(){
            init();
        }

        private void init() {
            if (mCheckedGoodsMap == null) {
                mCheckedGoodsMap = Collections.synchronizedMap(new LinkedHashMap<Long, SubOrderPOJO>());
            }

            if (mCheckedShopSalesMap == null) {
                mCheckedShopSalesMap = Collections.synchronizedMap(new LinkedHashMap<Long, SomeShopSalesActivitysPOJO>());
            }
        }

        public Map<Long, SubOrderPOJO> getCheckedGoodsMap(){
            init();
            return mCheckedGoodsMap;
        }

        public Map<Long, SomeShopSalesActivitysPOJO> getCheckedShopSalesMap(){
            init();
            return mCheckedShopSalesMap;
        }
    }

    public GLShopSalesLogic(Context ctx){
        mContext = ctx;
        ensureMap();
    }


    private void ensureMap() {
        if (entityMap == null) {
            entityMap = Collections.synchronizedMap(new LinkedHashMap<Long, CheckedShopSalesEntity>());
        }
    }


    /**
     * Builds one GLSubmitOrderDataModel per shop, holding the checked cart ids and activity ids.
     * Example: shop 1 with carts 10 and 11 and activity 5, plus shop 2 with only activity 6, gives
     * a single model for shop 1 with carts [10, 11] and act ids [5].
     */
    public List<GLSubmitOrderDataModel> buildSubmitOrders() {
        ensureMap();

        boolean hasChecked = false;
        List<GLSubmitOrderDataModel> checkedOrders = new ArrayList<>();

        CheckedShopSalesEntity entity;
        GLSubmitOrderDataModel dataModel;
        Set<Map.Entry<Long, CheckedShopSalesEntity>> enttitySet = entityMap.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> entry: enttitySet){
            long shopId = entry.getKey();
            entity = entry.getValue();

            dataModel = new GLSubmitOrderDataModel();
            List<Long> checkedGoodsIds = new ArrayList<>();
            List<Long> checkedShopSaleIds = new ArrayList<>();

            //购物车中选择的商品
            Map<Long, SubOrderPOJO> goodsMap = entity.getCheckedGoodsMap();
            if (goodsMap != null && !goodsMap.isEmpty()){
                Collection<SubOrderPOJO> checkedGoods = goodsMap.values();
                for (SubOrderPOJO subOrderPOJO: checkedGoods){
                    checkedGoodsIds.add(subOrderPOJO.getShoppingCartId());
                }
                dataModel.setShoppingCarts(checkedGoodsIds);
            }


            Map<Long, SomeShopSalesActivitysPOJO> salesMap = entity.getCheckedShopSalesMap();
            if (salesMap != null && !salesMap.isEmpty()){
                Collection<SomeShopSalesActivitysPOJO> checkedSales = salesMap.values();
                for (SomeShopSalesActivitysPOJO pojo: checkedSales){
                    checkedShopSaleIds.add(pojo.getActId());
                }
                dataModel.setActIds(checkedShopSaleIds);
            }

            // The shop id is set and the model kept only when goods were found, so activity ids
            // alone never produce an order.
            if (!CollectionUtils.isCollectionEmpty(checkedGoodsIds)) {
                dataModel.setShopId(shopId);
                hasChecked = true;
                checkedOrders.add(dataModel);
            }
        }

        // Null, not an empty list, means no shop has a checked good, so callers must test for
        // null.
        return hasChecked ? checkedOrders : null;
    }


    /**
     * Joins every checked activity id across all shops with commas. Each id is written with a
     * leading comma, and the first character is cut off at the end. Example: ids 5 and 7 in one
     * shop and 9 in another give ",5,7,9", which is returned as "5,7,9". With nothing checked, the
     * empty string is returned.
     */
    public String buildActIdsString(){
        ensureMap();
        CheckedShopSalesEntity entity;
        StringBuilder sb = new StringBuilder();

        Set<Map.Entry<Long, CheckedShopSalesEntity>> entitySet = entityMap.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> en: entitySet){
            entity = en.getValue();
            Map<Long, SomeShopSalesActivitysPOJO> salesMap = entity.getCheckedShopSalesMap();
            if (salesMap != null && !salesMap.isEmpty()){
                Collection<SomeShopSalesActivitysPOJO> salesList = salesMap.values();
                for (SomeShopSalesActivitysPOJO pojo: salesList){
                    sb.append(",").append(pojo.getActId());
                }
            }
        }

        String strResult = sb.toString();
        int length = strResult.length();
        return length > 0 ? strResult.substring(1, length) : strResult;
    }

    /**
     * Walks the shops the same way as buildSubmitOrders, but turns each checked good into a
     * GLShoppingCartsModel with its cart id and buy count. It also returns null when no shop has a
     * checked good.
     */
    public ArrayList<GLShopCartSettlementModel> buildSettlementModels() {
        ensureMap();
        boolean hasChecked = false;
        ArrayList<GLShopCartSettlementModel> checkedOrders = new ArrayList<>();

        CheckedShopSalesEntity entity;
        GLShopCartSettlementModel settlementModel;
        Set<Map.Entry<Long, CheckedShopSalesEntity>> enttitySet = entityMap.entrySet();
        for (Map.Entry<Long, CheckedShopSalesEntity> entry: enttitySet){
            long shopId = entry.getKey();
            entity = entry.getValue();

            settlementModel = new GLShopCartSettlementModel();
            List<GLShoppingCartsModel> checkedShopCartIds = new ArrayList<>();
            List<Long> checkedShopSaleIds = new ArrayList<>();

            //购物车中选择的商品
            Map<Long, SubOrderPOJO> goodsMap = entity.getCheckedGoodsMap();
            if (goodsMap != null && !goodsMap.isEmpty()){
                Collection<SubOrderPOJO> checkedGoods = goodsMap.values();
                for (SubOrderPOJO subOrderPOJO: checkedGoods){
                    GLShoppingCartsModel cartsModel = new GLShoppingCartsModel();
                    cartsModel.setShoppingCartId(subOrderPOJO.getShoppingCartId());
                    cartsModel.setBuyNum(subOrderPOJO.getBuyNum());

                    checkedShopCartIds.add(cartsModel);
                }
                settlementModel.setShoppingCarts(checkedShopCartIds);
            }


            Map<Long, SomeShopSalesActivitysPOJO> salesMap = entity.getCheckedShopSalesMap();
            if (salesMap != null && !salesMap.isEmpty()){
                Collection<SomeShopSalesActivitysPOJO> checkedSales = salesMap.values();
                for (SomeShopSalesActivitysPOJO pojo: checkedSales){
                    checkedShopSaleIds.add(pojo.getActId());
                }
                settlementModel.setActIds(checkedShopSaleIds);
            }

            if (!CollectionUtils.isCollectionEmpty(checkedShopCartIds)) {
                settlementModel.setShopId(shopId);
                hasChecked = true;
                checkedOrders.add(settlementModel);
            }
        }

        return hasChecked ? checkedOrders : null;
    }

    /**
     * Returns the stored entity for the shop, or a new empty one that is not yet in entityMap.
     * Each caller puts the entity back after changing it, and that is what makes a new shop's
     * selection visible to the builders.
     */
    private CheckedShopSalesEntity getOrCreateEntity(long shopId){
        ensureMap();
        CheckedShopSalesEntity entity = entityMap.get(shopId);
        if (entity == null){
            entity = new CheckedShopSalesEntity();
        }
        return entity;
    }

    /**
     * A null item is ignored. Checking also clears activities that exclude each other, and
     * unchecking removes the activity by its id.
     */
    public void setActivityChecked(long shopId, boolean checked, SomeShopSalesActivitysPOJO item) {

        if (item != null) {
            if (checked){
                checkActivity(shopId, item);
            }else{
                uncheckActivity(shopId, item);
            }
        }
    }



    public void setGoodsChecked(long shopId, SubOrderPOJO subOrderPOJO) {
        ensureMap();
        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);

        final long shopCartId = subOrderPOJO.getShoppingCartId();
        Map<Long, SubOrderPOJO> goodsMap = entity.getCheckedGoodsMap();

        // Removing before putting moves a good that is already checked to the end of the insertion
        // order and stores the new object. For example, with carts 10 and 11 checked, checking 10
        // again gives the order 11, 10; a plain put would keep 10 first.
        SubOrderPOJO pojo = goodsMap.get(shopCartId);
        if (pojo != null) {
            goodsMap.remove(shopCartId);
        }
        goodsMap.put(shopCartId, subOrderPOJO);

        entityMap.put(shopId, entity);
    }



    /**
     * Clears and drops the map. Later calls recreate an empty one through ensureMap, so the object
     * stays usable with no selection.
     */
    public void release() {
        if (entityMap != null){
            entityMap.clear();
            entityMap = null;
            System.gc();
        }

    }


    /**
     * Adds the activity only if its id is not checked yet, so an existing entry is kept and not
     * replaced.
     */
    private void putActivity(SomeShopSalesActivitysPOJO item, Map<Long, SomeShopSalesActivitysPOJO> checkedShopSalesMap) {
        long actId = item.getActId();
        SomeShopSalesActivitysPOJO salesPOJO = checkedShopSalesMap.get(actId);
        if (salesPOJO == null){
            checkedShopSalesMap.put(actId, item);
        }
    }

    /**
     * With an empty mutex list the item is added directly. Otherwise, for each id in its mutex
     * list, the checked activity with that id is marked unchecked and removed, and then the item
     * is added. Example: with 3 and 4 checked, checking 5 whose mutex list is [3] leaves 4 and 5.
     */
    private void checkActivity(long shopId, SomeShopSalesActivitysPOJO item){
        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);

        List<Long> mutexAct = item.getMutexAct();
        //已选择的满减或者单品促销列表
        Map<Long, SomeShopSalesActivitysPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
        //没有互斥关系，则可以直接选择
        if (CollectionUtils.isCollectionEmpty(mutexAct)){
            putActivity(item, checkedShopSalesMap);
        } else {
            for (Long actId: mutexAct){
                //先把互斥的活动取消掉
                Collection<SomeShopSalesActivitysPOJO> salesPOJOCollection = checkedShopSalesMap.values();
                for (Iterator<SomeShopSalesActivitysPOJO> it= salesPOJOCollection.iterator(); it.hasNext();){
                    SomeShopSalesActivitysPOJO pojo1 = (SomeShopSalesActivitysPOJO) it.next();
                    if (actId.equals(pojo1.getActId())){
                        pojo1.setCheckShopSales(false);
                        // Removing through the iterator removes the entry from the map itself
                        // while its values view is walked. Map keys are the activity ids, so at
                        // most one entry can match and the loop stops there.
                        it.remove();
                        break;
                    }
                }
            }

            //把该活动也选择上
            putActivity(item, checkedShopSalesMap);
        }

        entityMap.put(shopId, entity);

    }


    private void uncheckActivity(long shopId, SomeShopSalesActivitysPOJO item){
        long actId = item.getActId();
        removeActivity(shopId, actId);
    }

    /**
     * Removes the activity id from the shop's checked activities; an absent id leaves the map
     * unchanged. The shop entry is stored either way, and it stays empty if it was new.
     */
    private void removeActivity(long shopId, long actId) {
        CheckedShopSalesEntity entity = getOrCreateEntity(shopId);

        if (entity != null){
            //已选择的满减或者单品促销列表
            Map<Long, SomeShopSalesActivitysPOJO> checkedShopSalesMap = entity.getCheckedShopSalesMap();
            checkedShopSalesMap.remove(actId);
            entityMap.put(shopId, entity);
        }
    }


}
