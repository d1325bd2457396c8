/*
 * Shows a dialog-styled screen that either asks the user to download an update resource or reports
 * that download's progress, depending on how it was opened. Intent extras pick the starting mode:
 * an entry from the notification goes straight to the progress view and tells the background
 * download to hide its notification progress, while any other entry shows a prompt with the file
 * size. The state field, set by the two show methods, decides what the right-hand button does and
 * whether leaving hands progress back to the notification. Broadcasts received while the screen is
 * open drive the progress bar and can close the screen.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.manager.DownloadStarter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadEntity;

public class DownloadDialogActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    /**
     * 点击通知栏进入DownloadDialogActivity
     */
    public static final String downloadNotifClick = "download_notif_click";

    /**
     * The two values of state; showUpdatePrompt sets the first, showDownloadingState the second,
     * and click and back-key handling branch on them.
     */
    private static final int stateUpdate = 100;
    private static final int stateDownloading = 101;

    private LinearLayout containerLayout = null;
    private TextView titleText = null;
    private TextView noteText = null;
    private RelativeLayout progressLayout = null;
    private ProgressBar progressBar = null;
    private TextView progressText = null;
    private TextView cancelText = null;
    private View buttonLine = null;
    private TextView downloadText = null;

    /**
     * True when the extras mark an entry from the notification bar; it is read once, before the
     * views are set up.
     */
    private boolean clickedNotif = false;
    private GLDownloadEntity downloadEntity = null;
    private int state = stateUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_dialog;
    }

    @Override
    public void init() {
        // Extras must be read before initView, since initView picks the starting view from
        // clickedNotif and downloadEntity.
        readIntentExtras();
        initView();
    }

    protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            clickedNotif = bundle.getBoolean(downloadNotifClick, false);
            // Stays null when the extras lack this key, and showUpdatePrompt then closes the
            // screen.
            downloadEntity = (GLDownloadEntity) bundle.get("param-value");
        }
    }

    protected void initView() {
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);
        containerLayout = (LinearLayout) findViewById(R.id.llContainer);
        adjustContainerWidth();
        titleText = (TextView) findViewById(R.id.tvDownloadTitle);
        noteText = (TextView) findViewById(R.id.tvDownloadNote);
        progressLayout = (RelativeLayout) findViewById(R.id.rlProgress);
        progressBar = (ProgressBar) findViewById(R.id.pbDownload);
        progressText = (TextView) findViewById(R.id.tvProgress);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        buttonLine = findViewById(R.id.viewBtnLine);
        downloadText = (TextView) findViewById(R.id.tvDownload);

        ClickUtil.setOnNoFastClickListener(cancelText, this);
        ClickUtil.setOnNoFastClickListener(downloadText, this);
        // Without a notification entry the prompt view is shown, which needs downloadEntity.
        if (clickedNotif) {
            // 进入弹窗时，不在通知栏显示下载进度
            sendDownloadBroadcast(false);
            showDownloadingState();
        } else {
            showUpdatePrompt();
        }
    }

    private void adjustContainerWidth() {
        ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
        // Sets the container to 90% of screen width; for example, a 1080 px wide screen gives 972
        // px after the int cast drops any fraction.
        lp.width = (int) (DeviceUtil.getScreenWidth() * 0.9f);
        containerLayout.setLayoutParams(lp);
    }

    private void sendDownloadBroadcast(boolean showNotifBar) {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.downloadFileBackgroundAction");
        // Background downloading is always sent as false; only the notification-progress flag
        // varies with the argument.
        intent.putExtra("intentBackgroundDownloading", false);
        intent.putExtra("intentShowNotificationProgress", showNotifBar);
        sendBroadcast(intent);
    }

    private void showUpdatePrompt() {
        if (downloadEntity == null) {
            // With nothing to describe or download, no prompt is shown and the screen finishes at
            // once.
            dismiss();
        } else {
            state = stateUpdate;
            String fileSize = StringUtil.formatFileSize(downloadEntity.getTotalFileLength());
            titleText.setText(ResourceUtil.getString(R.string.has_update_res));
            String noteText = String.format(ResourceUtil.getString(R.string.update_res_note), fileSize);
            this.noteText.setText(noteText);

            this.noteText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            buttonLine.setVisibility(View.VISIBLE);
            downloadText.setText(ResourceUtil.getString(R.string.download));
        }
    }

    /**
     * Hides the note, the cancel button and the divider, and relabels the remaining button, so one
     * button is left to send the download to the background.
     */
    private void showDownloadingState() {
        state = stateDownloading;
        titleText.setText(ResourceUtil.getString(R.string.downloading_res));
        noteText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        buttonLine.setVisibility(View.GONE);
        downloadText.setText(ResourceUtil.getString(R.string.background_download));
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvDownload:
                if (state == stateUpdate) {
                    // Starts the download but keeps state at update; the view switches to progress
                    // only when a 1002 broadcast arrives in onEnterReceive.
                    DownloadStarter.startDownloadService(activity, downloadEntity);
                } else if (state == stateDownloading) {
                    // Restores notification progress before closing, reversing what initView sent
                    // on a notification entry.
                    sendDownloadBroadcast(true);
                    dismiss();
                }
                break;
        }
    }

    private void dismiss() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade-out replaces the default exit animation for every
        // dismiss call.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while downloading gives progress back to the notification bar, then the key
        // is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (state == stateDownloading) {
                sendDownloadBroadcast(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected IntentFilter getEnterFilter() {
        IntentFilter filter = new IntentFilter();
        // The only action listed; onEnterReceive still checks the action before reading extras.
        filter.addAction("module.zhefengle.downloadFileAction");
        return filter;
    }

    @Override
    protected void onEnterReceive(Context context, Intent intent) {
        if ("module.zhefengle.downloadFileAction".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int param = bundle.getInt("param-value", 0);
                // Code 1002 forces the progress view and copies param-value1 to both the bar and
                // the label; for example, 45 shows "45%", and a missing value reads as 0.
                if (param == 1002) {
                    showDownloadingState();
                    int readValue = bundle.getInt("param-value1", 0);
                    progressBar.setProgress(readValue);
                    progressText.setText(readValue + "%");
                } else if (param == 1003) {
                    dismiss();
                }
            }
        }
    }
}
