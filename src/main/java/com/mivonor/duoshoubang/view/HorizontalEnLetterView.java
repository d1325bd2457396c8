/*
 * Draws letters in a grid of up to 14 columns with fixed-height rows, highlights the chosen
 * letter, and turns touches into a letter choice. setLetters must run before drawing or touch
 * handling, since both read the array and the column count it sets. A touch maps its x to a column
 * and, when there are more than 14 letters, its y to the first or second row. A new valid choice
 * is sent to the listener, shown in the optional text view, and redrawn; lifting the finger hides
 * that text view. setChoose moves the highlight without calling the listener.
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

import java.util.Arrays;
import java.util.List;

/**
 * @description: 字母选择器s
 */
public class HorizontalEnLetterView extends View {
    /**
     * 每行最多显示的字母数
     */
    public static final int DEFAULT_ROW_SIZE = 14;
    /**
     * 字体大小
     */
    public static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * 范围内的字母
     */
    private String letters[];
    /**
     * 范围内的字母List
     */
    private List letterList;
    /**
     * 被选中的索引
     */
    private int choose = -1;
    /**
     * Shared paint, reset after each letter so the highlight color and bold never carry over to
     * the next one.
     */
    private Paint paint = new Paint();

    private StringCallback onTouchingLetterChangedListener;
    /**
     * 每行的高度
     */
    private int singleHeight = DeviceUtil.dp2px(26.0F);
    /**
     * 一行多少列
     */
    private int mRowSize;
    /**
     * 字体大小sp
     */
    public int textSize = DEFAULT_TEXT_SIZE;
    /**
     * 临近索引字母实时显示
     */
    private TextView textDialog;

    public HorizontalEnLetterView(Context context) {
        super(context);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalEnLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textDialog = textView;
    }


    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    /**
     * 设置数据
     */
    public void setLetters(String[] listArr) {
        if (CollectionUtils.isArrayEmpty(listArr)) {
            // An empty or missing array becomes a single placeholder, so mRowSize is never zero
            // and the width divisions in onDraw and touch handling stay valid.
            listArr = new String[]{"#"};
        }
        // Example: 20 letters give 14 columns, so letters 14 to 19 fall on a second row; 5 letters
        // give 5 columns spread across the full width.
        mRowSize = listArr.length > DEFAULT_ROW_SIZE ? DEFAULT_ROW_SIZE : listArr.length;
        this.letters = listArr;
        this.letterList = Arrays.asList(listArr);
    }

    /**
     * 根据字母设置选中的索引
     */
    public void setChoose(String s) {
        // Letters not in the list are ignored, and a redraw happens only when the index actually
        // changes.
        int i = letterList.indexOf(s);
        if (i < 0 || i >= letters.length)
            return;
        if (choose != i) {
            choose = i;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int altLength = letters.length;
        if (altLength > 0) {
            int width = getWidth();
            // Integer division, so any leftover width stays empty at the right edge.
            int cellWidth = width / mRowSize;
            for (int i = 0; i < altLength; i++) {
                paint.setColor(ResourceUtil.getColor(R.color.zfl_black));
                paint.setAntiAlias(true);
                // Text size is converted from sp on every draw, so a value from setTextSize shows
                // on the next redraw.
                paint.setTextSize(DeviceUtil.spToPx(textSize));
                // 选中的状态
                if (i == choose) {
                    paint.setColor(ResourceUtil.getColor(R.color.standard_red));
                    paint.setFakeBoldText(true);
                }
                // x坐标为所在格子的中间
                paint.setTextAlign(Paint.Align.CENTER);
                // Example: width 700 with 14 columns gives 50-pixel cells. Letter 15 falls in
                // column 1 of row 1, so it is centered at x 75.
                float xPos = i % mRowSize * cellWidth + cellWidth / 2;
                // y坐标为所在行的中间
                float posY = singleHeight / 2 + i / mRowSize * singleHeight;
                canvas.drawText(letters[i], xPos, posY, paint);
                paint.reset();// 重置画笔
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();

        final int oldChoose = choose;
        final StringCallback listener = onTouchingLetterChangedListener;
        // The touch x is scaled to a column; results outside the letter range are rejected further
        // down.
        final int c = (int) (x / getWidth() * mRowSize);
        int finalC;
        if (letters.length > DEFAULT_ROW_SIZE) {
            // Only two rows are told apart. Any y below the first row adds 14, so a touch there
            // maps to letters 14 onward.
            finalC = (c + (y > singleHeight ? DEFAULT_ROW_SIZE : 0));
        } else {
            finalC = c;
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger keeps the chosen letter highlighted but hides the floating
                // text view.
                invalidate();
                if (textDialog != null)
                    textDialog.setVisibility(INVISIBLE);
                break;
            default:
                // Down and move events pick a letter. Repeating the current choice does nothing,
                // and an index outside the letter range is ignored.
                if (oldChoose != finalC) {
                    if (finalC >= 0 && finalC < letters.length) {
                        if (listener != null) {
                            listener.onStringResult(letters[finalC]);
                        }
                        if (textDialog != null) {
                            textDialog.setText(letters[finalC]);
                            textDialog.setVisibility(VISIBLE);
                        }
                        choose = finalC;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes the event, whatever the action.
        return true;
    }


    public void setOnTouchingLetterChangedListener(
            StringCallback onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
