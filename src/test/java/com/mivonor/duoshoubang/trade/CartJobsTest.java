/*
 * Drives the shopping-cart screen under Robolectric against the test server. fillCart logs in and
 * posts three items before each test, and openCart launches the cart and waits for it to load.
 * Each test then taps rows through tapIn and reads totals, counts, toasts and dialogs back through
 * Shopper. laterPagesMergeIntoTheCart instead reaches into the cart fragment's adapter by
 * reflection and feeds it pages that page builds as Gson copies of the loaded Amber Outlet shop.
 * The settle test reads the intent handed to the settlement screen rather than opening that
 * screen.
 */
package com.mivonor.duoshoubang.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.google.gson.Gson;
import com.mivonor.duoshoubang.activity.OrderSettlementActivity;
import com.mivonor.duoshoubang.activity.ShopCartActivity;
import com.mivonor.duoshoubang.adapter.GLShopCartAdapter;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.ShopCartListPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartPOJO;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Cart jobs: the cart by shop with totals, selecting, counts, promotions, delete, settle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CartJobsTest {

    @Before
    public void fillCart() {
        // Shopper.login resets the test server before logging in, so each test starts from an
        // empty cart and these three posts are its only lines; each post throws if the server
        // answers anything but success.
        Shopper.login("13800000002");
        Shopper.addToCart(1001, 90011, 1);
        Shopper.addToCart(1002, 90021, 1);
        Shopper.addToCart(1003, 90031, 1);
    }

    private Activity openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel());
        final Activity cart = Host.launch(intent);
        // The shop name Amber Outlet shows only once the cart list has loaded from the server, so
        // callers can assert as soon as this returns.
        Host.until(() -> Shopper.texts(cart).contains("Amber Outlet"));
        return cart;
    }

    @Test
    public void cartListByShopWithTotals() {
        Activity cart = openCart();
        List<String> shown = Shopper.texts(cart);
        assertTrue(shown.contains("Kumo Mart"));
        assertTrue(shown.contains("Aurora 真皮托特包"));
        assertTrue(shown.contains("¥899"));
        assertTrue(shown.contains("满200减20"));
        // Nothing is checked yet, so the footer shows a zero total and a zero count, and the tip
        // keeps its default wording instead of a savings line.
        assertEquals("合计：¥0.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("结算(0)", Shopper.text(cart, R.id.tvBalance));
        assertEquals("商品价格以结算时为准", Shopper.text(cart, R.id.cart_footer_tip));
        // The shopper is logged in, so no login prompt may show.
        assertFalse(shown.contains("登录/注册"));
    }

    private static void tapIn(Activity cart, String row, int id) {
        // inRow picks the view with this id whose smallest enclosing group shows the row text, so
        // an id repeated in every row resolves to the right one; the 300 ms idle lets the totals
        // redraw before the caller asserts.
        Shopper.tap(Shopper.inRow(cart.getWindow().getDecorView(), row, id));
        Host.idle(300);
    }

    @Test
    public void selectCountAndPromotionsFollowTotals() {
        Activity cart = openCart();
        tapIn(cart, "Aurora 真皮托特包", R.id.ivSelectedGoods);
        assertEquals("合计：¥899.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("结算(1)", Shopper.text(cart, R.id.tvBalance));
        // One tote is 899; raising its count to two gives 1798 and a count of 2.
        tapIn(cart, "Aurora 真皮托特包", R.id.ivIncrease);
        assertEquals("合计：¥1798.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("结算(2)", Shopper.text(cart, R.id.tvBalance));
        // Taking 满500减60 gives 1798 - 60 = 1738; taking 满200减20 next gives 1798 - 20 = 1778, so
        // the second promotion replaces the first instead of adding to it.
        tapIn(cart, "满500减60", R.id.ivSelectedActive);
        assertEquals("合计：¥1738.00", Shopper.text(cart, R.id.tvTotalPrice));
        tapIn(cart, "满200减20", R.id.ivSelectedActive);
        assertEquals("合计：¥1778.00", Shopper.text(cart, R.id.tvTotalPrice));
        // Checking the whole Kumo Mart shop adds its 599 line: 1798 + 599 - 20 = 2377, and the
        // footer tip turns into the 20 saved.
        tapIn(cart, "Kumo Mart", R.id.ivSelectedShopAll);
        assertEquals("合计：¥2377.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("已优惠:¥20.00", Shopper.text(cart, R.id.cart_footer_tip));
        // Checking all adds the 459 backpack: 1798 + 599 + 459 - 20 = 2836, with four pieces
        // counted because the tote counts twice.
        Shopper.tap(cart, R.id.llCheckedAll);
        Host.idle(300);
        assertEquals("合计：¥2836.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("结算(4)", Shopper.text(cart, R.id.tvBalance));
    }

    @Test
    public void promotionNotReachedIsDroppedWithTheServersMessage() {
        Activity cart = openCart();
        tapIn(cart, "Birch 防泼水双肩包", R.id.ivSelectedGoods);
        tapIn(cart, "满500减60", R.id.ivSelectedActive);
        // The backpack alone is 459, short of 500 by 41, which the server's toast names; the
        // promotion is not kept, so the total stays 459.
        assertEquals("再买¥41可享满500减60", Shopper.toast());
        assertEquals("合计：¥459.00", Shopper.text(cart, R.id.tvTotalPrice));
    }

    @Test
    public void deleteAnItemAndClearSoldOutOnes() {
        Activity cart = openCart();
        tapIn(cart, "Aurora 真皮托特包", R.id.ivSelectedGoods);
        tapIn(cart, "Birch 防泼水双肩包", R.id.tvDelete);
        // Deleting asks first; the line goes only after 确定 is pressed in the dialog.
        assertTrue(Shopper.dialog().contains("确定删除该商品吗？"));
        Shopper.press("确定");
        assertFalse(Shopper.texts(cart).contains("Birch 防泼水双肩包"));
        assertTrue(Shopper.texts(cart).contains("Aurora 真皮托特包"));
        // the deleted line was not checked: the checked totals stay
        assertEquals("合计：¥899.00", Shopper.text(cart, R.id.tvTotalPrice));
        assertEquals("结算(1)", Shopper.text(cart, R.id.tvBalance));

        // A buy-now order of six of the third cart item is placed outside the cart; the reopened
        // cart is expected to mark the Cobalt line 已下架.
        Shopper.buyNow(1003, 90031, 6);
        Activity again = openCart();
        TextView soldOut = (TextView) Shopper.inRow(again.getWindow().getDecorView(), "Cobalt 缓震跑步鞋", R.id.tvUnderShelf);
        assertTrue(soldOut.isShown());
        assertEquals("已下架", soldOut.getText().toString());
        // Clearing the off-shelf lines also asks first, and it leaves the tote in place.
        Shopper.tap(again, R.id.tvClear);
        assertTrue(Shopper.dialog().contains("确定清空失效商品吗？"));
        Shopper.press("确定");
        assertFalse(Shopper.texts(again).contains("Cobalt 缓震跑步鞋"));
        assertTrue(Shopper.texts(again).contains("Aurora 真皮托特包"));
    }

    /**
     * Returns the shown shop with id 1, the Amber Outlet shop that page copies from, or null when
     * no such shop is loaded.
     */
    private static ShopCartPOJO amber(GLShopCartAdapter adapter) {
        for (ShopCartPOJO shop : adapter.getShopCarts()) {
            if (shop.getShopId() == 1) {
                return shop;
            }
        }
        return null;
    }

    /** A later page with one shop of the given lines, cut from the shown Amber Outlet shop. */
    private static List<ShopCartPOJO> page(GLShopCartAdapter adapter, long shopId, String shopName, boolean soldOut,
            String... titles) {
        Gson gson = new Gson();
        // The JSON round trip makes a deep copy, so renaming the shop and its lines below leaves
        // the adapter's own Amber Outlet objects untouched.
        ShopCartPOJO shop = gson.fromJson(gson.toJson(amber(adapter)), ShopCartPOJO.class);
        shop.setShopId(shopId);
        shop.setShopName(shopName);
        List<ShopCartListPOJO> lines = new ArrayList<>();
        for (String title : titles) {
            // Each line is copied from the shop's first line, so the copied shop must have at
            // least one.
            ShopCartListPOJO line = gson.fromJson(gson.toJson(shop.getShoppingCartListPOJOs().get(0)), ShopCartListPOJO.class);
            // Cart ids stay distinct across pages: shop 9's sold-out lines get 900 to 904 and its
            // fresh line gets 950.
            line.setShoppingCartId(shopId * 100 + lines.size() + (soldOut ? 0 : 50));
            line.setItemTitle(title);
            line.setDisabled(soldOut);
            lines.add(line);
        }
        shop.setShoppingCartListPOJOs(lines);
        for (SomeShopSalesActivitysPOJO act : shop.getSomeShopSalesActivitys()) {
            act.setShopId(shopId);
            // Appending the shop name lets this page's promotions be told apart from Amber
            // Outlet's in the shown texts, for example 满200减20（Delta Store）.
            act.setActName(act.getActName() + "（" + shopName + "）");
        }
        return new ArrayList<>(Collections.singletonList(shop));
    }

    // later pages merge into the cart: a new shop keeps its promotions, the shown shop keeps its
    // exclusions, every new row shows and sold-out lines are counted once.
    @Test
    @Config(qualifiers = "h8000dp")
    public void laterPagesMergeIntoTheCart() {
        final Activity cart = openCart();
        // The fields cartFragment and cartAdapter are read by reflection, so renaming either one
        // breaks this test.
        final GLShopCartAdapter adapter = ReflectionHelpers.getField(ReflectionHelpers.getField(cart, "cartFragment"), "cartAdapter");
        // The first page brings five sold-out lines of a new shop 9, passed with the adapter's
        // current item count as the last argument.
        adapter.refreshData(page(adapter, 9, "Delta Store", true, "旧款1", "旧款2", "旧款3", "旧款4", "旧款5"), true, false, adapter.getItemCount());
        Host.until(() -> Shopper.texts(cart).contains("旧款5"));
        assertTrue(Shopper.texts(cart).containsAll(Arrays.asList("Delta Store", "满200减20（Delta Store）")));
        // The second page repeats shop 9 with one fresh line, so the rows of both pages must end
        // up under one Delta Store.
        adapter.refreshData(page(adapter, 9, "Delta Store", false, "Delta 新品"), true, false, adapter.getItemCount());
        Host.until(() -> Shopper.texts(cart).contains("Delta 新品"));

        assertTrue(Shopper.texts(cart).containsAll(Arrays.asList("旧款1", "满200减20（Delta Store）", "满500减60（Delta Store）")));
        // Amber Outlet's first promotion keeps its exclusion list of just 12 after both merges.
        assertEquals(Collections.singletonList(12L), amber(adapter).getSomeShopSalesActivitys().get(0).getMutexAct());
        assertFalse(adapter.getHasDisabledGoods());
    }

    @Test
    public void settleTheCheckedItems() {
        Activity cart = openCart();
        // With nothing checked, the settle button only toasts and starts no screen.
        Shopper.tap(cart, R.id.tvBalance);
        assertEquals("请选择要结算的商品", Shopper.toast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        tapIn(cart, "Aurora 真皮托特包", R.id.ivSelectedGoods);
        tapIn(cart, "满200减20", R.id.ivSelectedActive);
        Shopper.tap(cart, R.id.tvBalance);
        // The settle intent carries the checked lines, here the tote under 满200减20.
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(1000, settle.getIntExtra("param-value", 0));
        List<GLShopCartSettlementModel> models = (List<GLShopCartSettlementModel>) settle.getSerializableExtra("param-value1");
        String json = new Gson().toJson(models);
        // The pattern fixes shop 1, act 11 and a buy count of 1, and it accepts any cart id.
        assertTrue(json, json.matches("\\[\\{\"shopId\":1,\"actIds\":\\[11],\"shoppingCarts\":\\[\\{\"shoppingCartId\":\\d+,\"buyNum\":1}]}]"));
    }
}
