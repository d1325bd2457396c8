/*
 * Binds MyFansActivity's views: it looks up the refresh layout, the list and the reload view into
 * the activity's fields and gives the back and right-image views debounced click listeners that
 * forward to doClick. Each lookup is required, so a missing view fails at bind time with the field
 * or method name in its message. unbind nulls the three fields, removes both listeners and drops
 * the target.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.view.GLReloadView;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  private View backView;
  private View rightImgView;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
    this.target = target;

    View view;
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", UltimateRecyclerView.class);
    target.mReloadView = Utils.findRequiredViewAsType(source, R.id.reload_view, "field 'mReloadView'", GLReloadView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightImg, "method 'doClick'");
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;
    target.mReloadView = null;

    backView.setOnClickListener(null);
    backView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
  }
}
