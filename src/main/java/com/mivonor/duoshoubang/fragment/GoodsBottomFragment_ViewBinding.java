/*
 * Binds the two views of GoodsBottomFragment from the inflated layout and sets them back to null
 * on unbind. Each view is found by id and cast to its field's type. unbind may run only once,
 * because a second call throws IllegalStateException.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.GLDetailShopInfoPopupContentView;

public class GoodsBottomFragment_ViewBinding implements Unbinder {
  private GoodsBottomFragment target;

  @UiThread
  public GoodsBottomFragment_ViewBinding(GoodsBottomFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws an IllegalStateException that names the
    // field.
    target.llInfoContentView = Utils.findRequiredViewAsType(source, R.id.llInfoContentView, "field 'llInfoContentView'", GLDetailShopInfoPopupContentView.class);
    target.tvComplet = Utils.findRequiredViewAsType(source, R.id.tvComplet, "field 'tvComplet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBottomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind sees null and throws.
    this.target = null;

    target.llInfoContentView = null;
    target.tvComplet = null;
  }
}
