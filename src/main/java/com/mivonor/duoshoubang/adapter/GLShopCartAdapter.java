/*
 * Shows a shopping cart in a swipeable list, grouped by shop. refreshData merges each incoming
 * page of shops with the carts already held (removeDuplicates). It then flattens every shop into
 * rows in a background task, and on the main thread swaps those rows into mData and rebinds the
 * whole list. Each shop becomes a header row, one goods row per item, an optional group-buy row
 * and one row per sales activity. onCreateViewHolder and onBindViewHolder route each row type to
 * its inner holder. shopCarts, disabledGoods and hasDisabledGoods are shared between the refresh
 * and the shop header binding.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.task.TaskFuture;
import com.mivonor.duoshoubang.task.TaskStarter;
import com.mivonor.duoshoubang.task.BackgroundTask;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.GLShopCartLogic;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.GLShopCartDataModel;
import com.mivonor.duoshoubang.pojo.GLShopCartTagModel;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartListPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartPOJO;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLShopCartLabelView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GLShopCartAdapter
        extends SwipeableUltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopCartDataModel> {

    private static final String TAG = "GLShopCartAdapter";

    /**
     * Stays null until the first disabled item is met, so getDisabledGoods can return null. It is
     * emptied on each refresh that has data and by clear().
     */
    private List<ShopCartListPOJO> disabledGoods = null;
    // 购物车对象数据
    private List<ShopCartPOJO> shopCarts;
    /**
     * Set at the end of each refresh with data. ShopViewHolder reads it to decide the first shop's
     * top gap.
     */
    private boolean hasDisabledGoods = false;
    /**
     * May be null; it is then skipped after a refresh.
     */
    private CartSelectionListener selectionListener = null;

    /**
     * Read once here and used as the format for every goods price in GoodsViewHolder.
     */
    private final String unitPriceFormat;

    public GLShopCartAdapter(
            Context context, List<GLShopCartDataModel> data,
            OnItemClickListener itemClickListener, CartSelectionListener selectionListener) {
        super(context, data, itemClickListener);

        this.selectionListener = selectionListener;
        // 单行展开模式
        setMode(SwipeItemManagerInterface.Mode.Single);

        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);
    }

    /**
     * Null until refreshData has run once. Afterwards it holds the merged shops of the last
     * refresh that had data.
     */
    public List<ShopCartPOJO> getShopCarts() {
        return shopCarts;
    }

    public boolean getHasDisabledGoods() {
        return hasDisabledGoods;
    }

    public void setHasDisabledGoods(boolean hasDisabledGoods) {
        this.hasDisabledGoods = hasDisabledGoods;
    }

    public List<ShopCartListPOJO> getDisabledGoods() {
        return disabledGoods;
    }

    /**
     * 更新购物车数据
     */
    public synchronized void refreshData(
            final List<ShopCartPOJO> cartList, final boolean isInsert,
            final boolean refreshAll, final int position) {

        // Created lazily so removeDuplicates and the background task always have a list to read
        // and refill.
        if (shopCarts == null) {
            shopCarts = new ArrayList<>();
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The rows are built in the background and handed to mData on the main thread, so a
        // layout or bind never reads a list that is being refilled.
        final List<GLShopCartDataModel> rows = new ArrayList<>();

        // The first task builds the rows and returns whether there were any. The second receives
        // that result and applies it.
        MyApplication.getInstance().getDataManager().execute(
            new BackgroundTask<Boolean>() {
                @Override
                public Boolean run() {
                    // 移除重复
                    List<ShopCartPOJO> cartData = removeDuplicates(cartList);
                    // An empty merged input leaves shopCarts, disabledGoods and mData as they
                    // were. Only the listener hears false.
                    if (CollectionUtils.isCollectionEmpty(cartData)) {
                        return false;
                    }

                    // Clearing comes only after removeDuplicates has read the old shopCarts.
                    // Clearing earlier would give it nothing to merge with, and the input would
                    // pass through unchanged. The disabled goods are counted again from the
                    // merged carts.
                    shopCarts.clear();
                    shopCarts.addAll(cartData);
                    if (disabledGoods != null) {
                        disabledGoods.clear();
                    }

                    // Rows come out in the order shop header, goods, group buy, activities for
                    // each shop. For example, a shop with 2 items, a group-buy name and 1 activity
                    // yields 5 rows.
                    for (ShopCartPOJO shopCart : cartData) {
                        // 商品列表
                        List<ShopCartListPOJO> cartItems = shopCart.getShoppingCartListPOJOs();
                        // A shop without items gives no rows at all, not even its header or
                        // activities.
                        if (CollectionUtils.isCollectionEmpty(cartItems)) {
                            continue;
                        }

                        // 购物车店铺数据模型
                        GLShopCartDataModel shopCartData = new GLShopCartDataModel(
                                ViewTypeConstants.TYPE_SHOP);
                        shopCartData.setShopCartPOJO(shopCart);
                        rows.add(shopCartData);

                        for (ShopCartListPOJO cartItem : cartItems) {
                            // 购物车商品数据模型
                            GLShopCartDataModel cartItemData = new GLShopCartDataModel(0);
                            cartItemData.setShopCartPOJO(shopCart);
                            cartItemData.setShopCartListPOJO(cartItem);

                            // Disabled items still get a normal goods row. They are also collected
                            // so the cart tip can be decided below.
                            if (cartItem.isDisabled()) {
                                // disabledGoods is emptied above and by clear().
                                if (disabledGoods == null) {
                                    disabledGoods = new ArrayList<ShopCartListPOJO>();
                                }

                                disabledGoods.add(cartItem);
                            }
                            rows.add(cartItemData);
                        }

                        // 团购
                        if (!TextUtils.isEmpty(shopCart.getGroupBuyActivityName())) {
                            GLShopCartDataModel groupBuyData = new GLShopCartDataModel(
                                    ViewTypeConstants.TYPE_GROUP_BUY);
                            groupBuyData.setShopCartPOJO(shopCart);
                            rows.add(groupBuyData);
                        }

                        // 促销活动
                        List<SomeShopSalesActivitysPOJO> shopSales = shopCart
                                .getSomeShopSalesActivitys();
                        // Each activity of the shop becomes its own row. All those rows share the
                        // same shop object.
                        if (!CollectionUtils.isCollectionEmpty(shopSales)) {
                            for (SomeShopSalesActivitysPOJO data : shopSales) {
                                GLShopCartDataModel salesData = new GLShopCartDataModel(
                                        ViewTypeConstants.TYPE_SALES_ACTIVITY);
                                salesData.setShopCartPOJO(shopCart);
                                salesData.setSomeShopSalesActivitysPOJO(data);
                                rows.add(salesData);
                            }
                        }
                    }

                    // Passed the list as it is, which is still null if no disabled item has ever
                    // been seen.
                    hasDisabledGoods = GLShopCartLogic.shouldShowCartTips(disabledGoods);

                    return true;
                }
            },
            new TaskStarter<Boolean>() {
                @Override
                public void start(TaskFuture<Boolean> future) {
                    // Only a true result replaces the shown rows. With false the old rows stay,
                    // but the list is still rebound and the listener called.
                    if (Boolean.TRUE.equals(future.get())) {
                        mData.clear();
                        mData.addAll(rows);
                    }
                    // A merged page can add rows inside the shops already shown, not only at
                    // position, so every refresh rebinds all rows.
                    notifyDataSetChanged();

                    // The listener gets true when the rows were rebuilt, false when the merged
                    // input was empty.
                    if (selectionListener != null && future != null) {
                        selectionListener.onSelectionChanged(future.get());
                    }
                }
            }
        );
    }

    // 过滤重复商品或促销活动
    private List<ShopCartPOJO> removeDuplicates(List<ShopCartPOJO> cartData) {
        // Null and empty input both return null, which refreshData treats as no data.
        if (CollectionUtils.isCollectionEmpty(cartData)) {
            return null;
        }

        LogUtil.debug(TAG, "正在去掉重复商品");
        // With no held carts (first load or after clear()) the page is used as it is, without any
        // merging.
        if (CollectionUtils.isCollectionEmpty(shopCarts)) {
            return cartData;
        }

        // The result starts from the held shops; shops from the new page are appended below when
        // no held shop equals them.
        List<ShopCartPOJO> newCarts = new ArrayList<>(shopCarts);

        LinkedHashMap<Integer, List<ShopCartListPOJO>> shopCartMap
                = new LinkedHashMap<>();
        LinkedHashMap<Integer, List<SomeShopSalesActivitysPOJO>> salesMap
                = new LinkedHashMap<>();

        LinkedHashMap<Integer, Set<Long>> mutexActMap
                = new LinkedHashMap<>();
        LinkedHashMap<Integer, Set<Long>> shareIdsMap
                = new LinkedHashMap<>();

        // For each held shop, items and events_by_shop start as copies of its own lists. They then
        // gain whatever the new page holds for the shop with the same hashCode. Both maps are
        // keyed by that hashCode.
        for (ShopCartPOJO shopCart : shopCarts) {
            List<ShopCartListPOJO> items = new ArrayList<>(
                    shopCart.getShoppingCartListPOJOs());

            List<SomeShopSalesActivitysPOJO> events
                    = shopCart.getSomeShopSalesActivitys();

            List<SomeShopSalesActivitysPOJO> events_by_shop = new ArrayList<>();
            if (!CollectionUtils.isCollectionEmpty(events)) {
                events_by_shop.addAll(events);
            }

            // Shops are matched across pages by hashCode, not by equals, so what counts as the
            // same shop is set by ShopCartPOJO.hashCode.
            int shopCartHashCode = shopCart.hashCode();
            // Every new shop is also offered to newCarts at the end of this inner loop. A shop is
            // added only when no shop already in newCarts equals it.
            for (ShopCartPOJO newShopCart : cartData) {
                if (shopCartHashCode == newShopCart.hashCode()) {

                    // 保存购物车商品
                    List<ShopCartListPOJO> updateItems = newShopCart
                            .getShoppingCartListPOJOs();
                    // A matched shop with no items skips its activities too. The continue also
                    // passes over the newCarts check for that shop.
                    if (CollectionUtils.isCollectionEmpty(updateItems)) {
                        continue;
                    }

                    // Items are merged by equals, so an item seen on both pages is kept once.
                    // Example: held [x], page [x, y] gives [x, y].
                    for (ShopCartListPOJO item : updateItems) {
                        if (!items.contains(item)) {
                            items.add(item);
                        }
                    }

                    List<SomeShopSalesActivitysPOJO> salesData
                            = newShopCart.getSomeShopSalesActivitys();
                    // A matched shop with items but no activities contributes only its items.
                    if (CollectionUtils.isCollectionEmpty(salesData)) {
                        continue;
                    }

                    // 保存购物车或使用商品优惠活动
                    for (SomeShopSalesActivitysPOJO data : salesData) {
                        List<Long> mutex = data.getMutexAct();
                        List<Long> share = data.getShareIds();

                        // Activities are matched by hashCode. The mutex and share ids of every
                        // activity with that code are unioned into one set each, across pages and
                        // across shops, because the sets are keyed by this code alone.
                        int mutexShareCode = data.hashCode();

                        Set<Long> mutexActSet = mutexActMap.get(mutexShareCode);
                        Set<Long> shareIdsSet = shareIdsMap.get(mutexShareCode);

                        if (mutexActSet == null) {
                            mutexActSet = new HashSet<>();
                        }
                        if (!CollectionUtils.isCollectionEmpty(mutex)) {
                            mutexActSet.addAll(mutex);
                        }

                        if (shareIdsSet == null) {
                            shareIdsSet = new HashSet<>();
                        }
                        if (!CollectionUtils.isCollectionEmpty(share)) {
                            shareIdsSet.addAll(share);
                        }

                        // The held shop's activities with the same hashCode also add their ids.
                        // Example: held activity with mutex [1], page activity with mutex [2] and
                        // share [3] end up with mutex {1, 2} and share {3}.
                        List<SomeShopSalesActivitysPOJO> tempEvents = events;

                        if (!CollectionUtils.isCollectionEmpty(tempEvents)) {
                            for (SomeShopSalesActivitysPOJO activity : tempEvents) {
                                List<Long> tempMutex = activity.getMutexAct();
                                List<Long> tempShares = activity.getShareIds();

                                if (mutexShareCode == activity.hashCode()) {
                                    if (!CollectionUtils.isCollectionEmpty(tempMutex)) {
                                        mutexActSet.addAll(tempMutex);
                                    }
                                    if (!CollectionUtils.isCollectionEmpty(tempShares)) {
                                        shareIdsSet.addAll(tempShares);
                                    }
                                }
                            }
                        }

                        // Written back on every pass, so a later shop or page with the same
                        // activity code keeps adding to these sets.
                        mutexActMap.put(mutexShareCode, mutexActSet);
                        shareIdsMap.put(mutexShareCode, shareIdsSet);

                        // New activities join the shop's list only when none equal to them is
                        // already present.
                        if (!events_by_shop.contains(data)) {
                            events_by_shop.add(data);
                        }
                    }
                }

                // 保存购物车店铺
                if (!newCarts.contains(newShopCart)) {
                    newCarts.add(newShopCart);
                }
            }

            // A later held shop with the same hashCode replaces this entry.
            shopCartMap.put(shopCartHashCode, items);
            salesMap.put(shopCartHashCode, events_by_shop);
        }

        // The merged lists are written into the shop objects themselves, so the held ShopCartPOJO
        // instances in shopCarts are changed in place.
        List<ShopCartPOJO> result = new ArrayList<>();

        // Lookup is by hashCode, so a new shop appended to newCarts also receives the merged items
        // and activities of a held shop with the same code.
        for (ShopCartPOJO shopCart : newCarts) {
            int hashCode = shopCart.hashCode();

            // 保存购物车商品
            List<ShopCartListPOJO> rawItems = shopCartMap.get(hashCode);
            // An empty or missing merged list leaves the shop's own items untouched.
            if (!CollectionUtils.isCollectionEmpty(rawItems)) {
                shopCart.setShoppingCartListPOJOs(rawItems);
            }

            // 保存购物车促销活动
            // A shop from cartData with no matching old shop has no map entry and keeps its own
            // activities.
            List<SomeShopSalesActivitysPOJO> rawSalesEvents = salesMap.get(hashCode);

            List<SomeShopSalesActivitysPOJO> salesActivitys = new ArrayList<>();
            if (!CollectionUtils.isCollectionEmpty(rawSalesEvents)) {
                // 合并互斥及共享活动ID
                for (SomeShopSalesActivitysPOJO event : rawSalesEvents) {
                    // Each activity takes the unioned ids for its hashCode. Sets carry no order,
                    // so the resulting id lists may come out in any order.
                    int mutexShareCode = event.hashCode();

                    Set<Long> mutex = mutexActMap.get(mutexShareCode);
                    Set<Long> shareIds = shareIdsMap.get(mutexShareCode);

                    List<Long> mutexAct = new ArrayList<>();
                    List<Long> sharedActivityIds = new ArrayList<>();

                    if (!CollectionUtils.isCollectionEmpty(mutex)) {
                        mutexAct.addAll(mutex);
                    }
                    if (!CollectionUtils.isCollectionEmpty(shareIds)) {
                        sharedActivityIds.addAll(shareIds);
                    }

                    // An old activity missing from the new data has no union and keeps its ids.
                    if (mutexActMap.containsKey(mutexShareCode)) {
                        // Both lists are replaced together, even if one of the sets is empty.
                        event.setMutexAct(mutexAct);
                        event.setShareIds(sharedActivityIds);
                    }

                    salesActivitys.add(event);
                }
            }

            // A held shop always has an entry, possibly an empty list, and gets it set. A shop
            // with no entry keeps its activities.
            if (rawSalesEvents != null) {
                shopCart.setSomeShopSalesActivitys(salesActivitys);
            }

            result.add(shopCart);
        }

        return result;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(
            View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        UltimateRecyclerviewViewHolder viewHolder;

        // Group-buy and sales-activity rows use the same layout and differ only in their holder.
        if (viewType == ViewTypeConstants.TYPE_SHOP) {
            View v = mInflater.inflate(R.layout.item_shopcart_shop, parent, false);
            viewHolder = new ShopViewHolder(v, itemClickListener);
        } else if (viewType == ViewTypeConstants.TYPE_SALES_ACTIVITY) {
            View v = mInflater
                    .inflate(R.layout.item_shopcart_sales_active, parent, false);
            viewHolder = new SalesActivityViewHolder(v, itemClickListener);
        } else if (viewType == ViewTypeConstants.TYPE_GROUP_BUY) {
            View v = mInflater
                    .inflate(R.layout.item_shopcart_sales_active, parent, false);
            viewHolder = new GroupBuyViewHolder(v, itemClickListener);
        } else {
            // Goods rows (type 0) and the base adapter's own types are created by the base class.
            // The one-argument overload below supplies the goods holder.
            viewHolder = (UltimateRecyclerviewViewHolder) super
                    .onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(
            ViewGroup parent) {
        View v = mInflater.inflate(R.layout.item_shopcart_goods, parent, false);
        return new GoodsViewHolder(v, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(
            ViewGroup parent) {
        // This adapter shows no header content, so it returns no header holder.
        return null;
    }

    /**
     * Left empty; header rows only get full span in onBindViewHolder.
     */
    @Override
    public void onBindHeaderViewHolder(
            UltimateRecyclerviewViewHolder hdr, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // A row's type is the type stored in its data model. Positions with no model fall back to
        // the base adapter.
        GLShopCartDataModel item = getItem(position);
        return (item != null) ? item.getType() : super.getItemViewType(position);
    }

    @Override
    public void clear() {
        // Emptying the held carts too makes the next refreshData start fresh, because
        // removeDuplicates returns the page unmerged when shopCarts is empty. hasDisabledGoods is
        // left as it is.
        super.clear();

        if (shopCarts != null) {
            shopCarts.clear();
        }
        if (disabledGoods != null) {
            disabledGoods.clear();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        // Subtracts one when a header is shown, so the id equals the index in mData.
        return (hasHeaderView()) ? position - 1 : position;
    }

    @Override
    public long getItemId(int position) {
        // Same mapping as generateHeaderId: position 3 with a header gives id 2.
        return (hasHeaderView()) ? position - 1 : position;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The header occupies adapter position 0 when present, so data rows are read one slot
        // lower. Each holder stores this data index as mPosition.
        int adjPosition;
        if (hasHeaderView()) {
            adjPosition = position - 1;
        } else {
            adjPosition = position;
        }
        GLShopCartDataModel dataModel = getItem(adjPosition);

        // The type is looked up with the unadjusted position, while the model came from
        // adjPosition.
        switch (getItemViewType(position)) {
            case 0:
                super.onBindViewHolder(holder, adjPosition);
                GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                if (goodsHolder != null) {
                    goodsHolder.bindData(adjPosition, dataModel);
                }
                break;
            case ViewTypeConstants.TYPE_SHOP:
                ShopViewHolder shopHolder = (ShopViewHolder) holder;
                shopHolder.bindData(adjPosition, dataModel);
                break;
            case ViewTypeConstants.TYPE_SALES_ACTIVITY:
                SalesActivityViewHolder activityHolder = (SalesActivityViewHolder) holder;
                activityHolder.bindData(adjPosition, dataModel);
                break;
            case ViewTypeConstants.TYPE_GROUP_BUY:
                GroupBuyViewHolder groupBuyHolder = (GroupBuyViewHolder) holder;
                groupBuyHolder.bindData(adjPosition, dataModel);
                break;
            // Types 1 to 3 come from the base adapter's ViewTypes and only get full span. This
            // adapter's own types 4 to 6 are kept clear of 0 to 3, because duplicate case labels
            // would not compile.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public void remove(int position) {
        // Only notifies the list; mData is not changed here. The range change rebinds rows from
        // position on so their stored positions shift down.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Receives true after a refresh that rebuilt the rows, false when the merged cart was empty.
     */
    public interface CartSelectionListener {
        /**
         * notify whether the refreshed cart has data
         **/
        void onSelectionChanged(boolean data);
    }

    /**
     * Adds the shop, sales-activity and group-buy types on top of the base adapter's ViewTypes.
     * Each data model's type must be one of these or 0 for goods.
     */
    public class ViewTypeConstants
            extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopCartDataModel>.ViewTypes {
        // 店铺
        public static final int TYPE_SHOP = 4;
        // 营销活动
        public static final int TYPE_SALES_ACTIVITY = 5;
        // 团购
        public static final int TYPE_GROUP_BUY = 6;
    }

    // 购物车商品视图
    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {

        // 删除
        private final TextView tvDelete;

        // 选中
        private final ImageView selectedGoodsIcon;
        /**
         * Every view is looked up once here and reused across binds. Because holders are recycled,
         * each bind must set the visibility and text of every view again.
         */
        private final ImageView ivGoodsImg;
        private final TextView goodsSizeView;
        private final TextView tvGoodsTitle;
        private final TextView tvGoodsPrice;
        private final ImageView ivDecrease;
        private final TextView tvBuyNum;
        private final GLShopCartLabelView labelView;
        private final ImageView ivIncrease;

        private final LinearLayout goodsItemLayout;
        private final LinearLayout deleteLayout;
        private final ImageView deleteIcon;

        private final TextView underShelfView;

        // 限量文字
        private final TextView limitNumTextView;

        // 促销或限购标签
        private final GLShopCartLabelView shareLimitLabelView;

        GoodsViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);

            tvDelete = ResourceUtil.findViewByIdSafe(v, R.id.tvDelete);

            goodsItemLayout = ResourceUtil.findViewByIdSafe(v, R.id.llGoodsItem);
            selectedGoodsIcon = ResourceUtil.findViewByIdSafe(v, R.id.ivSelectedGoods);
            ivGoodsImg = ResourceUtil.findViewByIdSafe(v, R.id.ivGoodsImg);
            underShelfView = ResourceUtil.findViewByIdSafe(v, R.id.tvUnderShelf);
            tvGoodsTitle = ResourceUtil.findViewByIdSafe(v, R.id.tvGoodsTitle);
            tvGoodsPrice = ResourceUtil.findViewByIdSafe(v, R.id.tvGoodsPrice);
            goodsSizeView = ResourceUtil.findViewByIdSafe(v, R.id.tvGoodsSizeDesc);
            ivDecrease = ResourceUtil.findViewByIdSafe(v, R.id.ivDecrease);
            tvBuyNum = ResourceUtil.findViewByIdSafe(v, R.id.tvBuyNum);
            ivIncrease = ResourceUtil.findViewByIdSafe(v, R.id.ivIncrease);

            deleteLayout = ResourceUtil.findViewByIdSafe(v, R.id.llDelete);
            deleteIcon = ResourceUtil.findViewByIdSafe(v, R.id.ivDelete);
            labelView = ResourceUtil.findViewByIdSafe(v, R.id.flLabelView);

            shareLimitLabelView = ResourceUtil.findViewByIdSafe(v, R.id.flShareLimitLable);

            // 限量
            limitNumTextView = ResourceUtil.findViewByIdSafe(v, R.id.tvLimitNumText);

            // All seven clickable views report to this holder through ClickUtil's no-fast-click
            // wrapper. Rapid repeat taps on the quantity buttons are therefore filtered before the
            // item click listener.
            ClickUtil.setOnNoFastClickListener(goodsItemLayout, this);
            ClickUtil.setOnNoFastClickListener(selectedGoodsIcon, this);
            ClickUtil.setOnNoFastClickListener(ivDecrease, this);
            ClickUtil.setOnNoFastClickListener(ivIncrease, this);

            ClickUtil.setOnNoFastClickListener(tvDelete, this);
            ClickUtil.setOnNoFastClickListener(deleteLayout, this);
            ClickUtil.setOnNoFastClickListener(deleteIcon, this);
        }

        public void bindData(final int position, GLShopCartDataModel dataModel) {
            mPosition = position;

            final ShopCartListPOJO cartItem = dataModel.getShopCartListPOJO();

            // 减少及增加按钮共用同一标签
            GLShopCartTagModel tagModel = new GLShopCartTagModel(
                    ivDecrease, tvBuyNum, ivIncrease);
            // A new tag is built on every bind, so the buttons always point at this row's own
            // views after recycling.
            ivDecrease.setTag(tagModel);
            ivIncrease.setTag(tagModel);

            // 选中图标
            boolean selectStatus = cartItem.isCheckByGoods();
            GLShopCartLogic.setCheckedIcon(selectStatus, selectedGoodsIcon);

            // 购物车商品图片
            String picUrl = cartItem.getItemImgUrl();
            // Glide is bound to the adapter's context, which is cast here to Context.
            Glide.with((Context) mContext).load(picUrl).into(ivGoodsImg);

            // 是否下架
            boolean disabled = cartItem.isDisabled();
            // The under-shelf marker follows the item's disabled flag. The same flag also locks
            // both quantity buttons below.
            if (disabled) {
                underShelfView.setVisibility(View.VISIBLE);
            } else {
                underShelfView.setVisibility(View.GONE);
            }

            // 促销或限购标签
            shareLimitLabelView.setActiveShareLimitLable(cartItem.getLabelList());

            // Runs after layout, when the label children have their final positions. The title is
            // then rebuilt with leading spaces that push its text past the labels.
            shareLimitLabelView.post(new Runnable() {
                @Override
                public void run() {
                    int count = shareLimitLabelView.getChildCount();

                    StringBuilder sb = new StringBuilder();

                    if (count > 0) {
                        // The width of one space in the title's paint is the unit used for
                        // counting spaces.
                        float devide = tvGoodsTitle.getPaint().measureText(" ");

                        View lastChild = shareLimitLabelView.getChildAt(count - 1);
                        // Example: last label right edge 92px, space 6px gives 92 / 6 = 15.33,
                        // truncated to 15.
                        int width = (int) (lastChild.getRight() / devide);

                        // One extra space covers the truncated remainder, so the example uses 16
                        // spaces. With no labels the title is set without padding.
                        int addSpace = width + 1;
                        for (int i = 0; i < addSpace; i++) {
                            sb.append(" ");
                        }
                    }

                    sb.append(cartItem.getItemTitle());

                    tvGoodsTitle.setText(sb.toString());
                }
            });

            // 购物车商品数据
            // 是否是团购
            if (cartItem.getGroupBuyId() > 0) {
                // A positive group-buy id switches the price shown to the group-buy price.
                tvGoodsPrice.setText(
                        String.format(unitPriceFormat, cartItem.getGroupBuyPrice()));
            } else {
                tvGoodsPrice.setText(String.format(unitPriceFormat,
                        cartItem.getItemCurPrice()));
            }

            // 规格及其他属性
            bindProperties(cartItem);

            // 购买数量
            long buyNum = cartItem.getBuyNum();

            // 商品库存
            long stockNum = cartItem.getStock();

            // 商品限量
            int limitNum = cartItem.getLimitNum();

            // A quantity of zero or less is shown and compared as 1.
            if (buyNum <= 0) {
                buyNum = 1;
            }

            tvBuyNum.setText(String.valueOf(buyNum));

            // 购物车商品购买数量控制
            boolean disMinus = disabled || buyNum == 1;
            // Minus is locked for disabled items and at quantity 1, so the count cannot go below
            // 1.
            GLShopCartLogic.setMinusButtonIcon(!disMinus, ivDecrease);

            // 考虑商品限量
            boolean exceedStock = buyNum >= stockNum;
            // A limit of 0 or less means no limit. Example: stock 5, limit 3, quantity 3 locks
            // plus through the limit; stock 0 and quantity 1 locks it through stock.
            boolean exceedLimit = limitNum > 0 && buyNum >= limitNum;
            boolean disPlus = disabled || exceedStock || exceedLimit;

            GLShopCartLogic.setPlusButtonIcon(!disPlus, ivIncrease);

            // 设置限量文字
            String limitNumText = cartItem.getLimitNumText();
            // The limit text shows only when there is both a positive limit and some text.
            // Otherwise it is cleared so a recycled row shows no old text.
            if (limitNum > 0 && !TextUtils.isEmpty(limitNumText)) {
                limitNumTextView.setText(limitNumText);
                limitNumTextView.setVisibility(View.VISIBLE);
            } else {
                limitNumTextView.setText("");
                limitNumTextView.setVisibility(View.GONE);
            }


            // 标签
            labelView.setLabelListData(cartItem.getItemLabelPOJOList());
        }

        /**
         * Builds a "name:value" line for up to two properties. The line is hidden when neither
         * property yields anything.
         */
        private void bindProperties(ShopCartListPOJO cartItem) {
            StringBuilder sb = new StringBuilder();

            String aPro = cartItem.getaPropertyName();
            String bPro = cartItem.getbPropertyName();

            // A property whose name is empty or the placeholder 无需设置 is left out.
            if (!TextUtils.isEmpty(aPro) && !aPro.equals("无需设置")) {
                sb.append(cartItem.getaPropertyName()).append(":");
                sb.append(cartItem.getaProper());
                // A full-width space separates the first property from the second. It stays at the
                // end when only the first is shown.
                sb.append("　");
            }

            if (!TextUtils.isEmpty(bPro) && !bPro.equals("无需设置")) {
                sb.append(cartItem.getbPropertyName()).append(":");
                sb.append(cartItem.getbProper());
            }

            // An empty result hides the line, so an item with no real properties takes no room.
            String properties = sb.toString();
            if (!TextUtils.isEmpty(properties)) {
                goodsSizeView.setVisibility(View.VISIBLE);
                goodsSizeView.setText(properties);
            } else {
                goodsSizeView.setVisibility(View.GONE);
            }
        }
    }

    // 团购视图
    private class GroupBuyViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Shares the sales-activity layout, but group-buy rows cannot be selected.
         */
        private final ImageView selectedActiveIcon;
        private final TextView salesPromotionView;

        GroupBuyViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);

            selectedActiveIcon = ResourceUtil.findViewByIdSafe(v, R.id.ivSelectedActive);
            salesPromotionView = ResourceUtil.findViewByIdSafe(v, R.id.tvSalesPromotions);

            // Invisible rather than gone, so the name lines up with the sales-activity rows, and
            // disabled so it takes no taps.
            selectedActiveIcon.setEnabled(false);
            selectedActiveIcon.setVisibility(View.INVISIBLE);

            ClickUtil.setOnNoFastClickListener(salesPromotionView, this);
        }

        public void bindData(final int position, GLShopCartDataModel dataModel) {
            mPosition = position;

            final ShopCartPOJO shopCart = dataModel.getShopCartPOJO();

            // 团购名称
            String groupBuyActName = shopCart.getGroupBuyActivityName();
            salesPromotionView.setText(groupBuyActName);
        }
    }

    // 促销视图
    private class SalesActivityViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Each activity row carries its own check state, taken from the activity data.
         */
        private final ImageView selectedActiveIcon;
        private final TextView salesPromotionView;

        SalesActivityViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);

            selectedActiveIcon = ResourceUtil.findViewByIdSafe(v, R.id.ivSelectedActive);
            salesPromotionView = ResourceUtil.findViewByIdSafe(v, R.id.tvSalesPromotions);

            ClickUtil.setOnNoFastClickListener(selectedActiveIcon, this);
            ClickUtil.setOnNoFastClickListener(salesPromotionView, this);
        }

        public void bindData(final int position, GLShopCartDataModel dataModel) {
            mPosition = position;

            final ShopCartPOJO shopCart = dataModel.getShopCartPOJO();
            final SomeShopSalesActivitysPOJO salesData = dataModel
                    .getSomeShopSalesActivitysPOJO();

            // 店铺商品全部失效时不可选中
            selectedActiveIcon.setEnabled(!shopCart.isAllDisabled());
            // 选中
            boolean selectStatus = salesData.isCheckShopSales();
            // The check icon still shows the stored state when it is disabled for a shop whose
            // items are all disabled.
            GLShopCartLogic.setCheckedIcon(selectStatus, selectedActiveIcon);

            // 活动名称
            String actName = salesData.getActName();
            salesPromotionView.setText(actName);
        }
    }

    // 店铺头部视图
    private class ShopViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * One LabelViewBuilder is kept per holder and reused on each bind.
         */
        private final View shopTopSpace;
        private final ImageView selectedShopIcon;
        private final LinearLayout labelListLayout;
        private final TextView shopNameView;
        private final TextView shopDescView;

        // 购物车标签控制逻辑类
        private final LabelViewBuilder mLableViewLogic
                = new LabelViewBuilder(mContext);

        ShopViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);

            shopTopSpace = ResourceUtil.findViewByIdSafe(v, R.id.viewShopTopSpace);
            selectedShopIcon = ResourceUtil.findViewByIdSafe(v, R.id.ivSelectedShopAll);
            labelListLayout = ResourceUtil.findViewByIdSafe(v, R.id.llLableList);
            shopNameView = ResourceUtil.findViewByIdSafe(v, R.id.tvShopName);
            shopDescView = ResourceUtil.findViewByIdSafe(v, R.id.tvShopDesc);

            ClickUtil.setOnNoFastClickListener(selectedShopIcon, this);
            ClickUtil.setOnNoFastClickListener(shopNameView, this);
            ClickUtil.setOnNoFastClickListener(shopDescView, this);
        }

        public void bindData(final int position, GLShopCartDataModel dataModel) {
            mPosition = position;

            final ShopCartPOJO shopCart = dataModel.getShopCartPOJO();

            // 第一个店铺上的无效商品提示距离顶部有较大间隔
            if (position == 0 && !hasDisabledGoods) {
                // Only the very first row drops the top gap, and only when no disabled-goods tip
                // is shown. Every other shop header keeps it.
                shopTopSpace.setVisibility(View.GONE);
            } else {
                shopTopSpace.setVisibility(View.VISIBLE);
            }

            // 选中效果
            selectedShopIcon.setEnabled(!shopCart.isAllDisabled());

            // The shop's check state comes from its own flag; this holder does not compute it from
            // the item rows.
            boolean selectStatus = shopCart.isCheckAllByShop();
            GLShopCartLogic.setCheckedIcon(selectStatus, selectedShopIcon);

            // 标签列表
            List<LabelPOJO> labels = shopCart.getLabelPOJOList();
            // Labels are redrawn into the same layout on every bind from the shop's label list.
            mLableViewLogic.showCenteredLabels(labelListLayout, labels, 0);

            // 店铺名字
            String shopName = shopCart.getShopName();
            shopNameView.setText(shopName);

            // 店铺描述
            String shopDesc = shopCart.getShopDesc();

            // 无店铺描述不显示
            if (TextUtils.isEmpty(shopDesc)) {
                // An empty description hides the view. A non-empty one sets both visibility and
                // text, because holders are recycled.
                shopDescView.setVisibility(View.GONE);
            } else {
                shopDescView.setVisibility(View.VISIBLE);
                shopDescView.setText(shopDesc);
            }
        }
    }

}
