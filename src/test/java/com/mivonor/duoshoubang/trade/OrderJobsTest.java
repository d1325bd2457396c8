/*
 * Drives the settlement, payment and order-list screens under Robolectric against the test server,
 * logging in fresh before each test. Shopper.settle fills the cart with the tote and the backpack
 * and opens the settlement screen. paymentScreen goes one step further, to the payment screen, and
 * orderList opens the order list on a status tab. Shopper also places, confirms and buys orders
 * directly through the API, so a test can change server state behind a shown screen and then check
 * how that screen reacts. Toasts, dialogs and started intents are read through Robolectric's
 * shadows.
 */
package com.mivonor.duoshoubang.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressChooseActivity;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.PaymentSelectedActivity;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Settlement, payment and order jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderJobsTest {

    @Before
    public void login() {
        // Login resets the test server, so carts and orders made by one test never reach the next.
        Shopper.login("13800000002");
    }

    private static void tapIn(Activity a, String row, int id) {
        // Taps the view with this id in the row that shows the text, then idles so the screen
        // settles before the caller asserts.
        Shopper.tap(Shopper.inRow(a.getWindow().getDecorView(), row, id));
        Host.idle(300);
    }

    /** The order list opened on a status tab, as the mine page's entries open it. */
    private Activity orderList(int orderStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // The status picks the opening tab; here 1 opens the unpaid tab and 3 the awaiting-receipt
        // tab.
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel());
        Activity list = Host.launch(intent);
        // A full second lets the tab's orders load, and callers assert without waiting any
        // further.
        Host.idle(1000);
        return list;
    }

    @Test
    public void settleTheOrder() {
        Activity settlement = Shopper.settle();
        List<String> shown = Shopper.texts(settlement);
        assertTrue(shown.containsAll(Arrays.asList("电话：13800000002", "收货地址：广东省广州市天河区体育西路1号", "身份证未上传",
                "Aurora 真皮托特包", "Birch 防泼水双肩包", "标准直邮", "极速直邮", "我已阅读并同意《海外购物须知》")));
        // The tote and the backpack together: 899 + 459 = 1358, with no shipping fee or promotion
        // applied yet.
        assertEquals("¥1358.00", Shopper.text(settlement, R.id.tvTotalPrice));
        // the ID-card reminder
        assertTrue(Shopper.dialog().contains("上传身份证，清关更快"));
        Shopper.press("取消");

        // Switching to express shipping and taking 满200减20 gives 1358 + 25 - 20 = 1363, and the
        // fee rows show those two amounts.
        tapIn(settlement, "极速直邮", R.id.ivChecked);
        tapIn(settlement, "满200减20", R.id.ivSelectedActive);
        assertEquals("¥1363.00", Shopper.text(settlement, R.id.tvTotalPrice));
        shown = Shopper.texts(settlement);
        // Each amount is the text right after its label, so the label's index plus one reads it.
        assertEquals("¥25", shown.get(shown.indexOf("运费") + 1));
        assertEquals("-¥20", shown.get(shown.indexOf("活动优惠") + 1));
        ((EditText) settlement.findViewById(R.id.etOrderPayMsg)).setText("请用礼盒包装");
        // The message's six characters are counted against a limit of 134.
        assertEquals("6/134", Shopper.text(settlement, R.id.tvMsgCount));
        // the rebate: off and on again, 10 off the total, then a cleared field uses none
        Shopper.tap(settlement, R.id.tlbAmountPayCheck);
        Shopper.tap(settlement, R.id.tlbAmountPayCheck);
        EditText rebate = settlement.findViewById(R.id.etMoney);
        rebate.setText("10");
        // A rebate of 10 comes off at once: 1363 - 10 = 1353. Emptying the field brings the total
        // back to 1363.
        assertEquals("¥1353.00", Shopper.text(settlement, R.id.tvTotalPrice));
        rebate.setText("");
        assertEquals("¥1363.00", Shopper.text(settlement, R.id.tvTotalPrice));
    }

    @Test
    public void settlementRefusesWithoutAgreementOrAddress() {
        Activity settlement = Shopper.settle();
        tapIn(settlement, "我已阅读并同意《海外购物须知》", R.id.ivChecked);
        // Unchecking the agreement disables the pay button.
        assertFalse(settlement.findViewById(R.id.tvPayment).isEnabled());

        // Logging in as the other phone resets the server; this shopper has no address, so the
        // settlement asks for one.
        Shopper.login("13800000003");
        settlement = Shopper.settle();
        assertTrue(Shopper.texts(settlement).contains("请添加收货地址"));
        Shopper.tap(settlement, R.id.tvPayment);
        // The close mark and the message share one text view, hence the newline inside the
        // expected text.
        assertTrue(Shopper.dialog().contains("✕\n请选择收货地址"));
        Shopper.tap(settlement, R.id.rlAddressIsEmpty);
        // Shopper.started throws if the address chooser was not started.
        Shopper.started(AddressChooseActivity.class);
    }

    /** Settlement, "去支付": the payment screen, shown with the order's total. */
    private Activity paymentScreen() {
        Activity settlement = Shopper.settle();
        // Dismisses the ID-card reminder that settle leaves open.
        Shopper.press("取消");
        ((EditText) settlement.findViewById(R.id.etOrderPayMsg)).setText("请用礼盒包装");
        Shopper.tap(settlement, R.id.tvPayment);
        return Host.follow(settlement);
    }

    @Test
    public void createTheOrderAndPayItUnpaid() {
        Activity pay = paymentScreen();
        // The exact texts: four methods, each with its choose mark, then the 1358 total and the
        // pay button.
        assertEquals(Arrays.asList("支付宝支付", "选择", "微信支付", "选择", "银行卡支付", "选择", "连连支付", "选择", "¥1358.00", "立即支付"),
                Shopper.texts(pay));
        tapIn(pay, "微信支付", R.id.llPayItem);
        Shopper.tap(pay, R.id.tvPay);
        // the order is made, the settlement closes and WeChat Pay (the billing stand-in) answers unpaid
        Host.until(() -> "支付取消".equals(Shopper.toast()));
        // The payment screen stays open after the cancel, so the shopper can pay again.
        assertFalse(pay.isFinishing());
        // trying again pays the order made, which WeChat Pay again answers unpaid
        ShadowToast.reset();
        Shopper.tap(pay, R.id.tvPay);
        Host.until(() -> "支付取消".equals(Shopper.toast()));
        Activity unpaid = orderList(1);
        List<String> shown = Shopper.texts(unpaid);
        assertTrue(shown.containsAll(Arrays.asList("待付款", "Birch 防泼水双肩包", "Aurora 真皮托特包", "¥1358.00", "删除订单", "去支付", "微信支付")));
        // Index 7 is the countdown line of the unpaid order.
        assertTrue(shown.get(7), shown.get(7).startsWith("剩余支付时间 29分钟"));
    }

    @Test
    public void orderRefusedWhenTheStockIsGone() {
        Activity pay = paymentScreen();
        // A separate order takes eight totes after the payment screen opens, so creating this
        // order fails on stock and the screen stays open.
        Shopper.buyNow(1001, 90011, 8);
        Shopper.tap(pay, R.id.tvPay);
        Host.until(() -> "Aurora 真皮托特包 库存不足".equals(Shopper.toast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void quickPayFromTheSettlement() {
        Activity settlement = Shopper.settle();
        Shopper.press("取消");
        assertEquals("支付宝支付", Shopper.text(settlement, R.id.tvQuickPayName));
        // Quick pay shows Alipay by name and, once tapped, creates the order; the order is then
        // answered as cancelled and stays unpaid.
        Shopper.tap(settlement, R.id.llQuickPay);
        Host.until(() -> "支付取消".equals(Shopper.toast()));
        List<String> shown = Shopper.texts(orderList(1));
        assertTrue(shown.containsAll(Arrays.asList("待付款", "Aurora 真皮托特包", "¥1358.00", "去支付")));
    }

    @Test
    public void instalmentPayHandsOffToTheInstalmentModule() {
        Activity pay = paymentScreen();
        tapIn(pay, "连连支付", R.id.llPayItem);
        Shopper.tap(pay, R.id.tvPay);
        Host.idle(1000);
        // Choosing 连连支付 hands the order to the instalment module's screen, with the order list as
        // the success screen and the init data as a JSON string.
        Intent instalment = Shopper.started(LLInstalmentActivity.class);
        assertEquals(OrderListActivity.class.getName(), instalment.getStringExtra("successClassName"));
        JsonObject init = JsonParser.parseString(instalment.getStringExtra("initInfo")).getAsJsonObject();
        assertEquals("201900000001", init.get("oidTraderNo").getAsString());
        // The order number from that JSON already shows on the unpaid tab, so the order is created
        // before the hand-off.
        assertTrue(Shopper.texts(orderList(1)).contains("订单号：" + init.get("orderNo").getAsString()));
    }

    @Test
    public void orderListByStatusReceiptDeleteAndPay() {
        // Returns the new order's number, the part of the server's answer before the first comma.
        String unpaid = Shopper.buyNow(1005, 90051, 2);
        Activity list = orderList(3);
        assertTrue(Shopper.texts(list).containsAll(Arrays.asList("待收货", "Cobalt 缓震跑步鞋", "¥599.00", "确认收货")));
        tapIn(list, "Cobalt 缓震跑步鞋", R.id.tvConfirmReceipt);
        assertTrue(Shopper.dialog().contains("确认收货吗？"));
        Shopper.press("确定");
        Host.idle(500);
        // Once receipt is confirmed, the order leaves the awaiting-receipt tab.
        assertFalse(Shopper.texts(list).contains("Cobalt 缓震跑步鞋"));

        ((ViewPager) list.findViewById(R.id.vpViewPager)).setCurrentItem(4, false);
        Host.idle(300);
        List<String> done = Shopper.texts(list);
        assertTrue(done.containsAll(Arrays.asList("Cobalt 缓震跑步鞋", "Birch 防泼水双肩包")));
        tapIn(list, "Cobalt 缓震跑步鞋", R.id.tvDelOrder);
        assertTrue(Shopper.dialog().contains("确定删除订单吗？"));
        Shopper.press("确定");
        Host.idle(300);
        assertFalse(Shopper.texts(list).contains("Cobalt 缓震跑步鞋"));

        ((ViewPager) list.findViewById(R.id.vpViewPager)).setCurrentItem(1, false);
        Host.idle(300);
        tapIn(list, "订单号：" + unpaid, R.id.tvPayment);
        Intent pay = Shopper.started(PaymentSelectedActivity.class);
        OrderTagPOJO tag = (OrderTagPOJO) pay.getSerializableExtra("param-value");
        assertEquals(unpaid, tag.getOrderNum());
        // The payment screen receives the order as an OrderTagPOJO carrying its number and its
        // fee.
        assertEquals(640.0, tag.getOrderFee(), 0);
    }

    @Test
    public void orderDetail() {
        Activity list = orderList(3);
        tapIn(list, "Cobalt 缓震跑步鞋", R.id.rlGoodsItem);
        // Tapping the goods row opens the order detail, and the wait below covers its load.
        final Activity detail = Host.follow(list);
        Host.until(() -> Shopper.texts(detail).contains("Cobalt 缓震跑步鞋"));
        List<String> shown = Shopper.texts(detail);
        assertTrue(shown.containsAll(Arrays.asList("待收货", "收货人：白一    13800000002", "收货地址：广东省广州市天河区体育西路1号",
                "下单时间：2024-09-20 20:00:00", "已到达上海，清关中", "¥599.00", "确认收货")));
        Shopper.tap(detail, R.id.tvConfirmReceipt);
        Shopper.press("确定");
        Host.idle(500);
        // After confirming, the detail no longer offers 确认收货.
        assertFalse(Shopper.texts(detail).contains("确认收货"));
    }

    @Test
    public void expressTracking() {
        Activity list = orderList(3);
        tapIn(list, "Cobalt 缓震跑步鞋", R.id.tvViewLogistics);
        final Activity express = Host.follow(list);
        Host.until(() -> Shopper.texts(express).contains("运单号：EA100000002JP"));
        // The whole screen in order: package count, goods, the four progress steps, carrier and
        // waybill, then each tracking event with its time and date, newest first.
        assertEquals(Arrays.asList("共1个包裹", "包裹1", "Cobalt 缓震跑步鞋", "¥599", "颜色:白色　欧码:41　", "x1", "已下单", "已发货", "运输中",
                "已签收", "国内物流：EMS", "运单号：EA100000002JP", "已到达上海，清关中", "08:30:00", "2024-09-24", "包裹已从日本仓发出",
                "10:00:00", "2024-09-21"), Shopper.texts(express));
    }

    @Test
    public void callCustomerService() {
        // A different user, whose tab-2 order holds the goods tapped below.
        Shopper.login("13800000001");
        // the dialer opens without the phone-call permission
        Activity list = orderList(2);
        tapIn(list, "Dune 修护面霜 50ml", R.id.tvContactCustomerService);
        assertEquals(Arrays.asList("拨打客服电话", "0000-12345678", "取消", "呼叫"), Shopper.dialog());
        Shopper.press("呼叫");
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the shown one with its hyphen removed.
        assertEquals("tel:000012345678", dial.getData().toString());
    }

    @Test
    public void receiptTheServerRefusesFails() {
        Activity list = orderList(3);
        // The seventh shown text is the order-number line, and substring(4) drops its
        // four-character 订单号： prefix; the receipt is then confirmed through the API, behind the
        // screen.
        Shopper.confirmReceipt(Shopper.texts(list).get(6).substring(4));
        tapIn(list, "Cobalt 缓震跑步鞋", R.id.tvConfirmReceipt);
        Shopper.press("确定");
        // The screen still offers the button, but the server refuses a second confirmation and the
        // screen toasts the failure.
        assertEquals("确认收货失败", Shopper.toast());
    }
}
