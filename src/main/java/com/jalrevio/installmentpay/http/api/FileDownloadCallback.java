/*
 * OkHttp callback that saves a response body to a file in a given directory. It reports the result
 * through the image loader's notifySuccess or notifyFailure, passing along the FileDownloader
 * callback. A network failure, a non-success status and any IOException while writing all end in
 * notifyFailure. Success reports the saved file's absolute path.
 */
package com.jalrevio.installmentpay.http.api;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileDownloadCallback implements Callback {
    final ImageLoader.DownloadTask downloadTask;
    final ImageLoader.FileDownloader callback;
    final String dir;
    final String fileName;


    FileDownloadCallback(ImageLoader.DownloadTask downloadTask, ImageLoader.FileDownloader callback, String dir, String fileName) {
        this.downloadTask = downloadTask;
        this.callback = callback;
        this.dir = dir;
        this.fileName = fileName;
    }


    @Override
    public void onFailure(Request request, IOException e) {
        downloadTask.imageLoader.notifyFailure(request, e, callback);
    }

    @Override
    public void onResponse(Response response) {
        byte[] buff = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // The body stream is opened before this check, so a non-success code is raised as an
            // IOException. It then takes the same failure path as a write error, and finally still
            // closes the stream.
            if (!response.isSuccessful()) {
                throw new IOException("unexpected response code " + response.code());
            }
            final File dirFile = new File(dir);
            // Creates any missing parent directories so the FileOutputStream below can open the
            // file.
            if (!dirFile.exists()) dirFile.mkdirs();
            // The name on disk is whatever the loader's toFileName returns for fileName, not
            // fileName itself.
            File file = new File(dirFile, downloadTask.imageLoader.toFileName(fileName));
            fos = new FileOutputStream(file);
            int count;
            // Copies in chunks of up to 2048 bytes until read returns -1 at end of stream.
            while ((count = is.read(buff)) != -1) {
                fos.write(buff, 0, count);
            }
            fos.flush();
            downloadTask.imageLoader.notifySuccess(file.getAbsolutePath(), callback);
        } catch (IOException e) {
            downloadTask.imageLoader.notifyFailure(response.request(), e, callback);
        } finally {
            // Each stream is closed in its own try, so an error closing one does not skip the
            // other; close errors are ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
