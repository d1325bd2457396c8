/*
 * Lists shops in groups under index headers, using UltimateViewAdapter's header mechanism.
 * generateHeaderId gives each row the key id of its shop. onCreateHeaderViewHolder inflates the
 * index header through createFooterViewHolder, and bindHeaderViewHolder fills it with the group
 * key. Item rows come from screen_item and show the shop name, colored by selection, along with
 * its category labels. setData replaces the list and redraws every row.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class ShopIndexListAdapter extends UltimateViewAdapter {

  public ShopIndexListAdapter(Context context, List datas, OnItemClickListener itemClickListener) {
    super(context, datas, itemClickListener);
  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHeaderViewHolder((UltimateRecyclerviewViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createItemViewHolder(parent);
  }

  @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return createFooterViewHolder(parent);
  }

  @Override public RecyclerView.ViewHolder getViewHolder(View view, int i) {
    return newHeaderViewHolder(view, i);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    bindItemViewHolder((UltimateRecyclerviewViewHolder)viewHolder, position);
  }

  /**
   * @see UltimateViewAdapter (配置头部)
   */
  public void bindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
    // Headers read their row through getItem, while item rows index mData directly after adjusting
    // for a custom header view.
    ScreenShopChildPOJO data = (ScreenShopChildPOJO) getItem(position);
    // Example: a key "B" is shown as the index text, while a key "12" hides the index text.
    if(TextUtils.isDigitsOnly(data.getKey())){
      headerViewHolder.indexTextView.setVisibility(View.GONE);
    } else {
      headerViewHolder.indexTextView.setVisibility(View.VISIBLE);
      headerViewHolder.indexTextView.setText(data.getKey());
    }

  }

  /**
   * @see UltimateViewAdapter (配置头部)
   */
  public UltimateRecyclerviewViewHolder newHeaderViewHolder(View view, int i) {
    return new UltimateRecyclerviewViewHolder(view);
  }

  public void setData(List<ScreenShopChildPOJO> data) {
    if (data != null) {
      // The new list replaces mData by reference; a null argument leaves the current data and
      // display unchanged.
      mData = data;
      notifyDataSetChanged();
    }
  }

  /**
   * @see UltimateViewAdapter item创建
   */
  public UltimateRecyclerviewViewHolder createItemViewHolder(ViewGroup parent) {
    View itemView = mInflater.inflate(R.layout.screen_item, parent, false);
    return new ItemViewHolder(itemView, itemClickListener);
  }

  /**
   * @see UltimateViewAdapter (配置头部)
   */
  public UltimateRecyclerviewViewHolder createFooterViewHolder(ViewGroup parent) {
    View view = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
    return new HeaderViewHolder(view, itemClickListener);
  }

  @Override public long generateHeaderId(int i) {
    // Rows whose shops share a key id get the same header id; with no data, every position gets 0.
    return mData == null ? 0 : ((ScreenShopChildPOJO) mData.get(i)).getKeyId();
  }

  public void bindItemViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
    // Positions at or beyond getItemCount are left unbound.
    if (position < getItemCount()) {
      int index = position;
      // Example: with a custom header view present, position 3 reads mData.get(2), because the
      // header takes the first position.
      if (customHeaderView != null) index--;
      ScreenShopChildPOJO item = (ScreenShopChildPOJO) mData.get(index);
      ((ItemViewHolder) viewHolder).bind(position, item);
    }
  }

  @Override public int getAdapterItemCount() {
    return mData == null ? 0 : mData.size();
  }

  class ItemViewHolder extends UltimateRecyclerviewViewHolder {

    private final TextView nameTextView;
    private final RelativeLayout rlLableList;
    /**
     * Each holder has one label builder, created with the adapter's context and reused on every
     * bind.
     */
    private final LabelViewBuilder mLableViewLogic = new LabelViewBuilder(ShopIndexListAdapter.this.mContext);

    public ItemViewHolder(View itemView, OnItemClickListener itemClickListener) {
      super(itemView, itemClickListener);

      nameTextView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.itemName);
      rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);

      // Row clicks are routed through ClickUtil's no-fast-click wrapper, with this holder passed
      // as the handler.
      ClickUtil.setOnNoFastClickListener(itemView, this);
    }

    public void bind(int position, ScreenShopChildPOJO item) {
      mPosition = position;
      nameTextView.setText(item.getShopName());
      // Both branches set a color because a recycled holder would otherwise keep the previous
      // row's color.
      if (item.isSelect()) {
        nameTextView.setTextColor(ResourceUtil.getColor(R.color.standard_red));
      } else {
        nameTextView.setTextColor(ResourceUtil.getColor(R.color.standard_text_black));
      }

      // Labels are rebuilt into rlLableList on every bind, from the current shop's label list.
      mLableViewLogic.showCategoryLabels(rlLableList, item.getLabels());
    }
  }

  class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
    TextView indexTextView;

    public HeaderViewHolder(View itemView, OnItemClickListener itemClickListener) {
      super(itemView, itemClickListener);
      // This text view shows the group key and is hidden when the key is digits only.
      indexTextView = (TextView) itemView.findViewById(R.id.item_index);
    }
  }
}
