/*
 * Connects AddressChooseActivity to its layout: it looks up the empty view and list by id and
 * assigns them to the activity's fields. It also puts debouncing click listeners on back, tvRight
 * and the add button that forward to the activity's doClick. The three clickable views are kept in
 * fields so unbind can remove their listeners and clear every reference it set.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class AddressChooseActivity_ViewBinding implements Unbinder {
    private AddressChooseActivity target;

    private View viewBack;
    private View viewTvRight;
    private View viewAddressAddBtn;

    @UiThread
    public AddressChooseActivity_ViewBinding(AddressChooseActivity target) {
        // With no explicit root, the window's decor view is used, so the ids are looked up in the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressChooseActivity_ViewBinding(final AddressChooseActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView fails when the id is missing from the source hierarchy, and the
        // string names the field in that error.
        target.addressChooseEmpty = Utils.findRequiredView(source, R.id.address_choose_empty, "field 'addressChooseEmpty'");
        target.addressChooseList = Utils.findRequiredViewAsType(source, R.id.address_choose_list, "field 'addressChooseList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        viewBack = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, before
        // ClickThrottle in the activity also gets its own check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRight, "method 'doClick'");
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_add_btn, "method 'doClick'");
        viewAddressAddBtn = view;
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
        AddressChooseActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind must be called at most
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addressChooseEmpty = null;
        target.addressChooseList = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // listeners that point back to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
        viewAddressAddBtn.setOnClickListener(null);
        viewAddressAddBtn = null;
    }
}
