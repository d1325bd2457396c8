/*
 * Robolectric tests that build widgets directly in the application context and lay them out by
 * hand with layOut(). They check the rules the browse and goods screens depend on: adapter
 * positions and view types around a header and footer, the crop size ClipImageView returns, how
 * far WheelView turns for a drag, which pages close on a left-edge swipe, and the countdown unit
 * labels. None of the tests use the fake server, and each one builds its own views.
 */
package com.mivonor.duoshoubang.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.GuideActivity;
import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.adapter.GLAllBrandAdapter;
import com.mivonor.duoshoubang.pojo.BrandIndexInnerPOJO;
import com.mivonor.duoshoubang.support.Host;
import com.mivonor.duoshoubang.view.GLActiveTimeDownHomeView;
import com.mivonor.duoshoubang.view.clipimage.ClipImageView;
import com.mivonor.duoshoubang.view.clipimage.ClipView;
import com.mivonor.duoshoubang.view.widget.WheelView;
import com.mivonor.duoshoubang.view.widget.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widget rules the jobs rest on (list rows around a header and footer, the crop, the wheel). */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * No activity is involved, so every view here is inflated with the application context and its
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives a view that is not attached
     * to any window exactly the given size in pixels.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void adapterRowsAroundHeaderAndFooter() {
        List<BrandIndexInnerPOJO> brands = new ArrayList<>();
        // Each brand's key is its first letter, and its keyId is the letter's place in the
        // alphabet: A gives 1, B gives 2, C gives 3.
        for (String name : new String[]{"Aurora", "Birch", "Cobalt"}) {
            BrandIndexInnerPOJO brand = new BrandIndexInnerPOJO();
            brand.setBrandName(name);
            brand.setKey(name.substring(0, 1));
            brand.setKeyId(name.charAt(0) - 'A' + 1);
            brands.add(brand);
        }
        // The instance initializer of an anonymous subclass sets customHeaderView before the
        // counts are read, so the header takes position 0.
        GLAllBrandAdapter adapter = new GLAllBrandAdapter(context, brands, null) {
            {
                customHeaderView = new View(context);
            }
        };
        adapter.addFooterView(new View(context));
        // Three brands plus the header plus the footer make 5 rows.
        assertEquals(5, adapter.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        // header, three brands, loading footer
        assertEquals("[1, 0, 0, 0, 2]", Arrays.toString(types));
        // The header (position 0) and the footer (position 4) both report a header id of -1.
        assertEquals(-1, adapter.getHeaderId(0));
        assertEquals(-1, adapter.getHeaderId(4));

        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Because of the header, adapter position 1 is the first brand, and binding it shows that
        // brand's name.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Aurora", ((TextView) row.itemView.findViewById(R.id.itemName)).getText().toString());

        // showNoMoreFooter changes the footer's view type from 2 to 3 but keeps the item count at
        // 5.
        adapter.showNoMoreFooter();
        assertEquals(3, adapter.getItemViewType(4));
        // Removing the footer leaves 4 rows, and position 3 becomes the last brand with type 0.
        adapter.removeFooterView();
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(3));
    }

    @Test
    public void clipGivesTheFramedPart() {
        FrameLayout frame = new FrameLayout(context);
        ClipImageView image = new ClipImageView(context);
        ClipView clip = new ClipView(context);
        // Both views fill the same frame, so the crop frame that ClipView draws lies over the
        // image's own area.
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(clip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A line width of 2 and a line height of 1 set the crop frame to a 2:1 shape.
        clip.setLineWidth(2);
        clip.setLineHeight(1);
        layOut(frame, 400, 600);
        image.setImageBitmap(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        // 20 px margins (mdpi) at each side, 2:1
        Bitmap out = image.clip();
        assertEquals(360, out.getWidth());
        assertEquals(180, out.getHeight());

        // In round mode the crop is square, at the full 360 px width.
        clip.setRound(true);
        out = image.clip();
        assertEquals(360, out.getWidth());
        assertEquals(360, out.getHeight());
    }

    /**
     * Sends a down event at fromY, then four moves each covering a quarter of the distance 500 ms
     * apart, then an up event 500 ms after the last move. Every event keeps the same down time of
     * 1000.
     */
    private static void drag(WheelView wheel, float fromY, float toY) {
        long t = 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            t += 500;
            wheel.dispatchTouchEvent(MotionEvent.obtain(1000, t, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(1000, t + 500, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void wheelTurnsByTheDraggedItems() {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(context, new String[]{"北京市", "上海市", "广东省", "浙江省"}));
        final List<String> changes = new ArrayList<>();
        // The listener records each step the wheel makes as old>new, so a two-item turn logs two
        // entries.
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        layOut(wheel, 300, 225);
        // items are 45 px (18 sp x 2.5): dragging up 90 px turns two items on
        drag(wheel, 150, 60);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2]", changes.toString());
        // the last item stops the wheel
        drag(wheel, 200, 0);
        assertEquals(3, wheel.getCurrentItem());
        // Dragging 45 px down, one item's height, moves the wheel back to index 2.
        drag(wheel, 0, 45);
        assertEquals(2, wheel.getCurrentItem());
    }

    /** A finger down at the left edge, dragged over most of the screen and lifted. */
    private static void dragFromLeftEdge(Activity activity) {
        View root = activity.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        // The loop sends 12 events: a down at i = 0, moves for 1–10, and an up at i = 11. x runs
        // from 2 to 2 + 10/16 of the width, so on a 320 px wide window the finger ends at x = 202.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = 2 + Math.min(i, 10) * root.getWidth() / 16f;
            root.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + i * 16, action, x, y, 0));
        }
        // The close animation only advances as frames are drawn, so settle() runs it to the end
        // before isFinishing is read.
        Ui.settle(activity);
    }

    @Test
    public void leftEdgeDragClosesOnlyPagesThatAllowIt() {
        // The same swipe closes the login page but leaves the guide page open.
        Activity login = Host.launch(new Intent(context, LoginActivity.class));
        dragFromLeftEdge(login);
        assertTrue(login.isFinishing());
        Activity guide = Host.launch(new Intent(context, GuideActivity.class));
        dragFromLeftEdge(guide);
        assertFalse(guide.isFinishing());
    }

    @Test
    public void homeCountdownShowsUnitLabelsInTheHourMinuteSecondFormat() {
        GLActiveTimeDownHomeView<?> countdown = new GLActiveTimeDownHomeView<>(context);
        // In the TIME_SFM format, each of the three countdown fields shows its unit label.
        countdown.setTimeFormat(GLActiveTimeDownHomeView.TIME_SFM);
        assertEquals("小时", ((TextView) countdown.findViewById(R.id.tvTimeHourText)).getText().toString());
        assertEquals("分钟", ((TextView) countdown.findViewById(R.id.tvTimeMinuteText)).getText().toString());
        assertEquals("秒", ((TextView) countdown.findViewById(R.id.tvTimeSecondText)).getText().toString());
    }
}
