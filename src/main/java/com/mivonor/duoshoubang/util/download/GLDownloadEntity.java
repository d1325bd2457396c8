/*
 * Holds the settings of one download job: the local target path, whether to keep the download file
 * names, the total byte length and the list of per-file entries, plus two flags for background
 * downloading and a progress notification. The constructor sets the first four; both flags start
 * false and change only through their setters. It is Serializable, so every field it holds must be
 * serializable too.
 */
package com.mivonor.duoshoubang.util.download;

import java.io.Serializable;
import java.util.List;

public class GLDownloadEntity implements Serializable {
    /**
     * Local path the job works with, kept exactly as the caller passed it.
     */
    private String localFilePath;
    private boolean isSaveDownloadFileName = false;
    /**
     * Total length is taken as given and is never recomputed from the file list, so it can drift
     * out of step if the list is later replaced.
     */
    private long mTotalFileLength;

    private boolean isBackgroundDownloading = false; // 后台下载

    private boolean isShowNotificationProgress = false; // 是否显示下载进度的notification

    private List<GLDownloadFileEntity> mDownloadFileEntities; // 文件信息列表

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen by this
     * entity.
     */
    public GLDownloadEntity(String localFilePath, boolean isSaveDownloadFileName,
                            long totalFileLength, List<GLDownloadFileEntity> downloadFileEntities) {
        this.localFilePath = localFilePath;
        this.isSaveDownloadFileName = isSaveDownloadFileName;
        this.mTotalFileLength = totalFileLength;
        mDownloadFileEntities = downloadFileEntities;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTotalFileLength() {
        return mTotalFileLength;
    }

    public void setTotalFileLength(long totalFileLength) {
        this.mTotalFileLength = totalFileLength;
    }

    public boolean isSaveDownloadFileName() {
        return isSaveDownloadFileName;
    }

    public void setSaveDownloadFileName(boolean saveDownloadFileName) {
        isSaveDownloadFileName = saveDownloadFileName;
    }

    /**
     * Returns the same list object that is stored here, so callers that edit it change this job's
     * file list directly.
     */
    public List<GLDownloadFileEntity> getDownloadFileEntities() {
        return mDownloadFileEntities;
    }

    public void setDownloadFileEntities(List<GLDownloadFileEntity> downloadFileEntities) {
        this.mDownloadFileEntities = downloadFileEntities;
    }

    public boolean isBackgroundDownloading() {
        return isBackgroundDownloading;
    }

    public void setBackgroundDownloading(boolean backgroundDownloading) {
        isBackgroundDownloading = backgroundDownloading;
    }

    public boolean isShowNotificationProgress() {
        return isShowNotificationProgress;
    }

    public void setShowNotificationProgress(boolean showNotificationProgress) {
        isShowNotificationProgress = showNotificationProgress;
    }
}
