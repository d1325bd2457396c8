/*
 * Finds the three VipAdapter.ViewHolder views by id through ButterKnife's
 * Utils.findRequiredViewAsType, which fails with the quoted field description if a view is missing
 * or of the wrong type. unbind nulls the same three fields.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class VipAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipAdapter.ViewHolder target;

  @UiThread
  public VipAdapter$ViewHolder_ViewBinding(VipAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mVipNameTextView = Utils.findRequiredViewAsType(source, R.id.default_vip_text, "field 'mVipNameTextView'", TextView.class);
    target.mVipPriceTextView = Utils.findRequiredViewAsType(source, R.id.default_vip_price, "field 'mVipPriceTextView'", TextView.class);
    target.mCheckedImageView = Utils.findRequiredViewAsType(source, R.id.default_vip_checked, "field 'mCheckedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipNameTextView = null;
    target.mVipPriceTextView = null;
    target.mCheckedImageView = null;
  }
}
