/*
 * Connects the back and right-image views to the activity's doClick through ButterKnife, so the
 * back view finishes the screen and the right image starts sharing after the throttle check. The
 * one-argument constructor binds against the window's decor view, and both are meant for the UI
 * thread. Both views are kept so unbind can remove their listeners, and unbind throws if the
 * bindings were already cleared.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class ActiveDetailActivity_ViewBinding implements Unbinder {
    private ActiveDetailActivity target;

    private View backView;
    private View rightImgView;

    @UiThread
    public ActiveDetailActivity_ViewBinding(ActiveDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActiveDetailActivity_ViewBinding(final ActiveDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        backView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // on top of the activity's own throttle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRightImg, "method 'doClick'");
        rightImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
    }
}
