/*
 * Describes one file for a multipart upload: the file, its display name, media type, charset, form
 * field name and an optional progress listener. The shorter constructors fill in the file's own
 * name, application/octet-stream and UTF-8. The full constructor rejects a null file and uses
 * "file" for a null key. HttpRequestBuilder reads these fields when it builds a multipart POST
 * body.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.ProgressListener;

import java.io.File;

/***
 * 上传用的文件
 *
 */
public class FormFile {
    private String fileName; // 网络文件显示名称
    private String mediaType;
    private String charSet;
    private String key;
    private File file;
    /**
     * Optional; when null, ProgressSink skips its progress reports.
     */
    private ProgressListener listener;

    /**
     * @param fileName    fileName 显示名字
     * @param mediaType   文件类型
     * @param filePath    文件路径
     * @param charSetName 如 "UTF-8" 编码
     * @param key         表单字段名，为null时使用 "file"
     */
    public FormFile(String fileName, String mediaType, File filePath, String charSetName, String key) {
        // Only direct calls get this message. The shorter constructors call filePath.getName()
        // before delegating, so for them a null file throws NullPointerException instead.
        if (filePath == null) throw new IllegalArgumentException("file is null");

        if (key == null)
            key = "file";
        this.file = filePath;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.charSet = charSetName;
        this.setKey(key);
    }

    /**
     * @param filePath 类型默认为"application/octet-stream", 编码类型为"UTF-8"
     * @param key      表单字段名
     */
    public FormFile(File filePath, String key) {
        // The display name defaults to the file's own name, for example "a.png" for the file
        // /sdcard/a.png.
        this(filePath.getName(), "application/octet-stream", filePath, "UTF-8", key);
    }

    /**
     * @param filePath 类型默认为"application/octet-stream", 编码类型为"UTF-8", key为 "file"
     */
    public FormFile(File filePath) {
        // Same as FormFile(filePath, "file").
        this(filePath.getName(), "application/octet-stream", filePath, "UTF-8", "file");
    }

    /**
     * @param filePath  file
     * @param key       表单字段名
     * @param mediaType 文件类型
     */
    public FormFile(File filePath, String key, String mediaType) {
        this(filePath.getName(), mediaType, filePath, "UTF-8", key);
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns this so it can be chained onto construction, for example new
     * FormFile(f).setListener(l).
     */
    public FormFile setListener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public ProgressListener getListener() {
        return listener;
    }
}
