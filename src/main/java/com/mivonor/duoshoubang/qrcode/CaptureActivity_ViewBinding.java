/*
 * Connects the back view of a CaptureActivity to its doClick method through a debouncing click
 * listener. unbind removes that listener and clears both references.
 */
package com.mivonor.duoshoubang.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  private View backView;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // The single-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when no view with this id exists under the source.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
