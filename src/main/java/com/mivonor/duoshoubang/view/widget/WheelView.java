/*
 * Draws a scrolling column of adapter items and keeps one current index, changing it as drags and
 * flings move the column. Every movement goes through scrollBy, which adds to mScrollOffset and
 * turns each whole item height of it into one step of the index. This keeps the offset within half
 * an item. Flings and the final settle both run on one Scroller, which computeScroll feeds back
 * into scrollBy frame by frame. Listeners hear each index change, including those made by
 * setCurrentItem.
 */
package com.mivonor.duoshoubang.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.mivonor.duoshoubang.view.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: the items of its adapter in a vertical column, the current one in the middle
 * between two lines. Dragging or flinging turns the wheel; when it stops it settles on the item
 * nearest the middle. Every change of the current item goes to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem = 0;
    // drag distance not yet turned into an item change; positive moves towards earlier items
    private float mScrollOffset = 0;
    /**
     * True while a settle animation runs, so computeScroll can clear the offset when that
     * animation ends.
     */
    private boolean mSettling = false;
    /**
     * True from ACTION_DOWN until release, so a fling that ends while a finger is down does not
     * start a settle.
     */
    private boolean mTouching = false;
    /**
     * The Scroller reports absolute positions counted from 0, so each frame's delta is taken
     * against the last position fed to scrollBy.
     */
    private int mLastScrollerY;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settle mid-motion. The leftover offset stays and
                // is settled on release.
                mScroller.forceFinished(true);
                mSettling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so a finger moving down gives a
                // positive delta, which turns the wheel towards earlier items.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollerY = 0;
                // The fling starts at 0 with bounds far beyond any real list, because scrollBy
                // stops the scroller itself when an end of the list is reached.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // A current index past the new list's end is pulled to its last item (or 0 for an empty
        // list) without notifying listeners.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, and with no adapter that means every index.
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        mScrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float getTextSize() {
        // Without an adapter the text size defaults to 18 sp in pixels.
        return mAdapter != null ? mAdapter.getTextSizePx() : 18 * getResources().getDisplayMetrics().scaledDensity;
    }

    private int getItemHeight() {
        // Row height is 2.5 times the text size; for example, 18 sp at scaled density 3 is 54 px,
        // which gives 135 px rows.
        return (int) (getTextSize() * 2.5f);
    }

    private void scrollBy(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        mScrollOffset += delta;
        // Example: item height 100, with offset 30 plus delta 50 giving 80, rounds to 1 step.
        // Current item 5 becomes 4 and an offset of -20 remains, so the drawn text does not jump.
        int steps = Math.round(mScrollOffset / itemHeight);
        int target = mCurrentItem - steps;
        if (target < 0 || target > count - 1) {
            // the ends stop the wheel
            target = Math.max(0, Math.min(count - 1, target));
            // Stopping the scroller ends a fling at the end item, and zeroing the offset drops the
            // rest of the movement.
            mScroller.forceFinished(true);
            mScrollOffset = 0;
        } else {
            mScrollOffset -= steps * itemHeight;
        }
        changeCurrentItem(target);
        invalidate();
    }

    /**
     * Turns the wheel the rest of the way onto the nearest item.
     */
    private void settle() {
        if (mScrollOffset != 0) {
            mSettling = true;
            mLastScrollerY = 0;
            // Scrolls by minus the offset, so an offset of 40 px animates 40 px back over 200 ms
            // through scrollBy and lands on the current item.
            mScroller.startScroll(0, 0, 0, Math.round(-mScrollOffset), SETTLE_DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes the touch, so the touch does not reach the
        // views behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // Settles only if this release did not start a fling; otherwise computeScroll settles
            // when the fling ends.
            if (mScroller.isFinished()) {
                settle();
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over a vertical drag meant for the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Feeds only the change since the last frame; scrollBy may stop the scroller at an end
            // of the list.
            scrollBy(y - mLastScrollerY);
            mLastScrollerY = y;
            postInvalidateOnAnimation();
        } else if (mSettling) {
            // When a settle finishes, any rounding left in the offset is cleared.
            mSettling = false;
            mScrollOffset = 0;
            invalidate();
        } else if (mScrollOffset != 0 && !mTouching) {
            // a fling has ended between two items
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is rows times item height plus padding; for example, 5 rows of 135 px give 675
        // px. Width has no content size, so it comes from the parent's spec or the minimum width.
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        mTextPaint.setTextSize(getTextSize());
        // Ascent is negative, so this is the offset from the baseline to the text's vertical
        // middle; subtracting it centres each line on y.
        float textCenter = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // One extra row on each side draws the partly visible item that the offset can bring into
        // view.
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            float y = centerY + (i - mCurrentItem) * itemHeight + mScrollOffset;
            // items fade towards the edges
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            mTextPaint.setColor(Color.BLACK);
            // Alpha falls from 255 at the middle to 76 at the edges, since 255 × (1 - 0.7) = 76.5,
            // truncated.
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(mAdapter.getItemText(i).toString(), getWidth() / 2f, y - textCenter, mTextPaint);
        }
        // The two lines mark the middle row, one item height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
    }
}
