/*
 * Connects BindAccountActivity to its layout through Butter Knife. The constructor looks up each
 * view by id under the source view and stores it in the activity's fields. Clicks on the get-code,
 * back and submit views all go to the activity's single doClick, which has to tell them apart by
 * view id. unbind undoes this once, clearing the fields and the three listeners.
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
import com.mivonor.duoshoubang.view.TopBar;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * The clickable views are kept here because back and submit have no activity field, yet unbind
   * must still detach their listeners.
   */
  private View getCodeView;

  private View backView;

  private View submitView;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time with a message naming the quoted field if the id is
    // missing or the view has another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
    target.mAccountLabelTextView = Utils.findRequiredViewAsType(source, R.id.alipay_account_label, "field 'mAccountLabelTextView'", TextView.class);
    target.mAccountEditText = Utils.findRequiredViewAsType(source, R.id.alipay_account_data, "field 'mAccountEditText'", EditText.class);
    target.mNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.real_name_label, "field 'mNameLabelTextView'", TextView.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.real_name_data, "field 'mNameEditText'", EditText.class);
    target.mCodeLabelTextView = Utils.findRequiredViewAsType(source, R.id.phone_code_label, "field 'mCodeLabelTextView'", TextView.class);
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.phone_code_data, "field 'mCodeEditText'", EditText.class);
    // get-code is both a field and a click source, so it is found once and cast for the field, and
    // that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeTextView' and method 'doClick'");
    target.mGetCodeTextView = Utils.castView(view, R.id.get_code, "field 'mGetCodeTextView'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.bind_notice, "field 'mNoticeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'doClick'");
    submitView = view;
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
    BindAccountActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mAccountLabelTextView = null;
    target.mAccountEditText = null;
    target.mNameLabelTextView = null;
    target.mNameEditText = null;
    target.mCodeLabelTextView = null;
    target.mCodeEditText = null;
    target.mGetCodeTextView = null;
    target.mNoticeTextView = null;

    // Detaching the listeners drops the views' hold on the activity through target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
