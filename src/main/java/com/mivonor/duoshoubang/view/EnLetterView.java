/*
 * Draws a column of letters that split the view's height evenly and turns touches into letter
 * picks: dispatchTouchEvent maps the touch's y to a letter index, stores it in choose, reports the
 * letter and shows it in the optional text view, and onDraw paints that letter red and bold.
 * Lifting the finger clears the pick and hides the text view. setLetters swaps the list and clears
 * the pick.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * Vertical letter index bar, the upright twin of HorizontalEnLetterView: the letters share the
 * height evenly; touching or dragging over a letter reports it and shows it in the text view.
 */
public class EnLetterView extends View {

    public static final int DEFAULT_TEXT_SIZE = 14;
    private String[] letters = new String[]{"#"};
    /**
     * Index of the highlighted letter; -1 means none, which setLetters and the lift of a finger
     * both restore.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private StringCallback onTouchingLetterChangedListener;
    /**
     * In sp; onDraw converts it to px on every draw, so a change shows on the next invalidate.
     */
    public int textSize = DEFAULT_TEXT_SIZE;
    private TextView textDialog;

    public EnLetterView(Context context) {
        super(context);
    }

    public EnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textDialog = textView;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setLetters(String[] listArr) {
        // an empty list shows a single "#"
        if (CollectionUtils.isArrayEmpty(listArr)) {
            listArr = new String[]{"#"};
        }
        this.letters = listArr;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Reset for each letter because colour and bold differ for the chosen one and must not
            // carry over to the next letter.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(DeviceUtil.spToPx(textSize));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(ResourceUtil.getColor(i == choose ? R.color.standard_red : R.color.zfl_black));
            paint.setFakeBoldText(i == choose);
            // baseline in the middle of the letter's cell
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 260 px with 26 letters and y = 105 gives 105 / 260 * 26 = 10.5,
        // truncated to 10. A touch just above the top, y = -5, gives -0.5, which the cast
        // truncates to 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (textDialog != null) {
                textDialog.setVisibility(INVISIBLE);
            }
            choose = -1;
            invalidate();
        } else if (index != choose && index >= 0 && index < letters.length) {
            // reported once per letter while dragging
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onStringResult(letters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Every event is consumed so that the rest of the drag keeps arriving here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(StringCallback onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
