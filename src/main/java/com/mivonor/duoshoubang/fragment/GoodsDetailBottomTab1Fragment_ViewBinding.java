/*
 * Binds and releases the fragment's list view and reload view by resource id. The constructor
 * fills both fields from the inflated source view, and unbind clears them.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.view.GLReloadView;

public class GoodsDetailBottomTab1Fragment_ViewBinding implements Unbinder {
  private GoodsDetailBottomTab1Fragment target;

  @UiThread
  public GoodsDetailBottomTab1Fragment_ViewBinding(GoodsDetailBottomTab1Fragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks the id, so both fields are non-null
    // after construction.
    target.urvList = Utils.findRequiredViewAsType(source, R.id.urvList, "field 'urvList'", UltimateRecyclerView.class);
    target.llReloadView = Utils.findRequiredViewAsType(source, R.id.llReloadView, "field 'llReloadView'", GLReloadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailBottomTab1Fragment target = this.target;
    // unbind works once per binding: a second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so that it holds no reference to the destroyed views;
    // code that uses them must check for null.
    target.urvList = null;
    target.llReloadView = null;
  }
}
