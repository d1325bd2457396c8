/*
 * Builds the second-level category page as one flat list. setCategories turns each category into a
 * full-width header row, followed by one row (type 0) per child category. The header is a text
 * title (type 6) when the category has no image and a banner (type 5) otherwise. For example,
 * categories A (no image, two children) and B (image, one child) give the rows title A, A1, A2,
 * banner B, B1. Headers and children are created in createViewHolderForType and
 * onCreateViewHolder(parent) and bound in bindItemView. Clicks reach the listener given to the
 * constructor through the title and child holders.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.CategoryPOJO;
import com.mivonor.duoshoubang.pojo.ChildCategoryPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SecondCategoryAdapter.CategoryItem> {

    /**
     * Banner width in pixels: screen width less 90dp. It is shared by all banner rows and combined
     * with each banner's proportion to get its height.
     */
    private int mWidth;

    public SecondCategoryAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(90);
    }

    public void setCategories(List<CategoryPOJO> categories) {
        // When the collection utility reports the input empty, the method returns early and keeps
        // whatever rows were there. Otherwise the old rows are replaced.
        if (CollectionUtils.isCollectionEmpty(categories)) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        CategoryItem item;
        for (CategoryPOJO category : categories) {
            item = new CategoryItem();
            item.categoryId = category.getCategoryId();
            item.maskKey = category.getMaskKey();
            if (StringUtil.isBlank(category.getImg())) {
                item.mType = CategoryViewTypes.TYPE_TITLE;
                item.name = category.getName();
            } else {
                item.mType = CategoryViewTypes.TYPE_IMAGE;
                item.img = category.getImg();
                item.proportion = category.getProportion();
            }
            // Only header rows keep categoryId and maskKey; child rows carry just their
            // ChildCategoryPOJO.
            mData.add(item);
            // Each category's child list is iterated directly, so it has to be non-null. An empty
            // list gives a header with no children.
            for (ChildCategoryPOJO childCategory : category.getChildCategories()) {
                CategoryItem child = new CategoryItem();
                child.mType = 0;
                child.childCategory = childCategory;
                mData.add(child);
            }
        }
    }

    /**
     * Header type values, distinct from the child type 0 and from types 1 to 3 handled in
     * bindItemView.
     */
    public class CategoryViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CategoryItem>.ViewTypes {
        static final int TYPE_TITLE = 6;
        static final int TYPE_IMAGE = 5;
    }

    /**
     * One flat row. Header rows use categoryId, maskKey and either name or img with proportion;
     * child rows use only childCategory.
     */
    public class CategoryItem {
        public int categoryId;
        public int mType;
        public String maskKey;
        public String img;
        public String name;
        public float proportion;
        public ChildCategoryPOJO childCategory;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryItem item = getItem(position);
        if (item != null) {
            return item.mType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int i) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.category_child_item, parent, false);
        // bindItemView casts type-0 holders to ChildCategoryHolder, so type-0 rows have to be
        // built by this method.
        return new ChildCategoryHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createViewHolderForType(viewGroup, viewType);
    }

    public void bindItemView(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryItem item = getItem(position);
        int type = getItemViewType(position);
        // Every header type spans all columns, while child rows take one column each.
        switch (type) {
            case 0:
                ((ChildCategoryHolder) holder).bindChild(position, item.childCategory);
                break;
            // onBindHeaderViewHolder is empty here, so type 1 only gets the full span.
            case 1:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case CategoryViewTypes.TYPE_IMAGE:
                setFullSpan(holder.itemView);
                ((CategoryImageHolder) holder).bindImage(position, item.img, item.proportion);
                break;
            case CategoryViewTypes.TYPE_TITLE:
                setFullSpan(holder.itemView);
                CategoryTitleHolder titleHolder = (CategoryTitleHolder) holder;
                // The all link is shown only for categories that have a maskKey.
                if (item.maskKey == null) {
                    titleHolder.allText.setVisibility(View.GONE);
                } else {
                    titleHolder.allText.setVisibility(View.VISIBLE);
                }
                titleHolder.setValue(position, item.name);
                break;
        }
    }

    public UltimateRecyclerviewViewHolder createViewHolderForType(ViewGroup viewGroup, int viewType) {
        UltimateRecyclerviewViewHolder holder;
        // Header types are inflated here with their own holders. Other types, including children,
        // are built by the base adapter.
        switch (viewType) {
            case CategoryViewTypes.TYPE_TITLE:
                // 标题View
                View titleView = mInflater.inflate(R.layout.item_second_category_title, viewGroup, false);
                holder = new CategoryTitleHolder(titleView, itemClickListener);
                break;
            case CategoryViewTypes.TYPE_IMAGE:
                // 图片分类View
                View imgView = mInflater.inflate(R.layout.item_second_category_image, viewGroup, false);
                holder = new CategoryImageHolder(imgView);
                break;
            default:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    private class CategoryTitleHolder extends UltimateRecyclerviewViewHolder {
        private View layout;
        private TextView mTitleText;
        private TextView allText;
        /**
         * Top margin from the inflated layout, read before any change. This lets the first row get
         * it back after a recycled holder was set to 40dp.
         */
        private int mDefaultTopMargin;

        public CategoryTitleHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);

            layout = ResourceUtil.findViewByIdSafe(view, R.id.category_layout);
            mTitleText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.category_name);
            allText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.category_all);
            mDefaultTopMargin = ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin;
            // The holder itself handles clicks on the title layout.
            ClickUtil.setOnNoFastClickListener(layout, this);
        }

        public void setValue(int location, String text) {
            mPosition = location;
            mTitleText.setText(text);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // Titles after the first row get a 40dp top margin, which sets each category off from
            // the children above it.
            if (mPosition != 0) {
                params.topMargin = DeviceUtil.dp2px(40);
            } else {
                params.topMargin = mDefaultTopMargin;
            }
            layout.setLayoutParams(params);
        }
    }

    private class CategoryImageHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView titleImage;

        public CategoryImageHolder(View view) {
            super(view);

            titleImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.cate_title_image);
        }

        public void bindImage(int location, String imgUrl, float proportion) {
            mPosition = location;
            // A proportion of 0 falls back to 2.475. With a banner width of 990 px that gives a
            // height of 400 px, and the int cast drops any fraction.
            if (proportion == 0) {
                proportion = 2.475f;
            }
            int height = (int) (mWidth / proportion);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleImage.getLayoutParams();
            params.width = mWidth;
            params.height = height;
            // The first banner gets 10dp above it and later ones get 50dp.
            if (mPosition != 0) {
                params.topMargin = DeviceUtil.dp2px(50);
            } else {
                params.topMargin = DeviceUtil.dp2px(10);
            }
            titleImage.setLayoutParams(params);
            // mContext is cast to Context for Glide, which loads the URL into the banner.
            Glide.with((Context) mContext).load(imgUrl).into(titleImage);
        }
    }

    private class ChildCategoryHolder extends UltimateRecyclerviewViewHolder {
        private ImageView imageView;
        private TextView title;

        public ChildCategoryHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            imageView = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.cate_img);
            title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.cate_name);
            // The whole item view is clickable, with the holder as handler.
            ClickUtil.setOnNoFastClickListener(view, this);
        }

        public void bindChild(int location, ChildCategoryPOJO child) {
            mPosition = location;
            title.setText(child.getName());
            // Both branches set the background, so a recycled holder does not keep the previous
            // child's border state.
            if (child.isDisableFrame()) {
                imageView.setBackground(null);
            } else {
                imageView.setBackgroundResource(R.drawable.standard_border_grey);
            }
            Glide.with((Context) mContext).load(child.getImg()).into(imageView);
        }
    }
}
