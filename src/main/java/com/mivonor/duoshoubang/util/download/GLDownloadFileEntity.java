package com.mivonor.duoshoubang.util.download;

import java.io.Serializable;

/**
 * One file of a download job: its url, its expected size in bytes, and whether it is a zip to
 * unpack into the job's directory once fetched.
 */
public class GLDownloadFileEntity implements Serializable {
    private final String url;
    private final long size;
    private final boolean unzip;

    public GLDownloadFileEntity(String url, long size, boolean unzip) {
        this.url = url;
        this.size = size;
        this.unzip = unzip;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public boolean isUnzip() {
        return unzip;
    }
}
