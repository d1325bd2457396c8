/*
 * Runnable that applies a drawable resource id to an ImageView when run, so the change can be
 * posted to the view's thread.
 */
package com.jalrevio.installmentpay.http.api;

import android.widget.ImageView;

class ImageResourceSetter implements Runnable {
    final ImageLoader.Loader loader;
    final ImageView imageView;
    final int resId;

    ImageResourceSetter(ImageLoader.Loader loader, ImageView imageView, int resId) {
        this.loader = loader;
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void run() {
        imageView.setImageResource(resId);
    }
}
