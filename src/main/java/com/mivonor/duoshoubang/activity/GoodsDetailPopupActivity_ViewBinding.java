/*
 * Connects the views of GoodsDetailPopupActivity's layout to its annotated fields; each lookup
 * throws when the id is missing. No click listeners are set here, because the activity attaches
 * its own in setListener. unbind clears the fields and throws if it is called a second time.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.GLDetailShopInfoPopupContentView;

public class GoodsDetailPopupActivity_ViewBinding implements Unbinder {
  private GoodsDetailPopupActivity target;

  @UiThread
  public GoodsDetailPopupActivity_ViewBinding(GoodsDetailPopupActivity target) {
    // With no view given, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailPopupActivity_ViewBinding(GoodsDetailPopupActivity target, View source) {
    this.target = target;

    target.rlParentContainer = Utils.findRequiredViewAsType(source, R.id.rlParentContainer, "field 'rlParentContainer'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvDetailTitle, "field 'tvDetailTitle'", TextView.class);
    target.llInfoContentView = Utils.findRequiredViewAsType(source, R.id.llInfoContentView, "field 'llInfoContentView'", GLDetailShopInfoPopupContentView.class);
    target.tvComplet = Utils.findRequiredViewAsType(source, R.id.tvComplet, "field 'tvComplet'", TextView.class);
    // view_head is bound as a plain View, because it is used only as a click target.
    target.view_head = Utils.findRequiredView(source, R.id.view_head, "field 'view_head'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailPopupActivity target = this.target;
    // The target is cleared first, so a later call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParentContainer = null;
    target.ivClose = null;
    target.tvDetailTitle = null;
    target.llInfoContentView = null;
    target.tvComplet = null;
    target.view_head = null;
  }
}
