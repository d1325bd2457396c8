/*
 * Binds the tab layout and view pager fields of SellDetailListActivity to their views by id, and
 * nulls them again on unbind. The single-argument constructor uses the window's decor view as the
 * root for the lookup.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class SellDetailListActivity_ViewBinding implements Unbinder {
  private SellDetailListActivity target;

  @UiThread
  public SellDetailListActivity_ViewBinding(SellDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellDetailListActivity_ViewBinding(SellDetailListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field description appears in its error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellDetailListActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
