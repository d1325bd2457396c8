/*
 * Keeps a record of the last download status saved for each file name, held in one cache object
 * that maps each name to a name-and-status entry. The single instance is built lazily and passes
 * the fixed name "downloadFile_V1" to BaseCacheData. saveDownloadStatus replaces a name's entry
 * and hands the whole object back through setCachedData, while the two query methods read it
 * through get(). refreshData writes the cached object out with FileUtil.writeObject when file
 * caching is on, and clears it otherwise.
 */
package com.mivonor.duoshoubang.util.download;

import android.text.TextUtils;

import com.mivonor.duoshoubang.base.BaseCacheData;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 记录各个文件的下载状态
 *
 */
public class GLDownloadFileCacheUtil extends BaseCacheData<GLDownloadFileCacheUtil.DownloadFileCacheEntity> {
    private static volatile GLDownloadFileCacheUtil instance = null;

    private static final String FILE_NAME = "downloadFile_V1";

    public static GLDownloadFileCacheUtil getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field lets threads that skip the lock see a
            // fully built instance.
            synchronized (GLStaticResourceUtil.class) {
                if (instance == null) {
                    instance = new GLDownloadFileCacheUtil(FILE_NAME, false, true);
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance; it passes false and true for
     * the two flags.
     */
    private GLDownloadFileCacheUtil(String fileName, boolean isMemoryCache, boolean cachedToFile) {
        super(fileName, isMemoryCache, cachedToFile);
    }

    @Override
    public void refreshData() {
        // Works on the singleton's data and file, not on this object's own fields; a write is
        // skipped when either the data or the file is null.
        if (cacheToFile) {
            if (GLDownloadFileCacheUtil.getInstance().cachedData != null
                    && GLDownloadFileCacheUtil.getInstance().getFile() != null) {

                FileUtil.writeObject(GLDownloadFileCacheUtil.getInstance().cachedData,
                        GLDownloadFileCacheUtil.getInstance().getFile());

            }
        } else {
            onClear();
        }
    }

    /**
     * Always false, so the expiry check never marks this cache stale.
     */
    @Override
    public boolean isExpired(Object... params) {
        return false;
    }

    /**
     * Always false, so the base class is never told a refresh is needed through this check.
     */
    @Override
    public boolean shouldRefresh(Object... params) {
        return false;
    }

    /**
     * 保存文件的下载状态
     *
     * @param downloadFileName 下载文件名称
     * @param downloadStatus   文件下载状态
     */
    public void saveDownloadStatus(String downloadFileName, int downloadStatus) {
        // A null or empty name is ignored, so blank keys never enter the map.
        if (TextUtils.isEmpty(downloadFileName)) {
            return;
        }

        // When nothing is cached yet, a new holder and a new map are built, so the first save for
        // any name succeeds.
        DownloadFileCacheEntity downloadFileCacheEntity = get();
        if (downloadFileCacheEntity == null) {
            downloadFileCacheEntity = new DownloadFileCacheEntity();
        }

        HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> downloadFileNameEntityList = downloadFileCacheEntity.getDownloadFileNameEntities();
        if (downloadFileNameEntityList == null) {
            downloadFileNameEntityList = new HashMap<>();
        }

        DownloadFileCacheEntity.DownloadFileNameEntity downloadFileNameEntity = new DownloadFileCacheEntity.DownloadFileNameEntity(downloadFileName, downloadStatus);

        // Removing before putting leaves exactly one entry per name: saving "a" with 1001 and then
        // with 1003 keeps only the entry with 1003.
        downloadFileNameEntityList.remove(downloadFileName);
        downloadFileNameEntityList.put(downloadFileName, downloadFileNameEntity);
        downloadFileCacheEntity.setDownloadFileNameEntities(downloadFileNameEntityList);

        // The holder is passed back even when it was already cached, so the base class receives
        // each change.
        setCachedData(downloadFileCacheEntity);
    }

    /**
     * 检查该文件是否未记录为状态 1003
     *
     * @return false：该文件记录的状态为 1003，否则 true
     */
    public boolean isDownloadIncomplete(String downloadFileName) {
        // The result is true unless an entry whose name equals the argument has status 1003; an
        // empty cache, an empty map or an unknown name all give true.
        boolean isIncomplete = true;

        DownloadFileCacheEntity downloadFileCacheEntity = get();
        if (downloadFileCacheEntity != null) {
            HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> downloadFileNameEntityList = downloadFileCacheEntity.getDownloadFileNameEntities();
            // If the map has entries, downloadFileName must not be null, because equals is called
            // on it inside the loop.
            if (CollectionUtils.isMapEmpty(downloadFileNameEntityList)) {
                return true;
            }

            String currentDownloadFileName;
            int downloadStatus;
            // Each value is scanned rather than looked up by key, which gives the same result
            // because every key equals its entry's name.
            for (DownloadFileCacheEntity.DownloadFileNameEntity downloadFileNameEntity : downloadFileNameEntityList.values()) {
                currentDownloadFileName = downloadFileNameEntity.getDownloadFileName();
                downloadStatus = downloadFileNameEntity.getDownloadStatus();
                if (downloadFileName.equals(currentDownloadFileName) && downloadStatus == 1003) {
                    isIncomplete = false;
                    break;
                }
            }
        }

        return isIncomplete;
    }

    /**
     * 检查该文件是否未记录为状态 1003
     *
     * @return false：该文件记录的状态为 1003，否则 true
     */
    public boolean isDownloadPending(String downloadFileName) {
        // Same check as isDownloadIncomplete: true unless the name's entry has status 1003, with
        // the same null rule for the argument.
        boolean isPending = true;

        DownloadFileCacheEntity downloadFileCacheEntity = get();
        if (downloadFileCacheEntity != null) {
            HashMap<String, DownloadFileCacheEntity.DownloadFileNameEntity> downloadFileNameEntityList = downloadFileCacheEntity.getDownloadFileNameEntities();
            if (CollectionUtils.isMapEmpty(downloadFileNameEntityList)) {
                return true;
            }

            String currentDownloadFileName;
            int downloadStatus;
            for (DownloadFileCacheEntity.DownloadFileNameEntity downloadFileNameEntity : downloadFileNameEntityList.values()) {
                currentDownloadFileName = downloadFileNameEntity.getDownloadFileName();
                downloadStatus = downloadFileNameEntity.getDownloadStatus();
                if (downloadFileName.equals(currentDownloadFileName) && downloadStatus == 1003) {
                    isPending = false;
                    break;
                }
            }
        }

        return isPending;
    }

    /**
     * Whole cache payload; it must stay Serializable because refreshData writes it with
     * FileUtil.writeObject.
     */
    static class DownloadFileCacheEntity implements Serializable {
        // Key：downloadFileName
        private HashMap<String, DownloadFileNameEntity> mDownloadFileNameEntities;

        HashMap<String, DownloadFileNameEntity> getDownloadFileNameEntities() {
            return mDownloadFileNameEntities;
        }

        void setDownloadFileNameEntities(HashMap<String, DownloadFileNameEntity> downloadFileNameEntities) {
            mDownloadFileNameEntities = downloadFileNameEntities;
        }

        /**
         * The name is stored both as the map key and in this entry, and the queries compare
         * against the stored copy.
         */
        static class DownloadFileNameEntity implements Serializable {
            String mDownloadFileName;

            int mDownloadStatus;

            DownloadFileNameEntity(String downloadFileName, int downloadStatus) {
                mDownloadFileName = downloadFileName;
                mDownloadStatus = downloadStatus;
            }

            String getDownloadFileName() {
                return mDownloadFileName;
            }

            int getDownloadStatus() {
                return mDownloadStatus;
            }
        }
    }
}
