/*
 * Runs the instalment screens end to end under Robolectric. Each flow starts from the shop's
 * payment screen, with orders created over HTTP against a local shop server and an instalment
 * server whose base URL is set before each test. Helpers build the flow in layers: order creates
 * an order, payFromShop reaches the instalment page, open waits for its init, submit fills the
 * form, and smsScreen, infoScreen and paid go further. Screens are found by their shown text and
 * reached by following the latest started intent; results return through back(). The static
 * provider and the Paid switch are shared by every test and reset around each one.
 */
package com.jalrevio.installmentpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrevio.installmentpay.activities.LLBankListActivity;
import com.jalrevio.installmentpay.activities.LLBrowserActivity;
import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.util.PrefsUtil;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.PaymentSelectedActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.support.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import instalserver.InstalServer;
import instalserver.Paid;

/**
 * The instalment jobs (open, card, four elements, supplementary data, SMS code, approval,
 * pay, back), from the shop's payment screen, against the shop and instalment stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InstalmentJobsTest {

    /**
     * 19 digits, shown in groups of four: 4+4+4+4+3 digits plus 4 spaces is the 23-character limit
     * checked below.
     */
    private static final String CARD = "6222020000000000001";
    /**
     * The minor case below uses a number that differs from this one only in the year digits.
     */
    private static final String ADULT = "310101199001011234";
    /**
     * With the same form, the smaller amount goes straight to the SMS step and the larger one asks
     * for supplementary data first.
     */
    private static final String SMALL = "459";
    private static final String LARGE = "1099";

    /**
     * Static so that lambdas in the static helpers can reach it; it is replaced in every setUp.
     */
    private static InstalServer provider;

    @Before
    public void setUp() {
        // Resets the shop server so each test starts from its seeded data.
        Host.server().reset();
        provider = Host.instal();
        // Points the module at this provider. aNetworkFaultEndsOnTheFailureScreen overwrites it
        // mid-test, and the next setUp sets it again.
        System.setProperty("installment.base.url", provider.baseUrl());
        // Payments answer unpaid unless a test says otherwise; tearDown resets this so later tests
        // start from the same state.
        Paid.set(false);
    }

    @After
    public void tearDown() {
        Paid.set(false);
    }

    @Test
    public void opensFromThePaymentScreenAndShowsTheOrder() throws Exception {
        Activity page = open(SMALL);
        assertNotNull(find(page, "￥459"));
        assertNotNull(find(page, "多收帮"));
        // The per-period figures add up to more than the order: 3 × 156.67 = 470.01 and 12 × 41 =
        // 492, against 459.
        assertNotNull(find(page, "3期　每期￥156.67"));
        assertNotNull(find(page, "12期　每期￥41"));
    }

    @Test
    public void aTokenTheShopDidNotIssueEndsThePage() throws Exception {
        String orderNum = order(SMALL);
        // Launches the page directly rather than from the payment screen, with a token the shop
        // never issued for this order.
        Activity page = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LLInstalmentActivity.class)
                .putExtra("initInfo", "{\"token\":\"0f0f\",\"orderNo\":\"" + orderNum + "\",\"oidTraderNo\":\"201900000001\"}")
                .putExtra("successClassName", "com.mivonor.duoshoubang.activity.OrderListActivity"));
        Host.until(() -> alert("支付已失效，请重新发起支付"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The page finishes once the expired-payment alert is confirmed.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDebitCardOfAListedBankShowsItsBank() throws Exception {
        Activity page = open(SMALL);
        EditText card = (EditText) find(page, "请输入储蓄卡卡号");
        card.setText(CARD);
        // The bank lookup follows the text change and completes later, so the test waits for the
        // bank label to appear.
        Host.until(() -> find(page, "中国工商银行　储蓄卡") != null);
        assertEquals("6222 0200 0000 0000 001", card.getText().toString());
        assertNotNull(find(page, "分期款项将按期从该卡自动扣还，请确保余额充足"));
        // The first filter is the length filter; 23 covers the 19 digits plus 4 grouping spaces.
        assertEquals(23, ((InputFilter.LengthFilter) card.getFilters()[0]).getMax());
    }

    @Test
    public void otherCardsAreRefused() throws Exception {
        Activity page = open(SMALL);
        EditText card = (EditText) find(page, "请输入储蓄卡卡号");
        card.setText(CARD);
        Host.until(() -> find(page, "中国工商银行　储蓄卡") != null);
        card.setText("6258020000000001");
        // A non-debit card is refused with an alert, and the bank label and auto-debit notice
        // disappear.
        Host.until(() -> alert("该卡暂不支持，请使用其它卡。\n 仅支持储蓄卡"));
        assertNull(find(page, "中国工商银行　储蓄卡"));
        assertNull(find(page, "分期款项将按期从该卡自动扣还，请确保余额充足"));
        // A debit card of an unlisted bank gets the other alert, while an unrecognised number gets
        // only a toast.
        card.setText("6214830000000001");
        Host.until(() -> alert("该银行暂不支持，请使用其它银行卡。\n 详情请见支持银行列表"));
        card.setText("9999990000000001");
        Host.until(() -> "无法识别该卡号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fourElementsOfALargeOrderAskForMoreData() throws Exception {
        Activity page = open(LARGE);
        // With the larger amount, the same valid form leads to the supplementary-data screen
        // instead of the SMS step.
        submit(page, CARD, ADULT, null);
        Intent next = started(page, LLInfoActivity.class);
        // The components name the supplementary screens the info page offers, in order.
        assertEquals(Arrays.asList("idInfo", "custInfo"),
                ((LLFourElementInfo) next.getSerializableExtra("fourElementInfo")).getComponents());
        assertTrue(page.isFinishing());
        // The instalment page finishes as it moves on, and the info screen is then followed from
        // it.
        Activity info = Host.follow(page);
        assertNotNull(find(info, "身份证照片"));
        assertNotNull(find(info, "个人信息"));
    }

    @Test
    public void aFormNotFilledOrAMinorIsRefused() throws Exception {
        Activity page = open(SMALL);
        ((EditText) find(page, "请输入储蓄卡卡号")).setText(CARD);
        // With only the card filled in, the form stops at the first empty field, the holder name.
        click(find(page, "下一步"));
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        submit(page, CARD, "310101201501011234", null);
        Intent next = started(page, LLInstalmentFailedActivity.class);
        assertEquals("申请人未满18周岁，不能办理分期付款", next.getStringExtra("errorMsg"));
        // The default is true, so false here proves the extra was set and the refusal is not
        // treated as a network error.
        assertFalse(next.getBooleanExtra("isNetError", true));
    }

    @Test
    public void aSmallOrderAppliesAndTheSmsCodeScreenFollows() throws Exception {
        Activity page = open(SMALL);
        submit(page, CARD, ADULT, null);
        started(page, LLVerifyCodeActivity.class);
        assertTrue(page.isFinishing());
        Activity sms = Host.follow(page);
        // The provider has issued a code for the order number the SMS screen stored in
        // preferences.
        assertNotNull(provider.smsCode(orderNo(sms)));
        assertNotNull(find(sms, "￥ 459"));
        assertNotNull(find(sms, "多收帮"));
        assertNotNull(find(sms, "156.67 x 3期"));
        // The bank phone number is shown masked.
        assertNotNull(find(sms, "本次交易需要短信确认，校验码已发送至您手机 138****0002"));
    }

    @Test
    public void theBankListAndTheChosenBank() throws Exception {
        Activity page = open(SMALL);
        click(find(page, "支持银行列表"));
        Activity banks = next(page, LLBankListActivity.class);
        assertNotNull(find(banks, "中国建设银行　储蓄卡"));
        ListView list = first(find(page, "中国工商银行　✓").getRootView(), ListView.class);
        // Position 2 is the third bank in the list; the tick moves to it from the previously
        // chosen bank.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Host.idle(0);
        assertNotNull(find(page, "中国建设银行　✓"));
        assertNotNull(find(page, "中国工商银行"));
    }

    @Test
    public void agreementsAndTheInfoPageOpenInTheBrowser() throws Exception {
        Activity page = open(SMALL);
        click(find(page, "《分期付款协议》"));
        assertEquals("https://static.provider.example/instalment/agreement/instalment.html", started(page, LLBrowserActivity.class).getStringExtra("url"));
        Activity browser = Host.follow(page);
        // Only the first link is followed into the browser, to check that its WebView loaded the
        // address.
        assertEquals("https://static.provider.example/instalment/agreement/instalment.html",
                shadowOf(first(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        click(find(page, "《支付服务协议》"));
        assertEquals("https://static.provider.example/instalment/agreement/payagreement.html", started(page, LLBrowserActivity.class).getStringExtra("url"));
        Host.follow(page);
        click(find(page, "更多"));
        assertEquals("https://static.checkout.example/instalment/more/instalment_more.html", started(page, LLBrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void eachFieldExplainsItself() throws Exception {
        Activity page = open(SMALL);
        String[] titles = {"银行卡说明", "持卡人说明", "身份证号说明"};
        // Help icons come back in tree order, which has to match the order of the titles array.
        List<TextView> helps = all(page.getWindow().getDecorView(), "?", new ArrayList<TextView>());
        for (int i = 0; i < titles.length; i++) {
            click(helps.get(i));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(titles[i], String.valueOf(shadowOf(dialog).getTitle()));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void theRepaymentPlanOfTheChosenPlan() throws Exception {
        Activity page = open(SMALL);
        // The plan is chosen first, so the repayment plan shown is for that plan.
        click(find(page, "6期　每期￥79.71"));
        click(find(page, "查看还款计划"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还款计划", String.valueOf(shadowOf(dialog).getTitle()));
        // There is one line per period: a 6-period plan gives 6 lines, the first for period 1 at
        // the chosen 79.71.
        String[] rows = String.valueOf(shadowOf(dialog).getMessage()).split("\n");
        assertEquals(6, rows.length);
        assertTrue(rows[0], rows[0].startsWith("第1期　") && rows[0].endsWith("　￥79.71"));
    }

    @Test
    public void theSupplementaryDataThenTheApplication() throws Exception {
        Activity info = infoScreen();
        click(find(info, "下一步"));
        // The next step stays blocked until both rows are completed.
        assertEquals("请先补充资料", ShadowToast.getTextOfLatestToast());
        giveIdData(info, row(info, "身份证照片"));
        givePersonalData(info, row(info, "个人信息"));
        click(find(info, "下一步"));
        started(info, LLVerifyCodeActivity.class);
        assertTrue(info.isFinishing());
        assertNotNull(provider.smsCode(orderNo(info)));
    }

    @Test
    public void idDataWithPhotos() throws Exception {
        Activity info = infoScreen();
        Activity id = row(info, "身份证照片");
        click(find(id, "提交"));
        assertTrue(alert("请先拍摄身份证正反面"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        giveIdData(info, id);
        List<String> rows = Host.texts(info.getWindow().getDecorView());
        // Each label is followed by its status, so four entries starting at the first label cover
        // both rows.
        assertEquals(Arrays.asList("身份证照片", "已完成", "个人信息", "未填写 >"), rows.subList(rows.indexOf("身份证照片"), rows.indexOf("身份证照片") + 4));
    }

    @Test
    public void personalData() throws Exception {
        Activity info = infoScreen();
        Activity person = row(info, "个人信息");
        click(find(person, "下一步"));
        assertEquals("请完善居住地址和联系人关系", ShadowToast.getTextOfLatestToast());
        click((View) find(person, "居住地址").getParent());
        // Confirming an empty address dialog must not show the three empty fields as "null null
        // null".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(find(person, "null null null"));
        // an address typed and then cancelled is not kept
        click((View) find(person, "居住地址").getParent());
        View fields = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) find(fields, "省")).setText("上海市");
        ((EditText) find(fields, "市")).setText("上海市");
        ((EditText) find(fields, "区/县")).setText("浦东新区");
        // Cancel throws the typed address away, so the next step below still fails.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pick(person, "联系人关系", 1);
        click(find(person, "下一步"));
        // The second step's fields stay hidden while the address is missing.
        assertNull(find(person, "文化程度"));
        givePersonalData(info, person);
        List<String> rows = Host.texts(info.getWindow().getDecorView());
        assertEquals(Arrays.asList("身份证照片", "未填写 >", "个人信息", "已完成"), rows.subList(rows.indexOf("身份证照片"), rows.indexOf("身份证照片") + 4));
    }

    @Test
    public void theSmsCodeOnTheKeypad() throws Exception {
        Activity sms = smsScreen(null);
        Button resend = (Button) find(sms, "60秒");
        assertFalse(resend.isEnabled());
        String code = provider.smsCode(orderNo(sms));
        // The guess is always wrong: a real code starting with 0 is never 111111, and one starting
        // with any other digit is never 000000.
        key(sms, code.startsWith("0") ? "111111" : "000000");
        Host.until(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code clears all six boxes.
        for (View box : codeBoxes(sms)) {
            assertEquals("", ((TextView) box).getText().toString());
        }
        // A full simulated minute runs the countdown out, which re-enables resend with its
        // original label.
        Host.idle(60000);
        assertEquals("获取验证码", resend.getText().toString());
        click(resend);
        Host.until(() -> "60秒".equals(resend.getText().toString()));
        // Resend issues a new code, so the old one no longer matches.
        assertFalse(code.equals(provider.smsCode(orderNo(sms))));
        key(sms, provider.smsCode(orderNo(sms)));
        Intent next = started(sms, LLInstalmentFailedActivity.class);
        // Paid is false, so even the right code ends on the unpaid failure screen.
        assertEquals("扣款未成功，订单未支付", next.getStringExtra("errorMsg"));
    }

    @Test
    public void aReviewedPlanWaitsAndPolls() throws Exception {
        Activity sms = smsScreen("12期　每期￥41");
        key(sms, provider.smsCode(orderNo(sms)));
        // With the 12-period plan, a waiting popup holding a web page is shown while the status is
        // polled.
        Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow wait = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wait.isShowing());
        assertEquals("https://static.checkout.example/instalment/wait/instalmentWait.html",
                shadowOf((WebView) wait.getContentView()).getLastLoadedUrl());
        Intent next = started(sms, LLInstalmentFailedActivity.class);
        assertEquals("扣款未成功，订单未支付", next.getStringExtra("errorMsg"));
    }

    @Test
    public void aPaidPaymentShowsTheSuccessScreen() throws Exception {
        // Set before the flow starts so the provider reports the deduction as paid.
        Paid.set(true);
        Activity done = paid();
        assertNotNull(find(done, "分期付款成功"));
        assertNotNull(find(done, "支付金额：￥459"));
        assertNotNull(find(done, "分期：156.67 x 3期"));
    }

    @Test
    public void aPaidOrderOpensTheSuccessScreenThenTheOrderList() throws Exception {
        Paid.set(true);
        String orderNum = orderNo(paid());
        // Paying for the same order again from the shop finds it already paid.
        Activity page = payFromShop(orderNum);
        Host.until(() -> alert("订单已支付成功"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity done = next(page, LLInstalmentSuccessActivity.class);
        Host.until(() -> find(done, "订单号：" + orderNum) != null);
        click(find(done, "完成"));
        started(done, OrderListActivity.class);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aNetworkFaultEndsOnTheFailureScreen() throws Exception {
        Activity sms = smsScreen(null);
        // Changed after the SMS screen is up, so the code submission cannot reach the server; a
        // connection to loopback port 1 is expected to be refused.
        System.setProperty("installment.base.url", "http://127.0.0.1:1/sdk_api/");
        key(sms, "123456");
        Activity failed = next(sms, LLInstalmentFailedActivity.class);
        assertNotNull(find(failed, "网络异常"));
        assertNotNull(find(failed, "网络异常，请检查网络"));
        click(find(failed, "关闭"));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        Activity page = open(SMALL);
        click(find(page, "返回"));
        assertTrue(page.isFinishing());
        Activity again = open(SMALL);
        submit(again, CARD, ADULT, "12期　每期￥41");
        // Built through a controller so the test can later drive the screen to destroy while the
        // wait is still running.
        ActivityController<LLVerifyCodeActivity> code = Robolectric.buildActivity(LLVerifyCodeActivity.class,
                started(again, LLVerifyCodeActivity.class)).setup();
        shadowOf(again).clearNextStartedActivities();
        Activity sms = code.get();
        assertNotNull(find(sms, "短信验证"));
        // an init reply without poll times: the wait keeps its own defaults
        sms.getSharedPreferences("LLInstalment", 0).edit().remove("beginTime").remove("intervalTime").commit();
        key(sms, provider.smsCode(orderNo(sms)));
        Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(find(sms, "返回"));
        // Takes the screen through pause, stop and destroy, so any poll still due would fire after
        // the screen is gone.
        code.pause().stop().destroy();
        for (int i = 0; i < 20; i++) {
            Host.idle(0); // the wait polls on real time: after 2 s, then every 1 s
        }
        // Nothing may be started from the destroyed screen once the polling time has passed.
        assertNull(shadowOf(sms).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** The instalment page of a new order of the given amount, after init. */
    private static Activity open(String amount) throws Exception {
        Activity page = payFromShop(order(amount));
        // The page counts as ready once init has filled in the order's details.
        Host.until(() -> find(page, "多收帮") != null);
        return page;
    }

    /** The payment screen as the order list opens it; instalment pay picked and paid. */
    private static Activity payFromShop(String orderNum) {
        OrderTagPOJO tag = new OrderTagPOJO();
        tag.setOrderNum(orderNum);
        tag.setUserId(UserPreferences.getUserId(RuntimeEnvironment.getApplication()));
        tag.setType(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSelectedActivity.class)
                .putExtra("param-value", tag)
                .putExtra("supportPayTypeList", new ArrayList<>(Arrays.asList(1, 2, 3, 5)));
        Activity payment = Host.launch(intent);
        // A RecyclerView lays out only rows in view, so the list scrolls to position 3 first and
        // the instalment row's label can then be found.
        first(payment.findViewById(R.id.urvList), RecyclerView.class).scrollToPosition(3);
        Host.idle(0);
        // The tick box is looked up inside the same row view as the label.
        click(((View) find(payment, "连连支付").getParent()).findViewById(R.id.cbChecked));
        click(payment.findViewById(R.id.tvPay));
        return next(payment, LLInstalmentActivity.class);
    }

    /** Logs the seeded buyer in, as the login screen stores it, and orders one item of the amount. */
    private static String order(String amount) throws Exception {
        // Logs in over HTTP and saves the user the way the login screen does, so the app sees the
        // buyer as signed in.
        JsonObject login = post("dsb/business/mobile_login.html", "userPhone=13800000002&password=123456");
        UserInfoBean user = new Gson().fromJson(login.get("model"), UserInfoBean.class);
        UserPreferences.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        String token = "token=" + user.getToken();
        // The order uses the buyer's first saved address.
        long addressId = post("address.html", token + "&op=list").getAsJsonArray("model").get(0).getAsJsonObject()
                .get("addressId").getAsLong();
        // Each amount maps to its own seeded item; any amount other than SMALL orders the larger
        // item.
        String item = SMALL.equals(amount) ? "&shareId=1002&skuId=90021" : "&shareId=1004&skuId=90041";
        JsonObject created = post("order/order_create_from_detail.html", token + item + "&buyNum=1&addressId=" + addressId);
        // model is "orderNum,amount", for example "N,459" for the small item. The suffix check
        // confirms the price, and the part before the comma is returned.
        assertTrue(created.get("model").getAsString().endsWith("," + amount));
        return created.get("model").getAsString().split(",")[0];
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
        // Writing a body makes the request a POST; the form is sent as raw UTF-8 bytes.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any answer whose code isn't success fails the test, with the whole answer as the
            // failure message.
            assertEquals(answer.toString(), "success", answer.get("code").getAsString());
            return answer;
        }
    }

    /** Fills the four elements of an ICBC debit card, ticks both consents, picks the plan and submits. */
    private static void submit(Activity page, String card, String idNo, String plan) {
        ((EditText) find(page, "请输入储蓄卡卡号")).setText(card);
        // The bank has to be recognised before the other fields are filled in.
        Host.until(() -> find(page, "中国工商银行　储蓄卡") != null);
        ((EditText) find(page, "请输入持卡人姓名")).setText("张三");
        ((EditText) find(page, "请输入身份证号")).setText(idNo);
        ((EditText) find(page, "银行预留手机号")).setText("13800000002");
        // The consent rows are clicked on their container, not on the label.
        click((View) find(page, "授权验证银行卡信息").getParent());
        click((View) find(page, "授权验证身份信息").getParent());
        // A null plan leaves the page's default plan in place.
        if (plan != null) {
            click(find(page, plan));
        }
        click(find(page, "下一步"));
    }

    /** The supplementary data screen of a large order. */
    private static Activity infoScreen() throws Exception {
        Activity page = open(LARGE);
        submit(page, CARD, ADULT, null);
        return next(page, LLInfoActivity.class);
    }

    /** On the ID screen: both photos taken, "valid for life" answered, submitted; back on info. */
    private static void giveIdData(Activity info, Activity id) throws Exception {
        for (String side : new String[]{"身份证正面", "身份证背面"}) {
            // The photo slot is the first child of the side label's parent.
            click(((ViewGroup) find(id, side).getParent()).getChildAt(0));
            Activity camera = Host.follow(id);
            click(find(camera, "拍照"));
            // The shutter tap alone must not close the camera screen; the picture is delivered
            // below.
            assertFalse(camera.isFinishing());
            ByteArrayOutputStream shot = new ByteArrayOutputStream();
            // A blank 64×40 JPEG made with ImageIO is handed to the camera activity through its
            // PictureCallback as the captured picture.
            ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", shot);
            ((Camera.PictureCallback) camera).onPictureTaken(shot.toByteArray(), null);
            back(id, camera);
        }
        // Answers the validity question; submitting also requires both photos.
        click(find(id, "是"));
        click(find(id, "提交"));
        back(info, id);
    }

    /** On the personal data screen: address and contact, then education, income and marriage; saved. */
    private static void givePersonalData(Activity info, Activity person) {
        click((View) find(person, "居住地址").getParent());
        View fields = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((EditText) find(fields, "省")).setText("上海市");
        ((EditText) find(fields, "市")).setText("上海市");
        ((EditText) find(fields, "区/县")).setText("浦东新区");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The three address fields are shown joined by single spaces.
        assertNotNull(find(person, "上海市 上海市 浦东新区"));
        pick(person, "联系人关系", 1);
        // The first step needs the address and the contact relation; the next step shows
        // education, income and marriage.
        click(find(person, "下一步"));
        pick(person, "文化程度", 3);
        pick(person, "收入水平", 2);
        pick(person, "婚姻状况", 1);
        click(find(person, "保存"));
        back(info, person);
    }

    /** The screen a row of the info screen opens. */
    private static Activity row(Activity info, String label) {
        click((View) find(info, label).getParent());
        return Host.follow(info);
    }

    private static void pick(Activity screen, String row, int item) {
        click((View) find(screen, row).getParent());
        ListView options = first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        // A null view is enough for the dialog's list; item serves as both position and id.
        options.performItemClick(null, item, item);
        Host.idle(0);
    }

    /** The SMS code screen of a small order, the plan given (else the first). */
    private static Activity smsScreen(String plan) throws Exception {
        Activity page = open(SMALL);
        submit(page, CARD, ADULT, plan);
        return next(page, LLVerifyCodeActivity.class);
    }

    /** A small order paid: the screen that follows the right SMS code. */
    private static Activity paid() throws Exception {
        Activity sms = smsScreen(null);
        key(sms, provider.smsCode(orderNo(sms)));
        return next(sms, LLInstalmentSuccessActivity.class);
    }

    /** Taps the digits on the code screen's keypad (1-9 at 0-8, 0 at 10). */
    private static void key(Activity sms, String digits) {
        GridView pad = first(sms.getWindow().getDecorView(), GridView.class);
        for (char c : digits.toCharArray()) {
            // '1' to '9' map to positions 0 to 8 and '0' maps to 10; for example, "305" taps 2,
            // 10, then 4.
            int position = c == '0' ? 10 : c - '1';
            pad.performItemClick(pad.getChildAt(position), position, position);
        }
        // Work posted by the taps runs only here, after every digit is in.
        Host.idle(0);
    }

    /** The six code boxes. */
    private static List<View> codeBoxes(Activity sms) {
        List<View> boxes = new ArrayList<>();
        ViewGroup row = (ViewGroup) first(sms.getWindow().getDecorView(), GridView.class).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            // The box row is recognised by its weightSum of 6 among the keypad's siblings.
            if (v instanceof LinearLayout && ((LinearLayout) v).getWeightSum() == 6f) {
                // Boxes sit at even indexes, so k steps by 2; for example, eleven children give
                // the six boxes 0, 2, …, 10.
                for (int k = 0; k < ((LinearLayout) v).getChildCount(); k += 2) {
                    boxes.add(((LinearLayout) v).getChildAt(k));
                }
            }
        }
        return boxes;
    }

    private static String orderNo(Activity screen) {
        // Returns "" when the module has not stored an order number.
        return PrefsUtil.getString(screen, "orderNo", "");
    }

    /** The intent of the screen of class cls, once from has started it (the latest started). */
    private static Intent started(Activity from, Class<?> cls) {
        // Peeking leaves the intent queued, so later calls can see it again; the wait ends only
        // once the latest start targets cls.
        Host.until(() -> shadowOf(from).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(from).peekNextStartedActivity();
    }

    private static Activity next(Activity from, Class<?> cls) {
        started(from, cls);
        return Host.follow(from);
    }

    /** Once started finishes, its result goes back to from. */
    private static void back(Activity from, Activity started) {
        Host.until(started::isFinishing);
        // Delivers the finished screen's result code and data to from, as onActivityResult would
        // receive them.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        Host.idle(0);
    }

    /** The latest alert shows msg. */
    private static boolean alert(String msg) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must still be showing; a dismissed one with the same message does not count.
        return dialog != null && dialog.isShowing() && msg.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private static List<TextView> all(View view, String text, List<TextView> into) {
        // A hidden view's children are still visited, but they never match because isShown is
        // false for them too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            into.add((TextView) view);
        }
        // The walk is pre-order and depth first, so results follow the view tree's order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), text, into);
        }
        return into;
    }

    /** The shown view whose text, hint or description is text, in the activity or its latest dialog. */
    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // String.valueOf turns a missing hint or description into "null", so those only match
            // a search for the text "null".
            if (text.equals(String.valueOf(tv.getText())) || text.equals(String.valueOf(tv.getHint()))
                    || text.equals(String.valueOf(tv.getContentDescription()))) {
                return tv;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> cls) {
        // Unlike find, visibility is not checked, and the root itself can match.
        if (cls.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        // Idles so that work posted by the click runs before the test continues.
        Host.idle(0);
    }
}
