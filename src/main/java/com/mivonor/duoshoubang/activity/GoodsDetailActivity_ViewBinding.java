/*
 * Connects the views of GoodsDetailActivity's layout to its fields and sends clicks from five of
 * them to the activity's doClick. The constructor finds each view by id, and unbind later clears
 * those fields and listeners. A required lookup throws when the id is missing from the layout, and
 * the description string names the field or method that needed the view.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.VerticalViewPager;

/**
 * Holds the target activity and the clickable views so that unbind can detach their listeners.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  private View purchaseView;

  private View shareView;

  private View backView;

  private View serviceView;

  private View headerRightView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // With no view given, the activity window's decor view is used as the root for every id
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.verViewPager, "field 'mVerticalViewPager'", VerticalViewPager.class);
    // Purchase, share and back are bound both as typed fields and as click sources; the same view
    // is kept in a private field for unbinding.
    view = Utils.findRequiredView(source, R.id.goods_detail_purchase, "field 'mPurchaseTextView' and method 'doClick'");
    target.mPurchaseTextView = Utils.castView(view, R.id.goods_detail_purchase, "field 'mPurchaseTextView'", TextView.class);
    purchaseView = view;
    // DebouncingOnClickListener merges a quick burst of clicks into one call to target.doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_share, "field 'mShareTextView' and method 'doClick'");
    target.mShareTextView = Utils.castView(view, R.id.goods_detail_share, "field 'mShareTextView'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.mReloadView = Utils.findRequiredViewAsType(source, R.id.llReloadView, "field 'mReloadView'", GLReloadView.class);
    target.llFloatView = Utils.findRequiredViewAsType(source, R.id.llFloatView, "field 'llFloatView'", GLFloatView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.goods_detail_header, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackImageView' and method 'doClick'");
    target.mBackImageView = Utils.castView(view, R.id.back, "field 'mBackImageView'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.mKeFuCountTextView = Utils.findRequiredViewAsType(source, R.id.tvKefuCount, "field 'mKeFuCountTextView'", TextView.class);
    // The service and header_right views have no field on the activity; they are looked up only to
    // attach the click listener and are kept here only so it can be removed.
    view = Utils.findRequiredView(source, R.id.goods_detail_service, "method 'doClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right, "method 'doClick'");
    headerRightView = view;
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
    GoodsDetailActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalViewPager = null;
    target.mPurchaseTextView = null;
    target.mShareTextView = null;
    target.mReloadView = null;
    target.llFloatView = null;
    target.mHeaderLayout = null;
    target.mTitleTextView = null;
    target.mBackImageView = null;
    target.mKeFuCountTextView = null;

    // Listeners are detached so the views no longer reference the activity through this binding.
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
