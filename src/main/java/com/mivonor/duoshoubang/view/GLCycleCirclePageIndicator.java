/*
 * Draws one dim dot per adapter page and a bright dot for the current one. setViewPager registers
 * the indicator as a page-change listener; onPageScrolled and onPageSelected store the position
 * and offset, redraw, and pass each callback on to the listener set with setOnPageChangeListener.
 * onDraw places the bright dot at the selected page in snap mode, or at page plus scroll offset
 * otherwise, so it slides between dots. The page count is read from the adapter on every measure
 * and draw.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mivonor.duoshoubang.listener.GLCyclePageIndicator;

/**
 * Row of dots under a CycleViewPager, the current page's dot filled. With snap on, the filled
 * dot jumps when a page is selected; otherwise it follows the swipe.
 */
public class GLCycleCirclePageIndicator extends View implements GLCyclePageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    // distance between the centres of two dots
    private float mSpacing;
    private CycleViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Page from the last onPageScrolled, used with mPageOffset when snap is off.
     */
    private int mCurrentPage;
    /**
     * Page from the last onPageSelected or setCurrentItem, used when snap is on.
     */
    private int mSnapPage;
    private float mPageOffset;
    private boolean mSnap;

    public GLCycleCirclePageIndicator(Context context) {
        this(context, null);
    }

    public GLCycleCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 12 * density;
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    /**
     * Distance between the centres of two dots, in px.
     */
    public void setPadding(float spacing) {
        // Overloads View.setPadding with a float, so it changes only the dot spacing and not the
        // view's padding.
        mSpacing = spacing;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(CycleViewPager view) {
        // Same pager: returning here keeps the listener from being added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // The old pager stops driving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(CycleViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager set through setViewPager first.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mSnapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Width depends on the page count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: radius 6 px, spacing 24 px, 5 pages and no padding give 12 + 4 * 24 + 1 = 109
        // px; the extra pixel covers truncation by the int cast.
        int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * mRadius + Math.max(count - 1, 0) * mSpacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = 2 * mRadius + (count - 1) * mSpacing;
        // Centre of the first dot, with the row centred in the view.
        float left = (getWidth() - rowWidth) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mSpacing, cy, mRadius, mPaintPage);
        }
        // Without snap, page 1 at offset 0.5 puts the bright dot halfway between dots 1 and 2.
        float position = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(left + position * mSpacing, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSnapPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
