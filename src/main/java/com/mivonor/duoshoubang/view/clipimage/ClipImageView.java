/*
 * Displays an image through its own matrix and lets the user pan and pinch-zoom it under a
 * ClipView that shares its parent. Each gesture changes mMatrix, then keepClipCovered shifts it
 * back so the image still fills the clip area. The scale stays between the minimum that covers
 * that area and four times it. fitImage sets the starting scale and centre when a bitmap arrives
 * or layout changes, and clip draws the view to a bitmap and cuts out the clip rectangle.
 */
package com.mivonor.duoshoubang.view.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Image that can be dragged and pinch-zoomed under a ClipView laid over it (a sibling in the same
 * parent). The image always covers the clip area; clip() returns the part inside it.
 */
public class ClipImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * The single matrix that both gestures edit in place; it is pushed to the view with
     * setImageMatrix after each change.
     */
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * False until fitImage has placed the current image at a measured size; a new bitmap resets
     * it.
     */
    private boolean mInitialized = false;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return true;
                }
                float minScale = getMinScale();
                // Example: with minimum scale 0.5, current scale 1.0 and factor 2.5, the target
                // 2.5 is clamped to 2.0 (0.5 × 4). The factor applied is then 2.0 / 1.0.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                // Scaling around the focus point keeps the spot between the fingers still. This
                // can pull an edge inside the clip area, which keepClipCovered then corrects.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepClipCovered();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, hence
                // the negation to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepClipCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mInitialized = false;
        // Before the first layout the width is 0, so fitting waits for onLayout, which finds
        // mInitialized false.
        if (getWidth() > 0) {
            fitImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits whenever the view's bounds change, which also resets any zoom and pan the user
        // made.
        if (!mInitialized || changed) {
            fitImage();
        }
    }

    /**
     * Scales the image to just cover the clip area and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        float scale = getMinScale();
        mMatrix.setScale(scale, scale);
        // Centres the scaled image. For example, a 1080 px wide view and a 2000 px wide image at
        // scale 0.5 leave (1080 - 1000) / 2 = 40 px on the left.
        mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(mMatrix);
        mInitialized = true;
    }

    private Rect getClipRect() {
        // Uses the first ClipView sibling; without one, the whole view is the clip area.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ClipView) {
                    ClipView clipView = (ClipView) parent.getChildAt(i);
                    Rect rect = clipView.getClipRect();
                    // into this view's coordinates
                    rect.offset(clipView.getLeft() - getLeft(), clipView.getTop() - getTop());
                    return rect;
                }
            }
        }
        return new Rect(0, 0, getWidth(), getHeight());
    }

    private float getMinScale() {
        Drawable drawable = getDrawable();
        Rect clip = getClipRect();
        // The larger ratio makes the image cover the clip area in both directions. For example, a
        // 900 × 900 clip and a 1800 × 1200 image give max(0.5, 0.75) = 0.75. Math.max(1, ...)
        // keeps a drawable with no intrinsic size (-1) or size 0 from being a divisor below 1.
        return Math.max((float) clip.width() / Math.max(1, drawable.getIntrinsicWidth()),
                (float) clip.height() / Math.max(1, drawable.getIntrinsicHeight()));
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Reads only the X scale. The matrix is only ever scaled uniformly and translated, so this
        // equals the Y scale.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that no part of the clip area is left uncovered.
     */
    private void keepClipCovered() {
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(image);
        Rect clip = getClipRect();
        float dx = 0;
        float dy = 0;
        // Each axis is corrected from one side, with the left or top edge checked first. For
        // example, an image left edge at 120 against a clip left edge at 100 gives dx = -20.
        if (image.left > clip.left) {
            dx = clip.left - image.left;
        } else if (image.right < clip.right) {
            dx = clip.right - image.right;
        }
        if (image.top > clip.top) {
            dy = clip.top - image.top;
        } else if (image.bottom < clip.bottom) {
            dy = clip.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Pan events go through only while no pinch is in progress, so a two-finger zoom is not
        // also applied as a drag.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * The part of the image inside the clip area, at screen resolution.
     */
    public Bitmap clip() {
        // Renders the view as displayed, at its own pixel size, then crops it. The result has the
        // on-screen resolution, not that of the source bitmap.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Rect clip = getClipRect();
        // Intersecting keeps the crop region inside the rendered bitmap, since createBitmap throws
        // for a region that extends past it.
        clip.intersect(0, 0, getWidth(), getHeight());
        return Bitmap.createBitmap(whole, clip.left, clip.top, clip.width(), clip.height());
    }
}
