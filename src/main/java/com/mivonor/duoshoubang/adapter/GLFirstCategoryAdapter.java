/*
 * Shows a list of first-level category names with exactly one row highlighted, the one at
 * mCurrentPosition. Each row is a CategoryViewHolder that sets the name, tags the view with its
 * position and colours itself according to whether it is the current row. setCurrentPosition moves
 * the highlight and redraws the whole list, and clear puts the highlight back on the first row.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AggregationCategoriesPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLFirstCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AggregationCategoriesPOJO>{
    /**
     * Index of the highlighted row, starting at the first one.
     */
    private int mCurrentPosition = 0;

    public GLFirstCategoryAdapter(Context context, List data, OnItemClickListener listener) {
        super(context, data, listener);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row loses its colours and the new one
     * gains them in the same pass.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public void clear() {
        super.clear();
        // Resets after the base clear so the next data set starts with its first row highlighted.
        mCurrentPosition = 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_first_category, parent, false);
        // Every row uses this holder, which onBindViewHolder relies on when it casts.
        return new CategoryViewHolder(view, itemClickListener);
    }

    private class CategoryViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView categoryNameView;

        public CategoryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            categoryNameView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvCategoryName);

            // The holder itself is the click handler, set through ClickUtil so quick repeated taps
            // are filtered.
            ClickUtil.setOnNoFastClickListener(categoryNameView, this);
        }

        public void bindData(int position, AggregationCategoriesPOJO category) {
            // Stores the position and also sets it as the tag on the name view, so a click can
            // tell which row it came from.
            this.mPosition = position;
            categoryNameView.setText(category.getName());
            categoryNameView.setTag(position);
            int textColor, backgroundColor;
            // The current row gets red text on white, and any other row gets black text on grey.
            // Both branches set both colours, so a reused view never keeps stale colours.
            if (position == mCurrentPosition) {
                textColor = ResourceUtil.getColor(R.color.standard_red);
                backgroundColor = ResourceUtil.getColor(R.color.standard_white);
            } else {
                textColor = ResourceUtil.getColor(R.color.standard_text_black);
                backgroundColor = ResourceUtil.getColor(R.color.standard_bg_grey2);
            }
            categoryNameView.setTextColor(textColor);
            itemView.setBackgroundColor(backgroundColor);
        }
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
        // The item at the position is cast to a category and must be non-null, because bindData
        // reads its name.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.bindData(position, (AggregationCategoriesPOJO) getItem(position));
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }
}
