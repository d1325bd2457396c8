/*
 * Attaches ReviewImageActivity's four annotated view fields to the views with matching ids, and
 * unbind clears them again. No click listeners are set here, since the activity wires its own. A
 * second unbind throws IllegalStateException.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.MyHackyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ReviewImageActivity_ViewBinding implements Unbinder {
  private ReviewImageActivity target;

  @UiThread
  public ReviewImageActivity_ViewBinding(ReviewImageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewImageActivity_ViewBinding(ReviewImageActivity target, View source) {
    this.target = target;

    target.indicatorPoster = Utils.findRequiredViewAsType(source, R.id.indicatorPoster, "field 'indicatorPoster'", CirclePageIndicator.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.llPage = Utils.findRequiredViewAsType(source, R.id.llPage, "field 'llPage'", LinearLayout.class);
    target.hvpPager = Utils.findRequiredViewAsType(source, R.id.hvpPager, "field 'hvpPager'", MyHackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorPoster = null;
    target.tvPage = null;
    target.llPage = null;
    target.hvpPager = null;
  }
}
