/*
 * Robolectric tests of the home screen's fourth footer tab. After a password login the tab shows
 * the stored shop and a menu whose rows each start their own screen, and a logout result from the
 * shop setting screen sends the home screen back to its first tab. Without a login, a tap on the
 * tab starts the login screen and leaves the first tab selected. Each test resets the server first
 * and drives MainActivity through the GoodsSteps helpers.
 */
package com.mivonor.duoshoubang.goods;

import static com.mivonor.duoshoubang.goods.GoodsSteps.app;
import static com.mivonor.duoshoubang.goods.GoodsSteps.click;
import static com.mivonor.duoshoubang.goods.GoodsSteps.login;
import static com.mivonor.duoshoubang.goods.GoodsSteps.texts;
import static com.mivonor.duoshoubang.goods.GoodsSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AddressSettingActivity;
import com.mivonor.duoshoubang.activity.CustomerServiceActivity;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.MyFansActivity;
import com.mivonor.duoshoubang.activity.OrderListActivity;
import com.mivonor.duoshoubang.activity.SellDetailListActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.activity.VIPActivity;
import com.mivonor.duoshoubang.fragment.HomeTab4Fragment;
import com.mivonor.duoshoubang.support.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Mine tab: the stored shop in its header and the menu grid of the static resources. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void seed() {
        Host.server().reset();
    }

    @Test
    public void mineTabShowsTheStoredShopAndOpensTheMenusScreens() {
        // The tab only opens for a logged-in user, so login() runs first and returns once the
        // preferences report a login.
        login();
        MainActivity main = Host.launch(new Intent(app(), MainActivity.class));
        click(main.findViewById(R.id.main_footer_tab4));
        // Tab indices are zero-based, so the fourth footer tab is 3.
        assertEquals(3, main.getSelectedTab());
        final View mine = mineView(main);
        // The menu fills after the tab opens; the shop setting row is waited for because it is the
        // one used last.
        Host.until(() -> texts(mine).contains("店铺设置"));
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小安的海淘店", "普通会员", "我的订单", "收货地址",
                "我的粉丝", "销售明细", "VIP中心", "联系客服")));

        // A LinkedHashMap keeps the rows in this order, and each label doubles as the assertion
        // message so a failure names its row.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("我的订单", OrderListActivity.class);
        screens.put("收货地址", AddressSettingActivity.class);
        screens.put("我的粉丝", MyFansActivity.class);
        screens.put("销售明细", SellDetailListActivity.class);
        screens.put("VIP中心", VIPActivity.class);
        screens.put("联系客服", CustomerServiceActivity.class);
        for (Map.Entry<String, Class<?>> entry : screens.entrySet()) {
            // getNextStartedActivity consumes the intent it returns, so every pass sees only the
            // intent its own click produced.
            click(withText(mine.findViewById(R.id.rvMineMenu), entry.getKey()));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(entry.getKey(), entry.getValue().getName(), started.getComponent().getClassName());
        }

        // The shop setting answers a logout, and the home screen goes back to its first tab.
        RecyclerView menu = mine.findViewById(R.id.rvMineMenu);
        // The shop setting row is the last item and may lie below the window; scrolling to it gets
        // it bound so withText can find it.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Host.idle(0);
        click(withText(menu, "店铺设置"));
        // This screen is started for a result, so its intent sits in the for-result queue rather
        // than the one getNextStartedActivity reads.
        ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShopSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // Hands back the logout result as if the setting screen had finished with it.
        shadowOf(main).receiveResult(setting.intent, ShopSettingActivity.RESULT_LOGOUT, null);
        Host.idle(0);
        assertEquals(0, main.getSelectedTab());
    }

    @Test
    public void mineTabAsksToLogInFirst() {
        // No login here, so the tap must not switch tabs and instead starts the login screen.
        MainActivity main = Host.launch(new Intent(app(), MainActivity.class));
        click(main.findViewById(R.id.main_footer_tab4));
        assertEquals(0, main.getSelectedTab());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static View mineView(MainActivity main) {
        // Only top-level fragments are searched, and the Mine tab is found by its type, not by tag
        // or position.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeTab4Fragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }
}
