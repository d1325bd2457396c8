/*
 * Binds SizeChartActivity's back view to a debouncing click listener that forwards to doClick, and
 * removes that listener again in unbind. No fields of the activity are set, so unbind only has the
 * listener to clear.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class SizeChartActivity_ViewBinding implements Unbinder {
    private SizeChartActivity target;

    private View viewBack;

    @UiThread
    public SizeChartActivity_ViewBinding(SizeChartActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SizeChartActivity_ViewBinding(final SizeChartActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        viewBack = view;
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
        SizeChartActivity target = SizeChartActivity_ViewBinding.this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        SizeChartActivity_ViewBinding.this.target = null;

        // Detaching the listener releases the forwarding object that refers to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
