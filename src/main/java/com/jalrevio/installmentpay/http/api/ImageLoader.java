package com.jalrevio.installmentpay.http.api;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jalrevio.installmentpay.http.okhttp.util.HttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image and file downloads over the module's HttpClient. The callbacks ImageLoadCallback and
 * FileDownloadCallback report back through it.
 */
public class ImageLoader {
    final HttpClient client = HttpClient.getInstance();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told on the main thread where a download was saved, or why it failed.
     */
    public interface FileDownloader {
        void onSuccess(String path);

        void onFailure(Request request, IOException e);
    }

    void notifyFailure(final Request request, final IOException e, final FileDownloader callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    void notifySuccess(final String path, final FileDownloader callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(path);
            }
        });
    }

    /**
     * The last segment of a url or path, without its query, so it can name a file.
     */
    String toFileName(String name) {
        String fileName = name;
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    /**
     * Loads one image into a view.
     */
    public static class Loader {
        final ImageLoader imageLoader;

        Loader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        void setErrorResource(ImageView imageView, int resId) {
            imageLoader.mainHandler.post(new ImageResourceSetter(this, imageView, resId));
        }
    }

    /**
     * Saves one file.
     */
    public static class DownloadTask {
        final ImageLoader imageLoader;

        DownloadTask(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }
    }

    static class ImageUtils {

        /**
         * Width and height in pixels.
         */
        static int[] readBounds(InputStream is) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            return new int[]{options.outWidth, options.outHeight};
        }

        static int[] viewSize(ImageView imageView) {
            return new int[]{imageView.getWidth(), imageView.getHeight()};
        }

        /**
         * The largest power of two that keeps the image at least as large as the view.
         */
        static int calculateInSampleSize(int[] image, int[] view) {
            int inSampleSize = 1;
            if (view[0] <= 0 || view[1] <= 0) {
                return inSampleSize;
            }
            while (image[0] / (inSampleSize * 2) >= view[0] && image[1] / (inSampleSize * 2) >= view[1]) {
                inSampleSize *= 2;
            }
            return inSampleSize;
        }
    }
}
