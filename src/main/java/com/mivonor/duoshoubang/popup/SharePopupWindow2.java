/*
 * Full-screen share board whose root view dismisses it on touch. Its platform buttons pass the
 * chosen platform to a ShareListener and log an analytics event once an event id is set. The share
 * type chooses which of two header sections is visible. setShareContent and setTitleText fill its
 * texts after construction, and the help button opens a rules page in the in-app web view.
 */
package com.mivonor.duoshoubang.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ShareListener;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow2 extends PopupWindow implements ClickUtil.OnNoFastClickListener {

    private ShareListener mShareCallback;
    private TextView shareText = null;
    private String mShareEventId = null;
    private TextView incomeText;

    private final LayoutInflater mInflater;
    private final Activity mContext;

    public SharePopupWindow2(Activity context, GLShareUtil.SHARE_TYPE type, ShareListener shareCallback) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mShareCallback = shareCallback;
        initView(type);
    }

    private void initView(GLShareUtil.SHARE_TYPE type) {
        // Views are looked up from this inflated root before setContentView, and the stored fields
        // are reused by the later text setters.
        View view = mInflater.inflate(R.layout.item_share_borad_layout, null, false);

        shareText = ResourceUtil.findViewByIdSafe(view, R.id.tvShareText);
        incomeText = ResourceUtil.findViewByIdSafe(view, R.id.tv_income);

        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_wxhy), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_wxpyq), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_qqhy), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_sina), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_qqkj), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_fzlj), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.iv_help), this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setTouchable(true);
        // Only touches that no child consumes reach the root, so tapping blank space closes the
        // board while the buttons still get their clicks. Returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        // type must not be null, since switching on a null enum throws. Types other than CODE and
        // GOOD leave both sections as the layout defines them.
        switch (type) {
            case CODE:
                ResourceUtil.findViewByIdSafe(view, R.id.fl_money).setVisibility(View.VISIBLE);
                ResourceUtil.findViewByIdSafe(view, R.id.fl_eran).setVisibility(View.GONE);
                break;
            case GOOD:
                ResourceUtil.findViewByIdSafe(view, R.id.fl_money).setVisibility(View.GONE);
                ResourceUtil.findViewByIdSafe(view, R.id.fl_eran).setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setShareContent(String text) {
        // Null or empty text keeps the layout's default.
        if (!TextUtils.isEmpty(text)) {
            shareText.setText(text);
        }
    }

    public void setTitleText(String text){
        // Null or empty text keeps the layout's default title.
        if (!TextUtils.isEmpty(text)){
            incomeText.setText(text);
        }
    }

    /**
     * 设置分享埋点的事件ID
     */
    public void setShareEventId(String eventId) {
        mShareEventId = eventId;
    }

    @Override
    public void onNoFastClick(View v) {
        // Each platform click passes its platform to the callback's onShareError and then logs.
        // Copy link only logs, the help entry opens the rules page before logging, and no case
        // dismisses the popup.
        switch (v.getId()) {
            case R.id.ll_wxhy://分享到微信朋友
                mShareCallback.onShareError(SHARE_MEDIA.WEIXIN);
                makeBuriedPoint("微信好友");
                break;
            case R.id.ll_wxpyq://分享到微信朋友圈
                mShareCallback.onShareError(SHARE_MEDIA.WEIXIN_CIRCLE);
                makeBuriedPoint("微信朋友圈");
                break;
            case R.id.ll_qqhy://分享到QQ好友
                mShareCallback.onShareError(SHARE_MEDIA.QQ);
                makeBuriedPoint("QQ好友");
                break;
            case R.id.ll_sina://分享到新浪微博
                mShareCallback.onShareError(SHARE_MEDIA.SINA);
                makeBuriedPoint("新浪微博");
                break;
            case R.id.ll_qqkj://分享到QQ空间
                mShareCallback.onShareError(SHARE_MEDIA.QZONE);
                makeBuriedPoint("QQ空间");
                break;
            case R.id.ll_fzlj://复制链接
                makeBuriedPoint("复制链接");
                break;
            case R.id.iv_help:
                ActivityNavigator.openWebView(mContext, "http://m.mall.example/#/user/incomeRole","规则说明",false, false,null);
                makeBuriedPoint("规则说明");
                break;
            default:
                break;
        }
    }

    /**
     * Sends an event only when a non-empty event id was set, with desc as the value of the "Share"
     * parameter.
     */
    private void makeBuriedPoint(String desc) {
        if (!TextUtils.isEmpty(mShareEventId)) {
            EventConstants.onEventWithParam(mContext, mShareEventId, "Share", desc);
        }
    }

}
