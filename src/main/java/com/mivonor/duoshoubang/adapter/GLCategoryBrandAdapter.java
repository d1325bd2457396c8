/*
 * Builds the flat row list for a brand grid that a StaggeredGridLayoutManager lays out, from
 * groups of brands. addBrands turns each non-empty group into an optional title row followed by
 * one cell per brand. It can put an "all brands" row in front and always closes with a blank row
 * unless it returns early. Every row is a CategoryBrandItem whose mType drives getItemViewType,
 * which picks the holder in onCreateViewHolder and the branch in onBindViewHolder. Title, "all"
 * and blank rows span the full width, and brand cells fill single columns.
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
import com.mivonor.duoshoubang.pojo.AggregationBrandsPOJO;
import com.mivonor.duoshoubang.pojo.SimpleBrandListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class GLCategoryBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLCategoryBrandAdapter.CategoryBrandItem> {
    /**
     * Row types of this adapter: 10 and 11 differ from the 0 used by brand cells and from the 1 to
     * 3 handled in binding, so the switch can tell every row apart.
     */
    public class CategoryBrandTypes extends ViewTypes {
        public static final int TYPE_ALL           = 10;
        public static final int TYPE_CATEGORY_NAME = TYPE_ALL + 1;    //名称
        public static final int TYPE_BLANK         = 5;
    }

    /**
     * One row of the list: mType is fixed at construction, and only the field that fits the type
     * is filled, mName for title rows and brand for cells.
     */
    public class CategoryBrandItem {
        public final int mType;
        public String mName;
        public SimpleBrandListPOJO brand;

        public CategoryBrandItem(int type) {
            mType = type;
        }
    }

    public class GLCategoryBlankViewHolder extends UltimateRecyclerviewViewHolder {

        public GLCategoryBlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public GLCategoryBrandAdapter(Context context, List data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    /**
     * Appends to the current rows and never clears them. For example, isAll true with a group
     * named "A" holding 3 brands and an unnamed group holding 2 gives ALL, title A, 3 cells, 2
     * cells and blank, which is 8 rows.
     */
    public void addBrands(final List<AggregationBrandsPOJO> pojos, boolean isAll) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // The "all" row is added before the empty check, so an empty or null pojos list with isAll
        // true still leaves that single row.
        if (isAll) {
            CategoryBrandItem allBrandItem = new CategoryBrandItem(CategoryBrandTypes.TYPE_ALL);
            addItem(allBrandItem);
        }

        // Returning here skips the trailing blank row as well, so an empty call adds no blank.
        if (CollectionUtils.isCollectionEmpty(pojos)) {
            return;
        }

        for (int i = 0, length = pojos.size(); i < length; i++) {
            AggregationBrandsPOJO pojo = pojos.get(i);
            List<SimpleBrandListPOJO> list = pojo.getSimpleBrandList();
            // A group with no brands adds nothing, not even its title.
            if (!CollectionUtils.isCollectionEmpty(list)) {
                String typeName = pojo.getName();

                // A group with an empty or null name adds its brand cells with no title row above
                // them.
                if (!TextUtils.isEmpty(typeName)) {
                    CategoryBrandItem categoryItem = new CategoryBrandItem(CategoryBrandTypes.TYPE_CATEGORY_NAME);
                    categoryItem.mName = typeName;
                    addItem(categoryItem);
                }

                for (int index = 0; index < list.size(); index++) {
                    // Type 0 marks a brand cell, and only these rows carry a brand.
                    CategoryBrandItem item = new CategoryBrandItem(0);
                    item.brand = list.get(index);
                    addItem(item);
                }
            }
        }
        // The blank row closes the list and uses the full width, which it is given when its holder
        // is created.
        mData.add(new CategoryBrandItem(CategoryBrandTypes.TYPE_BLANK));
    }

    @Override
    public int getItemViewType(int position) {
        // When no row exists at the position, the base class decides the type.
        CategoryBrandItem item = (CategoryBrandItem) getItem(position);
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    /**
     * Types 10, 11 and 5 get their own layouts here, and every other type, including brand cells
     * of type 0, goes to the base class.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        if (viewType == CategoryBrandTypes.TYPE_ALL) {
            View allLayout = mInflater.inflate(R.layout.item_all_category_item_layout, parent, false);
            holder = new GLAllCategoryItemViewHolder(allLayout, itemClickListener);
        } else if (viewType == CategoryBrandTypes.TYPE_CATEGORY_NAME) {
            View typeViewLayout = mInflater.inflate(R.layout.item_category_brand_item_type_layout, parent, false);
            holder = new GLCategoryItemTypeViewHolder(typeViewLayout, itemClickListener);
        } else if (viewType == CategoryBrandTypes.TYPE_BLANK) {
            View blankView = mInflater.inflate(R.layout.item_blank_view, parent, false);
            // Full span is set on the view when it is created, because the bind switch has no case
            // for blank rows.
            setFullSpan(blankView);
            holder = new GLCategoryBlankViewHolder(blankView);
        } else {
            holder = (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Builds the holder for a brand cell, with the click listener wired through the holder.
     */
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
        CategoryBrandItem item = (CategoryBrandItem) getItem(position);
        // Types 2 and 3 get new staggered-grid layout params with full span, replacing whatever
        // params the view had.
        switch (getItemViewType(position)) {
            case 2:
            case 3:
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
                break;
            // The "all" row stretches across every column and shows the all-brands label. The
            // position passed on lets a click report it.
            case CategoryBrandTypes.TYPE_ALL:
                setFullSpan(holder.itemView);
                ((GLAllCategoryItemViewHolder) holder).setValue(position, ResourceUtil.getString(R.string.all_brand));
                break;
            case CategoryBrandTypes.TYPE_CATEGORY_NAME:
                setFullSpan(holder.itemView);
                ((GLCategoryItemTypeViewHolder) holder).setValue(position, item.mName);
                break;
            // A brand cell is bound to the brand stored by addBrands and stays one column wide.
            case 0:
                ((GLCategoryBrandViewHolder) holder).bindBrand(position, item.brand);
                break;
            // Type 1 is stretched across all columns and handed to onBindHeaderViewHolder, which
            // does nothing here.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
        }

    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

}
