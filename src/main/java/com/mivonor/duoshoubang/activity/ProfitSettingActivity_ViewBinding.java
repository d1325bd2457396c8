/*
 * Binds ProfitSettingActivity's views and click handlers by resource id and releases them in
 * unbind. The constructor looks up five required views and assigns them to the activity's fields.
 * It then attaches debouncing click listeners to back and save, and both forward to the activity's
 * doClick. unbind nulls those fields and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class ProfitSettingActivity_ViewBinding implements Unbinder {
  private ProfitSettingActivity target;

  private View viewBack;

  private View viewSave;

  @UiThread
  public ProfitSettingActivity_ViewBinding(ProfitSettingActivity target) {
    // With no root view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitSettingActivity_ViewBinding(final ProfitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all five ids.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.profit_input, "field 'mEditText'", EditText.class);
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.profit_notice, "field 'mNoticeTextView'", TextView.class);
    target.mVipEndTextView = Utils.findRequiredViewAsType(source, R.id.vip_end_time, "field 'mVipEndTextView'", TextView.class);
    target.mVipDividerView = Utils.findRequiredView(source, R.id.vip_divider, "field 'mVipDividerView'");
    target.mVipTypeTextView = Utils.findRequiredViewAsType(source, R.id.vip_type, "field 'mVipTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    // The clickable views are kept so unbind can remove their listeners.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'doClick'");
    viewSave = view;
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
    ProfitSettingActivity target = this.target;
    // Clearing target right after this check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mNoticeTextView = null;
    target.mVipEndTextView = null;
    target.mVipDividerView = null;
    target.mVipTypeTextView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
