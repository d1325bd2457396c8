/*
 * Starts downloading a batch of HTML resource files and manages the htmlRes directory paths.
 * startHtmlResDownload sums the item sizes, builds one GLDownloadEntity rooted at getHtmlResDir,
 * and picks the download mode by total size and network type. Small batches go to
 * GLDownloadFileService in the background, large ones go to the service with notification progress
 * on Wi-Fi, and otherwise to DownloadDialogActivity.
 */
package com.mivonor.duoshoubang.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivonor.duoshoubang.activity.DownloadDialogActivity;
import com.mivonor.duoshoubang.pojo.UrlToHtmlResPOJO;
import com.mivonor.duoshoubang.service.GLDownloadFileService;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadEntity;
import com.mivonor.duoshoubang.util.download.GLDownloadFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据条件，连续下载的逻辑负责类
 *  1.启动下载
 *  2. htmlRes 相关路径管理
 */
public class DownloadStarter {

    /**
     * Private constructor: only the static methods are used.
     */
    private DownloadStarter() {
    }

    /**
     * 连续下载Html资源文件
     */
    public static void startHtmlResDownload(Context context, List<UrlToHtmlResPOJO> htmlResList) {
        // An empty or null list starts nothing.
        if (CollectionUtils.isCollectionEmpty(htmlResList)) {
            return;
        }
        long alldownloadSize = 0;
        List<GLDownloadFileEntity> allDownloadFileList = new ArrayList<>();
        for (UrlToHtmlResPOJO htmlResPOJO : htmlResList) {
            long size = htmlResPOJO.getSize();
            // The total drives the mode choice below; each file keeps its own size in its entity.
            alldownloadSize += size;
            GLDownloadFileEntity downloadFileEntity = new GLDownloadFileEntity(htmlResPOJO.getUrl(), size, true);
            allDownloadFileList.add(downloadFileEntity);
        }

        String baseDirPath = getHtmlResDir(context);


        GLDownloadEntity downloadEntity = new GLDownloadEntity(baseDirPath, true, alldownloadSize, allDownloadFileList);

        startDownloadWithChoice(context, alldownloadSize, downloadEntity);
    }

    /**
     * 根据总大小选择下载方式：小于1024kb使用service后台下载；否则WIFI下通知栏下载，
     * 非WIFI下使用Activity下载，以便做一些对话框提醒之类。
     */
    private static void startDownloadWithChoice(Context context, long allDownloadSize, GLDownloadEntity downloadEntity) {
        // float类型的计算要注意，1代表1byte，1/1024代表1kb 1kb=1*1024
        if ((1.0f * allDownloadSize / 1024.0f) < 1024) {
            // 启动后台下载
            downloadEntity.setBackgroundDownloading(true);
            // Below 1024 KB, i.e. under 1,048,576 bytes. Example: 512,000 bytes is 500 KB and
            // downloads silently; 2,000,000 bytes is about 1953 KB and goes to the network check.
            startDownloadService(context, downloadEntity);
        } else {
            // Compared case-insensitively; any other network type, including null, takes the
            // activity path.
            if ("WIFI".equalsIgnoreCase(DeviceUtil.getNetworkType(context))) {
                // 启动通知栏前台下载
                downloadEntity.setBackgroundDownloading(false);
                downloadEntity.setShowNotificationProgress(true);
                startDownloadService(context, downloadEntity);
            } else {
                // 启动带操作的对话交互 activity
                downloadEntity.setBackgroundDownloading(false);
                Intent downloadDialogIntent = new Intent(context, DownloadDialogActivity.class);
                // The activity reads the entity from param-value; false marks that it was not
                // opened from a notification click.
                downloadDialogIntent.putExtra("param-value", downloadEntity);
                downloadDialogIntent.putExtra("download_notif_click", false);
                context.startActivity(downloadDialogIntent);
            }
        }
    }

    public static void startDownloadService(Context context, GLDownloadEntity downloadEntity) {
        Intent bindService = new Intent(context, GLDownloadFileService.class);
        Bundle bundle = new Bundle();
        // The service reads the entity from the intentKeyParams extra.
        bundle.putSerializable("intentKeyParams", downloadEntity);
        bindService.putExtras(bundle);
        context.startService(bindService);
    }

    /**
     * 拼接父路径和子路径的路径
     */
    public static String joinPath(String htmlResParentPath, String htmlResSubPath) {
        // 如果html子路径已经是以文件/ 开头的路径，那么去掉
        if (htmlResSubPath.startsWith(File.separator)) {
            // Strips only one leading separator: /a/b.html becomes a/b.html and //a becomes /a.
            // The parent must already end with a separator, as getHtmlResDir returns.
            htmlResSubPath = htmlResSubPath.substring(1, htmlResSubPath.length());
        }

        return htmlResParentPath + htmlResSubPath;
    }

    /**
     * 获取 htmlRes 的父路径，以文件分隔符结尾
     */
    public static String getHtmlResDir(Context pContext) {
        String rootHtmlResRealSrcPath = FileUtil.getDirPath(pContext, "htmlRes");
        // 路径不是 / 时，补上结尾的分隔符
        if (!rootHtmlResRealSrcPath.equals(File.separator)) {
            // Example: /data/x/htmlRes becomes /data/x/htmlRes/; a bare / is left as it is so
            // joining never yields a double separator.
            rootHtmlResRealSrcPath = rootHtmlResRealSrcPath + File.separator;
        }

        return rootHtmlResRealSrcPath;
    }
}
