/*
 * Binds the views of an AddressDetailActivity layout to the activity's fields and sends clicks on
 * five views to its doClick method. The constructor looks up each view by id under a root view.
 * Views that take clicks are also kept in this object's own fields. unbind uses those fields to
 * detach the listeners and clears every field it set. The binding can be cleared only once, and
 * both constructors are marked to run on the UI thread.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.TopBar;

/**
 * Keeps the bound activity until unbind, which sets it to null so that a second unbind can be
 * detected.
 */
public class AddressDetailActivity_ViewBinding implements Unbinder {
  private AddressDetailActivity target;

  /**
   * Each of these fields keeps a clickable view only so that unbind can remove its listener later.
   */
  private View cardZmView;

  private View cardFmView;

  private View addressChooseView;

  private View backView;

  private View tvRightView;

  @UiThread
  public AddressDetailActivity_ViewBinding(AddressDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressDetailActivity_ViewBinding(final AddressDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is not found
    // or the view has another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'addressPhone'", TextView.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", TextView.class);
    target.addressIdNum = Utils.findRequiredViewAsType(source, R.id.address_id_num, "field 'addressIdNum'", TextView.class);
    target.idCardTitle = Utils.findRequiredViewAsType(source, R.id.idCardTitle, "field 'idCardTitle'", TextView.class);
    target.idCardInfo = Utils.findRequiredViewAsType(source, R.id.idCardInfo, "field 'idCardInfo'", TextView.class);
    // The view is fetched untyped first because it is used twice: once cast for the field, and
    // once as the click target.
    view = Utils.findRequiredView(source, R.id.iv_card_zm, "field 'cardZm' and method 'doClick'");
    target.cardZm = Utils.castView(view, R.id.iv_card_zm, "field 'cardZm'", ImageView.class);
    cardZmView = view;
    // Each listener captures the activity and forwards the clicked view, so doClick tells the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_fm, "field 'cardFm' and method 'doClick'");
    target.cardFm = Utils.castView(view, R.id.iv_card_fm, "field 'cardFm'", ImageView.class);
    cardFmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.zmLoading = Utils.findRequiredViewAsType(source, R.id.zm_loading, "field 'zmLoading'", ImageView.class);
    target.fmLoading = Utils.findRequiredViewAsType(source, R.id.fm_loading, "field 'fmLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_address_choose, "field 'addressLocation' and method 'doClick'");
    target.addressLocation = Utils.castView(view, R.id.iv_address_choose, "field 'addressLocation'", TextView.class);
    addressChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    // back and tvRight only get a click listener; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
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
    AddressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above and
    // does not reach the views again.
    this.target = null;

    target.mTopBar = null;
    target.addressName = null;
    target.addressPhone = null;
    target.addressDetail = null;
    target.addressIdNum = null;
    target.idCardTitle = null;
    target.idCardInfo = null;
    target.cardZm = null;
    target.cardFm = null;
    target.zmLoading = null;
    target.fmLoading = null;
    target.addressLocation = null;

    // Listeners are removed because each anonymous listener holds the activity, which keeps it
    // reachable through the views.
    cardZmView.setOnClickListener(null);
    cardZmView = null;
    cardFmView.setOnClickListener(null);
    cardFmView = null;
    addressChooseView.setOnClickListener(null);
    addressChooseView = null;
    backView.setOnClickListener(null);
    backView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
