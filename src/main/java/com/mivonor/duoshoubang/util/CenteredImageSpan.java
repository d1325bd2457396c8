/*
 * Centers an image vertically on the text line it sits in. getSize reserves the width and adjusts
 * the line's font metrics around the image's half height, and draw shifts the canvas so the
 * image's middle lands on the middle of the text. Both calls share one drawable, which is kept
 * through a weak reference.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * Save a reference to the drawable, because getDrawable gets called several times.
     * The weak reference lets the garbage collector reclaim it.
     */
    private WeakReference<Drawable> drawableRef;

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width and height come from the drawable's bounds, so its bounds must already be set.
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The line is sized around the image's midpoint, plus or minus a quarter of the font
            // height. With an image 40 high and a font 20 high, top is 15 and bottom is 25, so
            // ascent becomes -25 and descent becomes 15.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The width is bounds.right, which equals the image width only when bounds.left is 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // This is the midpoint between y+ascent and y+descent. With y=100, ascent=-30 and
        // descent=10, centerY is 90. An image 40 high then gets translateY 70 and spans 70 to 110.
        int centerY = (fmPaint.descent + y + y + fmPaint.ascent) / 2;
        int translateY = centerY - b.getBounds().bottom / 2;
        canvas.translate(x, translateY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            // Runs when nothing is cached or the cached drawable was collected, and re-caches the
            // result.
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
