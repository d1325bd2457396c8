/*
 * Binds AddressSettingActivity's empty-state view and address list to its fields. It also sends
 * clicks on the back button, the add button and the right top-bar text to doClick. The three
 * clicked views are kept here so that unbind can remove their listeners. unbind then nulls the
 * activity's fields, and a second call throws IllegalStateException.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class AddressSettingActivity_ViewBinding implements Unbinder {
  private AddressSettingActivity target;

  private View backView;

  private View addressAddView;

  private View tvRightView;

  @UiThread
  public AddressSettingActivity_ViewBinding(AddressSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSettingActivity_ViewBinding(final AddressSettingActivity target, View source) {
    this.target = target;

    View view;
    // The empty-state view is bound as a plain View, so no type cast is done and any view type in
    // the layout works.
    target.addressSettingEmpty = Utils.findRequiredView(source, R.id.address_setting_empty, "field 'addressSettingEmpty'");
    target.addressSettingList = Utils.findRequiredViewAsType(source, R.id.address_setting_list, "field 'addressSettingList'", ListView.class);
    // None of the three clickable views gets an activity field; each one is only given a listener
    // that forwards to doClick.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_add_btn, "method 'doClick'");
    addressAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'doClick'");
    tvRightView = view;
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
    AddressSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first lets the check above catch a repeated unbind before any view is
    // touched.
    this.target = null;

    target.addressSettingEmpty = null;
    target.addressSettingList = null;

    backView.setOnClickListener(null);
    backView = null;
    addressAddView.setOnClickListener(null);
    addressAddView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
