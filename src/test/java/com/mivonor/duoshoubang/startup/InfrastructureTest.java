/*
 * Checks the rules the feature tests depend on: ApiClient's service posts form fields to the
 * address Host.server() serves, ResultSubscriber routes each reply to onSuccess, onFailure or its
 * expired-login path by the reply's code, and MyApplication counts live activities and finishAll
 * acts on them. setUp resets the server's data and fetches the ApiService before each test, so
 * every test starts from the seeded state. The subscriber checks read the latest toast directly
 * after subscribe with no idle, so they hold only if the reply is delivered by the time subscribe
 * returns.
 */
package com.mivonor.duoshoubang.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.CartListPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ApiService;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The rules the jobs rest on: the API client, the reply subscriber, the activity list. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

    private Context app;
    private ApiService api;

    @Before
    public void setUp() {
        Host.server().reset();
        app = RuntimeEnvironment.getApplication();
        api = ApiClient.getInstance().getApiService();
    }

    /**
     * Builds the push-statistics form: the fixed push id p-1 plus the event number, kept in
     * insertion order. The server's answer depends on the event: 1 and 2 come back as success, and
     * 3 comes back as a failure whose message names the event parameter.
     */
    private static Map<String, Object> pushStat(int event) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pushId", "p-1");
        params.put("event", event);
        return params;
    }

    @Test
    public void apiClientPostsFormFieldsToTheSettingsAddress() {
        // Every request below goes to BASE_URL, so it has to equal the server's base address for
        // the posted fields to be seen.
        assertEquals(Host.server().baseUrl(), ApiClient.BASE_URL);
        GsonResult<Map<String, Object>> result = api.reportPushStat("stat/push_stat.html",
                ApiClient.buildParams(app, pushStat(1))).toBlocking().first();
        assertEquals("success", result.getCode());
        Map<String, String> seen = Host.server().lastPost("stat/push_stat.html");
        assertEquals("p-1", seen.get("pushId"));
        assertEquals("1", seen.get("event"));
        // buildParams adds fields the caller did not pass: appV and s arrive as 2 and 9, while
        // token is left out of this request.
        assertEquals("2", seen.get("appV"));
        assertEquals("9", seen.get("s"));
        assertNull(seen.get("token"));
    }

    @Test
    public void resultSubscriberSendsFailuresAndExpiredTokensTheirWay() {
        // A one-element array lets the anonymous subscribers set the flag. It stays false after
        // the failed event 3 and turns true only after the successful event 2.
        final boolean[] succeeded = {false};
        // A failed answer goes to onFailure, which shows the server's message.
        api.reportPushStat("stat/push_stat.html", ApiClient.buildParams(app, pushStat(3)))
                .subscribe(new ResultSubscriber<Map<String, Object>>(app) {
                    @Override
                    public void onSuccess(GsonResult<Map<String, Object>> rs) {
                        succeeded[0] = true;
                    }
                });
        assertFalse(succeeded[0]);
        assertEquals("参数错误 event", ShadowToast.getTextOfLatestToast());

        // ERR_TOKEN_EXPIRED goes to the login-expired path, or to onFailure when that is off.
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("page", 1);
        // Both cart requests send identical params, and only the subscriber's constructor
        // arguments differ, so the two different toasts come from the false flag alone.
        api.getCartList("cart/cart_list.html", ApiClient.buildParams(app, page))
                .subscribe(new ResultSubscriber<CartListPOJO>(app));
        assertEquals("登陆失效，请重新登陆", ShadowToast.getTextOfLatestToast());
        api.getCartList("cart/cart_list.html", ApiClient.buildParams(app, page))
                .subscribe(new ResultSubscriber<CartListPOJO>(app, false));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        api.reportPushStat("stat/push_stat.html", ApiClient.buildParams(app, pushStat(2)))
                .subscribe(new ResultSubscriber<Map<String, Object>>(app) {
                    @Override
                    public void onSuccess(GsonResult<Map<String, Object>> rs) {
                        succeeded[0] = true;
                    }
                });
        assertTrue(succeeded[0]);
    }

    @Test
    public void lifecycleTrackerFillsTheListFinishAllWorksOn() {
        MyApplication application = MyApplication.getInstance();
        // The count is compared with the value before the test rather than with zero, since
        // activities counted earlier in the same process may still be there.
        int before = application.getActivityCount();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 2, application.getActivityCount());

        // finishAll marks both activities finishing. The count is checked only after both are
        // destroyed, once the tracker's destroy callback has run for each.
        application.finishAll();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        first.destroy();
        second.destroy();
        assertEquals(before, application.getActivityCount());
    }
}
