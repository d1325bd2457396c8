/*
 * Runnable that puts a decoded bitmap into the ImageView held by its ImageLoadCallback;
 * ImageLoadCallback posts it to the main handler.
 */
package com.jalrevio.installmentpay.http.api;

import android.graphics.Bitmap;

class BitmapSetter implements Runnable {
    final ImageLoadCallback owner;
    final Bitmap bitmap;

    BitmapSetter(ImageLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}
