/*
 * Supplies a wheel's item count, per-index text and text size, all read from the given array and
 * sp size; getTextSizePx converts that size with the context's display metrics.
 */
package com.mivonor.duoshoubang.view.widget.adapters;

import android.content.Context;

/**
 * Items of a WheelView taken from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> {

    public static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes, a null array and null elements all give an empty string instead of
        // throwing.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getTextSizePx() {
        // Converts sp to px: 18 sp at a scaledDensity of 2.0 gives 36.0 px.
        return textSize * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
