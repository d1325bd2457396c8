/*
 * Connects views in a GoodsDetailTopFragment layout to that fragment's fields and later clears
 * them. The constructor looks up each view in source by id and assigns it; unbind sets the same
 * fields back to null and may be called only once per binding.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class GoodsDetailTopFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses its null value to detect a second call.
   */
  private GoodsDetailTopFragment target;

  @UiThread
  public GoodsDetailTopFragment_ViewBinding(GoodsDetailTopFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is not of the given class, so the layout must contain all nine ids.
    target.mHorizontalRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.goods_detail_top_horizontal_goods, "field 'mHorizontalRecyclerView'",
        RecyclerView.class);
    target.mNormalTextView = Utils.findRequiredViewAsType(source,
        R.id.goods_price_normal, "field 'mNormalTextView'",
        TextView.class);
    target.mVipPriceTextView = Utils.findRequiredViewAsType(source,
        R.id.goods_price_vip, "field 'mVipPriceTextView'",
        TextView.class);
    target.mSvipPriceTextView = Utils.findRequiredViewAsType(source,
        R.id.goods_price_svip, "field 'mSvipPriceTextView'",
        TextView.class);
    target.commitmentInfoLayout = Utils.findRequiredViewAsType(source,
        R.id.layout_commitmentInfo, "field 'commitmentInfoLayout'",
        FrameLayout.class);
    target.mVipLayout = Utils.findRequiredViewAsType(source,
        R.id.vip_layout, "field 'mVipLayout'",
        LinearLayout.class);
    target.mVipLabelTextView = Utils.findRequiredViewAsType(source,
        R.id.vip_layout_label, "field 'mVipLabelTextView'",
        TextView.class);
    target.mVipTextView = Utils.findRequiredViewAsType(source,
        R.id.vip_layout_text, "field 'mVipTextView'",
        TextView.class);
    target.mPageTextView = Utils.findRequiredViewAsType(source,
        R.id.page, "field 'mPageTextView'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailTopFragment target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the fragment.
    this.target = null;

    // Dropping the view references lets the fragment outlive its view without keeping the old
    // views alive.
    target.mHorizontalRecyclerView = null;
    target.mNormalTextView = null;
    target.mVipPriceTextView = null;
    target.mSvipPriceTextView = null;
    target.commitmentInfoLayout = null;
    target.mVipLayout = null;
    target.mVipLabelTextView = null;
    target.mVipTextView = null;
    target.mPageTextView = null;
  }
}
