/*
 * Sends analytics events through SensorsDataAPI. initSensors must run first: it creates the shared
 * SDK instance, turns on auto-tracking, makes sure a distinct ID is stored, and identifies the
 * user. Every event then goes through track, which merges caller fields over fixed common
 * properties, turns them into a JSONObject and hands it to the SDK. Page reports pass along the
 * chain trackPage, trackPageWithModel, trackPageWithExtras and trackViewPage before reaching
 * track. The distinct ID lives in CommonVariables under one key, shared by the load and save
 * helpers.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策用户数据上报SDK.
 * */
public class SensorsDataUtil {

    private static final String TAG = "GLSensorsdataUtil";

    /** Sensors上报事件. */
    private static class EventNames {
        /** 应用启动事件. */
        private static final String START_APP_EVENT = "StartApp";
        /** 用户浏览页面和各种资源的信息. */
        private static final String VIEW_PAGE_EVENT = "ViewPage";
        /** 客服事件. */
        private static final String CUSTOM_SERVICE_EVENT = "CustomService";
        /** 埋点点击数. */
        private static final String CLICK_NUM_EVENT = "ClickNum";
        /** 系统级的操作日志. */
        private static final String SYSTEM_LOG_EVENT = "SystemLog";
    }

    /** Sensors上报事件属性. */
    public static class SensorsKeys {
        /** 当前实例的z_id. */
        public static final String SHOP_ID = "shop_id";
        /** 当前实例的实例名称. */
        public static final String SHOP_NAME = "shop_name";
        /** 当前显示的页面类型. */
        public static final String PAGE_TYPE = "page_type";
        /** 当前页面中所在的tab名字. */
        public static final String TAB_NAME = "tab_name";
        /** 当前模块名称. */
        public static final String FROM_MODULE_NAME = "from_module_name";
        /** 记录用户来源的页面流. */
        public static final String PAGE_REFER = "page_refer";
        /** 推送的push id. */
        public static final String PUSH_ID = "push_id";
        /** 商品ID. */
        public static final String PRODUCT_ID = "product_id";
        /** 达人ID. */
        public static final String FROM_AUTHOR_ID = "from_author_id";
        /** 订单Num. */
        public static final String ORDER_NUM = "order_num";
        /** 活动ID. */
        public static final String ACT_ID = "act_id";
        /** 品牌ID. */
        public static final String BRAND_ID = "brand_id";
        /** 链接地址. */
        public static final String URL = "url";
        /** 渠道, 如　sanLevel. */
        private static final String CHANNEL = "channel";
        /** 是否冷启动. */
        public static final String IS_COLD_BOOT = "is_cold_boot";
        /** 商品名称. */
        public static final String PRODUCT_NAME = "product_name";
        /** 页面名称(视图页名称). */
        public static final String PAGE_NAME = "page_name";
        /** 导航栏在位置. */
        public static final String TAB_POSITION = "tab_position";
        /** 上一个页面的达人名字. */
        public static final String FROM_AUTHOR_NAME = "from_author_name";
        /** 页面模块/资源位的位置序号. */
        public static final String FROM_MODULE_POSITION = "from_module_position";
        /** 活动名称. */
        public static final String ACT_NAME = "act_name";
        /** 一级类目ID. */
        public static final String FIRST_CATEGORY_ID = "first_category_id";
        /** 二级类目ID. */
        public static final String SECOND_CATEGORY_ID = "second_category_id";
        /** 品牌名称. */
        public static final String BRAND_NAME = "brand_name";
        /** 链接标题. */
        public static final String URL_TITLE = "url_title";
    }

    // 展示页面
    /**
     * 上报页面.
     * @param context 上下文
     * @param pageName button相关的页面、fragment、Dialog名称
     * @param pageRefer 上一个页面的名字
     */
    public static void trackPage(Context context, final String pageName, final String pageRefer) {
        // Wraps the referring page in a new model, so every page report passes through the same
        // field filtering.
        trackPageWithModel(context, pageName, new GLViewPageDataModel(pageRefer));
    }

    /**
     * 上报页面,携带数据模型.
     *
     * @param context 上下文
     * @param pageName button相关的页面、fragment、Dialog名称
     * @param viewPageDataModel  GLViewPageDataModel数据模型访问
     * */
    public static void trackPageWithModel(Context context, String pageName,
                                          GLViewPageDataModel viewPageDataModel) {
        // With null extras, only the page name and the model's non-empty fields are sent.
        trackPageWithExtras(context, pageName, viewPageDataModel, null);
    }

    /**
     * 上报页面,携带数据模型和其它字段，注意其它字段是数据模型不包含的数据，一般用于页面button上报.
     *
     * @param context 上下文
     * @param pageName button相关的页面、fragment、Dialog名称
     * @param viewPageDataModel 访问GLViewPageDataModel数据模型
     * @param extras  中包含数据模型没有的数据字段,即除去GLViewPageDataModel数据模型后还有其它的数据
     */
    public static void trackPageWithExtras(Context context, String pageName,
                                           final GLViewPageDataModel viewPageDataModel,
                                           Map<String, Object> extras) {

        // A null context falls back to the application context, here and in identify and track.
        if (context == null) {
            context =  MyApplication.getInstance().getApplicationContext();
        }

        // LinkedHashMap keeps insertion order, with page_name first.
        Map<String, Object> events = new LinkedHashMap<>();
        events.put(SensorsKeys.PAGE_NAME, pageName);

        String strDataModelPageRefer;
        String strDataModelTabName;
        int nDataModeltabPos;
        String strDataModelFormModuleName;
        int nDataModelFormModulePos;
        String strDataModelPushId;

        // With a null model, only the page name and extras are reported.
        if (viewPageDataModel != null) {
            strDataModelPageRefer = viewPageDataModel.getStrPageRefer();
            strDataModelTabName = viewPageDataModel.getTabName();
            nDataModeltabPos = viewPageDataModel.getTabPosition();
            strDataModelFormModuleName = viewPageDataModel.getModuleName();
            nDataModelFormModulePos = viewPageDataModel.getModulePosition();
            strDataModelPushId = viewPageDataModel.getPushId();

            // Empty strings are skipped, and positions are sent only when above zero. A tab
            // position of 0 is dropped, while 1 is sent.
            if (!TextUtils.isEmpty(strDataModelPageRefer)) {
                events.put(SensorsKeys.PAGE_REFER, strDataModelPageRefer);
            }

            if (!TextUtils.isEmpty(strDataModelTabName)) {
                events.put(SensorsKeys.TAB_NAME, strDataModelTabName);
            }

            if (nDataModeltabPos > 0) {
                events.put(SensorsKeys.TAB_POSITION, nDataModeltabPos);
            }

            if (!TextUtils.isEmpty(strDataModelFormModuleName)) {
                events.put(SensorsKeys.FROM_MODULE_NAME, strDataModelFormModuleName);
            }

            if (nDataModelFormModulePos > 0) {
                events.put(SensorsKeys.FROM_MODULE_POSITION, nDataModelFormModulePos);
            }

            if (!TextUtils.isEmpty(strDataModelPushId)) {
                events.put(SensorsKeys.PUSH_ID, strDataModelPushId);
            }
        }

        // 如果余下字段 extras中包含由数据模型viewPageDataModel的中数据，则使用extras数据并覆盖viewPageDataModel数据
        if (!CollectionUtils.isMapEmpty(extras)) {
            events.putAll(extras);
        }

        // trackViewPage edits this map in place, adding page_type and removing empty fields.
        trackViewPage(context, events);
    }

    // 初始化
    /**
     * 根据用户信息初始化神策SDK.
     * */
    public static void initSensors(Context context) {
        // The SDK always starts with DEBUG_OFF.
        SensorsDataAPI.DebugMode debugMode = getDebugMode();

        final String SENSORS_ANDROID_SERVER_URL = "https://tracking.example/sa?project=sample";
        final String SENSORS_ANDROID_CONFIGURE_URL = "https://tracking.example/config?project=sample";

        LogUtil.debug(TAG, "数据接收地址-->" + SENSORS_ANDROID_SERVER_URL);
        LogUtil.debug(TAG, "配置分发地址-->" + SENSORS_ANDROID_CONFIGURE_URL);

        // This call with the URLs creates the shared instance. The one-argument
        // sharedInstance(context) calls in this class rely on it existing.
        SensorsDataAPI.sharedInstance(
                context,
                SENSORS_ANDROID_SERVER_URL,
                SENSORS_ANDROID_CONFIGURE_URL,
                debugMode);

        // 打开自动采集
        SensorsDataAPI.sharedInstance(context).enableAutoTrack();

        // The returned ID is discarded. The call only ensures an ID is stored, so logged-out users
        // can be identified by it next.
        SensorsDataUtil.getOrCreateDistinctId();

        identifyUser(context);
    }

    /**
     * 神策的userID的登录(为追踪用户行为).
     *     (用户信息改变后,需要再次调用identify(String userId)接口,保持神策 SDK 内部信息是最新的)
     * @param context 上下文
     */
    public static void identifyUser(Context context) {
        long userId = UserPreferences.getUserId(context);
        // A positive user ID identifies a logged-in user. Zero or negative falls back to the
        // stored distinct ID.
        if (userId > 0) {
            identify(context, String.valueOf(userId));
        } else {
            identifyWithStoredId(context);
        }
    }

    /**
     * 神策的userID的登录(为追踪用户行为).
     *     (用户信息改变后,需要再次调用identify(String userId)接口,保持神策 SDK 内部信息是最新的)
     * @param context 上下文
     * @param userId 神策用户id
     */
    private static void identify(Context context, String userId) {
        if (context == null) {
            context =  MyApplication.getInstance().getApplicationContext();
        }

        // An empty ID is ignored silently, for example when identifyWithStoredId runs before any
        // ID has been stored.
        if (!TextUtils.isEmpty(userId)) {
            try {
                SensorsDataAPI.sharedInstance(context).identify(userId);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得本地存放的神策userId.
     * @return 神策userID
     */
    public static String getDistinctId() {
        // Returns an empty string when no ID has been saved, because that is the default passed to
        // getObjectOrDefault.
        return loadDistinctId();
    }

    /**
     * 使用本地存放的id登录神策(为追踪用户行为).
     * @param context 上下文
     */
    public static void identifyWithStoredId(Context context) {
        identify(context, loadDistinctId());
    }

    // trackStartApp
    /**
     * Track启动和重新唤醒.
     * @param context 上下文
     * @param extras:EventNames.START_APP_EVENT对应的扩展字段
     * */
    public static void trackStartApp(Context context, Map<String, Object> extras) {
        // Null extras send only the common properties.
        track(context, EventNames.START_APP_EVENT, extras);
    }

    // trackViewPage
    /**
     * 上报页面显示的事件.
     * @param context 上下文
     * @param extras:EventNames.VIEW_PAGE_EVENT对应的扩展字段
     * */
    private static void trackViewPage(Context context, Map<String, Object> extras) {
        if (extras == null) {
            extras = new LinkedHashMap<>();
        }

        // 页面类型默认使用固定类型1
        if (!extras.containsKey(SensorsKeys.PAGE_TYPE)) {
            // page_type is set to 1 only when the caller gave none. A caller's value is kept.
            extras.put(SensorsKeys.PAGE_TYPE, 1);
        }

        Object strTabName = extras.get(SensorsKeys.TAB_NAME);
        Object strModuleName = extras.get(SensorsKeys.FROM_MODULE_NAME);
        Object strPushId = extras.get(SensorsKeys.PUSH_ID);

        // 不能上传空字符串
        if ( strTabName == null || TextUtils.isEmpty(strTabName.toString())) {
            extras.remove(SensorsKeys.TAB_NAME);
        }

        if (strModuleName == null || TextUtils.isEmpty(strModuleName.toString())) {
            extras.remove(SensorsKeys.FROM_MODULE_NAME);
        }

        if (strPushId == null || TextUtils.isEmpty(strPushId.toString())) {
            extras.remove(SensorsKeys.PUSH_ID);
        }

        track(context, EventNames.VIEW_PAGE_EVENT, extras);
    }

    // ClickNum
    /**
     * 用于上报埋点点击事件.
     * context 上下文
     * @param moduleName 模块名称
     * */
    public static void trackClickNum(Context context, String moduleName) {
        Map<String, Object> extras = new LinkedHashMap<>();
        // Uses a literal key, not a SensorsKeys constant.
        extras.put("module_name", moduleName);

        track(context, EventNames.CLICK_NUM_EVENT, extras);
    }

    // SystemLog
    /**
     * 用于上报系统日志事件.
     * @param context 上下文
     * @param pos 抛异常位置, 明确异常存在位置
     * @param info 异常上下文的信息\异常的java栈信息
     */
    public static void trackSystemLog(Context context, String pos, String info) {
        Map<String, Object> extras = new LinkedHashMap<>();
        // Both keys are literals. Either value may be null and is still put in the map.
        extras.put("position", pos);
        extras.put("information", info);

        track(context, EventNames.SYSTEM_LOG_EVENT, extras);
    }

    // CustomService
    /**
     * 统计页面上显示的客服入口的点击事件.
     * @param context 上下文
     * @param extras 客服事件的扩展字段
     */
    public static void trackCustomService(Context context, Map<String, Object> extras) {
        track(context, EventNames.CUSTOM_SERVICE_EVENT, extras);
    }

    /**
     * 创建公共事件属性.
     * @return  事件属性
     */
    private static Map<String, Object> buildCommonProperties() {
        Map<String, Object> properties = new LinkedHashMap<>();
        // Every event starts with the same channel, "v" and "s" values. A caller's extras with
        // those keys override them.
        properties.put(SensorsKeys.CHANNEL, "sanLevel");
        properties.put("v", 2);
        int buildEnv = 9;
        properties.put("s", buildEnv);

        return properties;
    }

    /**
     * 神策SDK向服务器发送一个事件.
     * @param context 上下文
     * @param event  事件名
     * @param extras 事件的扩展属性，会覆盖同名的公共属性
     * */
    private static void track(Context context, String event, Map<String, Object> extras) {
        // An empty event name sends nothing.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }

        // A fresh map per call keeps one event's extras from reaching the next event.
        Map<String, Object> properties = buildCommonProperties();
        if (!CollectionUtils.isMapEmpty(extras)) {
            properties.putAll(extras);
        }

        // The map is serialized and then parsed back, because the SDK takes a JSONObject. Empty
        // JSON sends nothing.
        String eventJson = JsonUtil.toJson(properties);
        LogUtil.debug(TAG, "event：track-->" + eventJson);
        if (!TextUtils.isEmpty(eventJson)) {
            try {
                JSONObject jsonObject = new JSONObject(eventJson);
                SensorsDataAPI.sharedInstance(context).track(event, jsonObject);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /** 始终使用非调试模式. */
    private static SensorsDataAPI.DebugMode getDebugMode() {
        buildCommonProperties();
        return SensorsDataAPI.DebugMode.DEBUG_OFF;
    }

    /** 存储用于数据分析追踪的用户ID. */
    private static void saveDistinctId(String distinctId) {
        CommonVariables.getInstance().putObject("events_distinct_id", distinctId);
    }

    /** 读取用于数据分析追踪的用户ID. */
    private static String loadDistinctId() {
        // The stored value is cast to String, with an empty string as the default.
        return (String) CommonVariables.getInstance().getObjectOrDefault("events_distinct_id", "");
    }

    /** 读取或创建用于数据分析追踪的用户ID. */
    private static String getOrCreateDistinctId() {
        String distinctId = loadDistinctId();
        // A random UUID is created and saved only when nothing is stored. Later calls return that
        // same ID.
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = UUID.randomUUID().toString();
            saveDistinctId(distinctId);
        }

        return distinctId;
    }
}
