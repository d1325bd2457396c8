/*
 * Lazily holds one value of type T per subclass. The value is either read back from a serialized
 * file under the app cache root or, when file caching is off, built by createDefault. getPath
 * names the file from the cache name (plus the current user id when useVersion is set) hashed with
 * MD5, and getFile resolves and keeps that File. loadCachedData fills cachedData on the first get.
 * Subclasses judge staleness through isExpired and shouldRefresh and reload in refreshData.
 */
package com.mivonor.duoshoubang.base;

import android.content.Context;
import android.text.TextUtils;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.Md5Util;

import java.io.File;

/**
 *  缓存基类
 */
public abstract class BaseCacheData<T> {

    private static final String TAG = "GLBaseCacheDataUtil";

    // 缓存文件夹子名称
    private static final String CACHE_DIR_NAME = "cacheFile/";

    /**
     * Resolved once by getFile and then reused, so a later change of user id does not move this
     * instance to another file.
     */
    private File mFile = null;

    protected T cachedData = null;

    // 缓存文件名
    private final String mFileName;

    private boolean useVersion = false;

    protected final Context appContext;

    protected final boolean cacheToFile;

    public BaseCacheData(String cacheName, boolean useVersion, boolean cache) {
        mFileName = cacheName;
        this.useVersion = useVersion;
        cacheToFile = cache;
        appContext = MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Returns null when useVersion is set but the user id is 0 or below, so per-user caches get no
     * file until an id exists. Example: name "orders" with id 42 becomes "orders_42", and its MD5
     * string plus ".dat" is placed in the cacheFile folder.
     */
    private String getPath() {
        String fileName = mFileName;
        if (useVersion) {
            long userId = UserPreferences.getUserId(appContext);
            if (userId <= 0) {
                return null;
            }
            fileName = fileName + "_" + userId;
        }
        String key = Md5Util.md5String(fileName);
        String folder = FileUtil.getCacheRootDir(appContext) + CACHE_DIR_NAME;
        FileUtil.ensureDir(folder); // 确保文件目录存在

        String path = folder + key + ".dat";

        LogUtil.debug(TAG, "文件名：" + mFileName + "，缓存路径：" + path);
        return path;
    }

    protected File getFile() {
        if (mFile == null) {
            String path = getPath();
            if (!TextUtils.isEmpty(path)) {
                mFile = new File(path);
            }
        }
        return mFile;
    }

    /**
     * 加载缓存
     *
     * @return cached data
     */
    private synchronized T loadCachedData() {
        // Only a null field triggers loading, so a missing per-user path or a file that reads back
        // as null is retried on every get. With file caching on, createDefault is never consulted.
        if (cachedData == null) {
            if (cacheToFile) {
                if (getFile() != null) {
                    cachedData = (T) FileUtil.readObject(getFile());
                }
            } else {
                cachedData = createDefault();
            }

        }
        return cachedData;
    }

    /**
     * Replaces only the in-memory copy; nothing here writes it to the file.
     */
    public void setCachedData(T cacheData) {
        this.cachedData = cacheData;
    }

    /**
     * 获取缓存数据，内存中没有时从缓存文件或默认值加载
     */
    public T get() {
        return loadCachedData();
    }

    /**
     * 初始化方法，默认为空实现
     */
    public void init(Context context) {
    }

    public T createDefault() {
        return null;
    }

    public void onClear() {
    }

    /**
     * 刷新函数，在此函数中重新获取数据
     */
    public abstract void refreshData();

    /**
     * 检查缓存是否已过期
     */
    public abstract boolean isExpired(Object... obj);

    /**
     * 检查该缓存是否需要刷新
     */
    public abstract boolean shouldRefresh(Object... obj);

}
