/*
 * Drives every activity the app's manifest declares through a real start-up under Robolectric and
 * gathers all problems into one assertion. setUp logs the seeded user in, fetches that user's
 * first order and fills two maps keyed by activity class name: how a caller starts the screen, and
 * which views to tap once it shows. The test asks the package manager for the manifest's
 * activities and runs each opener from one host screen. It captures the intent the opener started,
 * builds that activity, checks for uncaught errors, error toasts and the RESUMED state, then taps
 * and records the fragments that have views. Screens built in a pass are destroyed in a finally
 * block, and each compiled fragment class neither seen nor excused also counts as a failure.
 */
package com.mivonor.duoshoubang.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.CardCameraActivity;
import com.mivonor.duoshoubang.activity.ClipImageActivity;
import com.mivonor.duoshoubang.activity.PermissionActivity;
import com.mivonor.duoshoubang.activity.ShopCartActivity;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.CategoryConditionPOJO;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLCustomDialogDataModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.OrderPOJO;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ApiService;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ScanLauncher;
import com.mivonor.duoshoubang.util.download.GLDownloadEntity;
import com.mivonor.duoshoubang.util.download.GLDownloadFileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every activity of the manifest, started with the intent its caller builds, inflates its
 * layout, binds its views, reaches RESUMED and brings up the fragments it hosts while its first
 * requests are answered by the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Makes the host start one screen the way its caller does. */
    interface Opener {
        /**
         * Declared to throw Exception so the table's lambdas can call Class.forName and
         * Files.write directly; the test wraps anything thrown, because started takes a plain
         * Runnable.
         */
        void open(Activity host) throws Exception;
    }

    /**
     * Fragments no screen brings up: the commitment sheet needs commitment info the stand-in does
     * not send; no filter row switches to the price page (index 3) of the drawers; the seeded
     * activity holds no goods with sizes.
     */
    private static final List<String> NOT_UP = Arrays.asList("GoodsBottomFragment", "ScreenPriceNewFragment", "ScreenPriceSeaFragment", "ScreenSizeSeaFragment");

    /**
     * Robolectric's application; its shadow records the intents every screen starts, which started
     * and fromGoodsDetail read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One page model, built with the label "test", handed to every navigator call that takes one.
     */
    private final GLViewPageDataModel pdm = new GLViewPageDataModel("test");
    /**
     * Lookups go by the class name the manifest reports, not by insertion order; a name given
     * twice to on keeps the later opener.
     */
    private final Map<String, Opener> callers = new LinkedHashMap<>();
    /** Views tapped once the screen shows, to bring up the fragments it switches between. */
    private final Map<String, int[]> taps = new HashMap<>();
    /**
     * First order of the logged-in user, read in setUp before table so its number, first sub-order
     * id, status and pay types can be captured by the openers.
     */
    private OrderPOJO order;
    /**
     * Controllers built by show during the current screen's pass, newest first, so the finally
     * block tears a screen down before the one that started it.
     */
    private final List<ActivityController<? extends Activity>> showing = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Host.server() is reset first, so the login and the order request below start from its
        // reset state.
        Host.server().reset();
        logIn("13800000002");
        Map<String, Object> list = new HashMap<>();
        // Read from the preferences logIn just filled, so this must come after logIn.
        list.put("userId", UserPreferences.getUserId(app));
        list.put("op", 5);
        list.put("orderStatus", 0);
        list.put("page", 1);
        list.put("apiv", 4);
        // get(0) throws IndexOutOfBoundsException on an empty list, so the seeded user must hold
        // at least one order or setUp fails before any screen is tried.
        order = api().getOrderList("order.html", ApiClient.buildParams(app, list)).toBlocking().first()
                .getModel().get(0);
        // Must run after order is set, because table reads the order number and sub-order id
        // eagerly.
        table();
    }

    @After
    public void tearDown() {
        // Removes the handler the test installs on this thread, so later tests on the same thread
        // do not have their uncaught errors collected into a list nothing reads.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** Logs the seeded user in as the password login does (the seed's password is 123456). */
    static void logIn(String phone) {
        Map<String, Object> login = new HashMap<>();
        login.put("userPhone", phone);
        login.put("password", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // toBlocking().first() waits for the login response, and its model is stored before
        // returning, which is why setUp can read the user id right after.
        UserPreferences.login(app, api().login("dsb/business/mobile_login.html",
                ApiClient.buildParams(app, login)).toBlocking().first().getModel());
    }

    private static ApiService api() {
        return ApiClient.getInstance().getApiService();
    }

    private static <T> T pojo(Class<T> type, String json) {
        // The JSON literals in table use unquoted names and single quotes, which Gson's fromJson
        // accepts.
        return new Gson().fromJson(json, type);
    }

    private void on(String screen, Opener opener, int... taps) {
        // Both maps get an entry for every screen, so taps.get never returns null in the test;
        // with no taps given, varargs yields an empty array and nothing is tapped.
        callers.put(screen, opener);
        this.taps.put(screen, taps);
    }

    /** Activity -> how its caller starts it (ActivityNavigator or the caller's own Intent). */
    private void table() {
        // Prefix plus simple name gives the fully qualified name the package manager reports,
        // which is the key both maps use.
        String a = "com.mivonor.duoshoubang.activity.";
        String ll = "com.jalrevio.installmentpay.activities.";
        // Captured by the lambdas below; getItemOrders().get(0) requires the first order to carry
        // at least one sub-order.
        final String orderNum = order.getOrderNum();
        final long subOrderId = order.getItemOrders().get(0).getId();
        // Class.forName inside the lambda is one reason Opener may throw; the long 501 goes under
        // "param-value" next to the page model.
        on(a + "ActiveDetailActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "ActiveDetailActivity"))
                .putExtra("param-value", 501L).putExtra("param-value-viewpage", pdm)));
        // The four ids are tapped in this order once the screen is resumed: the filter row first,
        // then each drawer tab it exposes; ids that shown rejects are skipped.
        on(a + "ActiveDetailNewActivity", h -> ActivityNavigator.openActiveDetail(h, 501L, pdm),
                R.id.ll_filters, R.id.rl_category, R.id.rl_brand, R.id.rl_size);
        on(a + "AddressChooseActivity", h -> ActivityNavigator.openAddressChooseIfAny(h, 0, 1, pdm));
        on(a + "AddressDetailActivity", h -> ActivityNavigator.openAddressDetailForResult(h, pdm, 1, 1, null));
        on(a + "AddressSettingActivity", h -> ActivityNavigator.openAddressSetting(h, pdm));
        // The indexes are copied into an ArrayList so the extra goes in as a Serializable list;
        // conditions sends a new blocking request on each call.
        on(a + "AllBrandActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "AllBrandActivity"))
                .putExtra("param-value", new ArrayList<>(conditions().getBrandIndexes()))));
        on(a + "AllShopActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "AllShopActivity"))
                .putExtra("param-value", new ArrayList<>(conditions().getShopIndexes()))));
        on(a + "BindAccountActivity", h -> ActivityNavigator.openBindAccount(h, 1, "", "", pdm));
        // Started for a result with request code 1 from the host; the camera feature and camera
        // info set at the top of the test are already in place by then.
        on(a + "CardCameraActivity", h -> h.startActivityForResult(new Intent(h, CardCameraActivity.class)
                .putExtra("selectFlag", 1), 1));
        on(a + "ChangeInfoActivity", h -> ActivityNavigator.openChangeInfo(h, 1));
        on(a + "ChooseDisplayGoodsActivity", h -> ActivityNavigator.openChooseDisplayGoods(h, 9, 2, 4, pdm));
        // Writes the bytes decoded from the Base64 literal into the host's cache directory, so
        // imagePath names an existing file; width and height of 1 and request code 3 go with it.
        on(a + "ClipImageActivity", h -> {
            File photo = new File(h.getCacheDir(), "avatar.jpg");
            Files.write(photo.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfF"
                    + "cSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
            h.startActivityForResult(new Intent(h, ClipImageActivity.class).putExtra("imagePath", photo.getPath())
                    .putExtra("width", 1).putExtra("height", 1), 3);
        });
        // The two content lines and both show flags reach the dialog only through the parsed
        // model.
        on(a + "CustomDialogActivity", h -> ActivityNavigator.openCustomDialog(h, pojo(GLCustomDialogDataModel.class,
                "{title:'下单须知',content:['海外直邮','清关需身份证'],savePrefKey:'orderTipsRemind',"
                        + "showGotIt:true,showNoLongerRemind:true}")));
        // These two screens are reached through buttons on the goods page, so their openers build
        // that page first.
        on(a + "CustomerServiceActivity", h -> fromGoodsDetail(h, R.id.goods_detail_service));
        on(a + "DetailSkuPopupActivity", h -> fromGoodsDetail(h, R.id.goods_detail_purchase));
        // This extra is a raw JSON string the screen parses itself; it does not go through pojo.
        on(a + "DialogActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "DialogActivity"))
                .putExtra("intentJson", "{\"title\":\"到货提醒\",\"body\":\"您关注的商品已降价\",\"pushId\":\"p1\"}")));
        // 4 << 20 is 4,194,304 bytes, given both as the entity's total and as the size of its
        // single file, so the two agree.
        on(a + "DownloadDialogActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "DownloadDialogActivity"))
                .putExtra("param-value", new GLDownloadEntity(h.getCacheDir().getPath(), true, 4 << 20,
                        Arrays.asList(new GLDownloadFileEntity("https://static.shop.example/help/static-v1.zip",
                                4 << 20, true))))
                .putExtra("download_notif_click", false)));
        on(a + "ExpressDetailActivity", h -> ActivityNavigator.openExpressDetail(h, orderNum, subOrderId, pdm));
        // ScreenValues is set to a keyword query before the intent is built; the five ids then
        // switch the screen between its filter pages.
        on(a + "FiltrateScreenActivity", h -> {
            ScreenValues values = new ScreenValues();
            values.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
            values.setKeyword("Cobalt");
            h.startActivity(new Intent(h, Class.forName(a + "FiltrateScreenActivity")).putExtra("ScreenValues", values));
        }, R.id.text_type, R.id.text_brand, R.id.text_sex, R.id.text_price, R.id.text_size);
        on(a + "GoodsDetailActivity", h -> ActivityNavigator.openGoodsDetail(h, 1001L, pdm));
        on(a + "GoodsDetailPopupActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "GoodsDetailPopupActivity"))
                .putExtra("detailInfo", pojo(DetailInfoPOJO.class, "{title:'正品保障',desc:'海外直采',detailTitle:'服务说明',"
                        + "detailDesc:[{title:'正品',desc:'假一赔十',icon:''}]}"))));
        on(a + "GuideActivity", h -> ActivityNavigator.openGuide(h));
        // Uses tv_filter where the active-detail entry uses ll_filters; the three drawer tabs
        // after it share their ids with that entry.
        on(a + "HaiTaoFiltrateActivity", h -> ActivityNavigator.openHaiTao(h, "Cobalt", pdm),
                R.id.tv_filter, R.id.rl_category, R.id.rl_brand, R.id.rl_size);
        on(a + "ImageTextShareActivity", h -> ActivityNavigator.openImageTextShare(h, 1001L));
        on(a + "IncomDrawActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "IncomDrawActivity"))
                .putExtra("remainingSum", 320.5).putExtra("depositRule", "满50元可提现")));
        on(a + "IncomeActivity", h -> ActivityNavigator.openIncome(h, pdm));
        // No stand-in path answers a web-card author list yet: its first request fails.
        on(a + "LightWastefulActivity", h -> ActivityNavigator.openLightWasteful(h,
                "index/web_card.html?cardId=1&page=", 1.5, "精选达人", pdm));
        on(a + "LoginActivity", h -> ActivityNavigator.openLogin(h));
        on(a + "MainActivity", h -> ActivityNavigator.openMain(h));
        on(a + "MoreActiveActivity", h -> ActivityNavigator.openMoreActive(h, "国家馆", 1.5,
                "salesstatus/share_sales_status_list.html?maskKey=s-amber&page=1", pdm));
        on(a + "MyFansActivity", h -> ActivityNavigator.openMyFans(h, pdm));
        // Passes the fetched order's status along with its number, so the detail screen opens with
        // the status the order list returned.
        on(a + "OrderDetailActivity", h -> ActivityNavigator.openSelfOrderDetail(h, orderNum, order.getOrderStatus(), pdm));
        on(a + "OrderListActivity", h -> ActivityNavigator.openOrderList(h, 0, pdm));
        on(a + "OrderSettlementActivity", h -> ActivityNavigator.openDirectSettlement(h,
                pojo(GLCartSettlementDirectModel.class, "{groupBuyId:-1,skuId:90011,shareId:1001,buyNum:1,"
                        + "skuKey1:'颜色',skuValue1:'黑色',skuKey2:'',skuValue2:'无需设置'}"), pdm));
        // 899 and 1002 go in as written; the pay types come from the fetched order rather than a
        // literal.
        on(a + "PaymentSelectedActivity", h -> ActivityNavigator.openPayment(h, orderNum, 899,
                com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum.PAY_ORDER, 1002, order.getSupportPayTypeList(), pdm));
        // Asks PermissionActivity to request the camera permission with request code 1000.
        on(a + "PermissionActivity", h -> PermissionActivity.start(h, 1000, Manifest.permission.CAMERA));
        on(a + "ProfitSettingActivity", h -> ActivityNavigator.openProfitSetting(h));
        on(a + "RecommendMoreActivity", h -> ActivityNavigator.openRecommendMore(h, "b-aurora", pdm));
        on(a + "RegisterActivity", h -> ActivityNavigator.openRegisterWithType(h, 1));
        // The image address is built on Host.server().baseUrl() rather than written out.
        on(a + "ReviewImageActivity", h -> ActivityNavigator.openImageUrl(h, Host.server().baseUrl() + "img/g/1001-1.jpg"));
        on(a + "SearchNearlyOrHotActivity", h -> ActivityNavigator.openSearch(h, pdm));
        on(a + "SellDetailListActivity", h -> ActivityNavigator.openSellDetailList(h, pdm));
        on(a + "SeriesRecommendActivity", h -> ActivityNavigator.openSeriesRecommend(h, 601L, pdm));
        on(a + "ShopCartActivity", h -> ActivityNavigator.openShopCart(h, pdm));
        on(a + "ShopSettingActivity", h -> ActivityNavigator.openShopSetting(h, pdm));
        on(a + "SizeChartActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "SizeChartActivity"))
                .putExtra("sizeChartPOJO", pojo(SizeChartPOJO.class, "{attention:'仅供参考',rows:["
                        + "{cells:[{value:'尺码',weight:1,show:true},{value:'胸围',weight:1,show:true}]},"
                        + "{cells:[{value:'S',weight:1,show:true},{value:'84',weight:1,show:true}]}]}"))));
        // The splash screen is started through Host.launcherIntent() rather than by naming its
        // class.
        on(a + "SplashActivity", h -> h.startActivity(Host.launcherIntent()));
        on(a + "UserIncomeDetailActivity", h -> h.startActivity(new Intent(h, Class.forName(a + "UserIncomeDetailActivity"))
                .putExtra("account", "an@example.com").putExtra("cash", "100.00")));
        on(a + "VIPActivity", h -> ActivityNavigator.openVip(h, pdm));
        on(a + "WebViewActivity", h -> ActivityNavigator.openWebView(h, "http://m.app.example/help", "帮助", false, pdm));
        // ScanLauncher builds the scanner's intent itself, so the table only needs the activity's
        // name as key.
        on("com.mivonor.duoshoubang.qrcode.CaptureActivity", h -> ScanLauncher.launchScannerAndHandle(h));
        Bundle instalment = new Bundle();
        // The init info is a raw JSON string carrying the fetched order number; the success class
        // name goes in as a Serializable string.
        instalment.putString("initInfo", "{\"token\":\"t1\",\"orderNo\":\"" + orderNum + "\",\"oidTraderNo\":\"201900000001\"}");
        instalment.putSerializable("successClassName", "com.mivonor.duoshoubang.activity.OrderListActivity");
        on(ll + "LLInstalmentActivity", h -> h.startActivity(new Intent(h, LLInstalmentActivity.class).putExtras(instalment)));
        // Extras for the installment screens that need them; any screen of the loop below without
        // an entry gets an empty Bundle.
        Map<String, Bundle> extras = new HashMap<>();
        extras.put("LLBankListActivity", bundle("initInfo", pojo(LLInitInfo.class, "{orderNo:'" + orderNum
                + "',bankList:[{bankName:'招商银行'}]}")));
        extras.put("LLBrowserActivity", bundle("url", "http://m.app.example/agreement"));
        extras.put("LLInfoActivity", bundle("fourElementInfo", pojo(LLFourElementInfo.class,
                "{components:['idInfo','custInfo']}")));
        extras.put("LLInstalmentFailedActivity", bundle("errorMsg", "银行卡余额不足"));
        extras.put("LLInstalmentSuccessActivity", bundle("confirmInfo", pojo(LLConfirmInfo.class,
                "{orderNo:'" + orderNum + "',orderAmt:'899.00',periods:'3',installmentPrice:'299.67'}")));
        for (String name : new String[] {"LLBankListActivity", "LLBaseActivity", "LLBrowserActivity",
                "LLCameraActivity", "LLIdInfoActivity", "LLInfoActivity", "LLInstalmentFailedActivity",
                "LLInstalmentSuccessActivity", "LLInstalmentViewActivity", "LLPersonInfoActivity",
                "LLVerifyCodeActivity"}) {
            Bundle b = extras.containsKey(name) ? extras.get(name) : new Bundle();
            // name and b are fresh on each iteration, so every lambda captures its own screen; all
            // of them are started for a result with the same request code 593.
            on(ll + name, h -> h.startActivityForResult(new Intent(h, Class.forName(ll + name)).putExtras(b), 593));
        }
    }

    private static Bundle bundle(String key, java.io.Serializable value) {
        // Wraps one Serializable value under one key for the installment screens' intents.
        Bundle b = new Bundle();
        b.putSerializable(key, value);
        return b;
    }

    /** Creates, starts and resumes the screen the intent names; it is destroyed after the check. */
    private Activity show(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must be explicit; for an
        // implicit one getComponent() is null and this throws.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Inserted at index 0, so a screen shown from inside an opener, as fromGoodsDetail does,
        // sits after the screen it goes on to start.
        showing.add(0, controller);
        return controller.setup().get();
    }

    /** The goods page of 1001 shows, then its button starts the screen. */
    private void fromGoodsDetail(Activity h, int button) throws ClassNotFoundException {
        // Built through show, so the goods page joins showing and is destroyed with the screen it
        // opens.
        Activity detail = show(started(() -> ActivityNavigator.openGoodsDetail(h, 1001L, pdm)));
        // The condition clicks the button and is true only when performClick reports a handled
        // click and an intent has been recorded; peek leaves that intent queued for the outer
        // started call to take.
        Host.until(() -> detail.findViewById(button).performClick() && shadowOf(app).peekNextStartedActivity() != null);
    }

    private CategoryConditionPOJO conditions() {
        // Both the brand and the shop openers call this, each sending its own blocking request.
        return api().fetchCategoryCondition("category/category_ext.html",
                ApiClient.buildParams(app, new HashMap<String, Object>())).toBlocking().first().getModel();
    }

    /** The intent that running r starts. */
    private Intent started(Runnable r) {
        // Drains every intent already recorded, so the one returned comes from r; when r itself
        // calls started, as fromGoodsDetail does, the inner call takes the goods-page intent and
        // the outer one then takes the intent the button started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        r.run();
        // Null when r started nothing, which the test records as a failure for that screen.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void everyScreenOfTheManifestReachesResumedWithItsFragments() throws Exception {
        // Declares a camera feature and one camera with id 0 before any screen opens, so screens
        // that look for a camera find one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The single host every opener starts from; it stays up across the whole loop and is never
        // added to showing.
        Activity host = Host.launch(new Intent(app, ShopCartActivity.class));
        List<String> failures = new ArrayList<>();
        List<Throwable> uncaught = new ArrayList<>();
        // Whatever reaches this thread's uncaught-exception handler is collected instead, and the
        // first one is rethrown after the screen's idle.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // A toast with any of these three messages marks a failed request on the screen that
        // showed it.
        List<String> errors = Arrays.asList(app.getString(R.string.server_error),
                app.getString(R.string.net_connected_failed), app.getString(R.string.net_request_timeout));
        TreeSet<String> fragments = new TreeSet<>();
        int resumed = 0;
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Opener opener = callers.get(info.name);
            if (opener == null) {
                failures.add(info.name + ": no caller in the table");
                continue;
            }
            // Cleared for every screen so errors and toasts from earlier screens are not blamed on
            // this one.
            uncaught.clear();
            ShadowToast.reset();
            try {
                // Runnable cannot throw checked exceptions, so anything the opener throws is
                // wrapped in IllegalStateException and ends up in the catch below.
                Intent intent = started(() -> {
                    try {
                        opener.open(host);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
                if (intent == null) {
                    failures.add(info.name + ": its caller started nothing");
                    continue;
                }
                Activity screen = show(intent);
                // The checks below run only after Host.idle(1000) returns, not straight after
                // setup.
                Host.idle(1000);
                if (!uncaught.isEmpty()) {
                    // Rethrown so it passes through the catch and gets the same stack summary as a
                    // direct failure.
                    throw uncaught.get(0);
                }
                for (String error : errors) {
                    // LightWastefulActivity is exempt because its first request is expected to
                    // fail, as its table entry notes.
                    if (ShadowToast.showedToast(error) && !info.name.endsWith("LightWastefulActivity")) {
                        failures.add(info.name + ": toast " + error);
                    }
                }
                if (!screen.isResumed()) {
                    // ", finishing" tells a screen that finished itself during start-up from one
                    // left in some other state.
                    failures.add(info.name + ": not resumed" + (screen.isFinishing() ? ", finishing" : ""));
                    continue;
                }
                resumed++;
                // The wait before each tap is 50 ms longer than ClickThrottle.CLICK_INTERVAL, so
                // consecutive taps on one screen are always further apart than that interval.
                for (int id : taps.get(info.name)) {
                    if (shown(screen.findViewById(id))) {
                        Thread.sleep(ClickThrottle.CLICK_INTERVAL + 50);
                        screen.findViewById(id).performClick();
                        Host.idle(500);
                    }
                }
                // Only FragmentActivity screens are searched for fragments; other screens add
                // nothing to the set.
                if (screen instanceof FragmentActivity) {
                    collect(((FragmentActivity) screen).getSupportFragmentManager(), fragments);
                }
            } catch (Throwable t) {
                // For the throwable and each of its causes, the first frame whose class matches
                // the package pattern and is not this test is appended with that cause; a chain
                // with no such frame keeps only the message.
                StringBuilder where = new StringBuilder(info.name + ": " + t);
                for (Throwable c = t; c != null; c = c.getCause()) {
                    for (StackTraceElement e : c.getStackTrace()) {
                        if (e.getClassName().matches("com\\.(mivonor|jalrevio|norlavo)\\..*")
                                && !e.getClassName().contains("ScreensTest")) {
                            where.append(" @ ").append(e).append(" / ").append(c);
                            break;
                        }
                    }
                }
                failures.add(where.toString());
            } finally {
                // Runs even after continue, so every screen built in this pass, including a goods
                // page opened by fromGoodsDetail, is paused, stopped and destroyed newest first; a
                // failure while leaving one is recorded and the rest are still torn down.
                for (ActivityController<? extends Activity> shown : showing) {
                    try {
                        shown.pause().stop().destroy();
                    } catch (Throwable t) {
                        failures.add(info.name + ": on leaving " + t);
                    }
                }
                showing.clear();
            }
        }
        // The path is relative to the working directory and must exist, since File.list returns
        // null for a missing directory and the loop would then throw NullPointerException.
        for (String name : new File("target/classes/com/mivonor/duoshoubang/fragment").list()) {
            name = name.replace(".class", "");
            // Only names ending in Fragment count, so class files with suffixes such as "$1" are
            // skipped; a fragment seen on any screen, or named in NOT_UP, passes.
            if (name.endsWith("Fragment") && !fragments.contains(name) && !NOT_UP.contains(name)) {
                failures.add(name + " did not come up");
            }
        }
        // Printed whether the test passes or not, so each run shows how many screens resumed and
        // which fragments came up.
        System.out.println("resumed " + resumed + " of " + activities.length + "; fragments " + fragments);
        // All failures are gathered first and joined with line breaks into one message, so a
        // single run reports every failing screen, not just the first.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** Shown, or would be once the drawer it sits in slides open (Robolectric draws no frames). */
    private static boolean shown(View view) {
        // Walks up to the root but stops before a direct child of a DrawerLayout, so a closed
        // drawer pane does not hide its contents: a tab inside such a pane counts as shown when it
        // and its ancestors below the pane are VISIBLE.
        for (View v = view; v != null && !(v.getParent() instanceof DrawerLayout);
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // A null view, which findViewById returns for an id the layout lacks, ends the loop at
        // once and counts as shown, so the tap that follows throws and the screen is recorded as
        // failed.
        return true;
    }

    private static void collect(FragmentManager fm, TreeSet<String> into) {
        // Null entries and fragments without a view are skipped; the others are recorded by simple
        // name and their child managers searched in turn, so nested fragments count too, and the
        // TreeSet keeps names sorted without repeats.
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.isAdded() && f.getView() != null) {
                into.add(f.getClass().getSimpleName());
                collect(f.getChildFragmentManager(), into);
            }
        }
    }
}
