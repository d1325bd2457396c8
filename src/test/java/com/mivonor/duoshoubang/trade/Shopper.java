package com.mivonor.duoshoubang.trade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.support.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's side of the trade jobs: a logged-in shopper, a filled cart, taps and what shows. */
final class Shopper {

    private Shopper() {
    }

    /** Logs in as the login screen does: the server's answer handed to UserPreferences.login. */
    static void login(String phone) {
        Host.server().reset();
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.clearUserInfo(app);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userPhone", phone);
        p.put("password", "123456");
        UserInfoBean user = ApiClient.getInstance().getApiService()
                .login("dsb/business/mobile_login.html", ApiClient.buildParams(app, p)).toBlocking().first().getModel();
        UserPreferences.login(app, user);
    }

    /** Puts buyNum of the sku in the cart, as the goods page's "add to cart" posts it. */
    static void addToCart(long shareId, long skuId, int buyNum) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", buyNum);
        String code = ApiClient.getInstance().getApiService()
                .addCart("cart/cart_add.html", ApiClient.buildParams(app, p)).toBlocking().first().getCode();
        if (!"success".equals(code)) {
            throw new AssertionError("cart_add: " + code);
        }
    }

    /** Buys the sku at once to the default address, as the goods page's "buy now" order does; the order number. */
    static String buyNow(long shareId, long skuId, int buyNum) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", "list");
        long addressId = ApiClient.getInstance().getApiService().requestAddress("address.html", ApiClient.buildParams(app, p))
                .toBlocking().first().getModel().get(0).getAddressId();
        p.clear();
        p.put("addressId", addressId);
        p.put("shareId", shareId);
        p.put("skuId", skuId);
        p.put("buyNum", buyNum);
        return ApiClient.getInstance().getApiService().createOrder("order/order_create_from_detail.html",
                ApiClient.buildParams(app, p)).toBlocking().first().getModel().split(",")[0];
    }

    static void tap(View view) {
        view.performClick();
        Host.idle(0);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The shown views with this id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The view with this id in the same list row as the text. */
    static View inRow(View root, String text, int id) {
        for (View v : all(root, id)) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            if (Host.texts(row).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + id + " by " + text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** The texts of the dialog on top. */
    static List<String> dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog");
        }
        return Host.texts(d.getWindow().getDecorView());
    }

    /** Presses the button of the dialog on top that shows this text. */
    static void press(String button) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pressIn(d.getWindow().getDecorView(), button);
        Host.idle(300);
    }

    private static boolean pressIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pressIn(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        android.graphics.Rect r = new android.graphics.Rect();
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + " gv=" + v.getGlobalVisibleRect(r) + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
