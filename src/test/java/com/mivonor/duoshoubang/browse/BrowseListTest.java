/*
 * Robolectric tests that drive the browse screens the way a user would, through the Ui helpers and
 * against the fake server from Host, which seed() resets before each test. Each test starts from
 * MainActivity, or from a screen that ActivityNavigator opens. It taps visible text and then
 * checks the intent that was started. Goods lists are HaiTaoFiltrateActivity, and query() checks
 * the ScreenValues they carry. Goods rows open GoodsDetailActivity, which assertOpensGoods checks.
 * Ui.next consumes the started intent, so each intent is read once, and Ui.open launches it so the
 * test can go on into that screen.
 */
package com.mivonor.duoshoubang.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.RecommendMoreActivity;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.util.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs: categories, brands and shops A–Z, search, goods lists, activity and author pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BrowseListTest {

    /**
     * Resetting the server before each test means changes one test makes, such as cleared search
     * history, cannot shift what the next test sees.
     */
    @Before
    public void seed() {
        Host.server().reset();
    }

    /**
     * Opens the main screen and switches to footer tab 2. The pause is needed because performClick
     * skips the pause inside Ui.tap, and the click throttle drops a tap that comes within 400 ms
     * of the previous one. Idling 1000 ms lets the tab's first replies arrive.
     */
    private static MainActivity categoryTab() {
        MainActivity main = Ui.main();
        Ui.pause();
        main.findViewById(R.id.main_footer_tab2).performClick();
        Host.idle(1000);
        return main;
    }

    /** The goods list the intent opens, with the query it was opened for. */
    private static ScreenValues query(Intent list) {
        // The component is checked before the extra, so opening the wrong screen fails here with
        // both class names instead of later on a null or mistyped extra.
        assertEquals(HaiTaoFiltrateActivity.class.getName(), list.getComponent().getClassName());
        return (ScreenValues) list.getSerializableExtra("ScreenValues");
    }

    private static void assertOpensGoods(Activity from, long shareId) {
        Intent next = Ui.next(from);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing shareId fails against any real id.
        assertEquals(shareId, next.getLongExtra("shareId", 0));
    }

    @Test
    public void categoryTabOpensTheGoodsOfASubcategory() {
        MainActivity main = categoryTab();
        // Each text assertion passes the whole screen text as its message, so a failure shows what
        // was actually on screen.
        assertTrue(Ui.texts(main), Ui.texts(main).contains("全部分类, 手提包, 双肩包, 运动鞋, 靴子"));
        Ui.tap(main, "运动鞋");
        // A subcategory opens the goods list with query type 6 and its mask key.
        ScreenValues values = query(Ui.next(main));
        assertEquals(6, values.getQueryType());
        assertEquals("c-201", values.getmMaskKey());
    }

    /**
     * At a height of 240dp the brand list shows fewer than three rows, so reaching the fourth
     * letter has to scroll it.
     */
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void allBrandsAndShopsGoByTheLetterBar() {
        MainActivity main = categoryTab();
        Ui.tap(main, "品牌");
        Ui.settle(main);
        Ui.tap(main, "全部品牌");
        Activity brands = Ui.open(Ui.next(main));
        RecyclerView list = Ui.list(brands, R.id.sticky_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, rows.findFirstVisibleItemPosition());
        assertTrue(rows.findLastVisibleItemPosition() < 3);
        // touching the letter D (fourth of A B C D) brings Dune up
        View letters = brands.findViewById(R.id.letter_bar);
        // The x value is the middle of the bar's fourth quarter. For example, with a 40 px wide
        // bar x is 35, which falls in the 30–40 px slot for D.
        float x = letters.getWidth() * 3.5f / 4;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        Host.idle(0);
        // While the finger is down, the character overlay shows the letter under it.
        assertEquals("D", ((android.widget.TextView) brands.findViewById(R.id.character)).getText().toString());
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idle(0);
        // After the finger lifts, the list has scrolled, so the row at position 3 is now the last
        // one visible.
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        assertEquals(3, rows.findLastVisibleItemPosition());
        Ui.tap(brands, "Dune");
        assertEquals("b-dune", query(Ui.next(brands)).getmMaskKey());

        // The main activity is still alive behind the brands screen, so its shops tab can be
        // tapped straight away without going back.
        Ui.tap(main, "店铺");
        Ui.settle(main);
        Ui.tap(main, "全部店铺");
        Activity shops = Ui.open(Ui.next(main));
        Ui.tap(shops, "Amber Outlet");
        assertEquals("s-amber", query(Ui.next(shops)).getmMaskKey());
    }

    @Test
    public void searchByHotWordHistoryAndSuggestion() {
        MainActivity main = Ui.main();
        // Tapping a hot word on the main screen opens the search screen. Before any search has
        // been made, it lists no recent searches.
        Ui.tap(main, "托特包");
        Activity search = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(search), Ui.texts(search).contains("热门搜索, 托特包, 跑步鞋, 面霜, 双肩包"));
        assertFalse(Ui.texts(search).contains("最近搜索"));
        EditText keyword = (EditText) search.findViewById(R.id.key_word);
        // an empty search goes nowhere
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(Ui.next(search));

        Ui.tap(search, "跑步鞋");
        ScreenValues values = query(Ui.next(search));
        // A hot word runs a keyword search, which is query type 2, with the word itself as the
        // keyword.
        assertEquals(2, values.getQueryType());
        assertEquals("跑步鞋", values.getKeyword());

        // Relaunching a copy of the same intent builds a fresh screen, which now lists the search
        // just made above the hot list.
        search = Ui.open(new Intent(search.getIntent()));
        assertTrue(Ui.texts(search), Ui.texts(search).contains("最近搜索, 跑步鞋, 热门搜索"));
        keyword = (EditText) search.findViewById(R.id.key_word);
        keyword.setText("co");
        // The local variable search is reassigned, so the lambda needs a final copy. The
        // suggestions arrive asynchronously, and Host.until waits for the suggested row to appear.
        final Activity typed = search;
        Host.until(() -> Ui.find(Ui.root(typed), "Harbor & Co") != null);
        assertFalse(Ui.texts(search).contains("热门搜索"));
        Ui.tap(search, "Harbor & Co");
        assertEquals("Harbor & Co", query(Ui.next(search)).getKeyword());

        // Clearing the field brings back the history view. The pause is needed because
        // delete_history is clicked directly rather than through Ui.tap.
        keyword.setText("");
        Host.idle(0);
        Ui.pause();
        search.findViewById(R.id.delete_history).performClick();
        assertFalse(Ui.texts(search).contains("最近搜索"));
        // Reopening the screen shows that the history was cleared for good, not just hidden on
        // this screen.
        search = Ui.open(new Intent(search.getIntent()));
        assertFalse(Ui.texts(search), Ui.texts(search).contains("最近搜索"));
    }

    @Test
    public void goodsListSortsAndFilters() {
        MainActivity main = Ui.main();
        // Opens a keyword goods list directly. Its first page lists the goods in the default
        // order.
        ActivityNavigator.openHaiTao(main, "包", new GLViewPageDataModel("搜索"));
        Activity list = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(list), Ui.texts(list).contains(
                "Aurora 真皮托特包, ¥899, 4.5折, ¥1999, Amber Outlet, Birch 防泼水双肩包, ¥459, 6.6折, ¥699, Amber Outlet, Aurora 长款钱包, ¥499"));
        // no banner: the title row still shows back and the search box (search mode hides share)
        View bar = list.findViewById(R.id.title_bar_below);
        // A view only counts as shown here if it is visible with a nonzero width and height, so a
        // view that has collapsed to zero size also fails.
        for (int id : new int[]{R.id.ivLeft, R.id.search_content}) {
            View shown = bar.findViewById(id);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // The first tap on the price sort orders the prices ascending (459, 499, 899). The second
        // tap reverses them (899, 499, 459).
        Ui.tap(list, "价格");
        assertTrue(Ui.texts(list), Ui.texts(list).contains("Birch 防泼水双肩包, ¥459, 6.6折, ¥699, Amber Outlet, Aurora 长款钱包, ¥499, 5.6折, ¥899, Harbor & Co, Aurora 真皮托特包, ¥899"));
        Ui.tap(list, "价格");
        assertTrue(Ui.texts(list), Ui.texts(list).contains("Aurora 真皮托特包, ¥899, 4.5折, ¥1999, Amber Outlet, Aurora 长款钱包, ¥499, 5.6折, ¥899, Harbor & Co, Birch 防泼水双肩包, ¥459"));

        Ui.tap(list, "筛选");
        // The filter drawer slides in as frames are drawn, so settle() draws frames until its
        // shop, brand and category options can be found.
        Ui.settle(list);
        assertTrue(Ui.texts(list), Ui.texts(list).contains("店铺, Harbor & Co, Amber Outlet, 品牌, Aurora, Birch, 分类, 手提包, 双肩包"));
        Ui.tap(list, "Birch");
        Ui.tap(list, "确定");
        Ui.settle(list);
        // Confirming one brand shows the chosen filter with a clear button and cuts the list down
        // to that brand's goods.
        assertTrue(Ui.texts(list), Ui.texts(list).contains("筛选, Birch, 清除, 秋季箱包节, 精选箱包低至45折, Birch 防泼水双肩包, ¥459"));
        assertFalse(Ui.texts(list).contains("Aurora 长款钱包"));
        Ui.tap(list, "清除");
        // Clearing the filter brings back the goods that were filtered out.
        assertTrue(Ui.texts(list), Ui.texts(list).contains("Aurora 长款钱包"));
        Ui.tap(list, "Birch 防泼水双肩包");
        assertOpensGoods(list, 1002);
    }

    @Test
    public void unknownMaskKeyShowsTheFailure() {
        MainActivity main = Ui.main();
        // An unknown mask key makes the list show a toast and its failure text rather than an
        // empty list.
        ActivityNavigator.openHaiTaoWithMask(main, "b-gone", new GLViewPageDataModel("分类"));
        Activity list = Ui.open(Ui.next(main));
        assertEquals("没有找到相关内容", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.texts(list), Ui.texts(list).contains("加载失败"));
    }

    @Test
    public void brandListLeadsToItsHotSales() {
        MainActivity main = Ui.main();
        ActivityNavigator.openHaiTaoWithMask(main, "b-cobalt", new GLViewPageDataModel("分类"));
        Activity brand = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(brand), Ui.texts(brand).contains("Cobalt, 2件商品, 日本跑步鞋专家。, 热销"));
        // The pause is needed because brand_top_hot is clicked directly. Sending the screen to the
        // background and back first checks that the button still works after a pause and resume.
        Ui.pause();
        // the brand list goes to the background and comes back before the tap
        Host.backgroundAndBack(brand);
        brand.findViewById(R.id.brand_top_hot).performClick();
        Intent hot = Ui.next(brand);
        assertEquals(RecommendMoreActivity.class.getName(), hot.getComponent().getClassName());
        // The hot-sales screen receives the same mask key as the brand list it came from.
        assertEquals("b-cobalt", hot.getStringExtra("maskKey"));
        Activity sales = Ui.open(hot);
        assertTrue(Ui.texts(sales), Ui.texts(sales).contains("Cobalt 缓震跑步鞋, ¥599, 6.7折, ¥899, Kumo Mart, Cobalt 防水短靴"));
        Ui.tap(sales, "Cobalt 防水短靴");
        assertOpensGoods(sales, 1004);
    }

    @Test
    public void activityPageSortsAndFiltersItsGoods() {
        MainActivity main = Ui.main();
        // Opens activity 501 with the arguments shown. The page lists its goods under the ongoing
        // count of 3.
        ActivityNavigator.openActiveDetail(main, 501L, 2.0, "activity/official/activity_official_detail.html?actId=501",
                new GLViewPageDataModel("首页"), 0);
        Activity page = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(page), Ui.texts(page).contains("正在进行, 3"));
        Ui.tap(page, "价格");
        // Sorting by price puts the 459 item first, just as it does on the goods list.
        assertTrue(Ui.texts(page), Ui.texts(page).contains("Birch 防泼水双肩包, ¥459, 6.6折, ¥699, Amber Outlet, Aurora 长款钱包, ¥499"));
        Ui.tap(page, "筛选");
        Ui.settle(page);
        Ui.tap(page, "Aurora");
        Ui.tap(page, "确定");
        Ui.settle(page);
        // After filtering to one brand, the other brand's ¥459 item is gone.
        assertFalse(Ui.texts(page), Ui.texts(page).contains("¥459"));
        Ui.tap(page, "Aurora 长款钱包");
        assertOpensGoods(page, 1006);
    }

    @Test
    public void authorPageShowsItsGoods() {
        MainActivity main = Ui.main();
        ActivityNavigator.openSeriesRecommend(main, 601L, 1.5, new GLViewPageDataModel("首页"));
        Activity page = Ui.open(Ui.next(main));
        assertTrue(Ui.texts(page), Ui.texts(page).contains("Lina, 2款商品, 跑者的装备清单, 共2款商品, 一双好鞋让每公里都更轻松。, Cobalt 缓震跑步鞋, ¥599"));
        Ui.tap(page, "Cobalt 缓震跑步鞋");
        assertOpensGoods(page, 1003);

        // Author 699 is not seeded, so the page only shows a toast. It still has to be launched
        // with Ui.open for that toast to appear.
        ActivityNavigator.openSeriesRecommend(main, 699L, 1.5, new GLViewPageDataModel("首页"));
        Ui.open(Ui.next(main));
        assertEquals("推荐不存在", ShadowToast.getTextOfLatestToast());
    }
}
