/*
 * Binds and unbinds the three child views of ShopSettingItemView. The constructor looks up each
 * view by id in the source view and stores it in the row's fields. unbind clears those fields, and
 * it can run only once per binding.
 */
package com.mivonor.duoshoubang.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class ShopSettingItemView_ViewBinding implements Unbinder {
  private ShopSettingItemView target;

  @UiThread
  public ShopSettingItemView_ViewBinding(ShopSettingItemView target) {
    // Uses the row itself as the view to search, which fits the row inflating its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public ShopSettingItemView_ViewBinding(ShopSettingItemView target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view is not of the given
    // type, so a layout change shows up here at bind time.
    target.mLabelTextView = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabelTextView'", TextView.class);
    target.mDataTextView = Utils.findRequiredViewAsType(source, R.id.data, "field 'mDataTextView'", TextView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarImageView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSettingItemView target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelTextView = null;
    target.mDataTextView = null;
    target.mAvatarImageView = null;
  }
}
