/*
 * Each start queues a job on a single-thread executor, so jobs run one at a time in start order,
 * and every job calls stopSelf with its own start id. download walks the entity's files, fetch
 * streams each one to disk and reports progress, and a local DownloadCallback marks finished files
 * in GLDownloadFileCacheUtil and announces completion. current and lastPercent are shared between
 * the executor thread and the background receiver on the main thread, which changes the running
 * job's notification settings and redraws the notification.
 */
package com.mivonor.duoshoubang.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.DownloadDialogActivity;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.ZipUtil;
import com.mivonor.duoshoubang.util.download.DownloadCallback;
import com.mivonor.duoshoubang.util.download.GLDownloadEntity;
import com.mivonor.duoshoubang.util.download.GLDownloadFileCacheUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the files of each GLDownloadEntity it is started with, one job after another, into the
 * entity's local directory, unpacking zips there. Progress goes out as the downloadFileAction
 * broadcast (param-value 1002 with param-value1 the percent, then 1003 when done), and, when asked,
 * as a notification; downloadFileBackgroundAction switches that notification on or off.
 */
public class GLDownloadFileService extends Service {
    private static final String TAG = "GLDownloadFileService";
    public static final String ACTION_PROGRESS = "module.zhefengle.downloadFileAction";
    public static final String ACTION_BACKGROUND = "module.zhefengle.downloadFileBackgroundAction";
    public static final int STATUS_DOWNLOADING = 1002;
    public static final int STATUS_DONE = 1003;
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1002;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Null between jobs, so the receiver does nothing while idle.
     */
    private volatile GLDownloadEntity current;
    /**
     * -1 before the first chunk, so the first percent, even 0, counts as a change; only changes
     * are broadcast.
     */
    private volatile int lastPercent;

    private final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GLDownloadEntity entity = current;
            if (entity == null) {
                return;
            }
            // A missing extra reads as false, which switches the notification off and cancels it.
            entity.setBackgroundDownloading(intent.getBooleanExtra("intentBackgroundDownloading", false));
            entity.setShowNotificationProgress(intent.getBooleanExtra("intentShowNotificationProgress", false));
            updateNotification(entity, lastPercent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the whole service lifetime and unregistered in onDestroy.
        registerReceiver(backgroundReceiver, new IntentFilter(ACTION_BACKGROUND));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final GLDownloadEntity entity = intent == null ? null
                : (GLDownloadEntity) intent.getSerializableExtra("intentKeyParams");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    download(entity);
                }
                // stopSelf with this start id stops the service only if no later start has
                // arrived, so queued jobs still run; it is called even when the intent carried no
                // entity.
                stopSelf(startId);
            }
        });
        // Not restarted after being killed, so an interrupted job is not resumed.
        return START_NOT_STICKY;
    }

    private void download(final GLDownloadEntity entity) {
        current = entity;
        lastPercent = -1;
        final String dir = entity.getLocalFilePath();
        FileUtil.createDirectory(dir);
        final GLDownloadFileCacheUtil cache = GLDownloadFileCacheUtil.getInstance();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onStatusChanged(int downloadStatus) {
                if (downloadStatus == STATUS_DONE) {
                    sendProgress(STATUS_DONE, 100);
                    cancelNotification();
                }
            }

            @Override
            public void onFileNameChanged(String currentFileName) {
                LogUtil.debug(TAG, "downloading " + currentFileName);
            }

            @Override
            public void onFileDownloaded(String fileName, String localFileAbsPath) {
                if (entity.isSaveDownloadFileName()) {
                    cache.saveDownloadStatus(fileName, STATUS_DONE);
                    cache.refreshData();
                }
            }
        };

        // When the entity gives no positive total, fetch estimates one per file from the response
        // length.
        long total = entity.getTotalFileLength();
        long done = 0;
        if (entity.getDownloadFileEntities() != null) {
            for (GLDownloadFileEntity file : entity.getDownloadFileEntities()) {
                // Files that yield the same name share one target in dir.
                String name = StringUtil.getFileName(file.getUrl());
                callback.onFileNameChanged(name);
                File target = new File(dir, name);
                try {
                    // If fetch throws, the assignment is skipped and done keeps its value from
                    // before this file.
                    done = fetch(file.getUrl(), target, done, total, entity);
                } catch (IOException e) {
                    // The file keeps its unfinished status, so it is fetched again next time.
                    LogUtil.error(TAG, "download " + file.getUrl() + ": " + e.getMessage());
                    FileUtil.deleteFile(target);
                    continue;
                }
                // A zip that fails to unpack is not reported as downloaded, so it is not marked
                // done in the cache.
                if (file.isUnzip() && !ZipUtil.unzip(target.getAbsolutePath(), dir, true)) {
                    continue;
                }
                callback.onFileDownloaded(name, target.getAbsolutePath());
            }
        }
        // Completion is announced after the loop whatever happened to each file, then current is
        // cleared for the receiver.
        callback.onStatusChanged(STATUS_DONE);
        current = null;
    }

    /** Streams url into target; returns the bytes done so far over the whole job. */
    private long fetch(String url, File target, long done, long total, GLDownloadEntity entity)
            throws IOException {
        // A blocking call, made on the executor thread.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // E.g. with done 500 and a Content-Length of 1500 the total becomes 2000; an unknown
            // length (-1) leaves total at -1 and no progress is sent for this file. The estimate
            // is local, so the next file estimates again.
            if (total <= 0) {
                long length = response.body().contentLength();
                total = length > 0 ? done + length : length;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Capped at 100 because an estimated or stated total can be smaller than
                        // the bytes received; e.g. done 1000 of 2000 gives 50.
                        int percent = (int) Math.min(100, done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendProgress(STATUS_DOWNLOADING, percent);
                            updateNotification(entity, percent);
                        }
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            // Closed on every path, including the IOException thrown for a failed status.
            response.close();
        }
        return done;
    }

    private void sendProgress(int status, int percent) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra("param-value", status);
        intent.putExtra("param-value1", percent);
        sendBroadcast(intent);
    }

    private void updateNotification(GLDownloadEntity entity, int percent) {
        // Called with showing switched off, it removes any existing notification instead.
        if (!entity.isShowNotificationProgress()) {
            cancelNotification();
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating an existing channel again makes no duplicate, so it
        // is done on each update.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.downloading_res), NotificationManager.IMPORTANCE_LOW));
        }
        // A tap opens the download dialog in its downloading state.
        Intent open = new Intent(this, DownloadDialogActivity.class);
        open.putExtra(DownloadDialogActivity.downloadNotifClick, true);
        open.putExtra("param-value", entity);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent and replace its extras
        // with the latest entity.
        PendingIntent pending = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // The fixed id makes each update replace the previous notification; percent is clamped to
        // 0 because the receiver can pass lastPercent while it is still -1.
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher255)
                .setContentTitle(getString(R.string.downloading_res))
                .setProgress(100, Math.max(percent, 0), false)
                .setOngoing(true)
                .setContentIntent(pending)
                .build());
    }

    private void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(backgroundReceiver);
        // shutdownNow interrupts a running job and drops any queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; null is returned.
        return null;
    }
}
