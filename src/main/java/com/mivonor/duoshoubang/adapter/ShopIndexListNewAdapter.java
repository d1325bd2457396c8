/*
 * Shows a list of shops in a RecyclerView through UltimateViewAdapter, with section headers built
 * from each shop's key. The base class calls the overrides here, which forward to
 * createItemViewHolder or createHeaderViewHolder and to bindItem or bindHeader. mData, mInflater,
 * itemClickListener, customHeaderView and mContext are inherited fields. A selected shop's name is
 * red with a check icon shown, and each row's labels come from LabelViewBuilder. Headers show the
 * key text unless it is all digits.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.ScreenShopChildPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class ShopIndexListNewAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder, ScreenShopChildPOJO> {

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeader((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int position) {
        // Wraps the given view in a plain UltimateRecyclerviewViewHolder with no click listener.
        return createItemViewHolder(view, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindItem((UltimateRecyclerviewViewHolder) viewholder, position);
    }

    public ShopIndexListNewAdapter(Context context, List data, OnItemClickListener onClickThisListener) {
        super(context, data, onClickThisListener);
    }

    /**
     * A null list is ignored and the current data kept; a non-null list is held by reference, not
     * copied.
     */
    public void setData(final List<ScreenShopChildPOJO> listData) {
        if (listData != null) {
            mData = listData;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(View view, int itemCount) {
        UltimateRecyclerviewViewHolder vh = new UltimateRecyclerviewViewHolder(view);
        return vh;
    }

    public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.screen_item, parent, false);
        UltimateRecyclerviewViewHolder vh = new ItemViewHolder(v, itemClickListener);
        return vh;
    }

    @Override
    public long generateHeaderId(int position) {
        // The header id for a position is that item's keyId, read at the position as given. A null
        // mData gives 0 for every position.
        return mData == null ? 0 : mData.get(position).getKeyId();
    }

    public void bindItem(UltimateRecyclerviewViewHolder parent, int position) {
        // Positions at or beyond getItemCount are skipped. bind receives the raw adapter position,
        // not the data index.
        if (position < getItemCount()) {
            // with a custom header view the first position belongs to the header
            ScreenShopChildPOJO item = mData.get(customHeaderView == null ? position : position - 1);
            ((ItemViewHolder) parent).bind(position, item);
        }
    }

    class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
        TextView indexText;

        public HeaderViewHolder(View view, OnItemClickListener onClickThisListener) {
            super(view, onClickThisListener);
            indexText = (TextView) view.findViewById(R.id.item_index);
        }
    }

    public UltimateRecyclerviewViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        UltimateRecyclerviewViewHolder vh = new HeaderViewHolder(v, itemClickListener);
        return vh;
    }

    public void bindHeader(UltimateRecyclerviewViewHolder viewHolder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        // A key of digits only, such as "12", hides the text; a key such as "A" is shown as is.
        ScreenShopChildPOJO item = (ScreenShopChildPOJO) getItem(position);
        boolean isNumber = TextUtils.isDigitsOnly(item.getKey());
        if (isNumber) {
            holder.indexText.setVisibility(View.GONE);
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(item.getKey());
        }
    }

    class ItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nameText;
        private final RelativeLayout rlLableList;
        /**
         * Each holder owns its own LabelViewBuilder, built from the adapter's context.
         */
        private final LabelViewBuilder mLableViewLogic = new LabelViewBuilder(ShopIndexListNewAdapter.this.mContext);
        private final ImageView checkIcon;

        public ItemViewHolder(View view, OnItemClickListener onClickThisListener) {
            super(view, onClickThisListener);
            nameText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.itemName);
            rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
            checkIcon = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.itemChecks);
            // The holder is its own click listener, registered through ClickUtil's no-fast-click
            // wrapper.
            ClickUtil.setOnNoFastClickListener(view, this);
        }

        public void bind(int position, ScreenShopChildPOJO item) {
            // Stores the raw adapter position in the inherited mPosition field.
            mPosition = position;
            nameText.setText(item.getShopName());
            if (item.isSelect()) {
                nameText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                nameText.setTextColor(ResourceUtil.getColor(R.color.standard_text_black));
                checkIcon.setVisibility(View.GONE);
            }
            // Labels are drawn into rlLableList again on every bind, so a recycled row shows the
            // new item's labels.
            mLableViewLogic.showCategoryLabels(rlLableList, item.getLabels());
        }
    }
}
