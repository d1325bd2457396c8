/*
 * Looks up the tab strip and pager that the order-list activity requires, assigns them to its
 * fields, and sends clicks on the back view to doClick through a debouncing listener. unbind
 * reverses this: it clears the target's view fields, detaches the back listener and fails if it is
 * called a second time.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.SlidingTabLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View viewBack;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another class, so the
    // layout must hold both views with these types before init can use them.
    target.stlSlidingTabs = Utils.findRequiredViewAsType(source, R.id.stlSlidingTabs, "field 'stlSlidingTabs'", SlidingTabLayout.class);
    target.vpViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewPager, "field 'vpViewPager'", ViewPager.class);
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
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields after the target reference is dropped, so the views are no
    // longer reachable through the activity.
    target.stlSlidingTabs = null;
    target.vpViewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
