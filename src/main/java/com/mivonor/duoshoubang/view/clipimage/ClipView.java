/*
 * Draws a translucent dark shade over the whole view with a hole for the clip area, and a white
 * outline round the hole. getClipRect works out that area from the current size, margin and mode
 * each time it is called. Both onDraw and ClipImageView use it, so the hole on screen and the
 * cropped region match. Each setter stores its value and invalidates to redraw.
 */
package com.mivonor.duoshoubang.view.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame laid over a ClipImageView: darkens everything outside the clip area and outlines it.
 * The area is a rectangle with the aspect lineWidth:lineHeight, or a circle in round mode.
 */
public class ClipView extends View {

    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mMargin;
    private boolean mRound = false;
    private int mRoundWidth;
    private int mRoundHeight;
    private int mLineWidth = 1;
    private int mLineHeight = 1;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A 20 dp margin is kept between the clip area and the view's edges, or the round area's
        // edges in round mode.
        mMargin = (int) (20 * density);
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
    }

    public void setRound(boolean round) {
        mRound = round;
        invalidate();
    }

    /**
     * Size of the area the round clip is centred in.
     */
    public void setRoundArea(int width, int height) {
        mRoundWidth = width;
        mRoundHeight = height;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        // Values below 1 become 1, which keeps the divisions in getClipRect from dividing by zero.
        mLineWidth = Math.max(1, lineWidth);
        invalidate();
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = Math.max(1, lineHeight);
        invalidate();
    }

    public boolean isRound() {
        return mRound;
    }

    /**
     * The clip area in this view's coordinates: the square around the circle in round mode.
     */
    public Rect getClipRect() {
        int width = getWidth();
        int height = getHeight();
        if (mRound) {
            // An unset round area (0) falls back to the view size. Either way the circle is
            // centred in the view; only its diameter comes from the area.
            int areaWidth = mRoundWidth > 0 ? mRoundWidth : width;
            int areaHeight = mRoundHeight > 0 ? mRoundHeight : height;
            // Example: a 1080 × 1920 view at density 3 (60 px margin) gives a diameter of
            // min(1080, 1920) - 120 = 960, with left 60 and top 480.
            int diameter = Math.max(1, Math.min(areaWidth, areaHeight) - 2 * mMargin);
            int left = (width - diameter) / 2;
            int top = (height - diameter) / 2;
            return new Rect(left, top, left + diameter, top + diameter);
        }
        // Starts from the full width less the margins and derives the height from the ratio; if
        // that is too tall, the height is fitted instead and the width follows. For example, 1080
        // × 1920 with margin 60 and ratio 1:1 gives 960 × 960. Ratio 1:3 gives height 2880, which
        // is over 1800, so the height becomes 1800 and the width 600.
        int frameWidth = Math.max(1, width - 2 * mMargin);
        int frameHeight = frameWidth * mLineHeight / mLineWidth;
        if (frameHeight > height - 2 * mMargin) {
            frameHeight = Math.max(1, height - 2 * mMargin);
            frameWidth = frameHeight * mLineWidth / mLineHeight;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect clip = getClipRect();
        mPath.reset();
        // With even-odd filling, the area covered by both shapes is left unfilled, which cuts the
        // hole in the shade.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mRound) {
            mPath.addCircle(clip.exactCenterX(), clip.exactCenterY(), clip.width() / 2f, Path.Direction.CW);
            canvas.drawPath(mPath, mShadePaint);
            canvas.drawCircle(clip.exactCenterX(), clip.exactCenterY(), clip.width() / 2f, mBorderPaint);
        } else {
            mPath.addRect(clip.left, clip.top, clip.right, clip.bottom, Path.Direction.CW);
            canvas.drawPath(mPath, mShadePaint);
            canvas.drawRect(clip, mBorderPaint);
        }
    }
}
