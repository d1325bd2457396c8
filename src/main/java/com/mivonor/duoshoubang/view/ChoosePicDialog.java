/*
 * Shows a full-screen translucent popup offering three picture actions: choose a picture, take
 * one, or cancel. Tapping the background dismisses the popup on its own, while each action button
 * only forwards its view to the OnDialogClickListener. The caller therefore decides whether to
 * dismiss after an action. Every tap goes through ClickThrottle first.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ClickThrottle;

/**
 * 选择图片弹窗
 */
public class ChoosePicDialog extends PopupWindow {

    public interface OnDialogClickListener {
        void onChoosePic(View v);

        void onTakePic(View v);

        void onCancel(View v);
    }

    private TextView mChooseTextView;
    private TextView mTakeTextView;
    private TextView mCancelTextView;

    /**
     * If this is null, action taps are ignored, but background taps still dismiss.
     */
    private OnDialogClickListener mOnDialogClickListener;

    public ChoosePicDialog(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color
                .colorTranslucent)));

        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_pic_dialog, null);
        setContentView(view);

        mChooseTextView = (TextView) view.findViewById(R.id.choose_pic);
        mTakeTextView = (TextView) view.findViewById(R.id.take_pic);
        mCancelTextView = (TextView) view.findViewById(R.id.cancel);
        // 背景
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                }
            }
        });
        // 选择
        mChooseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener check comes first, so ClickThrottle is only consulted when there is
                // a listener to call.
                if (mOnDialogClickListener != null && ClickThrottle.isClickAllowed(view)) {
                    mOnDialogClickListener.onChoosePic(view);
                }
            }
        });
        // 拍照
        mTakeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDialogClickListener != null && ClickThrottle.isClickAllowed(view)) {
                    mOnDialogClickListener.onTakePic(view);
                }
            }
        });
        // 取消
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDialogClickListener != null && ClickThrottle.isClickAllowed(view)) {
                    mOnDialogClickListener.onCancel(view);
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }
}
