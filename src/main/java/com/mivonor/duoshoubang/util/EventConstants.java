/*
 * Holds the event names and parameter keys reported to Umeng analytics, plus static wrappers
 * around MobclickAgent; the class cannot be instantiated. Pages forward their onResume and onPause
 * calls. Events go through onEvent, and onEventWithParam and onOrderPost build parameter maps that
 * all funnel into the map overload of onEvent.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventConstants {
    /**
     * Private constructor, because every member is static.
     */
    private EventConstants() {
    }

    //event type
    public static final String GLOBAL = "Global";
    public static final String SERVICE = "Service";
    public static final String HOME = "Home";
    public static final String ABOUT_GOODS = "AboutGoods";
    public static final String FUNCTION = "Function";
    public static final String OTHER = "Other";

    public static final String SEARCH_PAGE_OPEN = "SearchPageOpen";
    public static final String SEARCH_RESULT_OPEN = "SearchResultOpen";
    public static final String SEARCH_RESULT = "SearchResult";

    //key
    public static final String TAB = "Tab";
    public static final String SCREEN = "Screen";
    public static final String BRAND = "Brand";
    public static final String MODULE = "Module";

    public static final String CATEGORY = "Category";
    public static final String SEX = "Sex";
    public static final String PRICE = "Price";
    public static final String MORE = "More";
    public static final String SHARE = "Share";
    public static final String OFFICIAL_NAME = "OfficialName";

    //商品详情打开事件
    public static final String GOODS_DETAIL_OPEN = "GoodsDetailOpen";
    public static final String SHOW_OPEN = "ShowOpen";//展示列表页打开
    public static final String SHOW_DETAIL_OPEN = "ShowDetailOpen";//展示详情页打开

    public static final String CATEGORY_SEARCH_OPEN = "CategorySearchOpen";
    public static final String CATEGORY_SEARCH = "CategorySearch";
    public static final String GOODS_DETAIL = "GoodsDetail";
    public static final String SHOW = "Show";
    public static final String SHOW_DETAIL = "ShowDetail";
    public static final String SEE_GOODS_DETAIL = "SeeGoodsDetail";

    public static final String ADD_SHOPPING_CART = "AddShoppingCart";
    public static final String BUY = "Buy";
    public static final String WORTH_BUY_DETAIL = "WorthBuyDetail";

    public static final String INTERACTION = "Interaction";
    public static final String SHOPPING_CART_OPEN = "ShoppingCartOpen";
    public static final String ORDER_POST = "OrderPost";
    public static final String PAY_IN_CART = "PayInCart";
    public static final String FINAL_PAY = "FinalPay";

    //登陆和注册
    public static final String LOGIN_PAGE_OPEN = "LoginPageOpen";
    public static final String REGISTRATION_PAGE_OPEN = "RegistrationPageOpen";


    /**
     * Call from each page's onResume, paired with onPause below, so MobclickAgent can track the
     * page session.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Records an event with no parameters.
     */
    public static void onEvent(Context context, String eventType) {
        MobclickAgent.onEvent(context, eventType);
    }

    public static void onEvent(Context context, String eventType, Map<String, String> params) {
        // A null map is replaced by an empty one, so MobclickAgent always receives a non-null map.
        if (params == null) {
            params = new HashMap<>();
        }
        MobclickAgent.onEvent(context, eventType, params);
    }

    /*生成事件的点*/
    public static void onEventWithParam(Context c, String eventName, String paramName, String paramValue) {
        // Builds a one-entry map, so the call ("SearchResult", "Tab", "Brand") records
        // SearchResult with {Tab=Brand}.
        Map<String, String> map = new LinkedHashMap<>();
        map.put(paramName, paramValue);
        EventConstants.onEvent(c, eventName, map);
    }


    /**
     * Numbers are sent as strings, so shareId 42 with categories 3 and 7 records OrderPost with
     * {shareId=42, firstCategory=3, secondCategory=7, order=order}.
     */
    public static void onOrderPost(Context context, long shareId, int firstCategory, int secondCategory) {
        Map<String, String> params = new HashMap<>();
        params.put("shareId", String.valueOf(shareId));
        params.put("firstCategory", String.valueOf(firstCategory));
        params.put("secondCategory", String.valueOf(secondCategory));
        params.put("order", "order");
        EventConstants.onEvent(context, ORDER_POST, params);
    }

}
