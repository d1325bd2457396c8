/*
 * Robolectric tests of buying from the goods detail, run through GoodsSteps and against Host's
 * fake server, which seed() resets before each test. The detail's buttons start
 * DetailSkuPopupActivity for a result with a type extra: 2 on the direct-purchase path and 1 on
 * the cart path. The test launches that intent itself, confirms in the popup, and passes the
 * popup's result code and intent back to the screen with receiveResult. After that the detail
 * either starts OrderSettlementActivity, or adds to the cart and shows a success toast. Tests that
 * buy log in first, because a logged-out purchase goes to LoginActivity.
 */
package com.mivonor.duoshoubang.goods;

import static com.mivonor.duoshoubang.goods.GoodsSteps.app;
import static com.mivonor.duoshoubang.goods.GoodsSteps.click;
import static com.mivonor.duoshoubang.goods.GoodsSteps.login;
import static com.mivonor.duoshoubang.goods.GoodsSteps.openDetail;
import static com.mivonor.duoshoubang.goods.GoodsSteps.text;
import static com.mivonor.duoshoubang.goods.GoodsSteps.texts;
import static com.mivonor.duoshoubang.goods.GoodsSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.CustomerServiceActivity;
import com.mivonor.duoshoubang.activity.DetailSkuPopupActivity;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.OrderSettlementActivity;
import com.mivonor.duoshoubang.activity.SizeChartActivity;
import com.mivonor.duoshoubang.fragment.HomeTab3Fragment;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs: choosing spec and count, the size chart, add to cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBuyTest {

    @Before
    public void seed() {
        Host.server().reset();
    }

    @Test
    public void specPopupReturnsChosenSkuAndCountAndBuyNowSettlesThem() {
        login();
        Activity detail = openDetail(1003);
        click(detail.findViewById(R.id.goods_detail_purchase));
        // getNextStartedActivityForResult consumes the recorded request, so this is the only place
        // its intent can be read from.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(DetailSkuPopupActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2, asked.intent.getIntExtra("type", 0));

        // Size 42 has two left: the count stops there.
        Activity popup = Host.launch(asked.intent);
        assertEquals("库存6件", text(popup, R.id.tvSkuStock));
        click(withText(popup.findViewById(R.id.flSkuBVals), "42"));
        assertEquals("库存2件", text(popup, R.id.tvSkuStock));
        assertEquals("已选：白色 42", text(popup, R.id.tvSkuChosen));
        // Three taps on plus still leave the count at 2, the stock for 42, so the count cannot go
        // past the stock.
        for (int i = 0; i < 3; i++) {
            click(popup.findViewById(R.id.ivSkuPlus));
        }
        assertEquals("2", text(popup, R.id.tvSkuBuyNum));
        click(popup.findViewById(R.id.tvSkuConfirm));
        assertTrue(popup.isFinishing());
        Intent chosen = shadowOf(popup).getResultIntent();
        // Confirming finishes the popup with RESULT_SKU_CHOSEN. The result carries both name/value
        // pairs, the skuId and the count.
        assertEquals(DetailSkuPopupActivity.RESULT_SKU_CHOSEN, shadowOf(popup).getResultCode());
        assertEquals(Arrays.asList("颜色", "白色", "欧码", "42"), Arrays.asList(chosen.getStringExtra("aName"),
                chosen.getStringExtra("aVal"), chosen.getStringExtra("bName"), chosen.getStringExtra("bVal")));
        assertEquals(90033L, chosen.getLongExtra("skuId", 0));
        assertEquals(2, chosen.getIntExtra("buyNum", 0));

        // Buy now: the direct settlement of that sku and count.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(popup).getResultCode(), chosen);
        Intent settle = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
        // The direct settlement receives one GLCartSettlementDirectModel under "param-value1",
        // carrying the share id, sku, count and both option pairs.
        GLCartSettlementDirectModel direct = (GLCartSettlementDirectModel) settle.getSerializableExtra("param-value1");
        assertEquals(1003L, direct.getShareId());
        assertEquals(90033L, direct.getSkuId());
        assertEquals(2, direct.getBuyNum());
        assertEquals(Arrays.asList("颜色", "白色", "欧码", "42"), Arrays.asList(direct.getSkuKey1(), direct.getSkuValue1(),
                direct.getSkuKey2(), direct.getSkuValue2()));
    }

    @Test
    public void sizeChartFromTheSpecPopupOnlyForGoodsThatHaveOne() {
        login();
        Activity detail = openDetail(1003);
        click(detail.findViewById(R.id.goods_detail_purchase));
        Activity popup = Host.launch(shadowOf(detail).getNextStartedActivityForResult().intent);
        // For goods 1003, the popup's size-chart link opens SizeChartActivity. Its screen shows
        // the column headers, the row for 42 and a note.
        click(popup.findViewById(R.id.tvSizeChart));
        Intent chart = shadowOf(popup).getNextStartedActivity();
        assertEquals(SizeChartActivity.class.getName(), chart.getComponent().getClassName());
        List<String> shown = texts(Host.launch(chart).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("欧码", "脚长(cm)", "42", "26",
                "以上尺码为脚长参考，请按平时尺码选购。")));

        Activity bag = openDetail(1001);
        click(bag.findViewById(R.id.goods_detail_purchase));
        Activity bagPopup = Host.launch(shadowOf(bag).getNextStartedActivityForResult().intent);
        // Goods 1001 has no size chart, so the popup hides the link entirely (GONE) rather than
        // just disabling it.
        assertEquals(android.view.View.GONE, bagPopup.findViewById(R.id.tvSizeChart).getVisibility());
    }

    /**
     * A tall 1280dp screen gives both goods room to be laid out on the cart tab.
     */
    @Test
    @Config(qualifiers = "h1280dp")
    public void addToCartFromTheServiceScreenAndTheDetailThenTheCartTabListsThem() {
        login();
        Activity detail = openDetail(1003);
        // The service button opens the customer service screen, and that screen's cart button goes
        // through the same popup as the detail page.
        click(detail.findViewById(R.id.goods_detail_service));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        Activity service = Host.launch(chat);
        addToCart(service, service.findViewById(R.id.conversation_goods_cart));
        // Goods not for direct buying: the detail's purchase button adds to the cart.
        Activity boots = openDetail(1004);
        // Goods 1004 cannot be bought directly, so its purchase button is labelled as add to cart.
        assertEquals("加入购物车", text(boots, R.id.goods_detail_purchase));
        addToCart(boots, boots.findViewById(R.id.goods_detail_purchase));

        // A new main activity has to load the cart again. Host.until waits for the first goods to
        // show up before the shop, the price of ¥569.05, the spec text and the second goods are
        // checked.
        FragmentActivity main = Host.launch(new Intent(app(), MainActivity.class));
        click(main.findViewById(R.id.main_footer_tab3));
        final View cart = tab(main, HomeTab3Fragment.class);
        Host.until(() -> texts(cart).contains("Cobalt 缓震跑步鞋"));
        assertTrue(texts(cart).containsAll(Arrays.asList("Kumo Mart", "¥569.05", "颜色:白色　欧码:40", "Cobalt 防水短靴")));
    }

    /** The screen's cart button: the spec popup (type 1) takes the default sku, and the cart confirms it. */
    private static void addToCart(Activity screen, View button) {
        // Resetting the toasts before the result is delivered means the wait below can only be
        // satisfied by the toast this add produces, not by one left over from an earlier add.
        click(button);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, asked.intent.getIntExtra("type", 0));
        Activity popup = Host.launch(asked.intent);
        click(popup.findViewById(R.id.tvSkuConfirm));
        ShadowToast.reset();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Host.until(() -> screen.getString(R.string.add_to_shopcart_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Finds the tab among the support fragments by its class and fails with the class name if it
     * is not there.
     */
    private static View tab(FragmentActivity main, Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void purchaseWhenLoggedOutAsksToLogIn() {
        // Without logging in, the purchase button sends the user straight to LoginActivity, and no
        // spec popup is started.
        Activity detail = openDetail(1003);
        click(detail.findViewById(R.id.goods_detail_purchase));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
