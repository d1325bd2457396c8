/*
 * Builds the flat row list for a shop grid laid out by a StaggeredGridLayoutManager, from groups
 * of shops. addShops adds an optional "all shops" row, then a title row and shop cells for each
 * non-empty group, then a closing blank row. Each row is a CategoryShopItem whose mType drives
 * getItemViewType, which picks the holder at creation and the branch at bind time. Shop cells use
 * the same holder class and layout as brand cells, but bindShop fills them. Title, "all" and blank
 * rows span the full width.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.GLAllCategoryItemViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLCategoryBrandViewHolder;
import com.mivonor.duoshoubang.adapter.holder.GLCategoryItemTypeViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AggregationShopsPOJO;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class GLCategoryShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCategoryShopAdapter.CategoryShopItem> {
    /**
     * Row types: 10 for the "all" row, 11 for a group title and 5 for the closing blank. These
     * differ from 0 for shop cells and from the 1 to 3 handled in binding.
     */
    public class CategoryShopTypes extends ViewTypes {
        public static final int TYPE_ALL           = 10;
        public static final int TYPE_CATEGORY_NAME = TYPE_ALL + 1;    //名称
        public static final int TYPE_BLANK         = 5;
    }

    /**
     * One row: mType is fixed, mName is set only on title rows, and shop is set only on type 0
     * cells.
     */
    public class CategoryShopItem {
        public final int              mType;
        public String                 mName;
        public SimpleShoplistPOJO shop;

        public CategoryShopItem(int type) {
            mType = type;
        }
    }

    public class GLCategoryBlankViewHolder extends UltimateRecyclerviewViewHolder {

        public GLCategoryBlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public GLCategoryShopAdapter(Context context, List data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    /**
     * Appends without clearing. For example, isAll false with one group named "B" holding 2 shops
     * gives title B, 2 cells and blank, which is 4 rows.
     */
    public void addShops(final List<AggregationShopsPOJO> pojos,boolean isAll) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Added before the empty check, so isAll true with no groups still adds this one row.
        if (isAll) {
            CategoryShopItem allBrandItem = new CategoryShopItem(CategoryShopTypes.TYPE_ALL);
            addItem(allBrandItem);
        }

        // An empty or null pojos list returns here, so no blank row is added in that case.
        if (CollectionUtils.isCollectionEmpty(pojos)) {
            return;
        }

        for (int i = 0, length = pojos.size(); i < length; i++) {
            AggregationShopsPOJO pojo = pojos.get(i);
            List<SimpleShoplistPOJO> list = pojo.getSimpleShoplist();
            // Groups without shops are skipped whole, title included.
            if (!CollectionUtils.isCollectionEmpty(list)) {
                String typeName = pojo.getName();

                // An unnamed group puts its cells straight after the previous rows, with no title.
                if (!TextUtils.isEmpty(typeName)) {
                    CategoryShopItem categoryItem = new CategoryShopItem(CategoryShopTypes.TYPE_CATEGORY_NAME);
                    categoryItem.mName = typeName;
                    addItem(categoryItem);
                }

                for (int index = 0; index < list.size(); index++) {
                    // Type 0 marks a shop cell, and each one holds one shop from the group.
                    CategoryShopItem item = new CategoryShopItem(0);
                    item.shop = list.get(index);
                    addItem(item);
                }
            }
        }
        // The closing blank row is added once per call that reaches the end.
        mData.add(new CategoryShopItem(CategoryShopTypes.TYPE_BLANK));
    }

    @Override
    public int getItemViewType(int position) {
        CategoryShopItem item = (CategoryShopItem) getItem(position);
        // When there is no row at the position, the base class supplies the type.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    /**
     * Returns the shop of the row at position, or null when no row exists there. Title, "all" and
     * blank rows also give null because their shop field is never set.
     */
    public SimpleShoplistPOJO getShopAt(int position, int index) {
        CategoryShopItem item = (CategoryShopItem) getItem(position);
        if (item != null) {
            return item.shop;
        }
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        if (viewType == CategoryShopTypes.TYPE_ALL) {
            View allLayout = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            holder = new GLAllCategoryItemViewHolder(allLayout, itemClickListener);
        } else if (viewType == CategoryShopTypes.TYPE_CATEGORY_NAME) {
            View typeViewLayout = mInflater.inflate(R.layout.item_category_brand_item_type_layout, parent, false);
            holder = new GLCategoryItemTypeViewHolder(typeViewLayout, itemClickListener);
        } else if (viewType == CategoryShopTypes.TYPE_BLANK) {
            View blankView = mInflater.inflate(R.layout.item_blank_view, parent, false);
            // Full span is set when the view is created because the bind switch has no blank case.
            setFullSpan(blankView);
            holder = new GLCategoryBlankViewHolder(blankView);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_category_brand_and_shop_layout, parent, false);
        return new GLCategoryBrandViewHolder(mContext, view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup v) {
        return null;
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
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryShopItem item = (CategoryShopItem) getItem(position);
        switch (getItemViewType(position)) {
            // Types 2 and 3 receive fresh full-span staggered-grid layout params that fill the
            // width and wrap their height.
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
                break;
            case CategoryShopTypes.TYPE_ALL:
                // The "all" row spans every column and shows the all-shops label.
                setFullSpan(holder.itemView);
                ((GLAllCategoryItemViewHolder) holder).setValue(position, ResourceUtil.getString(R.string.all_shop));
                break;
            case 0:
                ((GLCategoryBrandViewHolder) holder).bindShop(position, item.shop);
                break;
            case CategoryShopTypes.TYPE_CATEGORY_NAME:
                setFullSpan(holder.itemView);
                ((GLCategoryItemTypeViewHolder) holder).setValue(position, item.mName);
                break;

            case 1:
                // Type 1 spans all columns and is passed to onBindHeaderViewHolder, which binds
                // nothing.
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }
}
