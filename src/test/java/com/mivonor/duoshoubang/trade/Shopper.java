package com.mivonor.duoshoubang.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.CustomDialogActivity;
import com.mivonor.duoshoubang.activity.ShopCartActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.support.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's side of the trade jobs: a logged-in shopper, a filled cart, taps and what shows. */
public final class Shopper {

    private Shopper() {
    }

    /** Logs in as the login screen does: the server's answer handed to UserPreferences.login. */
    public static void login(String phone) {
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
    public static String buyNow(long shareId, long skuId, int buyNum) {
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

    /** Confirms the receipt of the order elsewhere, as another phone of the same user would. */
    static void confirmReceipt(String orderNum) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", 9);
        p.put("orderNum", orderNum);
        ApiClient.getInstance().getApiService().confirmReceipt("order.html", ApiClient.buildParams(app, p)).toBlocking().first();
    }

    /** Adds an address as the address screen posts it. */
    static void addAddress(String name, String phone, String province, String city, String country, String detail, String idcardNum) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", "insert");
        p.put("name", name);
        p.put("phone", phone);
        p.put("province", province);
        p.put("city", city);
        p.put("country", country);
        p.put("address", detail);
        p.put("idcardNum", idcardNum);
        String code = ApiClient.getInstance().getApiService().fetchAddress("address.html", ApiClient.buildParams(app, p)).toBlocking().first().getCode();
        if (!"success".equals(code)) {
            throw new AssertionError("address insert: " + code);
        }
    }

    /** The cart with the tote and the backpack checked, settled: the settlement screen once loaded. */
    static Activity settle() {
        Shopper.addToCart(1001, 90011, 1);
        Shopper.addToCart(1002, 90021, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel());
        final Activity cart = Host.launch(intent);
        Host.until(() -> Shopper.texts(cart).contains("Amber Outlet"));
        Shopper.tap(Shopper.inRow(cart.getWindow().getDecorView(), "Amber Outlet", R.id.ivSelectedShopAll));
        Host.idle(300);
        Shopper.tap(cart, R.id.tvBalance);
        final Activity settlement = Host.follow(cart);
        Host.until(() -> Shopper.texts(settlement).contains("去支付"));
        // the order tips open over it
        Shopper.started(CustomDialogActivity.class);
        return settlement;
    }

    private static long lastTap;

    /** A tap, 0.4 s after the one before: the app drops taps that come faster (ClickThrottle). */
    public static void tap(View view) {
        while (System.currentTimeMillis() - lastTap <= 420) {
            Host.idle(0);
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
        Host.idle(0);
    }

    public static void tap(Activity a, int id) {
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
        if (v.getId() == id || (id == View.NO_ID - 1 && v instanceof TextView)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The view with this id nearest to the text: the one whose smallest enclosing group shows it. */
    public static View inRow(View root, String text, int id) {
        View best = null;
        int bestUp = Integer.MAX_VALUE;
        for (View v : all(root, id)) {
            int up = 0;
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null, up++) {
                if (shown(row).contains(text)) {
                    if (up < bestUp) {
                        best = v;
                        bestUp = up;
                    }
                    break;
                }
            }
        }
        if (best == null) {
            throw new AssertionError("no " + id + " by " + text);
        }
        return best;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views of the screen, in layout order, scrolled into view or not. */
    static List<String> texts(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        for (View t : all(v, View.NO_ID - 1)) {
            CharSequence text = ((TextView) t).getText();
            int[] at = new int[2];
            t.getLocationOnScreen(at);
            if (t.getWidth() > 0 && t.getHeight() > 0 && at[0] >= 0 && at[0] < v.getRootView().getWidth()
                    && text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        return out;
    }

    /** The texts of the dialog on top: the last shown one still showing, with some text. */
    static List<String> dialog() {
        return shown(top().getWindow().getDecorView());
    }

    private static android.app.Dialog top() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !shown(shown.get(i).getWindow().getDecorView()).isEmpty()) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Presses the button of the dialog on top that shows this text. */
    static void press(String button) {
        pressIn(top().getWindow().getDecorView(), button);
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

    /** The latest started screen of this class, from the screens started since the last look. */
    public static android.content.Intent started(Class<?> screen) {
        android.content.Intent found = null;
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " not started");
        }
        return found;
    }

    /** Hands the result of the finished screen back to the screen that started it. */
    static void back(Activity from, Activity finished) {
        org.robolectric.Shadows.shadowOf(from).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(), org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        Host.idle(300);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
