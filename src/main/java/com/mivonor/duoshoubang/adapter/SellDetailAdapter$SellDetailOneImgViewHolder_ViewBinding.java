/*
 * Connects the views of a single-product order row to the fields of SellDetailOneImgViewHolder,
 * and later releases them under the ButterKnife Unbinder contract. The constructor looks up each
 * view by id inside the source view and stores it on the holder. unbind clears the holder
 * reference first and then every field the constructor set, so a binding can be released only
 * once.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class SellDetailAdapter$SellDetailOneImgViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private SellDetailAdapter.SellDetailOneImgViewHolder viewHolder;

  @UiThread
  public SellDetailAdapter$SellDetailOneImgViewHolder_ViewBinding(
      SellDetailAdapter.SellDetailOneImgViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    // findRequiredViewAsType throws if the id is missing from the layout or the view cannot be
    // cast, and the field name goes into the message.
    viewHolder.mOrderNoTextView = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'mOrderNoTextView'", TextView.class);
    viewHolder.mOrderStatusTextView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatusTextView'", TextView.class);
    viewHolder.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.one_img_count, "field 'mTotalTextView'", TextView.class);
    viewHolder.mImageView = Utils.findRequiredViewAsType(source, R.id.one_img, "field 'mImageView'", ImageView.class);
    viewHolder.mRightFrameLayout = Utils.findRequiredViewAsType(source, R.id.one_img_right_layout, "field 'mRightFrameLayout'", FrameLayout.class);
    viewHolder.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.one_img_title, "field 'mTitleTextView'", TextView.class);
    viewHolder.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.one_img_price, "field 'mPriceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellDetailAdapter.SellDetailOneImgViewHolder target = this.viewHolder;
    // A second unbind finds the reference already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;
    target.mOrderNoTextView = null;
    target.mOrderStatusTextView = null;
    target.mTotalTextView = null;
    target.mImageView = null;
    target.mRightFrameLayout = null;
    target.mTitleTextView = null;
    target.mPriceTextView = null;
  }
}
