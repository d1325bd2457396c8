/*
 * Binds HomeTab3Fragment's thirteen view fields from an inflated layout and wires the `R.id.back`
 * view to the fragment's `doClick`. The constructor assigns the fields and installs a debouncing
 * click listener. `unbind` nulls the same fields and removes that listener, so after it runs the
 * fragment receives no more clicks from that view.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.view.TopBar;

public class HomeTab3Fragment_ViewBinding implements Unbinder {
  private HomeTab3Fragment target;

  /**
   * Kept only so `unbind` can detach the click listener it registered.
   */
  private View backView;

  @UiThread
  public HomeTab3Fragment_ViewBinding(final HomeTab3Fragment target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.pflRefresh = Utils.findRequiredViewAsType(source, R.id.pflRefresh, "field 'pflRefresh'", PtrClassicFrameLayout.class);
    target.urvList = Utils.findRequiredViewAsType(source, R.id.urvList, "field 'urvList'", UltimateRecyclerView.class);
    target.llCheckedAll = Utils.findRequiredViewAsType(source, R.id.llCheckedAll, "field 'llCheckedAll'", LinearLayout.class);
    target.ivCheckedAll = Utils.findRequiredViewAsType(source, R.id.ivCheckedAll, "field 'ivCheckedAll'", ImageView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.cart_footer_tip = Utils.findRequiredViewAsType(source, R.id.cart_footer_tip, "field 'cart_footer_tip'", TextView.class);
    target.tvLoginOrRegist = Utils.findRequiredViewAsType(source, R.id.tvLoginOrRegist, "field 'tvLoginOrRegist'", TextView.class);
    target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LinearLayout.class);
    // `mTopBar` is bound from `R.id.header`, and `llTop` from `R.id.llTop`. A missing or mistyped
    // view throws an exception naming the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling the fragment's
    // `doClick` with the clicked view.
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
    HomeTab3Fragment target = this.target;
    // Unbinding twice throws, because the first call has already nulled `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvClear = null;
    target.ivClose = null;
    target.pflRefresh = null;
    target.urvList = null;
    target.llCheckedAll = null;
    target.ivCheckedAll = null;
    target.tvTotalPrice = null;
    target.tvBalance = null;
    target.cart_footer_tip = null;
    target.tvLoginOrRegist = null;
    target.ll_footer = null;
    target.mTopBar = null;

    // The listener is removed before the reference is dropped, because the listener still holds
    // the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
