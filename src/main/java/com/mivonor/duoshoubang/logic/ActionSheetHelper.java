/*
 * Builds and shows action sheets through the ActionSheet builder. The instance methods add the
 * localized cancel label and all end in createHighlightedSheet. That method applies the sheet
 * theme to the bound activity, adds the buttons, sets a title only when one is given, and shows a
 * sheet that closes on an outside touch. The static showActionSheet does the same for any context
 * and takes the fragment manager from that context.
 */
package com.mivonor.duoshoubang.logic;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.ActionSheet;

public class ActionSheetHelper {
    private final FragmentManager mFragmentManager;
    private final Activity mActivity;

    public ActionSheetHelper(Activity activity, FragmentManager fragmentManager) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
    }

    public void showSheet(final String[] items, final ActionSheet.ActionSheetListener listener) {
        // The empty title makes createHighlightedSheet skip the title, so the sheet shows only the
        // buttons and cancel.
        showTitledSheet("", items, listener);
    }

    public void showSheetWithTitle(final String title, final ActionSheet.ActionSheetListener listener) {
        String[] items = {};
        showTitledSheet(title, items, listener);
    }

    public void showHighlightedSheet(final String[] items, final ActionSheet.ActionSheetListener listener) {
        showTitledHighlightedSheet("", items, true, listener);
    }

    public void showTitledSheet(final String title, final String[] items, final ActionSheet.ActionSheetListener listener) {
        String cancel = ResourceUtil.getString(R.string.cancel);
        createSheet(items, cancel, title, listener);
    }

    public void showTitledHighlightedSheet(final String title, final String[] items, final boolean isFirstButtonHighLight, final ActionSheet.ActionSheetListener listener) {
        String cancel = ResourceUtil.getString(R.string.cancel);
        createHighlightedSheet(items, cancel, title, isFirstButtonHighLight, listener);
    }

    public ActionSheet createSheet(String[] items, String cancel, String title, ActionSheet.ActionSheetListener listener) {
        return createHighlightedSheet(items, cancel, title, false, listener);
    }

    public ActionSheet createHighlightedSheet(String[] items, String cancel, String title, boolean isFirstButtonHighLight, ActionSheet.ActionSheetListener listener) {
        // The activity's theme is switched to the sheet style before the builder is made from that
        // activity, and the switch is not undone afterwards.
        mActivity.setTheme(R.style.ActionSheetStyleIOS7);

        ActionSheet.Builder builder = ActionSheet.createBuilder(mActivity, mFragmentManager)
            .setCancelButtonTitle(cancel)
            .setOtherButtonTitles(items)
            .setFristButtonTextColor(isFirstButtonHighLight);

        // A null or empty title leaves the sheet untitled. A real title is also used as the
        // sheet's tag.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title).setTag(title);
        }

        return builder.setCancelableOnTouchOutside(true)
            .setListener(listener).show();
    }

    public static ActionSheet showActionSheet(final Context context, String title, String cancel, final ActionSheet.ActionSheetListener listener, String... otherButton) {
        // The context must be a FragmentActivity, because the cast below takes its support
        // fragment manager. Any other context throws ClassCastException.
        context.setTheme(R.style.ActionSheetStyleIOS7);

        // A null or empty cancel label falls back to the localized cancel string. Here the title
        // is passed on even when it is empty.
        if (TextUtils.isEmpty(cancel)) {
            cancel = ResourceUtil.getString(R.string.cancel);
        }
        return ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
            .setCancelButtonTitle(cancel)
            .setTitle(title)
            .setOtherButtonTitles(otherButton)
            .setCancelableOnTouchOutside(true)
            .setListener(listener).show();
    }

}
