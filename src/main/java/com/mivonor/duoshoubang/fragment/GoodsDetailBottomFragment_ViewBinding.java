/*
 * Binds GoodsDetailBottomFragment's ViewPager from the inflated layout by id and sets it back to
 * null on unbind, which may be called only once.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class GoodsDetailBottomFragment_ViewBinding implements Unbinder {
  private GoodsDetailBottomFragment target;

  @UiThread
  public GoodsDetailBottomFragment_ViewBinding(GoodsDetailBottomFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the pager is missing or isn't a ViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.goods_detail_bottom_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailBottomFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
