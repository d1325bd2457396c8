/*
 * Connects ChooseDisplayGoodsActivity to its layout: it puts the header view into mTopBar and
 * sends clicks on back and tvRight to the activity's doClick through debouncing listeners. unbind
 * detaches the listeners, clears the references and may run only once.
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

public class ChooseDisplayGoodsActivity_ViewBinding implements Unbinder {
    private ChooseDisplayGoodsActivity target;

    private View backView;
    private View tvRightView;

    @UiThread
    public ChooseDisplayGoodsActivity_ViewBinding(ChooseDisplayGoodsActivity target) {
        // Uses the window's decor view as the root in which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseDisplayGoodsActivity_ViewBinding(final ChooseDisplayGoodsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name if the id is missing or has
        // another type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTopBar'", TopBar.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        backView = view;
        // The debouncing wrapper forwards each click to the activity's doClick, whose switch tells
        // the two views apart.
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
        ChooseDisplayGoodsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;

        // Removing the listeners stops their closures from holding the activity after unbind.
        backView.setOnClickListener(null);
        backView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
