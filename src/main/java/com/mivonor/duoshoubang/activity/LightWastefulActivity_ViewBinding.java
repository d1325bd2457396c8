/*
 * Binds LightWastefulActivity's views through ButterKnife. The constructor looks up the header
 * TopBar into mTopBar and routes back-view clicks to doClick through a debouncing listener. unbind
 * undoes both.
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

public class LightWastefulActivity_ViewBinding implements Unbinder {
  private LightWastefulActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public LightWastefulActivity_ViewBinding(LightWastefulActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightWastefulActivity_ViewBinding(final LightWastefulActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the view is missing or is not a TopBar.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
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
    LightWastefulActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
