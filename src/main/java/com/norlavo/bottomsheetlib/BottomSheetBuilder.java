/*
 * Collects sheet options through chained setters; build() then creates the dialog fragment and
 * hands it these options plus a view tree built in code. The tree is a full-screen dimmed view
 * with a vertical column pinned to the bottom. The column holds a 48 dp title bar with buttons and
 * texts at each side and a centred title, then a 1 px divider, then a white ViewPager whose height
 * is heightRatio of the screen height. Each piece gets an id from R.id so other code can find it;
 * the builder puts no pages in the pager.
 */
package com.norlavo.bottomsheetlib;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavo.bottomsheetlib.callback.BottomSheet;
import com.norlavo.bottomsheetlib.callback.ClickListener;
import com.norlavo.bottomsheetlib.callback.DismissListener;
import com.norlavo.bottomsheetlib.fragment.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Builds a bottom sheet: a dimmed background, a title bar and a pager whose height is a fraction of
 * the screen.
 */
public class BottomSheetBuilder {
    private final FragmentActivity activity;
    private boolean immersiveEnabled = true;
    /**
     * Defaults to half the screen. It is read only when build() makes the content view, so
     * changing it after build() does not affect a sheet already built.
     */
    private float heightRatio = 0.5f;
    private ClickListener clickListener;
    private DismissListener dismissListener;
    /**
     * Kept in the order they were added, and all of them are passed to the sheet at build time.
     */
    private final ArrayList<DialogInterface.OnShowListener> showListeners = new ArrayList<>();

    public BottomSheetBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public BottomSheetBuilder setImmersiveEnabled(boolean enabled) {
        immersiveEnabled = enabled;
        return this;
    }

    public BottomSheetBuilder addShowListener(DialogInterface.OnShowListener listener) {
        showListeners.add(listener);
        return this;
    }

    public BottomSheetBuilder setClickListener(ClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Height of the page area as a fraction of the screen height. */
    public BottomSheetBuilder setHeightRatio(float ratio) {
        heightRatio = ratio;
        return this;
    }

    public BottomSheetBuilder setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public BottomSheet build() {
        // Each call makes a new fragment and a new view tree, so one builder can build several
        // sheets with the same settings.
        BottomSheetDialogFragment sheet = BottomSheetDialogFragment.newInstance(activity);
        sheet.setImmersiveEnabled(immersiveEnabled);
        sheet.setContentView(createContentView());
        sheet.setClickListener(clickListener);
        sheet.setDismissListener(dismissListener);
        sheet.addShowListeners(showListeners);
        return sheet;
    }

    private View createContentView() {
        FrameLayout root = new FrameLayout(activity);
        View background = new View(activity);
        background.setId(R.id.sheet_background);
        // Half-transparent black (alpha 0x80 of 0xFF). StatusBarImmersion uses the same dimming
        // for a non-immersive status bar.
        background.setBackgroundColor(0x80000000);
        root.addView(background, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content height with bottom gravity keeps the column on the screen's bottom edge and
        // leaves the background above it exposed.
        root.addView(sheet, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        RelativeLayout title = new RelativeLayout(activity);
        title.setId(R.id.sheet_title);
        sheet.addView(title, new LinearLayout.LayoutParams(-1, dp(48)));
        title.addView(button(R.id.sheet_left_btn, android.R.drawable.ic_menu_revert),
                rule(RelativeLayout.ALIGN_PARENT_LEFT));
        title.addView(text(R.id.sheet_left_text), rule(RelativeLayout.ALIGN_PARENT_LEFT));
        title.addView(text(R.id.sheet_title_text), rule(RelativeLayout.CENTER_IN_PARENT));
        title.addView(text(R.id.sheet_right_text), rule(RelativeLayout.ALIGN_PARENT_RIGHT));
        title.addView(button(R.id.sheet_right_btn, android.R.drawable.ic_menu_close_clear_cancel),
                rule(RelativeLayout.ALIGN_PARENT_RIGHT));

        View line = new View(activity);
        line.setId(R.id.sheet_title_line);
        sheet.addView(line, new LinearLayout.LayoutParams(-1, 1));

        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.sheet_viewpager_container);
        pager.setBackgroundColor(Color.WHITE);
        // A fixed pixel height: the slide animations move the sheet by this much.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        // For example, a 1920 px tall screen with the default 0.5 ratio gives a 960 px pager; the
        // int cast drops any fraction.
        sheet.addView(pager, new LinearLayout.LayoutParams(-1, height));
        return root;
    }

    private ImageView button(int id, int icon) {
        ImageView button = new ImageView(activity);
        button.setId(id);
        button.setImageResource(icon);
        // CENTER draws the icon unscaled in the middle of its bar-high slot.
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    private TextView text(int id) {
        TextView text = new TextView(activity);
        text.setId(id);
        text.setGravity(Gravity.CENTER);
        // The size is in sp, so it follows the user's font setting, unlike the dp paddings.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setPadding(dp(12), 0, dp(12), 0);
        return text;
    }

    private RelativeLayout.LayoutParams rule(int verb) {
        // The side views fill the bar's height, so their centred content sits mid-bar. The title
        // instead wraps its content, and CENTER_IN_PARENT then places it on both axes.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(verb);
        if (verb == RelativeLayout.CENTER_IN_PARENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return lp;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.0, so 32
        // px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
