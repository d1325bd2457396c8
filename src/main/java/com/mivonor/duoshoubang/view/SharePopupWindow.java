/*
 * A full-screen translucent popup of share actions. The constructor inflates the layout and wires
 * every button, and each button dismisses the window before it acts. Taps on the media and
 * image-text buttons go to the ShareListener given to the constructor, while the profit and cancel
 * buttons work without it. Title, message and image-text visibility are pushed into the inflated
 * views through setters, so call them only after construction.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ShareListener;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.EventConstants;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow extends PopupWindow {

    private Context mContext;
    private TextView mShareTitleTextView;
    private TextView mShareMessageTextView;

    private String mTitle;
    private String mMessage;
    private String mShareEventId = null;

    private LinearLayout mImgTextShareLayout;
    /**
     * Starts false, but the constructor never applies it, so the layout's own visibility for the
     * image-text row holds until setShowImgTextShare is called.
     */
    private boolean mIsShowImgTextShare = false;

    private ShareListener mShareCallback;

    public boolean isShowImgTextShare() {
        return mIsShowImgTextShare;
    }

    public void setShowImgTextShare(boolean showImgTextShare) {
        // Keeps the flag and the row's visibility in step; GONE rather than INVISIBLE so the
        // hidden row takes no space.
        mIsShowImgTextShare = showImgTextShare;
        if (mIsShowImgTextShare) {
            mImgTextShareLayout.setVisibility(View.VISIBLE);
        } else {
            mImgTextShareLayout.setVisibility(View.GONE);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        // Writes straight to the view as well as the field, so a getter and the screen always show
        // the same text.
        mShareTitleTextView.setText(mTitle);
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
        mShareMessageTextView.setText(mMessage);
    }

    public void setShareEventId(String shareEventId) {
        mShareEventId = shareEventId;
    }

    private void makeBuriedPoint(String label) {
        // With the default null event id, or an empty one, no analytics event is sent.
        if (!TextUtils.isEmpty(mShareEventId)) {
            EventConstants.onEventWithParam(mContext, mShareEventId, "Share", label);
        }
    }

    public SharePopupWindow(final Context context, ShareListener callback) {
        super(context);
        mContext = context;
        mShareCallback = callback;
        // Inflated without a parent, and the popup's own width and height below size it to fill
        // the screen.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorTranslucent)));

        // 设置点击窗口外边窗口消失
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mShareTitleTextView = (TextView) view.findViewById(R.id.share_title);
        mShareMessageTextView = (TextView) view.findViewById(R.id.share_detail);

        mImgTextShareLayout = (LinearLayout) view.findViewById(R.id.image_share);
        mImgTextShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes this button do nothing, including not dismissing;
                // ClickThrottle.isClickAllowed must also approve the view.
                if (mShareCallback != null && ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                    // Dismisses first, then reports onShareCancel to the callback.
                    mShareCallback.onShareCancel();
                }
            }
        });

        // 微信分享
        view.findViewById(R.id.footer_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareCallback != null && ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                    // Passes SHARE_MEDIA.WEIXIN to the callback through onShareError.
                    mShareCallback.onShareError(SHARE_MEDIA.WEIXIN);
                }
            }
        });

        // 朋友圈分享
        view.findViewById(R.id.moments_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareCallback != null && ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                    // Same as the button above, but passes SHARE_MEDIA.WEIXIN_CIRCLE.
                    mShareCallback.onShareError(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });

        // 调价
        view.findViewById(R.id.share_change_profit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the share buttons, this needs no callback, only an allowed click.
                if (ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                    ActivityNavigator.openProfitSetting(mContext);
                }
            }
        });

        // 取消
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isClickAllowed(v)) {
                    dismiss();
                }
            }
        });
    }
}
