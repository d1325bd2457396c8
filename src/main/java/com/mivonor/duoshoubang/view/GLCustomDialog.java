/*
 * Builds the app's dialog in code: the Builder collects title, message or custom view, the cancel
 * flag and two button texts with listeners, and createDialog stacks them in a vertical white panel
 * inside a GLCustomDialog with its own style. An empty title or message is skipped, a custom view
 * takes the place of the message, and the button row is added only when at least one button has
 * text. Each createDialog call builds a new dialog from the builder's current values.
 */
package com.mivonor.duoshoubang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

/**
 * The app's alert dialog: title, message or custom view, and up to two buttons. A button without
 * text is left out; a button without listener just closes the dialog.
 */
public class GLCustomDialog extends Dialog {

    public GLCustomDialog(Context context) {
        super(context, R.style.GLCustomMenuDialog);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private CharSequence mMessage;
        /**
         * Applied both to the back key and to touches outside the panel.
         */
        private boolean mCancelable = true;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private View mCustomView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * When set, the message is not shown.
         */
        public Builder setCustomView(View view) {
            mCustomView = view;
            return this;
        }

        public Dialog createDialog() {
            final GLCustomDialog dialog = new GLCustomDialog(mContext);
            // 16 dp in px, used for all padding of title, message and buttons.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // At least four fifths of the screen width, e.g. 864 px on a screen 1080 px wide.
            root.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(17);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setPadding(pad, pad, pad, 0);
                root.addView(title);
            }
            if (mCustomView != null) {
                // The view is added as given, so it must not already have a parent.
                root.addView(mCustomView);
            } else if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextSize(15);
                message.setTextColor(Color.DKGRAY);
                message.setGravity(Gravity.CENTER);
                message.setPadding(pad, pad, pad, pad);
                root.addView(message);
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative first so it sits on the left; both take equal width.
            addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE, Color.DKGRAY, pad);
            addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE, Color.RED, pad);
            // No button row at all when both texts are empty.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }

            dialog.setContentView(root);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            return dialog;
        }

        /**
         * Adds one equal-width text button, or nothing when the text is empty. With a listener the
         * click is passed on with the dialog and which, and the dialog stays open unless the
         * listener closes it; without one the click only dismisses.
         */
        private void addButton(final Dialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which, int color, int pad) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons present.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
