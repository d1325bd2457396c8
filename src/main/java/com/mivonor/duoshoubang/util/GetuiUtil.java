/*
 * Wraps the Getui PushManager. initPush starts the SDK with GePushService and turns push on.
 * syncPushSettings then sends the default tag list and binds the logged-in user's id as the alias.
 * Outcomes are only logged, and failures never reach the caller.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.service.GePushService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.List;

public class GetuiUtil {

    private static final String TAG = "GLGetuiUtil";

    private GetuiUtil() {
    }

    public static void syncPushSettings(Context context) {
        // Tags are set first, then the alias; the alias step is skipped when no user is logged in,
        // because bindAlias2 ignores an empty alias.
        setTags(context, buildDefaultTags());
        bindAlias2(context, getUserAlias(context));
    }

    /**
     * 初始化推送
     *
     * @param appContext
     */
    public static void initPush(Context appContext) {
        PushManager.getInstance().initialize(appContext, GePushService.class);
        PushManager.getInstance().turnOnPush(appContext);
    }

    /**
     * 设置 Tag
     *
     * @param context
     * @param tags
     */
    public static void setTags(Context context, List<String> tags) {
        // A null or empty list makes no SDK call at all.
        if (!CollectionUtils.isCollectionEmpty(tags)) {
            final int len = tags.size();
            // Converts each name into a Tag, keeping the list order.
            final Tag[] tagParam = new Tag[len];

            for (int i = 0; i < len; i++) {
                final String tagName = tags.get(i);
                final Tag t = new Tag();
                t.setName(tagName);
                tagParam[i] = t;
            }

            // The current time in milliseconds, as a string, is passed as the third argument, so
            // each call passes a different value.
            final int result = PushManager.getInstance().setTag(context, tagParam, System.currentTimeMillis() + "");
            // Maps the result code to a log message; a code not listed keeps this default text.
            // Code 20002 means two calls less than 1s apart fail, per its message.
            String info = "设置标签失败,未知异常";
            switch (result) {
                case 0:
                    info = "设置标签成功";
                    break;
                case 20001:
                    info = "设置标签失败, tag数量过大, 最大不能超过200个";
                    break;
                case 20002:
                    info = "设置标签失败, 频率过快, 两次间隔应大于1s";
                    break;
                case 20003:
                    info = "设置标签失败, 标签重复";
                    break;
                case 20004:
                    info = "设置标签失败, 服务未初始化成功";
                    break;
                case 20005:
                    info = "设置标签失败, 未知异常";
                    break;
                case 20006:
                    info = "设置标签失败, tag 为空";
                    break;
            }
            LogUtil.debug(TAG, info);
        }
    }


    /**
     * 给当前用户设置别名
     *
     * @param context
     * @param alias
     */
    public static void bindAlias2(Context context, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            // Only success is logged; a false result is silent.
            final boolean result = PushManager.getInstance().bindAlias(context, alias);
            if (result) {
                LogUtil.debug(TAG, "设置别名成功");
            }
        }
    }

    /**
     * 解绑别名
     *
     * @param context
     * @param alias
     */
    public static void unbindAlias(Context context, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            // An empty alias makes no SDK call.
            final boolean result = PushManager.getInstance().unBindAlias(context, alias, true);
            if (result) {
                LogUtil.debug(TAG, "解绑别名成功");
            }
        }
    }

    /**
     * 生成默认的 tag 列表（"A" 加版本号）
     *
     * @return
     */
    public static List<String> buildDefaultTags() {
        List<String> tags = new ArrayList<>();
        // The version is fixed, so the list is always ["A1.0"].
        String version = "1.0";
        tags.add("A" + version);
        LogUtil.debug(TAG, "tags-->" + tags);
        return tags;
    }

    public static String getUserAlias(Context context) {
        String alias = null;
        long uid = UserPreferences.getUserId(context);
        // A user id of 0 or less yields a null alias, which the bind and unbind methods then skip;
        // uid 12345 gives "12345".
        if (uid > 0) {
            alias = String.valueOf(uid);
            LogUtil.debug(TAG, "alias-->" + alias);
        }
        return alias;
    }
}
