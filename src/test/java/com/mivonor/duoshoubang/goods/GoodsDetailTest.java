/*
 * Robolectric tests that drive the goods detail screen through its views: each test opens a goods
 * with GoodsSteps.openDetail, then clicks, scrolls and presses as a user would while Host runs the
 * main looper and the test server answers. seed() resets the server before every test. Screen
 * loads finish after the triggering call returns, so checks that follow a tap either idle for a
 * set time or poll with Host.until until the expected text appears. Private helpers find a bottom
 * tab's fragment view, walk a list row by row, send raw touch sequences and pick the ViewPager
 * page in view.
 */
package com.mivonor.duoshoubang.goods;

import static com.mivonor.duoshoubang.goods.GoodsSteps.click;
import static com.mivonor.duoshoubang.goods.GoodsSteps.openDetail;
import static com.mivonor.duoshoubang.goods.GoodsSteps.text;
import static com.mivonor.duoshoubang.goods.GoodsSteps.texts;
import static com.mivonor.duoshoubang.goods.GoodsSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.activity.ReviewImageActivity;
import com.mivonor.duoshoubang.fragment.GoodsDetailBottomTab1Fragment;
import com.mivonor.duoshoubang.fragment.GoodsDetailBottomTab2Fragment;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Jobs: the goods detail, what lies below it, its big images and its shop sheet. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Runs before every test, so each one starts from the server state that reset() leaves rather
     * than whatever an earlier test changed.
     */
    @Before
    public void seed() {
        Host.server().reset();
    }

    @Test
    public void detailShowsTheGoodsTheServerSendsAndSwitchesGroupItems() {
        // openDetail already idles 500 ms after launch, so the header and scroll area hold the
        // server's answer by the time they are read.
        final Activity detail = openDetail(1003);
        final View header = detail.findViewById(R.id.goods_detail_header);
        assertEquals("Cobalt 缓震跑步鞋", text(header, R.id.tvTitle));
        List<String> top = texts(detail.findViewById(R.id.ntScrollView));
        // texts() also returns views scrolled out of sight inside ntScrollView, so this checks the
        // whole upper page, not only what fits on screen; the message prints everything found when
        // an item is missing.
        assertTrue(top.toString(), top.containsAll(Arrays.asList("1/1", "¥ 599", "VIP:¥569.05", "SVIP:¥539.1", "日本直邮",
                "Cobalt Glide Runner", "轻量缓震，适合日常慢跑。", "Kumo Mart", "Cobalt 防水短靴")));
        assertEquals("立即购买", text(detail, R.id.goods_detail_purchase));

        // The shop row opens the shop's goods list.
        click(detail.findViewById(R.id.llShop));
        // getNextStartedActivity removes the intent it returns, so a later call in the same test
        // sees only activities started after this one.
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(HaiTaoFiltrateActivity.class.getName(), shop.getComponent().getClassName());

        // The group row holds this goods and the other Cobalt goods; tapping that one loads it.
        ViewGroup group = detail.findViewById(R.id.llImgIcon);
        // One child per goods in the group; index 1 is the row whose tap loads the other goods.
        assertEquals(2, group.getChildCount());
        click(group.getChildAt(1));
        // The other goods loads after the click returns, so this polls until the header title
        // changes instead of idling for a fixed time.
        Host.until(() -> "Cobalt 防水短靴".equals(text(header, R.id.tvTitle)));
        // The price row now shows the second goods, so the whole upper page was refreshed and not
        // only the title.
        assertTrue(texts(detail.findViewById(R.id.ntScrollView)).contains("¥ 1099"));
    }

    @Test
    public void soldOutGoodsSaysSoAndUnknownGoodsFails() {
        // Goods 1006 is one the server reports as sold out, as the assertions below expect.
        Activity detail = openDetail(1006);
        View purchase = detail.findViewById(R.id.goods_detail_purchase);
        assertEquals(detail.getString(R.string.goods_detail_sold_out), text(detail, R.id.goods_detail_purchase));
        // The button stays on screen but is disabled, so a sold-out goods cannot be bought from
        // here.
        assertFalse(purchase.isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivSoldOut).getVisibility());

        // No goods has id 9999, so the screen toasts, shows its reload view and never gives the
        // vertical pager an adapter.
        Activity missing = openDetail(9999);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.llReloadView).getVisibility());
        assertEquals(null, ((ViewPager) missing.findViewById(R.id.verViewPager)).getAdapter());
    }

    @Test
    public void belowTheImagesIntroTranslationPriceHistoryAndRecommendations() {
        FragmentActivity detail = (FragmentActivity) openDetail(1001);
        ((ViewPager) detail.findViewById(R.id.verViewPager)).setCurrentItem(1);
        Host.idle(1000);
        // UltimateRecyclerView exposes its inner RecyclerView as the mRecyclerView field, which
        // the scrolling below acts on.
        RecyclerView list = ((UltimateRecyclerView) tab(detail, GoodsDetailBottomTab1Fragment.class)
                .findViewById(R.id.urvList)).mRecyclerView;
        // A RecyclerView binds rows only near its visible window, so the list is stepped through
        // to gather texts from every row.
        List<String> shown = scrollThrough(list);

        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("自动翻译", "商品详情", "价格走势", "颜色:黑色",
                "历史最低¥899", "Aurora 长款钱包", "Birch 防泼水双肩包")));

        // The chart holds one point a price: the two seeded ones and today's.
        LineChart chart = null;
        // Scrolls one row further each pass until the row holding the price chart has been bound;
        // the chart is looked up again each time because rows are created only as they come into
        // view.
        for (int i = 0; chart == null; i++) {
            list.scrollToPosition(i);
            Host.idle(0);
            chart = list.findViewById(R.id.lcHistoryPrice);
        }
        // The last x label is today's date in the same month/day form, so the expected list is
        // built at run time.
        String today = new SimpleDateFormat("MM/dd").format(new Date());
        assertEquals(Arrays.asList("01/15", "06/18", today), chart.getData().getXVals());

        // Back to the top so the intro row with the translate label is bound again before it is
        // clicked.
        list.scrollToPosition(0);
        Host.idle(0);
        click(withText(list, "自动翻译"));
        // The translation arrives after the click returns; the label switching to "查看原文" marks
        // that it has been applied.
        Host.until(() -> withText(list, "查看原文") != null);
        assertTrue(texts(list).contains("采用意大利进口头层牛皮，内置拉链隔层，可放下13寸笔记本。"));
    }

    @Test
    public void questionsAndAnswersBesideTheIntro() {
        FragmentActivity detail = (FragmentActivity) openDetail(1002);
        ((ViewPager) detail.findViewById(R.id.verViewPager)).setCurrentItem(1);
        // Gives the lower page time to attach before its bottom pager is switched.
        Host.idle(500);
        ((ViewPager) detail.findViewById(R.id.goods_detail_bottom_pager)).setCurrentItem(1);
        final View qa = tab(detail, GoodsDetailBottomTab2Fragment.class);
        // The questions come from the server, so this polls for the first one before checking an
        // answer.
        Host.until(() -> texts(qa).contains("商品是正品吗？"));
        assertTrue(texts(qa).contains("海外直邮一般7-15天送达，下单后可在订单中查看物流。"));
    }

    @Test
    public void bigImagesSwipeSaveAndClose() throws Exception {
        Activity detail = openDetail(1001);
        ViewPager images = detail.findViewById(R.id.vpPager);
        // Tapping the first image page starts the big-image screen as a new activity, so its
        // intent is read from the shadow and launched by hand below.
        click(images.getChildAt(0));
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReviewImageActivity.class.getName(), started.getComponent().getClassName());
        // Both of goods 1001's image URLs are passed in order under "key-pic-urls", the same key
        // the launched screen is given its list under below.
        assertEquals(Arrays.asList(Host.server().baseUrl() + "img/g/1001-1.jpg", Host.server().baseUrl() + "img/g/1001-2.jpg"),
                started.getStringArrayListExtra("key-pic-urls"));

        // The pictures are fetched from the stand-in, which serves a placeholder PNG.
        started.putStringArrayListExtra("key-pic-urls", new ArrayList<>(Arrays.asList(
                Host.server().baseUrl() + "img/g/1001-1.png", Host.server().baseUrl() + "img/g/1001-2.png")));
        Activity review = Host.launch(started);
        // The counter is 1-based: page index 0 of 2 reads "1/2", and after moving to index 1 it
        // reads "2/2".
        assertEquals("1/2", text(review, R.id.tvPage));
        ViewPager pager = review.findViewById(R.id.hvpPager);
        pager.setCurrentItem(1);
        Host.idle(0);
        assertEquals("2/2", text(review, R.id.tvPage));

        // A long press on the shown picture offers to save it; a tap closes the screen.
        ImageView picture = currentPage(pager).findViewById(R.id.pvImage);
        picture.setImageDrawable(new ColorDrawable(Color.GRAY));
        // Holding 100 ms past the long-press timeout makes the press count as a long press, not a
        // tap.
        press(picture, ViewConfiguration.getLongPressTimeout() + 100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must hold exactly these two texts in this order, save first and cancel second.
        assertEquals(Arrays.asList(review.getString(R.string.save_picture), review.getString(R.string.cancel)),
                texts(sheet.getWindow().getDecorView()));
        click(withText(sheet.getWindow().getDecorView(), review.getString(R.string.save_picture)));
        // The shown picture is saved under DCIM/Camera and the screen says so.
        String saved = "\u2713\n" + review.getString(R.string.photo_save_to_PhotoAlbum);
        // Polls the newest dialog, by then the confirmation rather than the sheet, until it shows
        // the saved message.
        Host.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(saved));
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // ISO-8859-1 maps each byte to the char of the same value, so the first four bytes come
        // back unchanged and can be compared with the start of the PNG signature.
        assertEquals("\u0089PNG", new String(Files.readAllBytes(files[0].toPath()), 0, 4, StandardCharsets.ISO_8859_1));
        // A press held for 0 ms is a plain tap, which closes the screen.
        press(picture, 0);
        // Idles past the double-tap timeout, since a tap that could begin a double tap is only
        // confirmed as single once that time has passed.
        Host.idle(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertTrue(review.isFinishing());
    }

    @Test
    public void shopInfoRowOpensItsSheet() {
        Activity detail = openDetail(1003);
        // click() climbs from the matched text to the nearest ancestor with a click listener, so
        // the whole row is tapped.
        click(withText(detail.findViewById(R.id.llDetailInfo), "发货"));
        Host.idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> shown = texts(sheet.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("发货说明", "日本直邮", "商品从东京仓库发出，全程可查物流。")));
    }

    /** The view of the bottom part's tab of that class. */
    private static View tab(FragmentActivity detail, Class<?> type) {
        // Searches two levels only: top-level fragments and their direct child fragments, where
        // the bottom part keeps its tabs.
        for (Fragment part : detail.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : part.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) {
                    return tab.getView();
                }
            }
        }
        // Fails with the class name when no such tab exists, rather than returning null for the
        // caller to trip over.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of every row of the list, scrolling it row by row as a user would. */
    private static List<String> scrollThrough(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // getItemCount is read on every pass, so rows the adapter adds while being scrolled are
        // visited too; rows seen at several positions are added more than once, which containsAll
        // ignores.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.idle(0);
            shown.addAll(texts(list));
        }
        return shown;
    }

    /** A finger down on view, held for ms, then lifted. */
    private static void press(View view, long ms) {
        long down = SystemClock.uptimeMillis();
        // Both events share one down time and the point 10,10 in the view's own coordinates, so
        // they form a single gesture; the hold time passes on the looper through Host.idle.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.idle(ms);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Host.idle(0);
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's horizontal scroll,
            // e.g. scrollX 1080 picks the child laid out at left 1080.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        // Falls back to the first child when no page lines up, for example while the pager is
        // mid-scroll.
        return pager.getChildAt(0);
    }
}
