/*
 * Shows picked items as checkable rows, each with an image, a title, a price and a check icon, and
 * keeps the selection as a list of share ids. addItems wraps each pojo in a HisItem of type 0,
 * getItemViewType reads that type back, and onBindViewHolder binds only type 0 rows. A row tap
 * only reports its position to ItemCheckListener and does not change the selection. The listener's
 * owner changes it through the select or id methods, and each of those calls notifyDataSetChanged
 * so every check icon is redrawn from selectedIds.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.MqPickItemPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsHisAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLGoodsHisAdapter.HisItem> {

    private Context mContext;
    private String mSourceTag;
    /**
     * Set through setItemCheckListener; while it is null, row taps do nothing.
     */
    private ItemCheckListener mItemCheckListener;
    private int size;

    public GLGoodsHisAdapter(Context context, String tag) {
        super(context);
        this.mContext = context;
        this.mSourceTag = tag;
    }

    /**
     * The list is raw, so each element is cast to MqPickItemPOJO and any other element type throws
     * ClassCastException. A null or empty list leaves the data unchanged, and no change
     * notification is issued here.
     */
    public void addItems(List items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Type 0 is the only type that onBindViewHolder binds.
            HisItem newItem = new HisItem(0);
            newItem.mMqPickItemPOJO = (MqPickItemPOJO) items.get(i);
            mData.add(newItem);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.choose_display_goods_item, parent, false);
        // Every row gets a CheckableViewHolder, which onBindViewHolder depends on when it casts
        // the holder.
        return new CheckableViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        HisItem item = (HisItem) getItem(position);
        switch (type) {
            case 0:
                // Type 0 rows are set to full span and then bound with their pojo and adapter
                // position; other types are left unbound.
                setFullSpan(holder.itemView);
                ((CheckableViewHolder) holder).bindData(item.mMqPickItemPOJO, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        HisItem item = (HisItem) getItem(position);
        // A null item falls back to the view type from the base class.
        return item != null ? item.mType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (UltimateRecyclerviewViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    /**
     * Caches the row's views once, so bindData only sets text, image, check state and the click
     * handler.
     */
    private class CheckableViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView ivMainImg;
        private final ImageView ivCheck;
        private final TextView tvTitle;
        private final LinearLayout llItem;
        private final TextView tvPrice;

        public CheckableViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ivMainImg = (ImageView) itemView.findViewById(R.id.main_img);
            tvTitle = (TextView) itemView.findViewById(R.id.item_title);
            tvPrice = (TextView) itemView.findViewById(R.id.item_price);
            ivCheck = (ImageView) itemView.findViewById(R.id.item_check);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        /**
         * Called on every bind, so all state is set again and a recycled view keeps nothing from
         * its earlier item.
         */
        public void bindData(final MqPickItemPOJO pojo, final int position) {
            tvTitle.setText(pojo.getItemTitle());
            tvPrice.setText("¥" + pojo.getPrice());
            Glide.with(mContext).load(pojo.getItemImg()).into(ivMainImg);
            // The check state comes from selectedIds, not from the pojo, so it follows any change
            // to the selection after the next refresh.
            if (findSelectedIndex(pojo) != -1) {
                ivCheck.setImageResource(R.drawable.xuan_ze_red);
            } else {
                ivCheck.setImageResource(R.drawable.xuan_ze_kong);
            }
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemCheckListener != null) {
                        // Reports the position captured at bind time; the listener's owner decides
                        // whether to select or deselect.
                        mItemCheckListener.onItemChecked(position);
                    }
                }
            });
        }


    }

    // ----------------------------------------------------------------------
    // 选中状态的相关功能
    // ----------------------------------------------------------------------
    private List<Long> selectedIds = new ArrayList<>();

    /**
     * 查找 pojo 是否在 选中列表中
     */
    public int findSelectedIndex(MqPickItemPOJO pojo) {
        // Matches by share id and returns an index into selectedIds, not an adapter position. With
        // selectedIds [7, 12] and shareId 12 it returns 1, and with shareId 5 it returns -1.
        if (pojo == null) {
            return -1;
        }
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).longValue() == pojo.getShareId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 增加选中的 id
     *
     * @param id 选中的 id
     */
    public void addSelectedId(long id) {
        // A duplicate id is ignored, and the view is refreshed only when the list actually grows.
        int index = indexOfSelectedId(id);
        if (index == -1) {
            selectedIds.add(id);
            notifyDataSetChanged();
        }
    }

    /**
     * 查找选中元素的 索引
     *
     * @param id 元素id
     * @return 索引
     */
    public int indexOfSelectedId(long id) {
        // Linear scan that returns the first matching position, or -1 if the id is absent.
        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i) == id) {
                return i;
            }
        }

        return index;
    }

    /**
     * 标记一个元素选中
     */
    public void selectItem(final MqPickItemPOJO pojo) {
        if (pojo == null) {
            return;
        }
        if (findSelectedIndex(pojo) != -1) {
            return;
        } else {
            // Stores only the share id, so two pojos with the same share id count as one
            // selection.
            selectedIds.add(pojo.getShareId());
        }

        notifyDataSetChanged();// 重新绘制
    }

    /**
     * 删除选中的 id
     */
    public void removeSelectedId(long id) {
        int index = indexOfSelectedId(id);
        if (index != -1) {
            // index is an int, so this calls List.remove(int) and removes by position, not by
            // value.
            selectedIds.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消一个元素选中
     */
    public void deselectItem(MqPickItemPOJO pojo) {
        if (pojo == null) {
            return;
        }
        int index = findSelectedIndex(pojo);
        if (index == -1) {
            return;
        }

        // Removes by the position that findSelectedIndex found, then redraws every row.
        selectedIds.remove(index);
        notifyDataSetChanged();//重新绘制
    }


    /**
     * mType selects the bind path; addItems always creates type 0.
     */
    public class HisItem {
        public MqPickItemPOJO mMqPickItemPOJO;
        public int mType;

        HisItem(int viewType) {
            this.mType = viewType;
        }
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        mItemCheckListener = listener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemCheckListener {
        void onItemChecked(int position);
    }
}
