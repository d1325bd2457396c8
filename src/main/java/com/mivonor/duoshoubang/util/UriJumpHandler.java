/*
 * Interprets an in-app link whose "bridge" query parameter names a native action, and opens the
 * matching screen. handleUri reads the action, compares it with the string constants and pulls
 * typed values from other query parameters through NumberUtil. It then calls ActivityNavigator or
 * a private helper, returning true when it acted and false when the bridge parameter is empty or
 * the action is unknown. For h5 addresses and customer-service text it reads the raw url string
 * instead of the decoded Uri, so percent-encoding is kept. saveRef and getSavedRef keep a
 * recommender code in a private SharedPreferences file that the detail action writes.
 */
package com.mivonor.duoshoubang.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.WebViewActivity;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 根据uri中的bridge参数跳转到对应的原生页面
 */
public class UriJumpHandler {
    /**
     * 掩码搜索
     */
    private static final String SEARCH = "search";
    /**
     * 关键字搜索
     */
    private static final String KEYWORD = "keyword";

    /**
     * 粉丝
     */
    private static final String MY_FANS = "MyFans";

    /**
     * 收入
     */
    private static final String INCOME = "income";

    /**
     * 订单详情
     */
    private static final String ORDER_DETAIL = "orderDetail";

    /**
     * 桥接scheme
     */
    private static final String BRIDGE = "bridge";

    /**
     * 动画效果
     */
    private static final String NO_ANIMATE = "noAnimate";
    private static final String IS_BRIDGE = "isBridge";
    private static final String IS_SHOPPING = "isShopping";

    /**
     * These values are compared with the bridge parameter, except for the storage, key and label
     * constants noted below.
     */
    private static final String DETAIL = "detail";
    private static final String COPY = "copy";
    private static final String BRAND = "brand";
    private static final String NATIVE = "native";
    private static final String FIRST_CATEGORY = "firstCategory";
    private static final String SECOND_CATEGORY = "secondCategory";
    private static final String EDITOR_RECOM = "editorRecom";
    /**
     * Name of the private SharedPreferences file shared by saveRef and getSavedRef.
     */
    private static final String REF_STORAGE = "refStorage";
    /**
     * Query key holding the text the copy action places on the clipboard.
     */
    private static final String VALUE = "value";
    /**
     * Serves as the clip's label, not as a query key.
     */
    private static final String H5_DATA = "h5data";

    private static final String LOVE_POSTS_DETAIL = "lovePostsDetail";
    private static final String SOCIAL_USER_CENTER = "socialUserCenter";
    private static final String SHOP = "shop";
    private static final String SHOPPING_CART = "shoppingCart";
    private static final String COUPON = "coupon";
    private static final String COUPON_CODE = "couponCode";
    private static final String IMAGE = "image";
    private static final String LOGIN = "login";
    private static final String GET_SERVICE_TEXT = "getServiceText";
    //首页
    private static final String HOME_PAGE = "homePage";
    //打开网页
    private static final String SAFARI = "safari";
    /*跳转到指定的tabId的Fragment*/
    private static final String TAB = "tab";
    //会员中心
    private static final String VIP_CENTER = "vipCenter";
    //会员套餐
    private static final String VIP_PACKAGE = "vipPackage";

    private static final String WORTHY_DETAIL = "worthyDetail";

    /**
     * 值得买更多
     */
    private static final String WORTHY_MORE = "worthyMore";
    /**
     * 抱团购列表
     */
    private static final String GROUP_BUY_LIST = "groupBuyList";
    /**
     * 我的抱团购
     */
    private static final String MY_GROUP_BUY = "myGroupBuy";

    /**
     * 订单确认页面
     */
    private static final String ORDER_CONFIRM = "orderConfirm";
    // 后台触达活动
    private static final String SYNC_ACTIVITY = "syncActivity";
    // 订单中心
    private static final String ORDER_LIST = "orderList";
    // 物流
    private static final String LOGISTICS_DETAILS = "logisticsDetails";

    private static final String JUN_TUAN_TOPIC_DETAIL = "junTuanTopicDetail";

    private static final String NATIONAL_PAVILION = "nationalPavilion";

    private UriJumpHandler() {
    }

    /**
     * 拷贝到粘贴版
     */
    private static void copyToClipboard(Context context, Uri data) {
        // getQueryParameter has already decoded the value once.
        String clipboardData = getQueryParam(data, VALUE);
        // A missing value key gives null text for the clip.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(H5_DATA, clipboardData);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 桥接
     *
     * @param context 所处的页面
     * @param data    要跳转的uri
     * @param url     要跳转的url
     * @return 是否跳转成功
     */
    public static boolean handleUri(Context context, Uri data, String url) {
        // url must be non-null, since it is trimmed at once and later searched as raw text.
        url = url.trim();
        boolean isUriJump = false;
        // An empty or absent bridge parameter leaves isUriJump false, and nothing opens.
        String action = getQueryParam(data, BRIDGE);

        if (!TextUtils.isEmpty(action)) {
            isUriJump = true;
            // DETAIL stores the ref before opening so getSavedRef can return it later. When
            // WebViewActivity.mTitle is set, that activity's static url and title go along with
            // the source tag "web".
            if (DETAIL.equals(action)) {
                long shareId = NumberUtil.stringToLong(getQueryParam(data, "shareId"));
                String recommender = getQueryParam(data, "ref");
                saveRef(recommender, context);
                if (WebViewActivity.mTitle != null) {
                    ActivityNavigator.openGoodsDetail(context, shareId, recommender, null, WebViewActivity.url, WebViewActivity.mTitle, "web");
                } else {
                    ActivityNavigator.openGoodsDetail(context, shareId, recommender, null);
                }
            } else if (BRAND.equals(action)) {
                // Same call shape and entry-source value 5 as the BRAND case in
                // AdvertClickHandler.
                long brandId = NumberUtil.stringToLong(getQueryParam(data, "brandId"));
                String brandName = getQueryParam(data, "brandName");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(5);// 埋点：入口来源
                ActivityNavigator.openHaiTaoFiltrate(context, 3, brandId, 0, 0, 0, "", brandName, -1L, viewPageDataModel);
            } else if (NATIVE.equals(action)) {
                // The page address comes from the raw url so its encoding is kept; see
                // extractH5Url.
                String pageUri = extractH5Url(data, url);
                String h5Title = getQueryParam(data, "h5Title");
                String recommender = getQueryParam(data, "ref");
                ActivityNavigator.openWebView(context, pageUri, h5Title, recommender, false, true, false, null);
            } else if (FIRST_CATEGORY.equals(action)) {
                // The first-level branch leaves the sixth argument 0; the second-level branch
                // below fills it and repeats the first-level id in the fifth.
                int firstCategory = NumberUtil.parseIntOrZero(getQueryParam(data, "firstCateId"));
                String firstCategoryName = getQueryParam(data, "firstCateName");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(4);// 埋点：入口来源
                ActivityNavigator.openHaiTaoFiltrate(context, 1, 0L, 0, firstCategory, 0, "", firstCategoryName, -1L, viewPageDataModel);
            } else if (SECOND_CATEGORY.equals(action)) {
                int firstCategory = NumberUtil.parseIntOrZero(getQueryParam(data, "firstCateId"));
                int secondCategory = NumberUtil.parseIntOrZero(getQueryParam(data, "secondCateId"));
                String secondCategoryName = getQueryParam(data, "secondCateName");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(4);// 埋点：入口来源
                ActivityNavigator.openHaiTaoFiltrate(context, 1, 0L, 0, firstCategory, secondCategory, "", secondCategoryName, -1L, viewPageDataModel);
            } else if (EDITOR_RECOM.equals(action)) {
                long editorId = NumberUtil.stringToLong(getQueryParam(data, "editorId"));
                ActivityNavigator.openSeriesRecommend(context, editorId, null);
            } else if (SHOP.equals(action)) {
                long shopId = NumberUtil.stringToLong(getQueryParam(data, "shopId"));
                String shopName = getQueryParam(data, "shopName");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(6);//埋点：入口来源
                ActivityNavigator.openHaiTaoFiltrate(context, 4, 0L, 0, 0, 0, "", shopName, shopId, viewPageDataModel);
            } else if (SHOPPING_CART.equals(action)) {
                // Login-gated actions here open nothing for a logged-out user, yet still return
                // true and clear the intent.
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openShopCart(context, null);
                }

            } else if (COPY.equals(action)) {
                // Copies first, then confirms with a toast.
                copyToClipboard(context, data);
                ToastUtil.showToastRes(context, R.string.copy_success);
            } else if (IMAGE.equals(action)) {
                ActivityNavigator.openImageUrl(context, getQueryParam(data, "url"));
            } else if (LOGIN.equals(action)) {
                ActivityNavigator.openLogin(context);
            } else if (SEARCH.equals(action)) {
                // SEARCH goes through the mask key and KEYWORD through a plain keyword. Neither
                // records search history, unlike the KEYWORD case in AdvertClickHandler.
                String maskKey = getQueryParam(data, "maskKey");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(7);// 埋点：入口来源
                ActivityNavigator.openHaiTaoWithMask(context, maskKey, viewPageDataModel);
            } else if (KEYWORD.equals(action)) {
                String keyword = getQueryParam(data, "keyword");
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel();
                viewPageDataModel.setPageRefer(7);// 埋点：入口来源
                ActivityNavigator.openHaiTao(context, keyword, viewPageDataModel);
            } else if (GET_SERVICE_TEXT.equals(action)) {
                // The text is read from the raw url; see sendCustomerServiceMsg.
                sendCustomerServiceMsg(context, data, url);
            } else if (HOME_PAGE.equals(action)) {
                // HOME_PAGE reads "index" and TAB reads "tabId". Both go through switchHomeTab, so
                // only 0 to 3 select a tab.
                switchHomeTab(getQueryParam(data, "index"));
            } else if (SAFARI.equals(action)) {
                String pageUri = extractH5Url(data, url);
                // SAFARI opens the extracted h5 address through SchemaUriUtils rather than the
                // in-app web view.
                SchemaUriUtils.openUri(context, pageUri);
            } else if (TAB.equals(action)) {
                String tabId = getQueryParam(data, "tabId");
                switchHomeTab(tabId);
            } else if (VIP_CENTER.equals(action)) {
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openVip(context, null);
                }
            } else if (ORDER_CONFIRM.equals(action)) {
                //已登录时跳转订单确认页面
                if (ActivityNavigator.isLoggedIn(context)) {
                    // openOrderSettlement picks between a cart payload and a single-item purchase.
                    openOrderSettlement(context, data);
                }
            } else if (SYNC_ACTIVITY.equals(action)) {
                long actId = NumberUtil.stringToLong(getQueryParam(data, "actId"));
                ActivityNavigator.openActiveDetail(context, actId, null);
            } else if (ORDER_LIST.equals(action)) {
                if (ActivityNavigator.isLoggedIn(context)) {
                    int orderStatus = NumberUtil.parseIntOrZero(getQueryParam(data, "orderStatus"));
                    ActivityNavigator.openOrderList(context, orderStatus, null);
                }
            } else if (ORDER_DETAIL.equals(action)) {
                if (ActivityNavigator.isLoggedIn(context)) {
                    String orderNum = getQueryParam(data, "orderNum");
                    ActivityNavigator.openOrderDetail(context, orderNum, null);
                }
            } else if (LOGISTICS_DETAILS.equals(action)) {
                if (ActivityNavigator.isLoggedIn(context)) {
                    String orderNum = getQueryParam(data, "orderNum");
                    long subOrderId = NumberUtil.stringToLong(getQueryParam(data, "subOrderId"));
                    ActivityNavigator.openExpressDetail(context, orderNum, subOrderId, null);
                }
            } else if (INCOME.equals(action)) {
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openIncome(context, null);
                }
            } else if (NATIONAL_PAVILION.equals(action)) {//国家馆
                //layoutType
                int layoutType = NumberUtil.parseIntOrZero(getQueryParam(data, "layoutType"));
                //title
                String title = getQueryParam(data, "title");
                //moreUrl，Base64编码
                String moreUrl = getQueryParam(data, "moreUrl");
                if (!TextUtils.isEmpty(moreUrl)) {
                    try {
                        // Decoded with the URL-safe alphabet ('-' and '_' in place of '+' and
                        // '/'). The bytes become a String in the platform default charset, UTF-8
                        // on Android.
                        moreUrl = new String(Base64.decode(moreUrl, Base64.URL_SAFE));
                    } catch (IllegalArgumentException e) {
                        // Malformed Base64 makes moreUrl null, and openWebPage then opens nothing.
                        moreUrl = null;
                    }
                }

                int authorImageType = NumberUtil.parseIntOrZero(getQueryParam(data, "authorImageType"));
                openWebPage(context, layoutType, title, moreUrl, authorImageType);
            } else if (MY_FANS.equals(action)) {
                ActivityNavigator.openMyFans(context, null);
            } else {
                // An unknown action returns false here, before the intent is cleared.
                return false;
            }
            ((Activity)context).setIntent(null);
        }
        // True only after a handled action. That path has also cleared the host's intent through
        // an Activity cast, so context must be an Activity whenever an action matches.
        return isUriJump;
    }

    private static String getQueryParam(Uri data, String key) {
        // Uri.getQueryParameter returns the decoded value, or null when the key is absent; every
        // lookup in this class goes through this wrapper.
        return data.getQueryParameter(key);
    }

    private static void sendCustomerServiceMsg(Context context, Uri data, String url) {
        // 优先从原始url中截取，避免内容被解码
        String responseString = getQueryParam(data, "responseString");
        final String KEY = "responseString=";
        // The first occurrence of the key wins, and the value runs to the next "&" or the end.
        // Example: a url ending "&responseString=a%26b&x=1" yields "a%26b", where the decoded
        // parameter would be "a&b".
        int index = url.indexOf(KEY);
        // When the key is not in the raw url, the decoded parameter, possibly null, is kept.
        if (index != -1) {
            responseString = url.substring(index + KEY.length(), url.length());
            int end_index = responseString.indexOf("&");
            if (end_index != -1) {
                responseString = responseString.substring(0, end_index);
            }
        }
        // Broadcasts only for a logged-in user, under a fixed action with the text in the
        // "param-value" extra.
        if (ActivityNavigator.isLoggedIn(context)) {
            Intent intent = new Intent();
            intent.setAction("module.zhefengle.on_CustomerServiceChatMsg_action");
            intent.putExtra("param-value", responseString);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 从原始url中截取"h5Url="之后到下一个"&"之前的内容作为H5地址，截取不到时使用查询参数
     *
     * @param data 解析后的uri
     * @param url  schema的原始url
     * @return 提取的H5地址
     */
    private static String extractH5Url(Uri data, String url) {
        String h5Url = getQueryParam(data, "h5Url");
        final String KEY = "h5Url=";
        int index = url.indexOf(KEY);
        if (index != -1) {
            // Example: raw "…&h5Url=a%3Db&h5Title=t" gives "a%3Db", where the decoded parameter
            // would be "a=b". An h5 address holding an unencoded "&" is cut at that point.
            h5Url = url.substring(index + KEY.length(), url.length());
            int end_index = h5Url.indexOf("&");
            if (end_index != -1) {
                h5Url = h5Url.substring(0, end_index);
            }
        }
        return h5Url;
    }

    private static void switchHomeTab(String indexStr) {
        // Example: "2" selects tab 2; "5" matches no case, and nothing changes.
        int index = NumberUtil.parseIntOrZero(indexStr);
        switch (index) {
            case 0:
                PageJumpHelper.selectTab(0);
                break;
            case 1:
                PageJumpHelper.selectTab(1);
                break;
            case 2:
                PageJumpHelper.selectTab(2);
                break;
            case 3:
                PageJumpHelper.selectTab(3);
                break;
            default:
                break;
        }
    }

    private static void handleId(Context context, long id) {
    }

    /**
     * 跳转到订单确认页面
     */
    private static void openOrderSettlement(Context context, Uri data) {
        String shoppingCarts = getQueryParam(data, "shoppingCarts");
        if (!TextUtils.isEmpty(shoppingCarts)) {
            // The value has already been decoded once by getQueryParameter and is decoded again
            // here. It is then parsed as a JSON array of cart settlement models, and an empty
            // result opens nothing.
            String jsonObject = Uri.decode(shoppingCarts);
            ArrayList<GLShopCartSettlementModel> glShopCartSettlementPOJOs = JsonUtil.fromJson(jsonObject,
                    new TypeToken<ArrayList<GLShopCartSettlementModel>>() {
                    });
            if (!CollectionUtils.isCollectionEmpty(glShopCartSettlementPOJOs)) {
                ActivityNavigator.openCartSettlement(context, glShopCartSettlementPOJOs, null);
            }
        } else {
            // Without shoppingCarts, a direct purchase is built from separate parameters; missing
            // sku strings stay null.
            long shareId = NumberUtil.stringToLong(getQueryParam(data, "shareId"));
            long buyNum = NumberUtil.stringToLong(getQueryParam(data, "buyNum"));
            String skuKey1 = getQueryParam(data, "skuKey1");
            String skuValue1 = getQueryParam(data, "skuValue1");
            String skuKey2 = getQueryParam(data, "skuKey2");
            String skuValue2 = getQueryParam(data, "skuValue2");

            long groupBuyId = NumberUtil.stringToLong(getQueryParam(data, "groupBuyId"));

            long skuId = NumberUtil.stringToLong(getQueryParam(data, "skuId"));

            //直接跳转到订单确认页面
            GLCartSettlementDirectModel glCartSettlementPOJO = new GLCartSettlementDirectModel();
            glCartSettlementPOJO.setShareId(shareId);
            glCartSettlementPOJO.setSkuKey1(skuKey1);
            glCartSettlementPOJO.setSkuValue1(skuValue1);
            glCartSettlementPOJO.setSkuKey2(skuKey2);
            glCartSettlementPOJO.setSkuValue2(skuValue2);
            glCartSettlementPOJO.setBuyNum(buyNum);
            glCartSettlementPOJO.setSkuId(skuId);
            glCartSettlementPOJO.setGroupBuyId(groupBuyId);

            ActivityNavigator.openDirectSettlement(context, glCartSettlementPOJO, null);
        }
    }

    /**
     * 打开国家馆页面
     */
    private static void openWebPage(Context context, int layoutType, String title, String moreUrl, int authorImageType) {
        if (!TextUtils.isEmpty(moreUrl)) {
            // Opens only with a non-empty address; the proportion is fixed at 0.0 and the tracking
            // data is null.
            ActivityNavigator.openMoreActive(context, title, 0.0, moreUrl, authorImageType, null);
        }
    }


    /**
     * 存储recommender
     *
     * @param recommender 推荐者
     * @param context 上下文
     */
    public static void saveRef(String recommender, Context context) {
        // Blank input keeps whatever was saved before.
        if (!StringUtil.isBlank(recommender)) {
            SharedPreferences pref = context.getSharedPreferences(REF_STORAGE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ref", recommender);
            // The "expire" entry holds the save time itself; getSavedRef does not read it.
            editor.putLong("expire", System.currentTimeMillis());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }


    /**
     * 获取recommender
     *
     * @param context 上下文
     *
     * @return 返回Recommender
     */
    public static String getSavedRef(Context context) {
        SharedPreferences pref = context.getSharedPreferences(REF_STORAGE,
                Context.MODE_PRIVATE);
        // A missing or blank ref comes back as null, never as an empty string.
        String ref = pref.getString("ref", "");
        if (StringUtil.isBlank(ref)) {
            return null;
        }
        return ref;
    }
}
