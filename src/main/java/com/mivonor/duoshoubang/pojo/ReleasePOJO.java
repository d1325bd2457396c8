/*
 * Describes an available release: version code, message, download URL, file name and a force flag,
 * all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class ReleasePOJO implements Serializable {

    private int versionCode;
    private String message;
    private String apkUrl;
    private String fileName;
    /**
     * Only a boolean is stored; what a forced update means is decided by whoever reads it.
     */
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
