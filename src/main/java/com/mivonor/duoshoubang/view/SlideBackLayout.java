/*
 * Lets the user drag the whole activity content to the right and close the activity by releasing
 * past a threshold. bind() moves the window's content view into this layout, and a ViewDragHelper
 * drags that one view. onInterceptTouchEvent takes over rightward moves unless a child under the
 * finger can scroll horizontally. dispatchDraw paints a gradient shadow along the dragged edge.
 * Release position chooses between springing back and sliding out, and reaching the screen's right
 * edge finishes the activity.
 */
package com.mivonor.duoshoubang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.widget.ViewDragHelper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideBackLayout extends FrameLayout {

    private ViewDragHelper mViewDragHelper;

    private View mRootView;

    /**
     * Release threshold, 28% of screen width; for example 1080 px gives 302.4 px.
     */
    private float mSlideWidth;

    private Activity mActivity;

    private ViewGroup mDecorView;

    private int mScreenWidth;

    private int mScreenHeight;


    private Shader mShader;
    private int[] mColor = new int[]{
            Color.parseColor("#1edddddd"),
            Color.parseColor("#3e666666"),
            Color.parseColor("#6e666666")
    };

    private RectF mRectF;

    /**
     * Current left edge of the dragged content, updated on every drag step and used to place the
     * shadow.
     */
    private int curSlideX;

    private Paint mPaint;

    /**
     * 本次事件分发记录点击位置
     */
    private int mTouchedPointX;
    private int mTouchedPointY;

    /**
     * 上个事件分发点击位置
     * 主要用于计算横向滑动距离，判断横向多还是纵向滑动距离多
     */
    private int mLastX;
    private int mLastY;

    /**
     * 当前点击位置
     */
    private int mCurX;
    private int mCurY;

    /**
     * 本次移动的距离
     */
    private int mDx;
    private int mDy;

    /**
     * 判断当前的Touch down的点下是否有区域可以横向滑动
     * true 有区域可以横向滑动， false 没有区域可以横向滑动
     * 用来判断是否拦截滑动事件
     */
    private boolean mIsCanScrollHorizontalRight = false;

    public SlideBackLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The cast throws ClassCastException unless the context is an Activity.
        mActivity = (Activity) context;
        mViewDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Edge tracking on the left edge lets a drag that starts at that edge capture the content
        // through onEdgeDragStarted.
        mViewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);

        mPaint = new Paint();
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.GRAY);

    }

    /**
     * Call once, after the activity has set its content, because it takes whatever is currently
     * the decor view's first child.
     */
    public void bind() {
        mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
        mRootView = mDecorView.getChildAt(0);
        // The content must leave the decor view before it can be added here, since a view can have
        // only one parent; this layout then takes its place.
        mDecorView.removeView(mRootView);
        this.addView(mRootView);
        mDecorView.addView(this);

        DisplayMetrics dm = new DisplayMetrics();
        (mActivity.getWindowManager().getDefaultDisplay()).getMetrics(dm);

        mScreenWidth    = dm.widthPixels;
        mScreenHeight   = dm.heightPixels;
        mSlideWidth     = mScreenWidth * 0.28F;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mCurX = (int) ev.getRawX();
        mCurY = (int) ev.getRawY();

        boolean shouldInterceptTouchEvent = false;

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ViewDragHelper must see ACTION_DOWN to record the start point for later edge and
                // slop checks.
                shouldInterceptTouchEvent = mViewDragHelper.shouldInterceptTouchEvent(ev);

                mLastX = mTouchedPointX = (int) ev.getRawX();
                mLastY = mTouchedPointY = (int) ev.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are per event, against the previous call's point. For example, last x
                // 100, current x 115 and y change 5 give dx 15 > |dy| 5, a rightward horizontal
                // move.
                mDx = mCurX - mLastX;
                mDy = mCurY - mLastY;

                /**
                 * 当横向滑动距离大于纵向滑动距离并且向右滑动时，进入此分支
                 */
                if (mDx > 0 && Math.abs(mDx) > Math.abs(mDy)) {
                    // Reset before each search because isChildCanScrollHorizontal only ever sets
                    // the flag to true.
                    mIsCanScrollHorizontalRight = false;
                    isChildCanScrollHorizontal(this);
                    if (mIsCanScrollHorizontalRight) {
                        /**
                         * 当前Touch点下的View在横向可以滑动(例如：ViewPager)
                         * 不拦截
                         */
                        shouldInterceptTouchEvent = false;
                    } else {
                        /**
                         * 当前Touch点下没有可以滑动的View，
                         * 拦截，自己处理事件
                         */
                        shouldInterceptTouchEvent = true;
                    }
                }
                break;

            default:
                shouldInterceptTouchEvent = mViewDragHelper.shouldInterceptTouchEvent(ev);
                break;

        }


        // Stored on every action, so the next ACTION_MOVE measures from this event.
        mLastX = mCurX;
        mLastY = mCurY;
        return shouldInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mViewDragHelper.processTouchEvent(event);
        // Consumes every event so that ViewDragHelper receives the whole gesture once it is
        // intercepted.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while settleCapturedViewAt is animating, and stops when settling is
        // done.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // A 40 px gradient lies just left of the content's left edge. At curSlideX 0 it spans
        // -40..0 and is off screen.
        mShader = new LinearGradient(curSlideX - 40,0, curSlideX, 0, mColor, null, Shader.TileMode.REPEAT);
        mPaint.setShader(mShader);
        mRectF = new RectF(curSlideX - 40,0, curSlideX, mScreenHeight);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
        // The shadow is drawn before the children; it sits left of the content, so the content
        // does not cover it.
        super.dispatchDraw(canvas);
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mRootView == child;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // For example, with a 302.4 px threshold, a release at left 300 springs back to 0,
            // while one at 400 slides to the screen width.
            if (releasedChild.getLeft() <= mSlideWidth) {
                mViewDragHelper.settleCapturedViewAt(0, 0);
            } else { // 划到一定位置时，直接划出去
                mViewDragHelper.settleCapturedViewAt(mScreenWidth, 0);
            }
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            curSlideX = left;
            invalidate();
            // Finishing waits until the settle animation reaches exactly the screen width, so it
            // happens only on the slide-out path.
            if (left == mScreenWidth) {
                mActivity.finish();
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Stops dragging to the left past the starting position; there is no right-hand limit
            // here.
            if (left < 0) {
                return 0;
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range is enough for ViewDragHelper to treat the content as horizontally
            // draggable when checking touch slop.
            return 1;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            mViewDragHelper.captureChildView(mRootView, pointerId);
        }

    }


    /**
     * 检测触摸点是否在某个View上
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        boolean isInView = false;
        if (view == null) return isInView;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0]; // 左
        int top = location[1]; // 上
        // Uses measured size with the on-screen position, matching the raw screen coordinates
        // stored on ACTION_DOWN.
        int right = left + view.getMeasuredWidth(); // 右
        int bottom = top + view.getMeasuredHeight(); // 下

        // Left and top edges count as inside and right and bottom do not, so adjacent views never
        // both match a point.
        if (y >= top && y < bottom && x >= left && x < right) {
            isInView = true;
        }

        return isInView;
    }

    /**
     * 递归判断当前的Touch点上的View是否可以横向滑动，
     * 并设置成员变量 mIsCanScrollHorizontalRight
     */
    private void isChildCanScrollHorizontal(ViewGroup group) {
        // Only ViewGroup children under the touch point are examined. A direction of -1 asks
        // whether the group can scroll toward its start, and the search descends into groups that
        // cannot.
        for(int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (isTouchPointInView(v, mTouchedPointX, mTouchedPointY)) {
                if (v instanceof ViewGroup) {
                    if (v.canScrollHorizontally(-1)) {
                        mIsCanScrollHorizontalRight = true;
                        return;
                    } else {
                        isChildCanScrollHorizontal((ViewGroup) v);
                    }
                }
            }
        }
    }

}
