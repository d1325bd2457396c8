/*
 * Runs a full-screen splash and decides when to leave it and where to go next. init loads the skip
 * label, binds views, and starts a 3 s fallback jump. It then sets up push, asking for storage and
 * phone-state permission first if either is missing. Finally it either hands a push or scheme link
 * straight to the running app or fetches boot info to show a remote ad image. mHandler runs
 * mRunnable after a delay to reach gotoMainActivity, while countdownHandler ticks the skip label
 * once a second; the skip, ad-tap and failure paths cancel both before navigating. Pending pushes,
 * scheme links and ad jumps are parked in static fields of DeepLinkState, SchemaUriUtils and
 * PageJumpHelper.
 */
package com.mivonor.duoshoubang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.manager.GuideManager;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.BootInfoPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ScreenPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.service.GePushService;
import com.mivonor.duoshoubang.service.IntentService;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeepLinkState;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.PageJumpHelper;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.PushMessageParser;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SchemaUriUtils;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.igexin.sdk.PushManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    /**
     * Holds the delayed jump: startJumpTimer posts mRunnable here and cancelDelayedJump removes it
     * first, so at most one jump is queued at a time.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept apart from mHandler so that stopping the countdown never removes a queued jump, and
     * cancelling the jump never stops the countdown.
     */
    private Handler countdownHandler = new Handler();
    private ImageView adImageView;
    private TextView skipTextView;
    /**
     * Suffix of the skip label. loadSkipText must fill it before initView starts the first
     * countdown, or the label would read "3 null".
     */
    private String skipText = null;
    /**
     * Whole seconds left on the skip label; set by beginCountdown and lowered by one on each tick
     * of countdownRunnable.
     */
    private long countdownSeconds;
    private static final int PERMISSION_REQUEST_CODE = 0;

    private Class pushServiceClass = GePushService.class;

    private String decodeTitle;
    /**
     * When non-null, a launch is treated like a push launch, and this JSON, not the intent's
     * extra, becomes the parked deep link.
     */
    private String pendingPushJson;

    @Override
    public int getLayoutId() {
        pageName = "启动页";
        return R.layout.activity_splash;
    }

    @Override
    public void preInit() {
        // requestWindowFeature only works before any content is added to the window, which is why
        // it sits in this pre-init hook and not in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void init() {
        // Order matters: initView's countdown needs the label text, and setListener needs the skip
        // view that initView finds.
        loadSkipText();
        initView();
        setListener();
        initPush();
        // A true result means the push or link was already handed to the running app, so no boot
        // request or ad is needed.
        if (!handleLaunchIntent()) {
            startBootFlow();
        }
    }

    private void initView() {
        ImageView marketLogoView = (ImageView) findViewById(R.id.ivMarketLogoIcon);
        adImageView = (ImageView) findViewById(R.id.ivAdvertImage);
        skipTextView = (TextView) findViewById(R.id.skipBtn);
        TextView versionView = (TextView) findViewById(R.id.tvVersionIdentifier);
        // The version label and the market logo are hidden on this screen.
        versionView.setVisibility(View.GONE);
        marketLogoView.setVisibility(View.GONE);

        SensorsDataUtil.initSensors(this);
        Map<String, Object> arguments = new LinkedHashMap<>();
        // The cold-boot flag is sent as the string "1", not as a number.
        arguments.put("is_cold_boot", String.valueOf(1));
        SensorsDataUtil.trackStartApp(activity,arguments);
        // Fallback jump: the splash leaves after 3 s with a visible countdown even if boot info
        // never arrives, and any later startJumpTimer call replaces it. Traced,
        // beginCountdown(3000) shows 3, then 2, 1 and 0 a second apart.
        startJumpTimer(3000, true);
    }

    private void loadSkipText() {
        skipText = ResourceUtil.getString(R.string.skip);
    }

    @Override
    public boolean isSlideBackEnabled() {
        // Swipe-back is off and onBackPressed below is empty, so neither the gesture nor the Back
        // key leaves the splash.
        return false;
    }

    @Override
    public void onBackPressed() {
        // 哥们不用返回
    }

    private void initPush() {
        // Both start false and are overwritten by the checks below.
        boolean storagePermission = false, phoneStatePermission = false;
        PackageManager pm = getPackageManager();

        storagePermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;

        phoneStatePermission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE,
                getPackageName()) != PackageManager.PERMISSION_GRANTED ? false : true;

        // 申请权限
        if ((Build.VERSION.SDK_INT >= 23 && !storagePermission) || !phoneStatePermission) {
            // Storage is only checked on API 23 and up, but a missing phone-state grant asks on
            // any API level. Either way both permissions are requested together, and push
            // initialization waits for onRequestPermissionsResult.
            requestPermission();
        } else {
            // Both permissions are already granted, so push starts at once.
            PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        }
        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                IntentService.class);
    }

    /**
     * 动态申请权限
     */
    private void requestPermission() {
        // One dialog covers both permissions under PERMISSION_REQUEST_CODE, the code that
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE }, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults are not read, so push initializes whether the user granted or denied.
            PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        }
    }

    protected void setListener() {
        if (skipTextView != null) {
            // Taps reach onNoFastClick through ClickUtil, and its switch only acts on skipBtn.
            ClickUtil.setOnNoFastClickListener(skipTextView, this);
        }
    }

    /**
     * 判断是否从推送或外部链接拉起程序并处理
     */
    private boolean handleLaunchIntent() {
        Intent intent = getIntent();
        boolean pushLaunch = isPushNotificationClick(intent);
        // 从push进来，先显示启动页。
        if (pushLaunch || pendingPushJson != null) {
            // The push payload travels in the "intentJson" extra.
            String intentText = intent.getStringExtra("intentJson");
            if (shouldSkipAd()) {
                // The app is already running, so the push is parsed now and the parked flag is
                // cleared; returning true stops the splash flow.
                DeepLinkState.hasPendingDeepLink = false;
                PushMessageParser.parse(activity, intentText);
                return true;
            } else {
                // Otherwise the payload is parked in DeepLinkState for a later screen, and the
                // splash goes on with its boot flow.
                DeepLinkState.hasPendingDeepLink = true;
                if (pendingPushJson != null) {
                    DeepLinkState.pendingDeepLink = pendingPushJson;
                } else {
                    DeepLinkState.pendingDeepLink = intentText;
                }
            }
        }
        // This is checked even after a push was parked, so one intent can set both a pending push
        // and a pending scheme link.
        if (SchemaUriUtils.hasSchemeUri(intent)) {
            if (shouldSkipAd()) {
                SchemaUriUtils.hasPendingSchemeUri = false;
                // handleDataIntent's result becomes this method's result, so the splash flow stops
                // only when the link was handled.
                return SchemaUriUtils.handleDataIntent(activity, intent);
            } else {
                // Only the flag is set here. The URI stays in the intent, and gotoMainActivity
                // copies it to MainActivity.
                SchemaUriUtils.hasPendingSchemeUri = true;
            }
        }
        return false;
    }

    private boolean isPushNotificationClick(Intent intent) {
        // A missing extra counts as false.
        return intent.getBooleanExtra("push_notif_click", false);
    }

    /**
     * 判断是否跳过启动页
     */
    private boolean shouldSkipAd() {
        // True when the main screen has resumed or some activity is already alive, so pushes and links
        // are handled at once instead of waiting out the splash.
        return application.mainActivityResumed || MyApplication.getInstance().getActivityCount() > 0;
    }

    /**
     * Asks the server for the splash screen list, sending apiv 3, the screen width and the content
     * height.
     */
    private void requestBootInfo() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 3);
        params.put("width", DeviceUtil.getScreenWidth());
        params.put("height", DeviceUtil.getScreenContentHeight());
        addSubscription(ApiClient.getInstance().getApiService()
                .getBootInfo("boot.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BootInfoPOJO>(activity, false) {

                    @Override
                    public void onSuccess(GsonResult<BootInfoPOJO> data) {
                        List<ScreenPOJO> screens = data.getModel().getBootScreen();
                        // The ad image and skip label stay hidden until an image is ready,
                        // although the fallback countdown may still be updating the label text.
                        adImageView.setVisibility(View.GONE);
                        skipTextView.setVisibility(View.GONE);
                        ProgressDialogHelper.dismissProgress(activity);
                        // 启动页没有图片
                        if (CollectionUtils.isCollectionEmpty(screens)) {
                            // No image: the 3 s fallback is replaced by a silent 2.5 s jump
                            // counted from the response, not from launch.
                            startJumpTimer(2500, false);
                        }
                        else {
                            // Only the first screen is used; a null entry or a blank image URL
                            // counts as no image.
                            ScreenPOJO screen = screens.get(0);
                            if (screen == null || StringUtil.isBlank(screen.getImgUrl())) {
                                startJumpTimer(2500, false);
                            } else {
                                showBootImage(screen);
                                // The click handler is set before the image has loaded, so a tap
                                // works as soon as the view appears.
                                setupAdClick(screen.getTransitionInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<BootInfoPOJO> data) {
                        // Any failure leaves at once rather than waiting out the fallback timer.
                        skipSplash();
                    }

                    @Override
                    public void showTimeoutError() {
                        skipSplash();
                    }

                    @Override
                    public void showConnectError() {
                        skipSplash();
                    }
                }));
    }

    private void setupAdClick(final BasePageJumpPOJO pageJump) {
        // A screen without transition info gets no listener, so tapping the ad does nothing.
        if (pageJump != null) {
            ClickUtil.setOnNoFastClickListener(adImageView, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // The jump is parked for a later screen to open. Both timers then stop so that
                    // mRunnable cannot call gotoMainActivity a second time.
                    PageJumpHelper.hasPendingPageJump = true;
                    PageJumpHelper.pendingPageJump = pageJump;
                    cancelDelayedJump();
                    stopCountdown();
                    gotoMainActivity();
                }
            });
        }
    }

    private void showBootImage(final ScreenPOJO screen) {
        Glide.with(activity)
                .load(screen.getImgUrl())
                .into(new GlideDrawableImageViewTarget(adImageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // An image that fails to load ends the splash at once.
                        skipSplash();
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        adImageView.setVisibility(View.VISIBLE);
                        // The server duration is in milliseconds and restarts the jump timer with
                        // a countdown. For example, 5000 gives a 5 s wait labelled 5 down to 0.
                        startJumpTimer(screen.getDuration(), true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back to this screen ends the splash.
        skipSplash();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.skipBtn:
                skipSplash();
                break;
            default:
                break;
        }
    }

    private void startBootFlow() {
        // 推送不请求启动页，直接跳过
        if (isPushNotificationClick(getIntent())) {
            skipSplash();
        } else {
            requestBootInfo();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes sure gotoMainActivity runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoMainActivity();
                }
            });
        }
    };

    private void cancelDelayedJump() {
        // Does nothing when no jump is queued.
        mHandler.removeCallbacks(mRunnable);
    }

    private void startJumpTimer(long duration, boolean showCountDown) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Any queued jump is dropped first, so the new duration replaces it instead of adding a
        // second jump.
        cancelDelayedJump();
        if (showCountDown) {
            beginCountdown(duration);
        } else {
            // A silent timer stops the ticking but leaves the label's last text; the boot-info
            // callback hides the label itself.
            stopCountdown();
        }
        mHandler.postDelayed(mRunnable, duration);
    }

    /**
     * 跳过启动页
     */
    private void skipSplash() {
        // Both timers are cancelled before navigating so that a queued jump cannot open
        // MainActivity again.
        cancelDelayedJump();
        stopCountdown();
        gotoMainActivity();
    }

    private void gotoMainActivity() {
        ProgressDialogHelper.dismissProgress(activity);
        // On a first start (or a newer guide) the guide opens instead, and finishes this screen.
        if (GuideManager.shouldShowGuide(activity)) {
            ActivityNavigator.openGuide(activity);
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // Carries the launch URI across, so a scheme link flagged in handleLaunchIntent reaches
        // MainActivity.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts down before showing, so each tick shows one less than the last, down to 0; at
            // -1 it stops without re-posting.
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                updateCountdownText(countdownSeconds);
                countdownHandler.postDelayed(this, 1000);
            } else {
                stopCountdown();
            }
        }
    };

    private void stopCountdown() {
        // Only removes queued ticks; the label's text and visibility stay as they are.
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    private void beginCountdown(long duration) {
        stopCountdown();
        // Integer division drops the remainder: 2500 ms gives 2, and anything under 1000 gives 0,
        // so no label is shown and no tick is queued.
        countdownSeconds = duration / 1000;
        if (countdownSeconds > 0) {
            updateCountdownText(countdownSeconds);
            skipTextView.setVisibility(View.VISIBLE);
            countdownHandler.postDelayed(countdownRunnable, 1000);
        }
    }

    private void updateCountdownText(long seconds) {
        StringBuilder sb = new StringBuilder();
        // For example, 3 seconds gives "3 " followed by the skip text.
        sb.append(seconds).append(" ").append(skipText);
        String s = sb.toString();
        skipTextView.setText(s);
    }

    @Override
    protected void onDestroy() {
        // Without this, a queued jump could start MainActivity after the splash is destroyed.
        cancelDelayedJump();
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close animation with no enter animation and a fade-out exit.
        overridePendingTransition(0,R.anim.popupwindow_exit_alpha);
    }

    /**
     * 发送推送点击事件
     */
    private void reportPushClick(String intentJson) {
        // pushId stays empty when the JSON is malformed or has no "pushId" key.
        String pushId = "";
        try {
            pushId = new JSONObject(intentJson).getString("pushId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pushId", pushId);
        params.put("event", 2);  // 2: 点击
        // The overridden callbacks are empty, so success, failure, connection errors and login
        // expiry produce nothing on this screen.
        addSubscription(ApiClient.getInstance().getApiService()
                .reportPushStat("stat/push_stat.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String,Object>>(activity){

                    @Override
                    public void onSuccess(GsonResult<Map<String, Object>> data) {

                    }

                    @Override
                    public void onFailure(GsonResult<Map<String, Object>> data) {

                    }

                    @Override
                    public void showConnectError() {

                    }

                    @Override
                    public void showLoginExpired() {

                    }
                }));
    }

    /**
     * 发送推送到达事件
     */
    private void reportPushReceive(String data) {
        // Works the same way as reportPushClick, but reports event 1, for a push that was
        // received.
        String pushId = "";
        try {
            pushId = new JSONObject(data).getString("pushId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pushId", pushId);
        params.put("event", 1);  // 1: 到达
        addSubscription(ApiClient.getInstance().getApiService()
                .reportPushStat("stat/push_stat.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<String,Object>>(activity){

                    @Override
                    public void onSuccess(GsonResult<Map<String, Object>> data) {

                    }

                    @Override
                    public void onFailure(GsonResult<Map<String, Object>> data) {

                    }

                    @Override
                    public void showConnectError() {

                    }

                    @Override
                    public void showLoginExpired() {

                    }
                }));
    }

}
