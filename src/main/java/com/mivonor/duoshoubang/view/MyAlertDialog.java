/*
 * Shows a title, message and two buttons as a full-screen popup over a translucent background, and
 * hands button taps to optional cancel and ensure listeners. Taps on the content area that no
 * clickable child takes dismiss the popup. The button handlers only call the listeners and leave
 * dismissing to them. Button taps pass through ClickThrottle first, so rapid repeats can be
 * dropped.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ClickThrottle;

public class MyAlertDialog extends PopupWindow {

    private TextView mTitleTextView, mMessageTextView, mCancelTextView, mEnsureTextView;

    private OnCancelListener mOnCancelListener;
    private OnEnsureListener mOnEnsureListener;

    public MyAlertDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The background fills the whole screen, since the width and height match the parent.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorTranslucent)));
        mTitleTextView = contentView.findViewById(R.id.title);
        mMessageTextView = contentView.findViewById(R.id.message);
        mCancelTextView = contentView.findViewById(R.id.cancel);
        mEnsureTextView = contentView.findViewById(R.id.ensure);
        // Taps on non-clickable areas reach this handler and close the popup; taps on the buttons
        // go to their own handlers instead.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialog.this.dismiss();
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener check runs first, so with no listener set the throttle is never
                // consulted for this view.
                if (mOnCancelListener != null && ClickThrottle.isClickAllowed(v))
                    mOnCancelListener.cancel(v);
            }
        });
        mEnsureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEnsureListener != null && ClickThrottle.isClickAllowed(v))
                    mOnEnsureListener.ensure(v);
            }
        });
    }

    public interface OnCancelListener {
        void cancel(View view);
    }

    public interface OnEnsureListener {
        void ensure(View view);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setMessage(String message) {
        mMessageTextView.setText(message);
    }

    /**
     * A non-null text also makes the button visible. Null clears the text and leaves the
     * visibility as it was.
     */
    public void setCancelText(String text) {
        if (text != null) {
            mCancelTextView.setVisibility(View.VISIBLE);
        }
        mCancelTextView.setText(text);
    }

    public void setEnsureText(String text) {
        if (text != null) {
            mEnsureTextView.setVisibility(View.VISIBLE);
        }
        mEnsureTextView.setText(text);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.mOnEnsureListener = onEnsureListener;
    }
}
