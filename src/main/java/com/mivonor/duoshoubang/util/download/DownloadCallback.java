package com.mivonor.duoshoubang.util.download;

/**
 * Receives status changes, the file now being fetched, and each finished file with its local path.
 */
public interface DownloadCallback {
    void onStatusChanged(int downloadStatus);

    /**
     * 下载文件改变
     *
     * @param currentFileName 当前文件名
     */
    void onFileNameChanged(String currentFileName);

    /**
     * 文件下载完成
     *
     * @param fileName         文件名
     * @param localFileAbsPath 本地文件路径
     */
    void onFileDownloaded(String fileName, String localFileAbsPath);
}
