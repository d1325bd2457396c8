/*
 * Connects IncomDrawActivity to its layout. The constructor finds six views and stores them in the
 * activity's fields. It attaches debouncing click listeners to four views, and each listener
 * forwards to the activity's doClick, which switches on the view id. unbind reverses this by
 * clearing the activity's fields and detaching every listener. It may run only once, because a
 * second call finds target null and throws IllegalStateException.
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

public class IncomDrawActivity_ViewBinding implements Unbinder {
  private IncomDrawActivity target;

  private View viewBack;

  private View viewAllOut;

  private View viewChangeBind;

  private View viewDraw;

  @UiThread
  public IncomDrawActivity_ViewBinding(IncomDrawActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomDrawActivity_ViewBinding(final IncomDrawActivity target, View source) {
    this.target = target;

    View view;
    target.mTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_candraw_amount, "field 'mTotalAmountTextView'", TextView.class);
    target.mAccountEditText = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'mAccountEditText'", EditText.class);
    target.mAmountEditText = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mAmountEditText'", EditText.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEditText'", EditText.class);
    target.depositRuleText = Utils.findRequiredViewAsType(source, R.id.deposit_rule, "field 'depositRuleText'", TextView.class);
    // change_bind is both a bound field and a click source, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.change_bind, "field 'mChangeBindTextView' and method 'doClick'");
    target.mChangeBindTextView = Utils.castView(view, R.id.change_bind, "field 'mChangeBindTextView'", TextView.class);
    viewChangeBind = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, which keeps doClick from firing twice on a quick double tap.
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
    view = Utils.findRequiredView(source, R.id.all_out, "method 'doClick'");
    viewAllOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.doClick(doClick);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_userincome_draw, "method 'doClick'");
    viewDraw = view;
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
    IncomDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail at the null check instead of touching views
    // that were already released.
    this.target = null;

    target.mTotalAmountTextView = null;
    target.mAccountEditText = null;
    target.mAmountEditText = null;
    target.mNameEditText = null;
    target.depositRuleText = null;
    target.mChangeBindTextView = null;

    // Detaching the listeners stops the views from holding a reference back to the activity.
    viewChangeBind.setOnClickListener(null);
    viewChangeBind = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAllOut.setOnClickListener(null);
    viewAllOut = null;
    viewDraw.setOnClickListener(null);
    viewDraw = null;
  }
}
