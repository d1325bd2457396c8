/*
 * A linear layout manager that ties smooth-scroll time to an estimated pixel distance.
 * smoothScrollToPosition estimates that distance from the number of items between the first
 * visible child and the target, times that child's height. It passes the estimate to the inner
 * LinearSmoothScroller, which spreads a time budget over the scroll in proportion to each step's
 * dx. Distances under 10000 px use the scroller's normal per-pixel speed. Longer distances use the
 * duration given to the constructor.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview.uiUtils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollSmoothLineaerLayoutManager extends LinearLayoutManager
{
    private final int totalDuration;

    public ScrollSmoothLineaerLayoutManager(Context context, int orientation, boolean reverseLayout, int duration)
    {
        super(context, orientation, reverseLayout);
        totalDuration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        View firstVisibleChild = recyclerView.getChildAt(0);
        // With no child laid out there is no height to measure, so the default smooth scroll is
        // used.
        if (firstVisibleChild == null)
        {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        int itemHeight = firstVisibleChild.getHeight();
        int currentPosition = recyclerView.getChildLayoutPosition(firstVisibleChild);
        // Assumes every item is as tall as the first visible one; for example first visible
        // position 2, target 7 and height 100 give 500 px.
        int distanceInPixels = Math.abs((currentPosition - position) * itemHeight);
        if (distanceInPixels == 0)
        {
            // When the target is already the first visible item, the distance becomes how far that
            // item is offset from the top of its parent.
            distanceInPixels = (int) Math.abs(firstVisibleChild.getY());
        }
        PositionSmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext(), distanceInPixels, totalDuration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller
    {
        private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
        private final float scrollDuration;
        private final float pixelDistance;

        public PositionSmoothScroller(Context context, int pixelDistance, int totalDuration)
        {
            super(context);
            this.pixelDistance = pixelDistance;
            // LinearSmoothScroller's calculateSpeedPerPixel gives milliseconds per pixel, so dx
            // below is the time in ms for the whole distance at normal speed.
            float millisecondsPerInch = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            int dx = (int) (millisecondsPerInch * Math.abs(pixelDistance));
            // Below 10000 px the budget is the normal-speed time; from 10000 px on it is capped at
            // the fixed total duration.
            scrollDuration = pixelDistance < TARGET_SEEK_SCROLL_DISTANCE_PX ? dx : totalDuration;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition)
        {
            return ScrollSmoothLineaerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx)
        {
            // Each step gets its share of the budget; for example scrollDuration 300,
            // pixelDistance 600 and dx 200 give 100 ms.
            float proportion = (float) dx / pixelDistance;
            return (int) (scrollDuration * proportion);
        }


    }
}
