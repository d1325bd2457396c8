/*
 * Connects the login screen's views to a LoginActivity. The constructor looks up each view by id
 * in a source view hierarchy, stores it in the activity's fields, and sends clicks on six views to
 * the activity's single doClick(View) method. unbind() undoes this by clearing those fields and
 * detaching every listener. It may be called only once, and a second call throws.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.TopBar;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity so that unbind can clear its fields. It becomes null once unbound, which
     * is how a repeated unbind is detected.
     */
    private LoginActivity target;

    /**
     * These six views keep a reference for each view that has a listener, so unbind can detach
     * them. The back view has no field in the activity, so this is its only reference.
     */
    private View getCodeView;
    private View loginView;
    private View forgetPwdView;
    private View loginMethodView;
    private View registerView;
    private View backView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches the whole window's decor view for every id. The activity's layout must already
        // be set, otherwise the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is absent or the view is not a TopBar. The quoted text names
        // the field in that error message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
        target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEditText'", EditText.class);
        // The view is looked up once and then cast, because the same object is needed both for the
        // field and to carry the click listener.
        view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeTextView' and method 'doClick'");
        target.mGetCodeTextView = Utils.castView(view, R.id.get_code, "field 'mGetCodeTextView'", TextView.class);
        getCodeView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable step posted
        // to the main thread has run. A rapid double tap therefore reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view forwards to the same doClick, so the activity must tell them
                // apart by v.getId().
                target.doClick(v);
            }
        });
        target.mCodeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'mCodeRelativeLayout'", RelativeLayout.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
        // The divider is kept as a plain View with no cast and no listener.
        view = Utils.findRequiredView(source, R.id.password_divider, "field 'mPwdDividerView'");
        target.mPwdDividerView = view;
        view = Utils.findRequiredView(source, R.id.login, "field 'mLoginTextView' and method 'doClick'");
        target.mLoginTextView = Utils.castView(view, R.id.login, "field 'mLoginTextView'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'mForgetPwdTextView' and method 'doClick'");
        target.mForgetPwdTextView = Utils.castView(view, R.id.forget_pwd, "field 'mForgetPwdTextView'", TextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_method, "field 'mLoginTypeTextView' and method 'doClick'");
        target.mLoginTypeTextView = Utils.castView(view, R.id.login_method, "field 'mLoginTypeTextView'", TextView.class);
        loginMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterTextView' and method 'doClick'");
        target.mRegisterTextView = Utils.castView(view, R.id.register_btn, "field 'mRegisterTextView'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        // Only a listener is attached here. The activity has no field for this view, so unbind has
        // nothing to clear on the target for it.
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        backView = view;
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
        LoginActivity target = this.target;
        // Guards against unbinding twice. After the first call the target is null, so a second
        // call throws instead of touching views that have been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, activity code that reads these fields gets null.
        target.mTopBar = null;
        target.mPhoneEditText = null;
        target.mCodeEditText = null;
        target.mGetCodeTextView = null;
        target.mCodeRelativeLayout = null;
        target.mPasswordEditText = null;
        target.mPwdDividerView = null;
        target.mLoginTextView = null;
        target.mForgetPwdTextView = null;
        target.mLoginTypeTextView = null;
        target.mRegisterTextView = null;

        // The anonymous listeners capture the activity. Clearing them removes the link from each
        // view back to the activity.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        loginMethodView.setOnClickListener(null);
        loginMethodView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
