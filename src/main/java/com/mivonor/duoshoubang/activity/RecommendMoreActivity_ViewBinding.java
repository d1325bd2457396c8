/*
 * Binds only the back button of RecommendMoreActivity, whose other views are found with
 * findViewById in initView. The click goes through a debouncing listener to the activity's
 * doClick. unbind detaches that listener and throws IllegalStateException if it is called a second
 * time.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class RecommendMoreActivity_ViewBinding implements Unbinder {
  private RecommendMoreActivity target;

  private View viewBack;

  @UiThread
  public RecommendMoreActivity_ViewBinding(RecommendMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendMoreActivity_ViewBinding(final RecommendMoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no back view.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    viewBack = view;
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
    RecommendMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the listener needs clearing, because no fields of the activity are bound here.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
