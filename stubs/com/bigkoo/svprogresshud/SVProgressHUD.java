/*
 * Shows the mark and status as text in one Dialog that each instance builds once and reuses; every
 * show cancels the pending dismissal and schedules a new one 1.5 s later, and nothing is shown
 * while the context is a finishing Activity.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for SVProgressHUD (not served by any registry): a small dialog that shows a success or
 * error mark with a status line, and closes itself after a moment.
 */
public class SVProgressHUD {

    private static final long DISMISS_DELAY = 1500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private TextView mStatusView;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    public void showSuccessWithStatus(String status) {
        show("\u2713", status);
    }

    public void showErrorWithStatus(String status) {
        show("\u2715", status);
    }

    private void show(String mark, String status) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);

            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);

            mStatusView = new TextView(mContext);
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setTextColor(Color.WHITE);
            mStatusView.setTextSize(15);
            mStatusView.setPadding(padding, padding, padding, padding);
            mStatusView.setBackground(background);

            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mStatusView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mStatusView.setText(mark + "\n" + status);
        mHandler.removeCallbacks(mDismissRunnable);
        mDialog.show();
        mHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
    }
}
