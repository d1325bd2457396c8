/*
 * Connects the back view of UserIncomeDetailActivity to its doClick method, as the @OnClick
 * annotation asks. The one-argument constructor searches the window's decor view. unbind may run
 * only once: it clears the target and the listener, and a second call throws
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

public class UserIncomeDetailActivity_ViewBinding implements Unbinder {
  private UserIncomeDetailActivity target;

  private View backView;

  @UiThread
  public UserIncomeDetailActivity_ViewBinding(UserIncomeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIncomeDetailActivity_ViewBinding(final UserIncomeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no R.id.back view.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    // ButterKnife's debouncing listener drops taps that come in quick succession before they reach
    // doClick.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
