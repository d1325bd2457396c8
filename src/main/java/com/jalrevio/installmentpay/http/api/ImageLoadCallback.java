/*
 * OkHttp callback that decodes a downloaded image, scaled down for its target view, and posts the
 * bitmap to the main thread through BitmapSetter. The stream is read twice: once for the image
 * bounds, to choose a sample size, and once for the real decode. Every failure goes to
 * loader.setErrorResource with errorResId: a network error, a null bitmap or any exception.
 */
package com.jalrevio.installmentpay.http.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

class ImageLoadCallback implements Callback {
    final ImageLoader.Loader loader;
    final ImageView imageView;
    final int errorResId;
    final String url;
    final Object tag;

    ImageLoadCallback(ImageLoader.Loader loader, ImageView imageView, int errorResId, String url, Object tag) {
        this.loader = loader;
        this.imageView = imageView;
        this.errorResId = errorResId;
        this.url = url;
        this.tag = tag;
    }


    @Override
    public void onFailure(Request request, IOException e) {
        loader.setErrorResource(imageView, errorResId);
    }

    @Override
    public void onResponse(Response response) {
        InputStream is = null;
        try {
            is = response.body().byteStream();
            // Reads the image bounds from the stream and compares them with the view's size to get
            // the sample size; this consumes part of the stream.
            int inSampleSize = ImageLoader.ImageUtils.calculateInSampleSize(ImageLoader.ImageUtils.readBounds(is), ImageLoader.ImageUtils.viewSize(imageView));
            // If the stream cannot be rewound, it is closed and the same url is fetched again,
            // synchronously and with the same tag, to get a fresh stream for the decode.
            try {
                is.reset();
            } catch (IOException e) {
                is.close();
                Response response2 = loader.imageLoader.client.execute(url, tag);
                is = response2.body().byteStream();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            // Decodes at the chosen sample size; decodeStream returns null when the bytes are not
            // a decodable image.
            final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                loader.setErrorResource(imageView, errorResId);
                return;
            }
            // Only the main thread may touch the view, so the bitmap is posted rather than set on
            // this network thread.
            loader.imageLoader.mainHandler.post(new BitmapSetter(this, bitmap)); //回到主线程
        } catch (Exception e) {
            loader.setErrorResource(imageView, errorResId);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
