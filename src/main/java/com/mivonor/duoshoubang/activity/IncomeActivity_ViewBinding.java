/*
 * Connects IncomeActivity to its layout. The constructor finds the pager, the tab layout, the two
 * amount texts and the cash button, and stores them in the activity. It attaches debouncing click
 * listeners to the cash, back and rules views, each of which forwards to doClick. unbind nulls
 * those fields and detaches every listener; a second call throws IllegalStateException because
 * target is already cleared.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  private View viewCash;

  private View viewBack;

  private View viewRight;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    View view;
    target.vpViewPager = Utils.findRequiredViewAsType(source, R.id.vpViewPager, "field 'vpViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.stlSlidingTabs, "field 'mTabLayout'", TabLayout.class);
    target.mPreIncomeTextView = Utils.findRequiredViewAsType(source, R.id.tvPreincomeAmount, "field 'mPreIncomeTextView'", TextView.class);
    target.tvBalanceYun = Utils.findRequiredViewAsType(source, R.id.tvBalanceYun, "field 'tvBalanceYun'", TextView.class);
    // tvCash is both a bound field and a click source, so one lookup serves the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvCash, "field 'tvCash' and method 'doClick'");
    target.tvCash = Utils.castView(view, R.id.tvCash, "field 'tvCash'", TextView.class);
    viewCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.doClick(doClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.doClick(doClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'doClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.doClick(doClick);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity target = this.target;
    // Clearing target right after this check makes a repeat unbind fail here instead of reaching
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpViewPager = null;
    target.mTabLayout = null;
    target.mPreIncomeTextView = null;
    target.tvBalanceYun = null;
    target.tvCash = null;

    // Detaching the listeners stops the views from holding a reference back to the activity.
    viewCash.setOnClickListener(null);
    viewCash = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
