/*
 * Supplies the shared scaffolding that every screen of the installment flow builds on, creating
 * all views in code instead of from XML. onCreate must run first in each subclass. It fills the
 * extras bundle, the request tag, the pixel sizes and the shared view ids that the builders read.
 * A subclass then calls createRootLayout and createContainer, and places its own views below the
 * title's generated id. At most one shared alertDialog, one loadingDialog and one popupWindow are
 * tracked. onDestroy cancels this screen's requests and closes those windows.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.DensityUtil;
import com.jalrevio.installmentpay.util.DrawableUtil;
import com.jalrevio.installmentpay.util.PrefsUtil;

/**
 * Base of the module's screens, which are all built in code: the shared colours and sizes, the view
 * builders, the loading and message dialogs, and the wait popup.
 */
public class LLBaseActivity extends Activity {
    /**
     * This screen, under the two names the listeners use.
     */
    Activity context;
    Activity activity;
    /**
     * The intent's extras, never null; handed on to the next screen.
     */
    Bundle extras;
    /**
     * Tag of every request this screen sends; cancelled in onDestroy.
     */
    String requestTag;
    /**
     * Set by showPopup; onDestroy dismisses it if it is still showing.
     */
    PopupWindow popupWindow;
    /**
     * Set by createWebView, so a subclass such as LLBrowserActivity can step back through the page
     * history.
     */
    WebView webView;

    /**
     * Colours shared by every screen: body text, borders and dividers, the enabled/accent blue of
     * the title bar and buttons, and the grey of inactive text.
     */
    int textColor = Color.parseColor("#333333");
    int borderColor = Color.parseColor("#dddddd");
    int enabledColor = Color.parseColor("#2f7fe0");
    int disabledColor = Color.parseColor("#b8b8b8");
    /**
     * Short aliases for the layout-param constants, which suit every LayoutParams type used here.
     */
    int fillParent = ViewGroup.LayoutParams.MATCH_PARENT;
    int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Pixel values of 15dp and 10dp, set in onCreate; they stay 0 until super.onCreate has run.
     */
    int horizontalMargin;
    int verticalPadding;
    /**
     * Generated once per screen and reused: every label built with labelId gets the same id, which
     * then tells views apart only within one row.
     */
    int labelId;
    int valueId;
    int deleteIconId;
    /**
     * Sizes in dp, since createLabel applies them with COMPLEX_UNIT_DIP.
     */
    float textSize = 15f;
    float valueTextSize = 18f;

    /**
     * Built on the first showLoading and then reused for the life of the screen.
     */
    private ProgressDialog loadingDialog;
    /**
     * The one message or alert dialog the screen tracks; dismissDialog closes it and clears the
     * reference.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // With a bundle always present, subclasses read extras without null checks; a missing key
        // just yields null.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Each screen instance tags its requests with its own toString, so onDestroy cancels only
        // this screen's calls.
        requestTag = toString();
        horizontalMargin = DensityUtil.dpToPx(this, 15);
        verticalPadding = DensityUtil.dpToPx(this, 10);
        // Ids come from View.generateViewId, the same source as every setId below, so they cannot
        // collide with the builders' ids.
        labelId = generateViewId();
        valueId = generateViewId();
        deleteIconId = generateViewId();
    }

    @Override
    protected void onDestroy() {
        // Cancels before the views go away, so no request under this tag stays pending once the
        // screen is destroyed.
        InstallmentApi.getInstance().cancel(requestTag);
        // Closes every window tied to this activity, so none stays attached to a destroyed screen.
        hideLoading();
        dismissDialog();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Every dp size passed to the builders goes through this conversion; margins given as raw ints
     * to createLabel do not.
     */
    private int dp(int value) {
        return DensityUtil.dpToPx(this, value);
    }

    /**
     * The grey page background; its children are placed with RelativeLayout rules that point at
     * one another's ids.
     */
    RelativeLayout createRootLayout() {
        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(fillParent, fillParent));
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        return root;
    }

    /**
     * The title row: back on the left, the screen's title, and "更多" on the right when showMore.
     */
    RelativeLayout createContainer(boolean showMore) {
        // The bar is 48dp tall and pinned to the top. Its generated id is what the screens pass as
        // belowId for their content.
        RelativeLayout title = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, dp(48));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title.setLayoutParams(params);
        title.setBackgroundColor(enabledColor);
        title.setId(generateViewId());

        TextView back = createTitleText("返回", RelativeLayout.ALIGN_PARENT_LEFT);
        back.setOnClickListener(new BackClickListener(this));
        title.addView(back);
        // The title text comes from getTitle at build time, so setTitle must be called before
        // createContainer; otherwise the activity's label is shown.
        title.addView(createTitleText(String.valueOf(getTitle()), RelativeLayout.CENTER_HORIZONTAL));
        if (showMore) {
            TextView more = createTitleText("更多", RelativeLayout.ALIGN_PARENT_RIGHT);
            more.setOnClickListener(new MoreClickListener(this));
            title.addView(more);
        }
        return title;
    }

    /**
     * The title texts fill the bar's height and centre their text vertically, so they line up
     * within the 48dp bar. The rule argument places each one left, centre or right.
     */
    private TextView createTitleText(String text, int rule) {
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrapContent, fillParent);
        params.addRule(rule);
        tv.setLayoutParams(params);
        tv.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        return tv;
    }

    /**
     * horizontal: a full-width 10dp spacer below the view with id ref (a 1px line when line).
     * Otherwise a 1px vertical divider of height ref, for a horizontal LinearLayout.
     */
    View createRow(boolean horizontal, boolean line, int ref) {
        View row = new View(this);
        if (horizontal) {
            // A spacer is 10dp tall and left transparent, so the grey root shows through. A line
            // is 1 pixel tall and takes the border colour.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, line ? 1 : dp(10));
            params.addRule(RelativeLayout.BELOW, ref);
            row.setLayoutParams(params);
            if (line) {
                row.setBackgroundColor(borderColor);
            }
        } else {
            // In this branch ref is a height in pixels, not a view id.
            row.setLayoutParams(new LinearLayout.LayoutParams(1, ref));
            row.setBackgroundColor(borderColor);
        }
        row.setId(generateViewId());
        return row;
    }

    TextView createText(int size, int belowId, int sideMarginDp, int topMarginDp, int color, String text) {
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, wrapContent);
        params.addRule(RelativeLayout.BELOW, belowId);
        // Side and top margins are in dp and converted here; the bottom margin is always 0.
        params.setMargins(dp(sideMarginDp), dp(topMarginDp), dp(sideMarginDp), 0);
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv.setTextColor(color);
        tv.setText(text);
        tv.setId(generateViewId());
        return tv;
    }

    /**
     * A white block below belowId, framed when bordered.
     */
    LinearLayout createInfoLayout(boolean vertical, int belowId, boolean bordered) {
        LinearLayout layout = new LinearLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, wrapContent);
        params.addRule(RelativeLayout.BELOW, belowId);
        layout.setLayoutParams(params);
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // A bordered block has a 1-pixel frame in the border colour and square corners (radius 0).
        if (bordered) {
            layout.setBackgroundDrawable(createBorderDrawable(0, Color.WHITE, borderColor));
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }
        layout.setId(generateViewId());
        return layout;
    }

    /**
     * A row of a vertical LinearLayout; padded rows get space above and below, pressable ones a
     * pressed state.
     */
    RelativeLayout createRelativeRow(boolean padded, boolean pressable, int w, int h) {
        RelativeLayout row = new RelativeLayout(this);
        // Its LinearLayout params mean the row only lays out correctly inside a LinearLayout
        // parent; w and h are pixels or the fill/wrap constants.
        row.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        if (padded) {
            // With padding, half of verticalPadding goes above and half below, i.e. 5dp each.
            row.setPadding(0, verticalPadding / 2, 0, verticalPadding / 2);
        }
        if (pressable) {
            row.setBackgroundDrawable(createPressDrawable(createBackground(0, Color.parseColor("#f0f0f0")),
                    createBackground(0, Color.WHITE)));
        }
        row.setId(generateViewId());
        return row;
    }

    /**
     * Unlike createText, margin here is already in pixels (callers pass horizontalMargin). The
     * label is centred vertically in its RelativeLayout row.
     */
    TextView createLabel(boolean alignLeft, int id, int margin, float size, int color, String text, int w) {
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, wrapContent);
        if (alignLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = margin;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = margin;
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv.setTextColor(color);
        tv.setText(text);
        tv.setId(id);
        return tv;
    }

    /**
     * The highlighted value of a row (an amount), at its right end.
     */
    TextView createValueText(int w, int id, float size, String text) {
        // An orange value, inset from the right by horizontalMargin, with its text right-aligned
        // inside its width w.
        TextView tv = createLabel(false, id, horizontalMargin, size, Color.parseColor("#ff6600"), text, w);
        tv.setGravity(Gravity.RIGHT);
        return tv;
    }

    /**
     * Same placement with a generated id and the caller's colour, as used for the status texts of
     * LLInfoActivity.
     */
    TextView createValueText(int w, float size, int color, String text) {
        TextView tv = createLabel(false, generateViewId(), horizontalMargin, size, color, text, w);
        tv.setGravity(Gravity.RIGHT);
        return tv;
    }

    /**
     * One digit box of the SMS code.
     */
    TextView createCodeBox() {
        TextView tv = new TextView(this);
        // Width 0 with weight 1 makes the boxes share their row equally: n boxes each get 1/n of
        // the width.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, fillParent, 1f));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tv.setTextColor(textColor);
        tv.setId(generateViewId());
        return tv;
    }

    /**
     * A button below belowId: full width when fillWidth, else at the right.
     */
    Button createButton(int belowId, boolean fillWidth, String text) {
        Button button = new Button(this);
        // 44dp tall. Its width is either the full row between the 15dp side margins or
        // wrap-content pinned to the right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillWidth ? fillParent : wrapContent, dp(44));
        params.addRule(RelativeLayout.BELOW, belowId);
        if (!fillWidth) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        params.setMargins(horizontalMargin, dp(15), horizontalMargin, 0);
        button.setLayoutParams(params);
        button.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        // Filled with the enabled blue, with 5dp rounded corners.
        button.setBackgroundDrawable(createBackground(5, enabledColor));
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setText(text);
        button.setId(generateViewId());
        return button;
    }

    /**
     * An icon of w x h dp from assets, centred in its parent; with a pressed state when
     * pressedAsset is given.
     */
    ImageView createIcon(int w, int h, int id, String asset, String pressedAsset) {
        ImageView iv = new ImageView(this);
        // w and h are in dp here, unlike createLabel's pixel width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(w), dp(h));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(params);
        // A null or empty pressedAsset gives a single static image; otherwise DrawableUtil builds
        // the normal/pressed pair.
        if (TextUtils.isEmpty(pressedAsset)) {
            iv.setImageDrawable(DrawableUtil.loadAssetDrawable(this, asset));
        } else {
            iv.setImageDrawable(DrawableUtil.createStateDrawable(this, asset, pressedAsset));
        }
        iv.setId(id);
        return iv;
    }

    /**
     * A WebView that opens url and keeps its links inside; it becomes webView.
     */
    @SuppressWarnings("SetJavaScriptEnabled")
    View createWebView(boolean javaScript, String url) {
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(fillParent, fillParent));
        webView.getSettings().setJavaScriptEnabled(javaScript);
        // A plain WebViewClient makes link clicks load inside this WebView rather than in an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }

    Drawable createBackground(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and converted; a radius of 0 gives square corners.
        drawable.setCornerRadius(dp(radius));
        drawable.setColor(color);
        return drawable;
    }

    Drawable createBorderDrawable(int radius, int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(radius));
        drawable.setColor(fill);
        // The stroke is 1 pixel wide, whatever the density.
        drawable.setStroke(1, stroke);
        return drawable;
    }

    StateListDrawable createPressDrawable(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, and StateListDrawable uses the first entry that
        // matches; it must therefore come after the pressed entry, or the pressed look would never
        // show.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Shows content over the whole screen; PopupDismissListener clears it when it closes.
     */
    void showPopup(View content) {
        // Full screen and focusable, so the popup takes input while shown. Each call replaces the
        // field, so only the latest popup is tracked.
        popupWindow = new PopupWindow(content, fillParent, fillParent, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void showLoading() {
        // Created lazily and not cancelable, so the user cannot dismiss the wait by tapping or
        // pressing back.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("请稍候…");
            loadingDialog.setCancelable(false);
        }
        // Skips a second show and does not show on a screen that is already finishing, whose
        // window may be going away.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A result the user must acknowledge; DialogButtonListener acts on code, and finishes this
     * screen when finish.
     */
    void showMessageDialog(String code, String msg, boolean finish) {
        // Closes any earlier tracked dialog first, so only one message dialog is up at a time.
        dismissDialog();
        alertDialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", null).create();
        alertDialog.show();
        // The button only exists after show(). Replacing its click listener means the dialog no
        // longer closes by itself; DialogButtonListener gets the dialog to close it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogButtonListener(this, code, msg, alertDialog, finish));
    }

    void showAlert(String title, String msg, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", null);
        // A null or empty title leaves the dialog with the message only.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        alertDialog = builder.create();
        alertDialog.show();
        // As in showMessageDialog, the listener set after show() keeps the dialog open until
        // DialogDismissListener closes it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogDismissListener(this, alertDialog));
    }

    void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Cleared even when not showing, so the field never holds a dialog that has already
        // closed.
        alertDialog = null;
    }

    /**
     * The session has expired. The module cannot sign in, so it drops the token; the dialog then
     * closes the screen and the user is back in the app, which starts a new payment.
     */
    void relogin() {
        PrefsUtil.putString(this, "token", "");
    }
}
