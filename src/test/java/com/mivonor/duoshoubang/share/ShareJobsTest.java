package com.mivonor.duoshoubang.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ImageTextShareActivity;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.WebViewActivity;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.SharePayPOJO;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Share jobs: links and posters of the activity, author and
 * goods pages, the order share reward and the web page share. The share SDK stand-in ends each
 * share with a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        resetState();
    }

    /** The seeded shop (Host.launch opens the click guards). */
    static void resetState() {
        Host.server().reset();
    }

    @After
    public void tearDown() {
        forgetStatics();
    }

    /**
     * What the screens left in static state that outlives the test, as later tests expect it: the
     * web page's address and title (cleared when it stops) and the tips choice in the app's
     * settings store.
     */
    static void forgetStatics() {
        WebViewActivity.url = null;
        WebViewActivity.mTitle = null;
        CommonVariables.getInstance().putObject("orderTipsRemind", false);
    }

    /** Logs in through the app's own login request and keeps the user as LoginActivity does. */
    static void login(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userPhone", phone);
        map.put("password", "123456");
        UserInfoBean user = ApiClient.getInstance().getApiService()
                .login("dsb/business/mobile_login.html", ApiClient.buildParams(app, map))
                .toBlocking().first().getModel();
        UserPreferences.login(app, user);
    }

    /** The logged-in owner's shop, which share links name. */
    static long shopId() {
        return UserPreferences.getPreferences(RuntimeEnvironment.getApplication()).getLong("businessShopId", 0);
    }

    /** The intent a navigator call starts. */
    static Intent started(Runnable navigate) {
        navigate.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the screen a navigator call starts, as the caller starts it. */
    static <T extends Activity> T open(Runnable navigate) {
        T page = Host.launch(started(navigate));
        // The start is also kept as a request for a result; drop it so only the screen's own
        // starts follow.
        shadowOf(page).getNextStartedActivityForResult();
        return page;
    }

    /** What the share SDK stand-in was handed by the screen's GLShareUtil: media and platform. */
    static Object shared(Object shareUtil, String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(shareUtil, "shareAction"), field);
    }

    static String web(Object shareUtil, String field) {
        Object media = shared(shareUtil, "mMedia");
        return field.equals("mThumb") ? (String) ReflectionHelpers.getField(ReflectionHelpers.getField(media, field), "mUrl")
                : (String) ReflectionHelpers.getField(media, field);
    }

    /** Lets the clock run while replies and image loads arrive, until the condition holds. */
    static void waitFor(Host.Condition condition) {
        for (int i = 0; i < 40 && !condition.holds(); i++) {
            Host.idle(300);
        }
        assertTrue("timed out waiting", condition.holds());
    }

    /**
     * Expands or collapses the page's header as a drag does, and returns the control of the
     * floating pair (expanded) or of the title bar (collapsed) that is on screen; its twin is not.
     */
    static View showing(Activity page, boolean expanded, int floating, int inBar) {
        ((AppBarLayout) page.findViewById(R.id.appbar)).setExpanded(expanded, false);
        Host.idle(500);
        assertFalse(page.findViewById(expanded ? inBar : floating).isShown());
        View control = page.findViewById(expanded ? floating : inBar);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        assertTrue(control.isShown() && at[1] >= 0);
        return control;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<String> texts(PopupWindow popup) {
        return Host.texts(popup.getContentView());
    }

    static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    // the activity page's share board, shared to WeChat Moments; the share ends in a cancel.
    @Test
    public void activityLinkToMomentsThenPoster() {
        login("13800000001");
        Activity page = open(() -> ActivityNavigator.openActiveDetail(app, 501L, null));
        showing(page, true, R.id.icon_share, R.id.rlRightLayout).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        Host.idle(500);
        assertTrue(texts(popup()).contains("小安的海淘店：秋季箱包节"));
        assertTrue(texts(popup()).contains("精选箱包低至45折"));

        popup().getContentView().findViewById(R.id.moments_share).performClick();
        Host.idle(1500);
        Object util = ReflectionHelpers.getField(page, "shareUtil");
        assertEquals("WEIXIN_CIRCLE", String.valueOf(shared(util, "mPlatform")));
        assertEquals(Host.server().baseUrl() + "dsb/link/share.html?type=3&id=501&shopId=" + shopId(), web(util, "mUrl"));
        assertEquals("小安的海淘店：秋季箱包节", web(util, "mTitle"));
        assertEquals("精选箱包低至45折", web(util, "mDescription"));
        assertEquals(Host.server().baseUrl() + "img/act/501.jpg", web(util, "mThumb"));
        assertFalse(popup().isShowing());
        assertFalse(progressShowing());

        // its "image-text" choice, from the collapsed header's title bar, builds the activity
        // poster and shares it as an image.
        showing(page, false, R.id.icon_share, R.id.rlRightLayout).performClick();
        waitFor(() -> popup().isShowing());
        Host.idle(500);
        popup().getContentView().findViewById(R.id.image_share).performClick();
        waitFor(() -> "WEIXIN".equals(String.valueOf(shared(util, "mPlatform"))));
        assertEquals("店主ID：店主小安", ((TextView) page.findViewById(R.id.share_user_name)).getText().toString());
        assertTrue(((File) ReflectionHelpers.getField(shared(util, "mMedia"), "mFile")).length() > 0);
        showing(page, true, R.id.back_icon, R.id.rlLeftLayout).performClick();
        assertTrue(page.isFinishing());
    }

    // the brand list shares as a brand (type 5), the shop list as a shop (type 4), whether
    // opened by its mask or from a home tile.
    @Test
    public void brandAndShopListsShareTheirLinks() {
        login("13800000001");
        String[] brand = {"type=5&id=1", "小安的海淘店：Aurora"}, shop = {"type=4&id=1", "小安的海淘店：Amber Outlet"};
        Map<Runnable, String[]> lists = new LinkedHashMap<>();
        lists.put(() -> ActivityNavigator.openHaiTaoWithMask(app, "b-aurora", null), brand);
        lists.put(() -> ActivityNavigator.openHaiTaoWithMask(app, "s-amber", null), shop);
        lists.put(() -> AdvertClickHandler.handleClick(app, homeTile(2)), brand);
        lists.put(() -> AdvertClickHandler.handleClick(app, homeTile(10)), shop);
        for (Map.Entry<Runnable, String[]> entry : lists.entrySet()) {
            String[] list = entry.getValue();
            Activity page = open(entry.getKey());
            waitFor(() -> ReflectionHelpers.getField(page, "itemSearchExt") != null);
            Host.idle(500);
            page.findViewById(R.id.filtrate_share).performClick();
            waitFor(() -> popup() != null && popup().isShowing() && texts(popup()).contains(list[1]));
            Host.idle(500);
            popup().getContentView().findViewById(R.id.footer_left_button).performClick();
            Host.idle(0);
            Object util = ReflectionHelpers.getField(page, "shareUtil");
            assertEquals(Host.server().baseUrl() + "dsb/link/share.html?" + list[0] + "&shopId=" + shopId(), web(util, "mUrl"));
            assertEquals(list[1], web(util, "mTitle"));
        }
    }

    /** A home tile of the brand (2) or shop (10) kind, naming brand Aurora and shop Amber Outlet. */
    static BasePageJumpPOJO homeTile(int relateType) {
        BasePageJumpPOJO tile = new BasePageJumpPOJO();
        tile.setRelateType(relateType);
        tile.setBrandId(1);
        tile.setBrandName("Aurora");
        tile.setShopId(1);
        tile.setShopName("Amber Outlet");
        return tile;
    }

    // The share rests on a login: without one the share opens the login screen and asks nothing.
    @Test
    public void shareWithoutLoginOpensLogin() {
        Activity page = open(() -> ActivityNavigator.openSeriesRecommend(app, 601L, null));
        page.findViewById(R.id.icon_share).performClick();
        Host.idle(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(popup());
    }

    // the author page's "image-text" choice builds the poster and shares it as an image.
    @Test
    public void authorPosterIsSavedAndSharedAsImage() {
        login("13800000001");
        Activity page = open(() -> ActivityNavigator.openSeriesRecommend(app, 601L, null));
        showing(page, true, R.id.icon_share, R.id.rlRightLayout).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        Host.idle(500);
        assertTrue(texts(popup()).contains("小安的海淘店：跑者的装备清单"));
        popup().getContentView().findViewById(R.id.image_share).performClick();
        Object util = ReflectionHelpers.getField(page, "shareUtil");
        waitFor(() -> "WEIXIN".equals(String.valueOf(shared(util, "mPlatform"))));

        assertEquals("小安的海淘店", ((TextView) page.findViewById(R.id.share_shop_name)).getText().toString());
        File poster = (File) ReflectionHelpers.getField(shared(util, "mMedia"), "mFile");
        assertTrue(poster.length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // The collapsed header's title bar shares and goes back too.
        showing(page, false, R.id.icon_share, R.id.rlRightLayout).performClick();
        waitFor(() -> popup().isShowing());
        popup().dismiss();
        showing(page, false, R.id.back_icon, R.id.rlLeftLayout).performClick();
        assertTrue(page.isFinishing());
    }

    // the goods page's board shares the goods link to a WeChat friend; its image-text
    // choice opens the goods poster.
    @Test
    public void goodsLinkToFriendAndImageTextOpensPoster() {
        login("13800000001");
        Activity detail = open(() -> ActivityNavigator.openGoodsDetail(app, 1001L, null));
        waitFor(() -> ReflectionHelpers.getField(detail, "goodsPojo") != null);
        Host.idle(500);
        detail.findViewById(R.id.goods_detail_share).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(texts(popup()).contains("小安的海淘店：Aurora 真皮托特包"));
        assertTrue(texts(popup()).contains("¥854.05 头层牛皮，大容量通勤托特包。"));
        Host.idle(500);
        popup().getContentView().findViewById(R.id.footer_left_button).performClick();
        Host.idle(0);
        Object util = ReflectionHelpers.getField(detail, "shareUtil");
        assertEquals("WEIXIN", String.valueOf(shared(util, "mPlatform")));
        assertEquals(Host.server().baseUrl() + "dsb/link/share.html?type=1&id=1001&shopId=" + shopId(), web(util, "mUrl"));
        assertEquals("小安的海淘店：Aurora 真皮托特包", web(util, "mTitle"));
        assertEquals(Host.server().baseUrl() + "img/g/1001-1.jpg", web(util, "mThumb"));

        Host.idle(500);
        detail.findViewById(R.id.goods_detail_share).performClick();
        waitFor(() -> popup().isShowing());
        Host.idle(500);
        popup().getContentView().findViewById(R.id.image_share).performClick();
        Intent poster = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageTextShareActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(1001L, poster.getLongExtra("shareId", 0));
    }

    // the goods poster, opened as the goods page's share board opens it.
    @Test
    public void goodsPosterIsSavedThenSharedToWeChat() {
        login("13800000001");
        ImageTextShareActivity page = open(() -> ActivityNavigator.openImageTextShare(app, 1001L));
        waitFor(() -> ((TextView) page.findViewById(R.id.goods_name)).length() > 0);
        assertEquals("Aurora 真皮托特包", ((TextView) page.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("小安的海淘店", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("854.05", ((TextView) page.findViewById(R.id.new_price)).getText().toString());
        assertEquals("1999", ((TextView) page.findViewById(R.id.old_price)).getText().toString());

        Host.idle(500);
        page.findViewById(R.id.footer_right_button).performClick();
        assertEquals("已保存在相册", ShadowToast.getTextOfLatestToast());
        File saved = new File((String) ReflectionHelpers.getField(page, "imagePath"));
        assertTrue(saved.length() > 0);

        Host.idle(500);
        page.findViewById(R.id.footer_left_button).performClick();
        Object util = ReflectionHelpers.getField(page, "shareUtil");
        assertEquals("WEIXIN", String.valueOf(shared(util, "mPlatform")));
        assertEquals(saved, ReflectionHelpers.getField(shared(util, "mMedia"), "mFile"));
    }

    // error path: the poster of goods the server doesn't know shows its answer and stays empty.
    @Test
    public void posterOfUnknownGoodsShowsServerAnswer() {
        login("13800000001");
        ImageTextShareActivity page = open(() -> ActivityNavigator.openImageTextShare(app, 999L));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) page.findViewById(R.id.goods_name)).getText().toString());
    }

    /** The number of the logged-in user's first order in the given status, from the order list. */
    static String orderNum(int status) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 5);
        params.put("orderStatus", status);
        params.put("page", 1);
        return ApiClient.getInstance().getApiService().getOrderList("order.html", ApiClient.buildParams(
                RuntimeEnvironment.getApplication(), params)).toBlocking().first().getModel().get(0).getOrderNum();
    }

    /** A link to one order, as a pushed or advertised link (relate type 102) carries it. */
    static BasePageJumpPOJO orderLink(String orderNum) {
        BasePageJumpPOJO link = new BasePageJumpPOJO();
        link.setRelateType(102);
        link.setOrderNum(orderNum);
        return link;
    }

    // a link to a finished order opens the order list with its share reward board.
    @Test
    public void finishedOrderOffersShareRewardBoard() {
        login("13800000002");
        String finished = orderNum(5);
        Activity list = open(() -> AdvertClickHandler.handleClick(app, orderLink(finished)));
        assertEquals(OrderListActivity.class, list.getClass());
        waitFor(() -> popup() != null && popup().isShowing());
        List<String> board = texts(popup());
        assertTrue(board.contains("分享已购商品，每件奖励¥2"));
        assertTrue(board.contains("Birch 防泼水双肩包"));

        Host.idle(500);
        popup().getContentView().findViewById(R.id.ll_wxhy).performClick();
        Host.idle(0);
        Object util = ReflectionHelpers.getField(list, "shareUtil");
        assertEquals("WEIXIN", String.valueOf(shared(util, "mPlatform")));
        assertEquals(Host.server().baseUrl() + "dsb/link/share.html?type=1&id=1002&shopId=" + shopId(), web(util, "mUrl"));
        assertEquals("Birch 防泼水双肩包", web(util, "mTitle"));
        assertEquals("24升户外通勤两用双肩包。", web(util, "mDescription"));
        assertFalse(progressShowing());

        // The platform reports the share done, as the SDK does: the share and its reward are
        // reported and the board closes.
        ReflectionHelpers.<UMShareListener>getField(util, "umShareListener").onResult(SHARE_MEDIA.WEIXIN);
        waitFor(() -> !popup().isShowing()
                && String.valueOf(Host.server().lastPost("dsb/link/share.html")).contains("status=1"));
        assertEquals("0", Host.server().lastPost("dsb/link/share.html").get("platform"));
        SharePayPOJO.ShareItemPOJO item = ReflectionHelpers.getField(util, "selectedItem");
        assertEquals(String.valueOf(item.getSubOrderId()),
                Host.server().lastPost("order/order_share_income.html").get("subOrderId"));
    }

    // the second item of the board can be picked, and it is the one shared.
    @Test
    public void secondItemOfTheBoardIsShared() {
        login("13800000001");
        String finished = orderNum(5);
        Activity list = open(() -> AdvertClickHandler.handleClick(app, orderLink(finished)));
        waitFor(() -> popup() != null && popup().isShowing());
        RecyclerView items = popup().getContentView().findViewById(R.id.id_recyclerview);
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_pay_layout).performClick();
        Host.idle(500);
        popup().getContentView().findViewById(R.id.ll_wxhy).performClick();
        Host.idle(0);
        assertEquals("Birch 防泼水双肩包", web(ReflectionHelpers.getField(list, "shareUtil"), "mTitle"));
    }

    // an order not finished yet: the app asks for its board, the server says no, no board shows.
    @Test
    public void unfinishedOrderOffersNoBoard() {
        login("13800000001");
        String paid = orderNum(2);
        open(() -> AdvertClickHandler.handleClick(app, orderLink(paid)));
        Host.idle(1000);
        Map<String, String> asked = Host.server().lastPost("dsb/link/create_link.html");
        assertEquals(paid, asked.get("orderNum"));
        assertEquals("9", asked.get("op"));
        assertNull(popup());
    }

    /** The page's script calls zhefengle.share(json), the bridge the app adds to its web view. */
    static void pageScriptShares(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("zhefengle");
        Method share = bridge.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        share.invoke(bridge, json);
    }

    // the page's script hands over what to share; the menu's share goes to WeChat, and the
    // cancel is reported back to the page.
    @Test
    public void webPageShareUsesPageContentAndTellsPageOfCancel() throws Exception {
        Activity page = open(() -> ActivityNavigator.openWebView(app, "https://m.shop.example/sale/today", "", false, false, null));
        WebView web = page.findViewById(R.id.webview);
        pageScriptShares(web, "{\"showShareButton\":\"yes\",\"selfTitle\":\"今日特卖\",\"content\":\"精选好物低至5折\","
                + "\"img\":\"https://img.shop.example/sale.png\",\"shareUrl\":\"https://m.shop.example/sale/today?from=share\","
                + "\"message\":\"分享给好友一起抢\"}");
        Host.idle(0);
        assertTrue(Host.texts(page.findViewById(R.id.header)).contains("今日特卖"));

        page.findViewById(R.id.ivRightImg).performClick();
        Host.idle(500);
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.llShare).getVisibility());
        popup().getContentView().findViewById(R.id.llShare).performClick();
        Host.idle(500);
        assertTrue(texts(popup()).contains("分享给好友一起抢"));
        popup().getContentView().findViewById(R.id.footer_left_button).performClick();
        Host.idle(0);

        Object util = ReflectionHelpers.getField(page, "shareUtil");
        assertEquals("WEIXIN", String.valueOf(shared(util, "mPlatform")));
        assertEquals("https://m.shop.example/sale/today?from=share", web(util, "mUrl"));
        assertEquals("今日特卖", web(util, "mTitle"));
        assertEquals("精选好物低至5折", web(util, "mDescription"));
        assertEquals("https://img.shop.example/sale.png", web(util, "mThumb"));
        assertEquals("javascript:zhefengle.shareFail()", shadowOf(web).getLastLoadedUrl());
    }

    // a page that says "no" hides the share entry of the menu.
    @Test
    public void webPageCanTurnShareOff() throws Exception {
        Activity page = open(() -> ActivityNavigator.openWebView(app, "https://m.shop.example/sale/today", "今日特卖", true, null));
        pageScriptShares(page.findViewById(R.id.webview), "{\"showShareButton\":\"no\"}");
        Host.idle(0);
        page.findViewById(R.id.ivRightImg).performClick();
        Host.idle(500);
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.llShare).getVisibility());
    }
}
