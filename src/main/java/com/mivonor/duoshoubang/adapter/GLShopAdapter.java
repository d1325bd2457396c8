/*
 * Turns a list of aggregated shop groups into RecyclerView rows: an optional all-shops header,
 * then, for each group with shops, a name row when the group has a name and one row holding the
 * group's whole shop list. Each ShopListItem's mType is returned as the view type and selects both
 * the holder built in onCreateViewHolder and the branch in onBindViewHolder, where every row is
 * set full width. The click listener given to the constructor is passed to each header and shop
 * holder, and getShopAt maps a row position and an index back to a shop.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLAllCategoryItemViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLCategoryItemTypeViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLShopViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AggregationShopsPOJO;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 聚合店铺-所有店铺
 */
public class GLShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLShopAdapter.ShopListItem> {

    /**
     * The data and click listener go straight to the base adapter; the listener is read back as
     * itemClickListener when holders are created.
     */
    public GLShopAdapter(Context context, List data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    /**
     * Header types start at 10, apart from 0 for shop rows and 1 to 3, which onBindViewHolder
     * handles in their own cases.
     */
    public class ShopHeaderItem extends ViewTypes {
        public static final int TYPE_ALL = 10; //全部店铺
        public static final int TYPE_NAME = 11; //shop名称
    }

    /**
     * mName is set only on TYPE_NAME rows and shopList only on type-0 rows; mType is fixed when
     * the row is built.
     */
    public class ShopListItem {
        public String mName;
        public List<SimpleShoplistPOJO> shopList;
        public final int mType;

        public ShopListItem(int type) {
            mType = type;
        }
    }

    /**
     * Returns the shop at index inside the row's list, or null when the row is missing or its list
     * is empty; an index outside a non-empty list throws from List.get.
     */
    public SimpleShoplistPOJO getShopAt(int position, int index) {
        SimpleShoplistPOJO shop = null;
        ShopListItem item = (ShopListItem) getItem(position);
        if (item != null && !CollectionUtils.isCollectionEmpty(item.shopList)) {
            shop = item.shopList.get(index);
        }
        return shop;
    }

    /**
     * Appends rows, skipping any group whose shop list is empty, name included. Example: header
     * on, groups A named with 3 shops, B unnamed with 2, C named with 0 give TYPE_ALL, name A,
     * shops A, shops B.
     */
    public void addAggregatedShops(List<AggregationShopsPOJO> shops, boolean showCategoryHeader) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (showCategoryHeader) {
            ShopListItem allShopType = new ShopListItem(ShopHeaderItem.TYPE_ALL);
            addItem(allShopType);
        }

        if (!CollectionUtils.isCollectionEmpty(shops)) {
            int n = shops.size();
            for (int i = 0; i < n; i++) {
                AggregationShopsPOJO shopsRoot = shops.get(i);
                List<SimpleShoplistPOJO> shopList = shopsRoot.getSimpleShoplist();
                if (!CollectionUtils.isCollectionEmpty(shopList)) {
                    String name = shopsRoot.getName();
                    ShopListItem item;
                    if (!TextUtils.isEmpty(name)) {
                        item = new ShopListItem(ShopHeaderItem.TYPE_NAME);
                        item.mName = name;
                        addItem(item);
                    }
                    // All shops of a group share one type-0 row rather than one row each.
                    item = new ShopListItem(0);
                    item.shopList = shopList;
                    addItem(item);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ShopListItem item = (ShopListItem) getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View parent, int highlightColor) {
        return new UltimateRecyclerviewViewHolder(parent);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        if (viewType == ShopHeaderItem.TYPE_ALL) {
            View view = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            viewHolder = new GLAllCategoryItemViewHolder(view, itemClickListener);
        } else if (viewType == ShopHeaderItem.TYPE_NAME) {
            View view = mInflater.inflate(R.layout.item_brand_item_type_layout, parent, false);
            viewHolder = new GLCategoryItemTypeViewHolder(view, itemClickListener);
        } else {
            viewHolder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Shop rows inflate the brand-and-shop layout and get the adapter's click listener.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_and_shop_layout, parent, false);
        return new GLShopViewHolder(mContext, view, itemClickListener);
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // The row is read with the raw position; no header offset is applied.
        ShopListItem item = (ShopListItem) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                setFullSpan(viewHolder.itemView);
                GLShopViewHolder shopViewHolder = (GLShopViewHolder) viewHolder;
                shopViewHolder.bindShops(position, item.shopList);
                break;

            case 2:
            case 3:
                // Cases 2 and 3 replace the item's layout params with new full-width, wrap-content
                // ones marked full span.
                final StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                viewHolder.itemView.setLayoutParams(layoutParams);
                break;

            case 1:
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, position);
                break;

            case ShopHeaderItem.TYPE_ALL:
                setFullSpan(viewHolder.itemView);
                GLAllCategoryItemViewHolder allCategoryItemViewHolder = (GLAllCategoryItemViewHolder) viewHolder;
                // The all-shops row stores no data, so it always shows the fixed all_shop string.
                allCategoryItemViewHolder.setValue(position, ResourceUtil.getString(R.string.all_shop));
                break;

            case ShopHeaderItem.TYPE_NAME:
                setFullSpan(viewHolder.itemView);
                GLCategoryItemTypeViewHolder typeViewHolder = (GLCategoryItemTypeViewHolder) viewHolder;
                // Name rows show the group name stored by addAggregatedShops.
                typeViewHolder.setValue(position, item.mName);
                break;

        }
    }
}
