/*
 * Drives the app's start-up paths under Robolectric: the splash screen with its boot advert and
 * countdown, the first-start guide, the permission screen, the static-resource and area-list
 * refreshes, the update offer and apk install, push messages and the web-package download. setUp
 * resets the server's seeded data before each test. returningUser clears the first start, saves
 * the guide version and grants the four permissions, so MainActivity opens without detours. Tests
 * that need other answers change a part of the seed in place through seed, and time moves only
 * through Host.idle and Host.until.
 */
package com.mivonor.duoshoubang.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.DownloadDialogActivity;
import com.mivonor.duoshoubang.activity.GuideActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.PermissionActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.UrlRouter;
import com.mivonor.duoshoubang.manager.DownloadStarter;
import com.mivonor.duoshoubang.manager.GuideManager;
import com.mivonor.duoshoubang.pojo.AreaAddressPOJO;
import com.mivonor.duoshoubang.pojo.StaticResourcePOJO;
import com.mivonor.duoshoubang.pojo.UrlToHtmlPOJO;
import com.mivonor.duoshoubang.pojo.UrlToHtmlResPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.service.GLDownloadFileService;
import com.mivonor.duoshoubang.service.IntentService;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.trade.Shopper;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.PrefsUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadEntity;
import com.mivonor.duoshoubang.util.download.GLDownloadFileCacheUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadFileEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Start-up and system jobs: from the launcher, or with the intent the
 * caller builds, against the shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * The four permissions a returning user holds. mainAsksForDeniedPermissions grants only CAMERA
     * and expects the other three to be asked for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        Host.server().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** A user who has seen the guide and allowed the permissions. */
    private void returningUser() {
        // All three steps matter. With the first-start flag still set, the splash opens the guide,
        // as guideOnFirstStartOnly shows. Without the grants, MainActivity starts
        // PermissionActivity first.
        UserPreferences.setFirstStart(app, false);
        GuideManager.saveGuideVersion();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @Test
    public void splashCountsDownAndSkipOpensMain() {
        returningUser();
        Activity splash = Host.launch(Host.launcherIntent());
        TextView skip = splash.findViewById(R.id.skipBtn);
        // Waiting for the advert to show ties the countdown check to the boot reply having been
        // handled.
        Host.until(() -> splash.findViewById(R.id.ivAdvertImage).getVisibility() == View.VISIBLE);
        assertEquals("3 跳过", skip.getText().toString());
        // One second of clock moves the countdown down one step, from 3 to 2.
        Host.idle(1000);
        assertEquals("2 跳过", skip.getText().toString());

        // Skipping starts MainActivity and finishes the splash at once, without waiting for the
        // countdown to run out.
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bootAdTapRunsItsJumpOnceMainOpens() {
        returningUser();
        Activity splash = Host.launch(Host.launcherIntent());
        Host.until(() -> splash.findViewById(R.id.ivAdvertImage).getVisibility() == View.VISIBLE);
        // The boot request carries apiv 3 and the screen width. The width depends on the
        // Robolectric display, so only its presence is checked.
        Map<String, String> posted = Host.server().lastPost("boot.html");
        assertEquals("3", posted.get("apiv"));
        assertNotNull(posted.get("width"));

        splash.findViewById(R.id.ivAdvertImage).performClick();
        // Host.follow launches what the splash started. The advert's jump comes later, from
        // MainActivity, after it opens.
        Activity main = Host.follow(splash);
        assertTrue(main instanceof MainActivity);
        // After 1600 ms MainActivity has started the advert's target: the activity-detail screen
        // for id 501, passed under param-value.
        Host.idle(1600);
        Intent jump = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mivonor.duoshoubang.activity.ActiveDetailNewActivity", jump.getComponent().getClassName());
        assertEquals(501L, jump.getLongExtra("param-value", 0));
    }

    @Test
    public void withoutBootScreenMainOpensAfterTwoAndAHalfSeconds() throws Exception {
        returningUser();
        // An empty bootScreen array leaves no advert to show.
        seed("boot").add("bootScreen", new JsonArray());
        Activity splash = Host.launch(Host.launcherIntent());
        // The answer hides the countdown and sets a 2.5 s timer in place of the 3 s one.
        Host.until(() -> splash.findViewById(R.id.skipBtn).getVisibility() == View.GONE);
        // Nothing has started at 2000 ms, and MainActivity has started by 2600 ms, which brackets
        // the 2.5 s timer.
        Host.idle(2000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(View.GONE, splash.findViewById(R.id.ivAdvertImage).getVisibility());
        Host.idle(600);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void guideOnFirstStartOnly() {
        // Only the permissions are granted here, so the first-start flag is still set and skip
        // leads to the guide instead of MainActivity.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Host.launch(Host.launcherIntent());
        Host.until(() -> splash.findViewById(R.id.ivAdvertImage).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.skipBtn).performClick();
        Activity guide = Host.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        // Drops anything the guide started while launching, so the checks below see only starts
        // caused by taps.
        shadowOf(guide).clearNextStartedActivities();
        Host.idle(500);
        assertTrue(splash.isFinishing());

        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // A tap on the first page starts nothing. Only the last page, reached at index 3, starts
        // MainActivity.
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(guide).peekNextStartedActivity());
        pager.setCurrentItem(3, false);
        Host.idle(0);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        // Leaving the guide clears the first-start flag, so the second launch below goes straight
        // from skip to MainActivity.
        assertFalse(UserPreferences.isFirstStart(app));

        Activity again = Host.launch(Host.launcherIntent());
        Host.until(() -> again.findViewById(R.id.ivAdvertImage).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.skipBtn).performClick();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void mainAsksForDeniedPermissions() {
        // Only CAMERA is granted, which leaves three of the four permissions missing.
        UserPreferences.setFirstStart(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Host.launch(new Intent(app, MainActivity.class));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // MainActivity asks PermissionActivity for a result with request code 1000.
        assertEquals(1000, asked.requestCode);

        // Denied: only the permissions still missing are asked for, and the result is 1.
        Activity screen = Host.launch(asked.intent);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // The grant results use PackageManager's values, 0 for granted and -1 for denied, so a
        // single denial among the three gives the denied result.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1, 0});
        assertEquals(PermissionActivity.PERMISSION_DENIED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Allowed: the result is 0.
        screen = Host.launch(asked.intent);
        request = shadowOf(screen).getLastRequestedPermission();
        // The app is also granted the permissions, so its actual permission state agrees with new
        // int[3], whose three zeros each mean granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertEquals(PermissionActivity.PERMISSION_GRANTED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void staticResourcesRefreshTheFooterTabs() {
        returningUser();
        // isExpired is called on an empty StaticResourcePOJO before MainActivity opens. After
        // that, the request posts version 0 and the reply brings version 3.
        GLStaticResourceUtil.getInstance().isExpired(new StaticResourcePOJO());
        Activity main = Host.launch(new Intent(app, MainActivity.class));
        TextView cartTab = main.findViewById(R.id.main_footer_tab3).findViewById(R.id.home_tab_item_text);
        // The third footer tab's label changing to the reply's text shows that the reply has been
        // applied.
        Host.until(() -> "进货单".equals(cartTab.getText().toString()));
        Map<String, String> posted = Host.server().lastPost("static_resources.html");
        assertEquals("4", posted.get("apiv"));
        assertEquals("0", posted.get("version"));
        assertEquals("3", GLStaticResourceUtil.getInstance().getStaticResource().getVersion());
        assertTrue(GLStaticResourceUtil.getInstance().getUserProtocol().contains("<_ZFLLINK href=\"https://m.shop.example/help/protocol\">"));
    }

    @Test
    public void newerReleaseOffersDownloadAndHandsApkToInstaller() throws Exception {
        returningUser();
        // The same version as the installed app says nothing.
        assertEquals(seed("release").get("versionCode").getAsInt(),
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        Host.launch(new Intent(app, MainActivity.class));
        Host.until(() -> Host.server().lastPost("release.html") != null);
        // A short idle after the request gives any offer dialog time to appear before asserting
        // there is none.
        Host.idle(300);
        assertNull(updateOffer());

        seed("release").addProperty("versionCode", 3);
        // External storage is mounted so the apk can be written to its download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = Host.launch(new Intent(app, MainActivity.class));
        Host.until(() -> updateOffer() != null);
        Dialog offer = updateOffer();
        // The dialog's text views in order: title, release notes, then the two buttons.
        assertEquals("[版本更新, 1. 优化下单流程\n2. 修复已知问题, 忽略, 立即更新]",
                Host.texts(offer.getWindow().getDecorView()).toString());

        // The update tap downloads the apk and then starts the installer with a content URI from
        // the app's FileProvider instead of a file path.
        click(offer.getWindow().getDecorView(), "立即更新");
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = next(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.mivonor.duoshoubang.FileProvider/download/duoshoubang-2.apk",
                install.getData().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/duoshoubang-2.apk").length() > 0);
    }

    @Test
    public void areaListCachedWithItsVersion() {
        returningUser();
        // Resetting the stored version to 0 and deleting the cache file make this launch fetch and
        // write the full area list.
        PrefsUtil.putInt(app, "address_version", 0);
        File cache = new File(FileUtil.getFilesDirPath(app) + "address.json");
        cache.delete();
        Host.launch(new Intent(app, MainActivity.class));
        // The stored version becomes 3 once the reply is handled, and by then the cache holds five
        // areas.
        Host.until(() -> PrefsUtil.getInt(app, "address_version", 0) == 3);
        AreaAddressPOJO areas = (AreaAddressPOJO) FileUtil.readObject(cache);
        assertEquals(5, areas.getAddress().size());
        assertEquals("0", Host.server().lastPost("area/address/area_address.html").get("version"));

        // The next start sends version 3; the answer carries no list and the cache stays.
        long written = cache.lastModified();
        Host.launch(new Intent(app, MainActivity.class));
        Host.until(() -> "3".equals(Host.server().lastPost("area/address/area_address.html").get("version")));
        // A short idle gives a rewrite time to happen if the reply were going to cause one.
        Host.idle(300);
        assertEquals(written, cache.lastModified());
        assertEquals(5, ((AreaAddressPOJO) FileUtil.readObject(cache)).getAddress().size());
    }

    @Test
    public void pushDialogOpenRunsTheJumpAndReportsIt() {
        returningUser();
        Host.launch(new Intent(app, MainActivity.class));
        // The push receiver service is created directly and fed a transmit message whose payload
        // is the JSON bytes.
        IntentService receiver = Robolectric.buildService(IntentService.class).create().get();
        String push = "{\"title\":\"到货提醒\",\"body\":\"Aurora 真皮托特包到货了\",\"pushId\":\"p-7\","
                + "\"relateType\":1,\"shareId\":1001}";
        receiver.onReceiveMessageData(app, new GTTransmitMessage("app", "task", push.getBytes()));
        // The message does not open the goods page directly. It starts DialogActivity, which
        // reports event 1 to push_stat once it is shown.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivonor.duoshoubang.activity.DialogActivity", started.getComponent().getClassName());
        Activity dialogScreen = Host.launch(started);
        Host.until(() -> Host.server().lastPost("stat/push_stat.html") != null);
        assertEquals("1", Host.server().lastPost("stat/push_stat.html").get("event"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[到货提醒, Aurora 真皮托特包到货了, 取消, 打开]", Host.texts(dialog.getWindow().getDecorView()).toString());

        // The open tap reports event 2 with the same push id, finishes the dialog screen, and
        // starts the goods detail for shareId 1001 taken from the payload.
        click(dialog.getWindow().getDecorView(), "打开");
        Host.until(dialogScreen::isFinishing);
        Map<String, String> clicked = Host.server().lastPost("stat/push_stat.html");
        assertEquals("2", clicked.get("event"));
        assertEquals("p-7", clicked.get("pushId"));
        Intent jump = shadowOf(dialogScreen).getNextStartedActivity();
        assertEquals("com.mivonor.duoshoubang.activity.GoodsDetailActivity", jump.getComponent().getClassName());
        assertEquals(1001L, jump.getLongExtra("shareId", 0));
    }

    @Test
    public void webPackageDownloadShowsProgressAndUnpacks() throws Exception {
        // The url_to_html answer names two zip packages, a static one and a change one, each with
        // its URL and size.
        Map<String, Object> params = Collections.singletonMap("url", (Object) "https://m.shop.example/help/faq");
        UrlToHtmlPOJO html = ApiClient.getInstance().getApiService()
                .fetchUrlToHtml("transform/url_to_html.html", ApiClient.buildParams(app, params))
                .toBlocking().first().getModel();
        // The entity and intent DownloadStarter builds for the dialog.
        List<GLDownloadFileEntity> files = new ArrayList<>();
        // total is the sum of both package sizes. It goes into GLDownloadEntity together with the
        // file list and the resource directory the packages are unpacked into.
        long total = 0;
        for (UrlToHtmlResPOJO res : new UrlToHtmlResPOJO[]{html.getResZipStatic(), html.getResZipChange()}) {
            files.add(new GLDownloadFileEntity(res.getUrl(), res.getSize(), true));
            total += res.getSize();
        }
        String dir = DownloadStarter.getHtmlResDir(app);
        Intent intent = new Intent(app, DownloadDialogActivity.class)
                .putExtra("param-value", new GLDownloadEntity(dir, true, total, files))
                .putExtra("download_notif_click", false);
        Activity dialog = Host.launch(intent);
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tvDownloadTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvDownloadNote)).getText().toString().startsWith("新版本大小："));

        // The download button only starts GLDownloadFileService. Robolectric does not run started
        // services itself, so the test builds the service from the started intent and calls
        // startCommand.
        dialog.findViewById(R.id.tvDownload).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GLDownloadFileService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GLDownloadFileService.class, service).create().startCommand(0, 1);
        // The dialog finishes when the download ends, and by then its title has switched and the
        // progress reads 100%.
        Host.until(dialog::isFinishing);
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.tvDownloadTitle)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tvProgress)).getText().toString());
        assertTrue(new File(dir, "index.html").isFile());
        assertTrue(new File(dir, "js/help.js").isFile());
        // Both zips have been unpacked into dir, and the download cache no longer marks
        // static-v1.zip as incomplete.
        assertFalse(GLDownloadFileCacheUtil.getInstance().isDownloadIncomplete("static-v1.zip"));

        // the help page now shows the unpacked copy; after a login it is shown again with the token
        GLStaticResourceUtil.getInstance().init(app);
        Host.until(() -> GLStaticResourceUtil.getInstance().getHtmlResource() != null);
        UrlRouter.openUrl(app, "https://m.shop.example/help/faq");
        Activity page = Host.launch(shadowOf(app).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webview);
        // The help URL is loaded from the local unpacked copy, a file: URL, instead of from the
        // web.
        Host.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file:"));
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("token="));
        Shopper.login("13800000002");
        // Sending the page to the background and back makes it load again, and after the login
        // that load carries the token.
        Host.backgroundAndBack(page);
        Host.until(() -> shadowOf(web).getLastLoadedUrl().contains("token="));
    }

    /** The update dialog that shows, or null. */
    private static Dialog updateOffer() {
        // Scans every dialog shown so far and returns the first one that is still showing and
        // whose texts include the update title. Dialogs that were closed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains("版本更新")) {
                return dialog;
            }
        }
        return null;
    }

    /** The next activity started from the given one. */
    private static Intent next(Activity from) {
        // Takes the next start off the activity's queue, so each call consumes one start and the
        // next call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Taps the text view under root that shows text. */
    private static void click(View root, String text) {
        // Walks the view tree depth first and taps every TextView whose text matches exactly,
        // idling after each tap. A match stops the walk only in that branch, so two matching views
        // would both be tapped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            Host.idle(0);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** A part of the stand-in's seed, changed in place for one test (reset() restores it). */
    private static JsonObject seed(String part) throws Exception {
        // Reads the private field store, then seed, then the named part by reflection. The
        // JsonObject returned is the live one, so edits to it reach the server's next replies.
        Object store = field(Host.server(), "store");
        return (JsonObject) field(field(store, "seed"), part);
    }

    /**
     * Looks the field up on the object's own class only, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
