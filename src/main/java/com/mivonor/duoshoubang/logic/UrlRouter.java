/*
 * Routes a link either to an in-app screen or to a web view. openUrl sends URLs with the API host
 * prefixes to openInternalUrl, app-scheme URLs to UriJumpHandler, and everything else to a web
 * view. openInternalUrl first saves any ref value, then looks for path markers in a fixed order:
 * detail, brand list, first category, category list, editor recommendation, shop list. The first
 * match opens its screen and returns, and a URL with no marker falls back to a web view.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.UriJumpHandler;

public class UrlRouter {
    private static final String PARAM_REF = "ref=";
    private static final String HASH_SEPARATOR = "/#/";
    private static final String DETAIL_PREFIX = "detail&";
    private static final String BRAND_LIST_PREFIX = "typeList&brand";
    private static final String FIRST_CATE_PATH = "cateList/firstCate";
    private static final String CATEGORY_LIST_PREFIX = "typeList&categoryList";
    private static final String EDITOR_RECOM_PATH = "activity/editorRecom";
    private static final String SHOP_LIST_PREFIX = "typeList&shop";
    private static final String API_HTTP_PREFIX = "http://api.shop.example/";
    private static final String API_HTTPS_PREFIX = "https://api.shop.example/";
    private static final String SCHEME_PREFIX = "shopapp:";

    private UrlRouter() {
    }

    /**
     * Case-sensitive prefix check against the two fixed host prefixes; null or empty returns
     * false.
     */
    public static boolean isApiUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(API_HTTP_PREFIX) || url.startsWith(API_HTTPS_PREFIX));
    }

    public static boolean isSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // replaceAll treats "unsafe:" as a regular expression and removes every occurrence, not
        // only a leading one; only this check uses the stripped copy, and openUrl passes the
        // unmodified URL on.
        url = url.replaceAll("unsafe:", "");
        return url.startsWith(SCHEME_PREFIX);
    }

    public static void openUrl(Context context, String url) {
        if (isApiUrl(url)) {
            openInternalUrl(context, url);
        } else if (isSchemeUrl(url)) {
            UriJumpHandler.handleUri(context, Uri.parse(url), url);
        } else {
            ActivityNavigator.openWebView(context, url, "", false, false, null);
        }
    }


    public static void openInternalUrl(Context context, String urlString) {
        // The ref runs from after "ref=" up to the first "/#/"; if that separator is missing or
        // comes before "ref=", substring throws, the exception is swallowed and a null ref is
        // still saved. Example: "...?ref=home/#/detail&5" gives "home".
        int refBegin = urlString.indexOf(PARAM_REF);
        String ref = null;
        if (refBegin != -1) {
            int refEnd = urlString.indexOf(HASH_SEPARATOR);
            try {
                ref = urlString.substring(refBegin + PARAM_REF.length(), refEnd);
            } catch (Exception e) {
            }
            UriJumpHandler.saveRef(ref, context);
        }
        // Detail is checked first, so a URL containing "detail&" opens goods detail even if it
        // also contains another marker; "detail&123&x=1" yields id "123", and without a later "&"
        // the whole remainder is used.
        int detailPosition = urlString.indexOf(DETAIL_PREFIX);
        if (detailPosition != -1) {
            String param = urlString.substring(detailPosition + DETAIL_PREFIX.length());
            int paramSeparatorPos = param.indexOf("&");
            String bookIdStr = paramSeparatorPos != -1 ? param.substring(0, paramSeparatorPos) : param;
            ActivityNavigator.openGoodsDetail(context, NumberUtil.stringToLong(bookIdStr), ref, null);
            return;
        }
        int brandListPos = urlString.indexOf(BRAND_LIST_PREFIX);
        if (brandListPos != -1) {
            // The +1 skips the separator after the prefix. "typeList&brand&12&Shoes" gives cateId
            // 12 and name "Shoes". A non-numeric or missing id gives 0.
            int cateIdBegin = brandListPos + BRAND_LIST_PREFIX.length() + 1;
            // Both the id end and the name use the last "&" in the whole URL; trace
            // "typeList&brand&12": cateIdBegin is 15, the last "&" is at 14, so cateId is 0 and
            // the name is "12".
            int cateIdEnd = urlString.lastIndexOf("&");
            int cateId = cateIdEnd >= cateIdBegin ? NumberUtil.parseIntOrZero(urlString.substring(cateIdBegin, cateIdEnd)) : 0;
            int lastBracketsCatePos = urlString.lastIndexOf("&");
            String cateNameStr = urlString.substring(lastBracketsCatePos + 1);
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
            viewPageDataModel.setPageRefer(5);
            ActivityNavigator.openHaiTaoFiltrate(context, 3, cateId, 0, 0, 0, "", cateNameStr, -1L, viewPageDataModel);
            return;
        }
        // 一级标签
        int cateListFirstPos = urlString.indexOf(FIRST_CATE_PATH);
        if (cateListFirstPos != -1) {
            // Switches the main activity's tab to index 1 instead of starting a new screen.
            MainActivity.getInstance().setCurrentTab(1);
            return;
        }
        // typeList&categoryList
        int categoryListPos = urlString.indexOf(CATEGORY_LIST_PREFIX);
        if (categoryListPos != -1) {
            // Example: "typeList&categoryList&1&30" gives own 1 (text between index 22 and the
            // last "&" at 23) and cateId 30; with nothing between the prefix and the last "&", own
            // is 0.
            int titleBeginPos = categoryListPos + CATEGORY_LIST_PREFIX.length() + 1;
            int titleEndPos = urlString.lastIndexOf("&");
            int own = titleEndPos >= titleBeginPos ? NumberUtil.parseIntOrZero(urlString.substring(titleBeginPos, titleEndPos)) : 0;
            int cateId = NumberUtil.parseIntOrZero(urlString.substring(urlString.lastIndexOf("&") + 1));
            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
            viewPageDataModel.setPageRefer(4);
            ActivityNavigator.openHaiTaoFiltrate(context, 1, 0L, 0, own, cateId, "", "", -1L, viewPageDataModel);
            return;
        }

        // 跳转活动：activity/editorRecom
        int activityPos = urlString.indexOf(EDITOR_RECOM_PATH);
        if (activityPos != -1) {
            // The text after the marker and one separator character is parsed as a long id, e.g.
            // "activity/editorRecom/88" gives 88; everything after that point, including any
            // query, is part of the parsed text.
            int own = activityPos + EDITOR_RECOM_PATH.length() + 1;
            long cateId = NumberUtil.stringToLong(urlString.substring(own));
            ActivityNavigator.openSeriesRecommend(context, cateId, null);
            return;
        }

        // typeList&shop
        int shopPos = urlString.indexOf(SHOP_LIST_PREFIX);
        if (shopPos != -1) {
            // "typeList&shop&7&Name" gives shopId 7 and title "Name". A non-numeric or missing
            // id gives 0.
            int keyBegin = shopPos + SHOP_LIST_PREFIX.length() + 1;
            int keyEnd = urlString.lastIndexOf("&");
            int shopId = keyEnd >= keyBegin ? NumberUtil.parseIntOrZero(urlString.substring(keyBegin, keyEnd)) : 0;
            int shopName = urlString.lastIndexOf("&");
            String urlPath = urlString.substring(shopName + 1);

            GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
            viewPageDataModel.setPageRefer(6);
            // shopId goes into the long slot where the brand and category branches pass -1L.
            ActivityNavigator.openHaiTaoFiltrate(context, 4, 0L, 0, 0, 0, "", urlPath, shopId, viewPageDataModel);
            return;
        }

        // No marker matched, so even a URL with an API host ends in the web view.
        ActivityNavigator.openWebView(context, urlString, "", false, false, null);
    }
}
