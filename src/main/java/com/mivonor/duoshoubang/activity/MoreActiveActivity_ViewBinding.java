/*
 * Binds MoreActiveActivity's views: it stores the TopBar in mTopBar and gives the back and
 * right-image views debounced click listeners that forward to doClick. unbind clears the field and
 * listeners.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.TopBar;

public class MoreActiveActivity_ViewBinding implements Unbinder {
  private MoreActiveActivity target;

  private View backView;
  private View rightImgView;

  @UiThread
  public MoreActiveActivity_ViewBinding(MoreActiveActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActiveActivity_ViewBinding(final MoreActiveActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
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
    MoreActiveActivity target = this.target;
    // Calling unbind a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    backView.setOnClickListener(null);
    backView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
  }
}
