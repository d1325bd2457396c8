/*
 * Replays a navigation request that was recorded before the main screen was ready, and switches
 * the main screen's tabs. handlePendingJump checks three pending sources in fixed priority: scheme
 * URI, then deep link, then the page jump held in the static fields here. It handles only the
 * first one that is set, running it 1.5 seconds later.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;

/**
 * Page jump helper
 */
public class PageJumpHelper {
    /**
     * Set by other code and consumed by handlePendingJump; this flag, not the object, decides
     * whether the page jump runs.
     */
    public static boolean hasPendingPageJump = false;
    public static BasePageJumpPOJO pendingPageJump = null;

    /* Disable create */
    private PageJumpHelper() {
    }

    /**
     * Handle pending jump request
     *
     * @param context Context
     * @param intent  Target intent
     */
    public static void handlePendingJump(final Context context, final Intent intent) {
        if (SchemaUriUtils.hasPendingSchemeUri) {
            // Each flag is cleared before posting, so a second call within the delay does not
            // schedule the same jump twice.
            SchemaUriUtils.hasPendingSchemeUri = false;

            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SchemaUriUtils.handleIntent(context, intent);
                }
            }, 1500);
        } else if (DeepLinkState.hasPendingDeepLink) {
            DeepLinkState.hasPendingDeepLink = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String content = DeepLinkState.pendingDeepLink;

                    if (!TextUtils.isEmpty(content)) {
                        PushMessageParser.parse(context, content);
                        // The stored content is cleared only after a non-empty value was parsed.
                        DeepLinkState.pendingDeepLink = null;
                    }
                }
            }, 1500);
        } else if (hasPendingPageJump) {
            hasPendingPageJump = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdvertClickHandler.handleClick(context, pendingPageJump);
                    pendingPageJump = null;
                }
            }, 1500);

        }
    }

    /**
     * 选中请求的 tab
     *
     * @param type Tab的标识
     */
    public static void selectTab(int type) {
        //关闭所有非主页面
        MyApplication.getInstance().finishAllExceptMain();
        // 设置当前选中的tab项
        MainActivity.getInstance().setCurrentTab(type);
    }

    /**
     * 选中首个 tab
     *
     * @deprecated Use {@link #selectTab(int)} instead
     */
    @Deprecated
    public static void navigateHome(String param) {
        // The param argument is ignored; tab 0 is always selected.
        selectTab(0);
    }
}
