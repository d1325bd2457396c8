/*
 * Draws a grid line to the right of and below each cell. getItemOffsets reserves lineSize() pixels
 * on those two sides of every item, and onDraw paints mDivider into exactly that reserved strip
 * for each attached child, so the lines and the gaps always have the same width.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid: a line right of and below every cell, drawn with the
 * theme's list divider.
 */
public class GLDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public GLDividerGridItemDecoration(Context context) {
        // Reads the theme's listDivider; a theme without one falls back to a solid ColorDrawable,
        // so mDivider is never null.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(0xFFE5E5E5);
    }

    private int lineSize() {
        // A ColorDrawable reports an intrinsic height of -1, so the fallback gives max(1, -1) = 1
        // pixel; a 2-pixel-tall theme divider gives 2.
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, lineSize(), lineSize());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = lineSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom line runs size pixels past the right margin so it also fills the corner
            // square under the right-hand line.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // below the cell
            mDivider.setBounds(left, bottom, right, bottom + size);
            mDivider.draw(c);
            // right of the cell
            mDivider.setBounds(child.getRight() + params.rightMargin, top, child.getRight() + params.rightMargin + size, bottom);
            mDivider.draw(c);
        }
    }
}
