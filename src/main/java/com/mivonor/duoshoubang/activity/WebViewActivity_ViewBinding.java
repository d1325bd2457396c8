/*
 * Binds WebViewActivity's views for ButterKnife. The constructor looks up the top bar and the
 * three click targets under the decor view or a given root and sends their clicks through
 * DebouncingOnClickListener to doClick. unbind undoes this and may run only once.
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

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewBack;

  private View viewLeftText;

  private View viewRightImg;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted description if its id is absent from the root.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftText, "method 'doClick'");
    viewLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightImg, "method 'doClick'");
    viewRightImg = view;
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
    WebViewActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    // Listeners are removed and the view references dropped so this object holds nothing of the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLeftText.setOnClickListener(null);
    viewLeftText = null;
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
  }
}
