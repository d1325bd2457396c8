/*
 * Binds a click listener on AllBrandActivity's back view that forwards to doClick. unbind removes
 * that listener and clears the stored view. Only one unbind is allowed; a second call throws
 * IllegalStateException.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class AllBrandActivity_ViewBinding implements Unbinder {
  private AllBrandActivity target;

  private View backView;

  @UiThread
  public AllBrandActivity_ViewBinding(AllBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllBrandActivity_ViewBinding(final AllBrandActivity target, View source) {
    this.target = target;

    View view;
    // The back view gets no activity field; it is kept here only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
