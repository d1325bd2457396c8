/*
 * Connects RegisterActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity. The get-code, register and back views also get a debouncing click listener that
 * forwards to the activity's doClick. unbind reverses all of this: it clears the fields, detaches
 * the three listeners and refuses a second call.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View getCodeView;

  private View registerView;

  private View backView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    // Fetched as a plain View because the same reference is kept for unbind and is cast separately
    // for the field.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeTextView' and method 'doClick'");
    target.mGetCodeTextView = Utils.castView(view, R.id.get_code, "field 'mGetCodeTextView'", TextView.class);
    getCodeView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks, then passes the clicked view
    // to the activity's doClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
    target.mConfirmPwdEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPwdEditText'", EditText.class);
    target.mCheckPwdImageView = Utils.findRequiredViewAsType(source, R.id.password_right, "field 'mCheckPwdImageView'", ImageView.class);
    target.mInviteEditText = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegisterTextView' and method 'doClick'");
    target.mRegisterTextView = Utils.castView(view, R.id.register, "field 'mRegisterTextView'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.mProtocolTextView = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'mProtocolTextView'", TextView.class);
    target.mCodeTipTextView = Utils.findRequiredViewAsType(source, R.id.invite_code_tip, "field 'mCodeTipTextView'", TextView.class);
    // No cast here because the field is declared as View.
    target.mInviteCodeDivider = Utils.findRequiredView(source, R.id.invite_code_divider, "field 'mInviteCodeDivider'");
    target.mRegisterTipTextView = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'mRegisterTipTextView'", TextView.class);
    // The back view gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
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
    RegisterActivity target = this.target;
    // A second unbind throws instead of working on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mGetCodeTextView = null;
    target.mCodeEditText = null;
    target.mPasswordEditText = null;
    target.mConfirmPwdEditText = null;
    target.mCheckPwdImageView = null;
    target.mInviteEditText = null;
    target.mRegisterTextView = null;
    target.mProtocolTextView = null;
    target.mCodeTipTextView = null;
    target.mInviteCodeDivider = null;
    target.mRegisterTipTextView = null;

    // Removes the listeners, whose anonymous classes hold the activity, from the views.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
