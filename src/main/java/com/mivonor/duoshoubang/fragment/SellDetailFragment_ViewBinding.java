/*
 * Binds the refresh layout, list and reload view of SellDetailFragment by id.
 * Utils.findRequiredViewAsType fails when a view is missing or has another type. unbind nulls
 * those fields and drops the target, so the binding can be released only once.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.view.GLReloadView;

public class SellDetailFragment_ViewBinding implements Unbinder {
  private SellDetailFragment target;

  @UiThread
  public SellDetailFragment_ViewBinding(SellDetailFragment target, View source) {
    this.target = target;

    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.pflRefresh, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.urvList = Utils.findRequiredViewAsType(source, R.id.urvList, "field 'urvList'", UltimateRecyclerView.class);
    target.mGLReloadView = Utils.findRequiredViewAsType(source, R.id.reload, "field 'mGLReloadView'", GLReloadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellDetailFragment target = this.target;
    // A second unbind throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.urvList = null;
    target.mGLReloadView = null;
  }
}
