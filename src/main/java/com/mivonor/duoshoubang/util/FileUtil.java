/*
 * Wraps java.io for existence checks, creating and deleting files and directories, streaming
 * copies, JPEG bitmap saving and Java serialization of objects. It also resolves the app's files,
 * cache and picture directories. Write helpers call makeParentDirs first so the target's folders
 * exist, and release their streams through close in a finally block; close ignores errors from
 * closing. Failures are logged through LogUtil with the path and come back as false or null rather
 * than as exceptions, so callers must check the result.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.mivonor.duoshoubang.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * File and directory helpers. Directory getters that end in "/" say so.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean directoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // An existing directory counts as success, which mkdirs alone would report as false. The
        // result is false when a plain file occupies the path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void ensureDir(String path) {
        // The result of createDirectory is dropped here.
        createDirectory(path);
    }

    public static void makeParentDirs(String path) {
        // The parent is null for a bare name such as "a.txt", and then nothing is created. A
        // mkdirs failure is not reported and only shows when the file is later opened.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
    }

    /**
     * Creates the file with its parent directories; a path ending in "/" is created as a directory.
     */
    public static boolean createFile(String path) {
        // A trailing "/" sends the path to createDirectory; a null path throws
        // NullPointerException at this check.
        if (path.endsWith("/")) {
            return createDirectory(path);
        }
        makeParentDirs(path);
        try {
            File file = new File(path);
            // An existing file or directory counts as success, so repeated calls keep returning
            // true.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogUtil.error(TAG, "create " + path + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false for a missing file, and also for a non-empty directory, because
        // File.delete does not recurse.
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean copyFile(String src, String dst) {
        makeParentDirs(dst);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Copies in 8192-byte chunks; the last read can return fewer bytes, so only n bytes of
            // the buffer are written.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // A missing source makes FileInputStream throw an IOException, so the result is false.
            // A failure partway through can leave a partly written destination.
            return true;
        } catch (IOException e) {
            LogUtil.error(TAG, "copy " + src + ": " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Writes the bitmap as JPEG. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        makeParentDirs(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting, and compress's own success flag is
            // returned. The file is created or truncated even when compress fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.error(TAG, "save " + path + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeObject(Serializable object, File file) {
        makeParentDirs(file.getAbsolutePath());
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a stored object is replaced rather
            // than appended to.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            LogUtil.error(TAG, "write " + file + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    /** The object stored by writeObject, or null when the file is missing or unreadable. */
    public static Object readObject(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            LogUtil.error(TAG, "read " + file + ": " + e.getMessage());
            return null;
        } finally {
            // The object stream is closed before the file stream it wraps, so the second close
            // finds a stream that is already closed.
            close(in);
            close(fileIn);
        }
    }

    /** The app's files directory, ending in "/". */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /** The cache directory, external when mounted, ending in "/". */
    public static String getCacheRootDir(Context context) {
        File dir = null;
        // The external cache is used only while storage is mounted. getExternalCacheDir can still
        // return null, so the internal cache remains the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** The internal cache directory, ending in "/". */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/";
    }

    public static String getCacheDirPath() {
        return getCacheDirPath(MyApplication.getInstance());
    }

    /** The sub directory of the files directory, created if missing, without a trailing "/". */
    public static String getDirPath(Context context, String sub) {
        File dir = new File(context.getFilesDir(), sub);
        // Returns the path whether or not mkdirs succeeded.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The picture directory, created if missing, without a trailing "/". */
    public static String getPhotoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; a "photo" folder
        // under the internal files directory is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "photo");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
