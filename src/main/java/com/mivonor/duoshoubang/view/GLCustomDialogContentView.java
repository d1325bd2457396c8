/*
 * Fills a vertical list with one dark grey text line per string, for use as the dialog's custom
 * content.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Content of the custom dialog: one text line per entry, each preceded by the given prefix.
 */
public class GLCustomDialogContentView extends LinearLayout {

    public GLCustomDialogContentView(Context context) {
        this(context, null);
    }

    public GLCustomDialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentData(String prefix, List<String> lines) {
        // Old lines are cleared first, so each call replaces the content; a null list leaves it
        // empty.
        removeAllViews();
        if (lines == null) {
            return;
        }
        // 4 dp above and below each line.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (String line : lines) {
            TextView text = new TextView(getContext());
            // A null prefix shows the line as it is instead of prepending the text "null".
            text.setText(prefix == null ? line : prefix + line);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(14);
            text.setPadding(0, gap, 0, gap);
            addView(text);
        }
    }
}
