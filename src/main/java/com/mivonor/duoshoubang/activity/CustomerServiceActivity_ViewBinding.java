/*
 * Binds the header TopBar into CustomerServiceActivity.mTopBar and sends clicks on the back view
 * and the right-image view to its doClick, using debouncing listeners. unbind clears these links.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.TopBar;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
    private CustomerServiceActivity activity;
    private View backView;
    private View rightImgView;

    @UiThread
    public CustomerServiceActivity_ViewBinding(CustomerServiceActivity activity) {
        // Uses the window's decor view as the root when searching for views.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity activity, View
            source) {
        this.activity = activity;

        activity.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);

        View view;
        // findRequiredView throws when the id is absent, and the error message names the bound
        // method.
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.doClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivRightImg, "method 'doClick'");
        rightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.doClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerServiceActivity activity = this.activity;
        // Unbinding works only once; a second call throws because the activity reference is
        // already cleared.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mTopBar = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
    }
}
