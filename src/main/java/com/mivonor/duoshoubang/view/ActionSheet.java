/*
 * Builder collects the titles, tag, highlight flag, touch-outside flag and listener, puts
 * everything but the listener into fragment arguments and shows a new ActionSheet through the
 * FragmentManager. onCreateDialog builds the sheet from those arguments each time: a grey title
 * row if one was given, one row per other title, then a cancel row set apart by a margin, all in a
 * full-width window at the bottom. Other buttons clear mCancelled before dismissing, so onDismiss
 * reports isCancel false; the cancel row, back and outside touches leave it true. The listener
 * lives only in a field, so a sheet the framework re-creates from saved state has none.
 */
package com.mivonor.duoshoubang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

/**
 * iOS-style sheet of buttons sliding up from the bottom: an optional title, the other buttons and
 * a cancel button. The listener hears which button was pressed and whether the sheet was
 * cancelled.
 */
public class ActionSheet extends DialogFragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_TITLE = "title";
    private static final String ARG_FIRST_HIGHLIGHT = "first_highlight";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_ontouchoutside";

    /**
     * Set only by Builder.show and not stored in the arguments.
     */
    private ActionSheetListener mListener;
    // true unless an other button closed the sheet
    private boolean mCancelled = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Returns a new Builder bound to the fragment manager; nothing appears until its show() is
     * called.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getActivity();
        Dialog dialog = new Dialog(context, R.style.ActionSheetStyleIOS7);
        // show always stores this flag, so it is false unless setCancelableOnTouchOutside(true)
        // was called.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));

        // 12 dp converted to pixels and truncated, e.g. density 3 gives 36 px. It pads the panel
        // and each row and sets the margin above the cancel row.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);

        String title = args.getString(ARG_TITLE);
        // An empty title adds no row, the same as null.
        if (title != null && title.length() > 0) {
            // The title row is built like a button but gets no click listener.
            TextView titleView = createButton(context, title, Color.GRAY, pad);
            panel.addView(titleView);
        }
        String[] others = args.getStringArray(ARG_OTHER_TITLES);
        if (others != null) {
            for (int i = 0; i < others.length; i++) {
                // Only index 0 can be red, and only after setFristButtonTextColor(true).
                boolean highlight = i == 0 && args.getBoolean(ARG_FIRST_HIGHLIGHT);
                TextView button = createButton(context, others[i], highlight ? Color.RED : Color.BLACK, pad);
                // Each listener captures its own final copy of i, so the second title reports
                // index 1.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss so that the onDismiss that follows reports
                        // isCancel false.
                        mCancelled = false;
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                panel.addView(button);
            }
        }
        // A null cancel title still produces a row, only without text, and it still dismisses.
        TextView cancel = createButton(context, args.getString(ARG_CANCEL_TITLE), Color.BLACK, pad);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = pad;
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves mCancelled at true, so onDismiss reports a cancel.
                dismiss();
            }
        });
        panel.addView(cancel);

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with a match-parent width keeps the sheet along the bottom edge at
            // full width; the height follows the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView createButton(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(pad, pad, pad, pad);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // Runs for every way the sheet closes; isCancel is false only after an other button
            // was pressed.
            mListener.onDismiss(this, mCancelled);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTitle;
        /**
         * Used as the fragment tag in show() when setTag is never called.
         */
        private String mTag = "actionSheet";
        private boolean mFirstHighlight;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        private Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            // The varargs array is stored as given and later put into the arguments bundle.
            mOtherButtonTitles = titles;
            return this;
        }

        /**
         * Shows the first other button in red.
         */
        public Builder setFristButtonTextColor(boolean highlight) {
            mFirstHighlight = highlight;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new sheet with its own arguments, so calling show twice displays two
         * sheets.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putString(ARG_TITLE, mTitle);
            args.putBoolean(ARG_FIRST_HIGHLIGHT, mFirstHighlight);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            // The listener is set directly on the instance because it is not put into the Bundle.
            sheet.mListener = mListener;
            sheet.show(mFragmentManager, mTag);
            return sheet;
        }
    }
}
