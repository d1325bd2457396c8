/*
 * Connects ShopSettingActivity to its layout. It looks up each required view by id, stores the
 * item and notice views into the activity's fields, and gives the five items plus back and logout
 * a debouncing click listener that forwards to the activity's doClick. It keeps its own references
 * to the clickable views so unbind can remove their listeners and clear every field it set.
 * Binding must run after the layout is in place, and unbind may be called only once.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.ShopSettingItemView;

public class ShopSettingActivity_ViewBinding implements Unbinder {
    private ShopSettingActivity target;

    /**
     * These references are held only so unbind can detach the click listeners.
     */
    private View viewBack;
    private View viewShopLogo;
    private View viewShopName;
    private View viewNickName;
    private View viewWxNumber;
    private View viewProfitSetting;
    private View viewLogout;

    @UiThread
    public ShopSettingActivity_ViewBinding(ShopSettingActivity target) {
        // Binds against the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopSettingActivity_ViewBinding(final ShopSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the quoted text names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.item_shop_logo, "field 'mShopLogoItemView' and method 'doClick'");
        target.mShopLogoItemView = Utils.castView(view, R.id.item_shop_logo, "field 'mShopLogoItemView'", ShopSettingItemView.class);
        viewShopLogo = view;
        // DebouncingOnClickListener applies ButterKnife's own click debounce before doClick runs
        // its ClickThrottle check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_shop_name, "field 'mShopNameItemView' and method 'doClick'");
        target.mShopNameItemView = Utils.castView(view, R.id.item_shop_name, "field 'mShopNameItemView'", ShopSettingItemView.class);
        viewShopName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_nick_name, "field 'mNickNameItemView' and method 'doClick'");
        target.mNickNameItemView = Utils.castView(view, R.id.item_nick_name, "field 'mNickNameItemView'", ShopSettingItemView.class);
        viewNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_wx_number, "field 'mWxNumberItemView' and method 'doClick'");
        target.mWxNumberItemView = Utils.castView(view, R.id.item_wx_number, "field 'mWxNumberItemView'", ShopSettingItemView.class);
        viewWxNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_profit_setting, "field 'mProfitItemView' and method 'doClick'");
        target.mProfitItemView = Utils.castView(view, R.id.item_profit_setting, "field 'mProfitItemView'", ShopSettingItemView.class);
        viewProfitSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        // The notice views take no clicks, so they are only assigned and are not kept for listener
        // removal.
        target.mNotice1TextView = Utils.findRequiredViewAsType(source, R.id.shop_setting_notice1, "field 'mNotice1TextView'", TextView.class);
        target.mNotice2TextView = Utils.findRequiredViewAsType(source, R.id.shop_setting_notice2, "field 'mNotice2TextView'", TextView.class);
        // back and logout have no field in the activity; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'doClick'");
        viewLogout = view;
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
        ShopSettingActivity target = ShopSettingActivity_ViewBinding.this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the binding no longer holds the activity.
        ShopSettingActivity_ViewBinding.this.target = null;

        target.mShopLogoItemView = null;
        target.mShopNameItemView = null;
        target.mNickNameItemView = null;
        target.mWxNumberItemView = null;
        target.mProfitItemView = null;
        target.mNotice1TextView = null;
        target.mNotice2TextView = null;
        // Removing each listener drops the forwarding object that refers to the activity.
        viewShopLogo.setOnClickListener(null);
        viewShopLogo = null;
        viewShopName.setOnClickListener(null);
        viewShopName = null;
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewWxNumber.setOnClickListener(null);
        viewWxNumber = null;
        viewProfitSetting.setOnClickListener(null);
        viewProfitSetting = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
