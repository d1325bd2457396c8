/*
 * Checks the server for a newer release, asks the user whether to install it, downloads the
 * package on a background thread and hands it to the system installer. checkUpdate fetches the
 * release record on an IO scheduler and posts a check message to checkHandler on the main thread,
 * where isUpdate compares version codes and showUpdateDialog offers to update. Choosing update
 * opens the progress dialog, which starts DownloadThread. The thread writes the file into
 * downloadDir and posts progress and finished messages through mHandler to progressListener, which
 * moves the bar or calls installApk. releaseInfo, downloadDir and progress are shared between the
 * download thread and the main-thread handlers.
 */
package com.mivonor.duoshoubang.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.listener.HandlerMessageRunnable;
import com.mivonor.duoshoubang.listener.MessageHandler;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ReleasePOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 应用更新检查相关类
 */
public class AppUpdater {
    // 下载进度消息
    private static final int MSG_PROGRESS = 1;
    // 下载完成消息
    private static final int MSG_FINISHED = 2;
    // 判断是否更新消息
    private static final int MSG_CHECK_UPDATE = 1;

    /**
     * Used for dialogs, resources, package info and starting the installer; when it is a
     * BaseActivity the request subscription is also registered with it.
     */
    private Context mContext;
    // 下载目录
    private String downloadDir;
    /**
     * Created in showProgressDialog and dismissed by DownloadThread once its run ends, whether the
     * download finished, failed or was cancelled.
     */
    private Dialog progressDialog;
    /**
     * Taken from the softupdate_progress layout before the download thread starts, so every
     * progress message finds it already set.
     */
    private ProgressBar progressBar;
    // 服务器上的最新应用信息
    private ReleasePOJO releaseInfo;
    /**
     * Percentage written by DownloadThread from bytes read over content length, and read on the
     * handler's thread when MSG_PROGRESS is handled.
     */
    private int progress;
    // 下载线程控制
    private volatile boolean downloadCancelled = false;
    /**
     * Bound to the Looper of the thread that builds the AppUpdater, so messages posted by
     * DownloadThread are handled there rather than on the download thread.
     */
    private Handler mHandler = new Handler();
    // 下载进度监听
    private MessageHandler progressListener = new MessageHandler() {

        // Receives the what code carried by HandlerMessageRunnable; MSG_CHECK_UPDATE shares the
        // value 1 with MSG_PROGRESS, but it goes to checkListener, so the two never meet in this
        // switch.
        @Override
        public void handleMessage(int what) {
            switch (what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    break;
                case MSG_FINISHED:
                    // Runs only after the read loop saw end of stream; a cancelled download never
                    // posts MSG_FINISHED, so nothing is installed.
                    installApk();
                    break;
                default:
                    break;
            }

        }
    };
    // 静默检查，没有检查到或其他情况，系统可以什么都不做
    private boolean silentCheck = true;
    // 根据后台返回的更新信息&当前的应用信息 决定是否存在可以更新的资源
    private boolean updateAvailable = false;
    /**
     * Separate handler for the check result, so the update decision runs as its own message on the
     * main thread.
     */
    private Handler checkHandler = new Handler();
    private MessageHandler checkListener = new MessageHandler() {
        @Override
        public void handleMessage(int what) {
            switch (what) {
                case MSG_CHECK_UPDATE:
                    // isUpdate also records the result in updateAvailable before the dialog is
                    // shown.
                    if (isUpdate()) {
                        showUpdateDialog();
                    } else {
                        // 如果不是静默更新模式，Toast提示最新版本信息
                        if (!silentCheck) {
                            // A silent check stays quiet when there is no newer version; only a
                            // user-started check reports that the app is current.
                            ToastUtil.showToastRes(mContext, R.string.is_the_latest_version);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * silentCheck 为true时静默检查
     */
    public AppUpdater(Context pContext, boolean silentCheck) {
        mContext = pContext;
        // With silentCheck true, failures and the no-update case produce no toast; only a real
        // update shows a dialog.
        this.silentCheck = silentCheck;
    }

    /**
     * 获取是否存在可更新的资源
     */
    public boolean getUpdateAvailable() {
        // Stays false until a successful check reaches isUpdate, so it also reads false while the
        // request is in flight or after it failed.
        return updateAvailable;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The network call runs on the io scheduler and both callbacks run on the Android main
        // thread.
        Subscription subscription = ApiClient
                .getInstance()
                .getApiService()
                .getRelease("release.html", ApiClient.buildParams(mContext, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ReleasePOJO>(mContext) {

                    @Override
                    public void onSuccess(GsonResult<ReleasePOJO> newResult) {
                        super.onSuccess(newResult);

                        // Dismisses any request progress indicator before the result is acted on.
                        ProgressDialogHelper.dismissProgress(mContext);
                        releaseInfo = newResult.getModel();
                        // A null model ends the check with no dialog and no toast, even when the
                        // check is not silent.
                        if (releaseInfo != null) {
                            // 检查应用服务器上是否有最新版本
                            Message msg = Message.obtain(checkHandler, new HandlerMessageRunnable(MSG_CHECK_UPDATE, checkListener));
                            checkHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<ReleasePOJO> newResult) {
                        ProgressDialogHelper.dismissProgress(mContext);
                        // Failure is reported to the user through the base subscriber only for a
                        // non-silent check.
                        if (!silentCheck) {
                            super.onFailure(newResult);
                        }
                    }
                });

        // Other contexts keep no reference to the subscription, so only a BaseActivity can manage
        // it later.
        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            baseActivity.addSubscription(subscription);
        }
    }

    /**
     *  检查是否存在更新
     */
    private boolean isUpdate() {
        boolean ret = false;

        // With no release info the flag is left unchanged and false is returned.
        if (releaseInfo != null) {
            // 根据服务器返回的versionCode判断是否更新
            if (getInstalledVersionCode() < releaseInfo.getVersionCode()) {
                ret = true;
            }

            updateAvailable = ret;
        }

        return ret;
    }

    private int getInstalledVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // MAX_VALUE ensures no server versionCode can be larger, so a missing package never
            // triggers an update.
            return Integer.MAX_VALUE;
        }
    }

    private void showUpdateDialog() {
        if (releaseInfo != null) {
            String title = ResourceUtil.getString(R.string.update_title);
            String msg = releaseInfo.getMessage();
            String ok = ResourceUtil.getString(R.string.update_now);
            // Forced update labels the negative button as exit and makes the dialog
            // non-cancelable; otherwise it reads ignore and the dialog can be dismissed.
            String cancelBtnstrID = "";
            boolean cancelable = false;
            //判断是否为强制更新
            if (releaseInfo.isForceUpdate()) {//是强制更新
                cancelBtnstrID = ResourceUtil.getString(R.string.exit_app);
            } else {//不是强制更新
                cancelBtnstrID = ResourceUtil.getString(R.string.ignore);
                cancelable = true;
            }
            Dialog alert = DialogFactory.createDialog(mContext, title, msg, ok, cancelBtnstrID, cancelable, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Accepting opens the progress dialog, which also starts the download.
                    showProgressDialog();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //表示强制更新
                    if (releaseInfo.isForceUpdate()) {
                        DeviceUtil.exit();
                    }
                }
            });

            alert.show();
        }
    }

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        builder.setNegativeButton("取消", new OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

                // The read loop checks this flag after each chunk, so cancelling stops writing
                // within one buffer and skips the install message.
                downloadCancelled = true;
                if (releaseInfo != null && releaseInfo.isForceUpdate())
                    DeviceUtil.exit();
            }
        });
        progressDialog = builder.create();
        // Not cancelable, so the back key cannot close it without going through the cancel button
        // that sets the flag.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // 下载文件
        startDownload();
    }

    /**
     * 下载apk
     */
    private void startDownload() {
        // A new thread is started on each call; nothing tracks or joins it.
        DownloadThread downloadThread = new DownloadThread();
        downloadThread.start();
    }

    private void installApk() {
        // Null means the file name resolves outside downloadDir; a missing file means the download
        // did not write it. Either way nothing is launched.
        File apkFile = resolveApkFile();
        if (apkFile == null || !apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the file is shared as a content URI from FileProvider with a temporary read
        // grant; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.mivonor.duoshoubang.FileProvider", apkFile);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
    }

    /**
     * 返回下载目录中的apk文件，文件名指向下载目录之外时返回null
     */
    private File resolveApkFile() {
        // Requires releaseInfo and downloadDir to be set; downloadDir is assigned by
        // DownloadThread before this is first called.
        File apkFile = new File(downloadDir, releaseInfo.getFileName());
        try {
            String dirPath = new File(downloadDir).getCanonicalPath();
            String filePath = apkFile.getCanonicalPath();
            // The trailing separator keeps the file inside the directory. With dir
            // /sdcard/download, name ../x.apk resolves to /sdcard/x.apk and is rejected, a sibling
            // /sdcard/downloads/x.apk is rejected too, and an empty name resolves to the dir
            // itself and is rejected.
            if (!filePath.startsWith(dirPath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return apkFile;
    }

    /**
     * 从服务器下载最新更新文件
     */
    private class DownloadThread extends Thread {
        /**
         * Does nothing unless external storage is mounted; in every case the progress dialog is
         * dismissed when run ends.
         */
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdcardPath = Environment.getExternalStorageDirectory() + "/";
                    // Set here on the download thread and later read by installApk on the
                    // handler's thread.
                    downloadDir = sdcardPath + "download";
                    File apkFile = resolveApkFile();
                    if (apkFile == null) {
                        // A rejected name ends the download through the IOException handler,
                        // before any connection is opened.
                        throw new IOException("Invalid file name: " + releaseInfo.getFileName());
                    }

                    URL url = new URL(releaseInfo.getApkUrl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Used as the denominator for the progress percentage.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    File file = new File(downloadDir);
                    // mkdir creates only the last path level, under the external storage root.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte[] buffer = new byte[1024];
                    // Each pass reads up to 1024 bytes and posts progress before writing. Example:
                    // length 2048, after the first full chunk count is 1024 and progress is 50.
                    do {
                        int numread = is.read(buffer);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);

                        Message msg = Message.obtain(mHandler,
                                new HandlerMessageRunnable(MSG_PROGRESS, progressListener));
                        mHandler.sendMessage(msg);
                        // A read of -1 or 0 is taken as the end: MSG_FINISHED is posted and the
                        // loop leaves before writing.
                        if (numread <= 0) {
                            // Download has finished
                            msg = Message.obtain(mHandler,
                                    new HandlerMessageRunnable(MSG_FINISHED, progressListener));
                            mHandler.sendMessage(msg);
                            break;
                        }
                        fos.write(buffer, 0, numread);
                    } while (!downloadCancelled);

                    // Closed here on the normal path; the finally block closes them again through
                    // FileUtil.close and disconnects.
                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.close(fos);
                FileUtil.close(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // 取消下载对话框显示
            progressDialog.dismiss();
        }
    }

}
