/*
 * Drives the login, register, password-reset and logout screens with Robolectric against the
 * server from Host.server(), typing into fields and tapping views as a user would. Each test then
 * checks toasts, button states, saved preferences and started activities. seed() runs before each
 * test, so no test depends on a login or password left by another. The static helpers type, text,
 * click, untilToast and login are also used by ShopOwnerJobsTest. click waits out the app's click
 * throttle before each tap and idles the main looper after it, so back-to-back taps in a test are
 * not swallowed.
 */
package com.mivonor.duoshoubang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.hyphenate.chat.EMClient;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.RegisterActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.activity.WebViewActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Account jobs against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Phone number of the seeded shop owner; tests log in with it and password 123456, and
     * lastSmsCode(OWNER) reads back the code the server last sent to it.
     */
    static final String OWNER = "13800000001";

    /**
     * reset() restores the server's seeded accounts and clearUserInfo drops any saved login, so a
     * changed password or leftover session from an earlier test cannot leak into the next.
     */
    @Before
    public void seed() {
        Host.server().reset();
        UserPreferences.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * SMS-code login: asking for a code disables the get-code button, a wrong code keeps the
     * screen open, and the code the server generated closes it with RESULT_LOGIN_OK, stores the
     * shop name and logs the chat client in as dsb followed by the user id.
     */
    @Test
    public void smsLoginHandsChatAccountToChatClient() {
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone, OWNER);
        click(login, R.id.get_code);
        untilToast("验证码已发送");
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        type(login, R.id.code, "0000");
        click(login, R.id.login);
        untilToast("验证码错误");
        assertFalse(login.isFinishing());

        // The valid code is read back from the server instead of being hard-coded, so the test
        // keeps working whatever code the server generates.
        type(login, R.id.code, Host.server().lastSmsCode(OWNER));
        click(login, R.id.login);
        // Login finishes asynchronously, so the test waits for the screen to finish instead of
        // asserting right after the tap.
        Host.until(login::isFinishing);
        assertEquals(LoginActivity.RESULT_LOGIN_OK, shadowOf(login).getResultCode());
        assertEquals("小安的海淘店", UserPreferences.getShopName(login));
        String chatUser = "dsb" + UserPreferences.getUserId(login);
        // The chat login completes after the screen closes, so its user name is waited for rather
        // than checked once.
        Host.until(() -> chatUser.equals(EMClient.getInstance().getLastLoginUser()));
    }

    @Test
    public void unregisteredPhoneOpensRegisterAndRegisters() {
        GLStaticResourceUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // Waits until the loaded user protocol text contains ZFLLINK before any screen is started,
        // so the static resources are already in place.
        Host.until(() -> String.valueOf(GLStaticResourceUtil.getInstance().getUserProtocol()).contains("ZFLLINK"));
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone, "13900000009");
        click(login, R.id.get_code);
        untilToast("该手机号尚未注册,将自动跳到注册页面");
        // Idles 1.6 s so the delayed move to the register screen, announced by the toast, has been
        // started before Host.follow reads it.
        Host.idle(1600);
        RegisterActivity register = (RegisterActivity) Host.follow(login);
        // The register screen arrives prefilled with the phone typed on the login screen.
        assertEquals("13900000009", text(register, R.id.phone));
        // the protocol line's link opens the agreement in the web view.
        TextView protocol = register.findViewById(R.id.protocol);
        assertEquals("注册即表示同意《用户协议》", protocol.getText().toString());
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        // Tapping the span starts WebViewActivity with the agreement address in the url extra;
        // getNextStartedActivity reads that request without launching the screen.
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/help/protocol", web.getStringExtra("url"));

        click(register, R.id.get_code);
        untilToast("验证码已发送");
        type(register, R.id.code, Host.server().lastSmsCode("13900000009"));
        type(register, R.id.password, "abc123");
        // The register button tracks the whole form: mismatched passwords keep it off, matching
        // ones turn it on, and a ten-digit phone turns it off again even with everything else
        // filled.
        type(register, R.id.confirm_password, "abc124");
        type(register, R.id.invite_code, "99999");
        assertFalse(register.findViewById(R.id.register).isEnabled());
        type(register, R.id.confirm_password, "abc123");
        assertTrue(register.findViewById(R.id.register).isEnabled());
        type(register, R.id.phone, "1390000000");
        assertFalse(register.findViewById(R.id.register).isEnabled());
        type(register, R.id.phone, "13900000009");
        // With a valid form, the invite code 99999 is refused by the server and no login is
        // stored.
        click(register, R.id.register);
        untilToast("邀请码无效");
        assertFalse(UserPreferences.isLoggedIn(register));

        // The owner's phone works as an invite code; success closes both the register and login
        // screens and stores a default name from the phone's last four digits, 13900000009 giving
        // 用户0009.
        type(register, R.id.invite_code, OWNER);
        click(register, R.id.register);
        untilToast("注册成功");
        assertTrue(register.isFinishing() && login.isFinishing());
        assertEquals("用户0009", UserPreferences.getUserName(register));
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone, OWNER);
        type(login, R.id.code, "1234");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        // In code mode the four-digit code made the button active; switching to password mode
        // relabels the toggle and re-checks the button against the empty password field.
        click(login, R.id.login_method);
        assertEquals("验证码登录", text(login, R.id.login_method));
        // the button follows the new mode: no password yet
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.password, "12345");
        // Five characters still leave the button off; the six-character password that follows
        // turns it on.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        // 654321 passes the length check but is refused by the server, so nothing is saved.
        untilToast("手机号或密码错误");
        assertFalse(UserPreferences.isLoggedIn(login));

        type(login, R.id.password, "123456");
        click(login, R.id.login);
        Host.until(login::isFinishing);
        assertEquals("店主小安", UserPreferences.getUserName(login));
    }

    @Test
    public void resetPassword() {
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The toggle is tapped first so the screen is in password mode before the forgot-password
        // link is tapped.
        click(login, R.id.login_method);
        click(login, R.id.forget_pwd);
        RegisterActivity reset = (RegisterActivity) Host.follow(login);
        // The same RegisterActivity opens in reset mode: the button reads 完成 and the invite-code
        // field is hidden.
        assertEquals("完成", text(reset, R.id.register));
        assertEquals(View.GONE, reset.findViewById(R.id.invite_code).getVisibility());
        type(reset, R.id.phone, OWNER);
        click(reset, R.id.get_code);
        untilToast("验证码已发送");
        type(reset, R.id.code, "9999");
        type(reset, R.id.password, "newpw1");
        type(reset, R.id.confirm_password, "newpw1");
        click(reset, R.id.register);
        untilToast("验证码错误");

        // With the code the server generated, the password changes, and login() then proves it by
        // signing in with the new one.
        type(reset, R.id.code, Host.server().lastSmsCode(OWNER));
        click(reset, R.id.register);
        untilToast("修改密码成功");
        assertTrue(reset.isFinishing());
        assertTrue(login(OWNER, "newpw1"));
    }

    @Test
    public void logoutAsksForLoginAgainOnMineAndCartTabs() {
        login(OWNER, "123456");
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Activities started while MainActivity launched are cleared, so later
        // getNextStartedActivity calls see only this test's taps.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.main_footer_tab4);
        // The fourth footer tab is index 3 in getSelectedTab; logged in, it shows the shop name.
        assertEquals(3, main.getSelectedTab());
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("小安的海淘店"));

        click(main, R.id.tvMineSetting);
        // peek leaves the request queued for Host.follow, and its intent is kept to deliver the
        // setting screen's result later.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        ShopSettingActivity setting = (ShopSettingActivity) Host.follow(main);
        click(setting, R.id.logout);
        assertTrue(setting.isFinishing());
        // The finished setting screen's result code and intent are delivered to MainActivity by
        // hand with the peeked request; the main screen then goes back to tab 0 with the login
        // gone.
        shadowOf(main).receiveResult(started.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        Host.idle(0);
        assertEquals(0, main.getSelectedTab());
        assertFalse(UserPreferences.isLoggedIn(main));

        // Logged out, the fourth and third tabs each start LoginActivity instead of switching, so
        // the selected tab stays 0.
        click(main, R.id.main_footer_tab4);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.main_footer_tab3);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.getSelectedTab());
    }

    /** Logs in by password as a user does; true when the login screen closed logged in. */
    static boolean login(String phone, String password) {
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.login_method);
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        // Waits for either outcome, the screen finishing on success or any toast on failure; the
        // return value then requires both a finished screen and a saved login.
        Host.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing() && UserPreferences.isLoggedIn(login);
    }

    // ---------------------------------------------------------------- steps

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus is given before the text changes, as it would be when a user types into the field.
        field.requestFocus();
        field.setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap, after the app's shared 400 ms click throttle has passed. */
    static void click(View view) {
        try {
            // 450 ms clears the 400 ms throttle with 50 ms to spare; on interrupt the flag is
            // restored and the tap still goes ahead.
            Thread.sleep(450);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // performClick returns false when the view has no click listener, so the assert catches a
        // tap on a view that does nothing.
        assertTrue(view.performClick());
        // Runs whatever the click posted to the main looper before the next step looks at the
        // screen.
        Host.idle(0);
    }

    static void untilToast(String text) {
        // Passes as soon as the latest toast has exactly this text, so a same-text toast still
        // showing from an earlier step would also satisfy it.
        Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
