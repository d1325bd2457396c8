/*
 * Binds the order number, status, total count, inner image list and total frame of a multi-product
 * order row to the SellDetailViewHolder fields, and clears them again on a single unbind call.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class SellDetailAdapter$SellDetailViewHolder_ViewBinding implements Unbinder {
  private SellDetailAdapter.SellDetailViewHolder viewHolder;

  @UiThread
  public SellDetailAdapter$SellDetailViewHolder_ViewBinding(
      SellDetailAdapter.SellDetailViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    viewHolder.mOrderNoTextView = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNoTextView'", TextView.class);
    viewHolder.mOrderStatusTextView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatusTextView'", TextView.class);
    // mTotalTextView here is read from goods_total, while the one-image binding fills the same
    // field name from one_img_count.
    viewHolder.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.goods_total, "field 'mTotalTextView'", TextView.class);
    // This is the inner list of product images that SellDetailViewHolder.bind sizes and fills.
    viewHolder.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'mRecyclerView'", RecyclerView.class);
    viewHolder.mTotalFrameLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'mTotalFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellDetailAdapter.SellDetailViewHolder target = this.viewHolder;
    // The null holder reference is what detects a repeated unbind, so clearing it comes before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;
    target.mOrderNoTextView = null;
    target.mOrderStatusTextView = null;
    target.mTotalTextView = null;
    target.mRecyclerView = null;
    target.mTotalFrameLayout = null;
  }
}
