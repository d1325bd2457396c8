/*
 * Builds a title bar entirely in code: a left row with the back image and a hidden text, a title
 * centred in the whole bar, and a right row with a hidden menu text and a hidden image. The
 * constructor creates the views, then reads four platform attributes from the layout and passes
 * them through the public setters that screens call later. The text and image setters show their
 * view when given content and hide it with GONE otherwise. Fixed ids let screens find the views
 * for click handling.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

/**
 * Title bar of the screens: back image (id back) with an optional text (leftText) on the left, the
 * title in the middle, a menu text (tvRight) and an image (ivRightImg) on the right. Screens bind
 * the ids for the clicks. From the layout it takes android:title, android:text (menu text),
 * android:navigationIcon (back image, default ic_header_back) and android:icon (right image).
 */
public class TopBar extends RelativeLayout {

    private final ImageView mBackView;
    private final TextView mLeftTextView;
    private final TextView mTitleView;
    private final LinearLayout mRightLayout;
    private final TextView mMenuView;
    private final ImageView mRightImageView;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 12 dp in pixels, for example 36 px at density 3. It pads the images and the menu
        // text, and four times it (48 dp) is the bar's minimum height.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A background given in the layout is kept; only a bar without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(pad * 4);

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mBackView = new ImageView(context);
        mBackView.setId(R.id.back);
        mBackView.setPadding(pad, pad, pad, pad);
        leftLayout.addView(mBackView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until setLeftTextString gets a non-empty text.
        mLeftTextView = createText(context, R.id.leftText, 15);
        mLeftTextView.setVisibility(GONE);
        leftLayout.addView(mLeftTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Heights wrap the content: a child matching the parent would stretch the bar to the screen.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        // The title gets a generated id, so screens reach it through setTitleString rather than by
        // id.
        mTitleView = createText(context, View.generateViewId(), 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at three fifths of the screen width, for example 648 px on a 1080 px
        // screen, so a longer title is cut with an ellipsis at that width.
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setId(View.generateViewId());
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mMenuView = createText(context, R.id.tvRight, 15);
        mMenuView.setPadding(pad, 0, pad, 0);
        mMenuView.setVisibility(GONE);
        mRightLayout.addView(mMenuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRightImageView = new ImageView(context);
        mRightImageView.setId(R.id.ivRightImg);
        mRightImageView.setPadding(pad, pad, pad, pad);
        mRightImageView.setVisibility(GONE);
        mRightLayout.addView(mRightImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);

        // The attributes are applied last, once every view they touch exists. A missing title or
        // text reads as null, which leaves the title empty and the menu hidden.
        setTitleString(getStringAttr(context, attrs, android.R.attr.title));
        setMenuString(getStringAttr(context, attrs, android.R.attr.text));
        // An absent navigationIcon reads as 0 and falls back to the default back image; only an
        // explicit setLeftImgRes(0) hides it. An absent icon is also 0, which keeps the right
        // image hidden.
        int leftImage = getResourceAttr(context, attrs, android.R.attr.navigationIcon);
        setLeftImgRes(leftImage != 0 ? leftImage : R.drawable.ic_header_back);
        setRightImgRes(getResourceAttr(context, attrs, android.R.attr.icon));
    }

    /**
     * Shared by the title, left text and menu. They all get black, centred text, and setTextSize
     * with one argument takes the size in sp.
     */
    private static TextView createText(Context context, int id, int sizeSp) {
        TextView text = new TextView(context);
        text.setId(id);
        text.setTextSize(sizeSp);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private static String getStringAttr(Context context, AttributeSet attrs, int attr) {
        // Putting the single attribute alone in the requested array makes index 0 that attribute.
        // The TypedArray is recycled once the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    private static int getResourceAttr(Context context, AttributeSet attrs, int attr) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        // Gives 0 when the attribute is absent or not a resource reference, and callers treat 0 as
        // no image.
        int value = a.getResourceId(0, 0);
        a.recycle();
        return value;
    }

    public void setTitleString(String title) {
        mTitleView.setText(title);
    }

    /**
     * 0 hides the back image.
     */
    public void setLeftImgRes(int resId) {
        if (resId == 0) {
            mBackView.setVisibility(GONE);
        } else {
            mBackView.setImageResource(resId);
            mBackView.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty hides the left text.
     */
    public void setLeftTextString(String text) {
        mLeftTextView.setText(text);
        // The text is set even when it hides the view, so an empty string also clears the old
        // text.
        mLeftTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 0 hides the right image.
     */
    public void setRightImgRes(int resId) {
        if (resId == 0) {
            mRightImageView.setVisibility(GONE);
        } else {
            mRightImageView.setImageResource(resId);
            mRightImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty hides the menu text.
     */
    public void setMenuString(String menu) {
        mMenuView.setText(menu);
        // The same rule applies as for the left text, so a bar built from a layout without
        // android:text starts with its menu hidden.
        mMenuView.setVisibility(TextUtils.isEmpty(menu) ? GONE : VISIBLE);
    }

    /**
     * Returns the row holding both the menu text and the right image.
     */
    public View getRightLayout() {
        return mRightLayout;
    }
}
