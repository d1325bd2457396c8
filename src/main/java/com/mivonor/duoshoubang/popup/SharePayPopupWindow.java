/*
 * Full-screen popup that lists pay/share options in a RecyclerView above a row of platform
 * buttons. A platform click reports the checked option's index and the platform to a
 * ShareListener, then logs an analytics event if an event id was set. The constructor inflates the
 * views first and only then fills the description and list, because those steps use the views
 * found in initView. Callers can restyle it afterwards with setHeadImage, setDescColor and
 * setContentBackgroundColor.
 */
package com.mivonor.duoshoubang.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.PayPopupWindowAdapter;
import com.mivonor.duoshoubang.listener.ShareListener;
import com.mivonor.duoshoubang.pojo.SharePayPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePayPopupWindow extends PopupWindow implements ClickUtil.OnNoFastClickListener {

    private Activity mActivity;
    private ShareListener mShareCallback;
    private RecyclerView recyclerView;

    private TextView shareDescText = null;
    private ImageView headImage;
    private View contentContainer;
    private String mShareEventId = null;

    /**
     * The same list instance is handed to the adapter, so any check flags the adapter changes are
     * what getCheckedIndex later reads.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItemPOJOs;

    public SharePayPopupWindow(Activity activity, List<SharePayPOJO.ShareItemPOJO> shareItemPOJOs, String shareDesc, ShareListener shareCallback) {
        super(activity);
        mActivity = activity;
        this.shareItemPOJOs = shareItemPOJOs;
        mShareCallback = shareCallback;
        initView(mActivity);
        setShareDesc(shareDesc);
        setupRecyclerView();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_pay_board, null, false);
        recyclerView = ResourceUtil.findViewByIdSafe(view, R.id.id_recyclerview);
        shareDescText = ResourceUtil.findViewByIdSafe(view, R.id.tvShareDesc);
        headImage = ResourceUtil.findViewByIdSafe(view, R.id.pay_popup_head);
        contentContainer = ResourceUtil.findViewByIdSafe(view, R.id.content_container);
        // Buttons are registered through ClickUtil, which calls back onNoFastClick, where the
        // switch tells them apart by view id.
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_wxhy), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_wxpyq), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_qqhy), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_sina), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_qqkj), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.ll_fzlj), this);
        ClickUtil.setOnNoFastClickListener(ResourceUtil.findViewByIdSafe(view, R.id.close_pay_popupwindow), this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // Semi-transparent black fills the area around the content, since the window covers the
        // whole screen.
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setTouchable(true);
    }

    private void setShareDesc(String text) {
        // Null or empty text keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(text)) {
            shareDescText.setText(text);
        }
    }

    /**
     * proportion is width divided by height, and a value of 0 or below skips resizing. Example: a
     * 1080 px screen where 40 dp is 120 px gives a width of 960, and proportion 1.5 gives a height
     * of 640. The image's layout params must be RelativeLayout params for the cast to hold.
     * Strings that are not http URLs are not loaded.
     */
    public void setHeadImage(String headImage, double proportion) {
        // 自适应宽高比
        if (proportion > 0) {
            int imgWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(40);
            int imgHeight = (int) (1.0f * imgWidth / proportion);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.headImage.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;
            this.headImage.setLayoutParams(params);
            ImageUtil.setImageMaxSize(imgWidth, imgHeight, this.headImage);
        }
        // 设置图片
        if (StringUtil.isHttpUrl(headImage)) {
            Glide.with(mActivity).load(headImage).into(this.headImage);
        }
    }

    public void setDescColor(String descColor) {
        if (StringUtil.isBlank(descColor)) {
            return;
        }
        // Zero means the string did not parse, so the current color is kept. A valid fully
        // transparent black also parses to 0 and is ignored the same way.
        int newColor = toColorInt(descColor);
        if (newColor != 0) shareDescText.setTextColor(newColor);
    }

    public void setContentBackgroundColor(String contentBackgroundColor) {
        if (StringUtil.isBlank(contentBackgroundColor)) {
            return;
        }
        int newColor = toColorInt(contentBackgroundColor);
        if (newColor != 0) contentContainer.setBackgroundColor(newColor);
    }

    /**
     * Accepts values with or without a leading '#', so "ff3300" becomes "#ff3300". Any parse
     * failure yields 0 instead of throwing.
     */
    private int toColorInt(String colorString) {
        String newColor = colorString;
        if (!newColor.startsWith("#")) {
            newColor = "#" + newColor;
        }
        int colorInt;
        try {
            colorInt = Color.parseColor(newColor);
        } catch (Exception e) {
            colorInt = 0;
            e.printStackTrace();
        }
        return colorInt;
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Shows at most three rows of 55 dp each; five items give 165 dp, and the rest scroll
        // inside the list.
        int count = shareItemPOJOs.size();
        if (count > 3) {
            count = 3;
        }
        // Pre-selects the first option, so the list must not be empty or this call throws.
        shareItemPOJOs.get(0).setCheck(true);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = count * DeviceUtil.dp2px(55);
        recyclerView.setLayoutParams(params);
        recyclerView.setAdapter(new PayPopupWindowAdapter(shareItemPOJOs, mActivity));
    }

    /**
     * 设置分享埋点的事件ID
     */
    public void setShareEventId(String eventId) {
        mShareEventId = eventId;
    }

    //获取选中的分享项下标，没有选中项时返回1
    private int getCheckedIndex() {
        int size = shareItemPOJOs.size();
        for (int index = 0; index < size; index++) {
            if (shareItemPOJOs.get(index).isCheck()) {
                return index;
            }
        }
        return 1;
    }


    @Override
    public void onNoFastClick(View v) {
        // Platform cases report first and log second, and they do not dismiss the popup
        // themselves; only the close button dismisses.
        switch (v.getId()) {
            case R.id.ll_wxhy://分享到微信朋友
                mShareCallback.onShareResult(getCheckedIndex(), SHARE_MEDIA.WEIXIN);
                makeBuriedPoint("微信好友");
                break;
            case R.id.ll_wxpyq://分享到微信朋友圈
                mShareCallback.onShareResult(getCheckedIndex(), SHARE_MEDIA.WEIXIN_CIRCLE);
                makeBuriedPoint("微信朋友圈");
                break;
            case R.id.ll_qqhy://分享到QQ好友
                mShareCallback.onShareResult(getCheckedIndex(), SHARE_MEDIA.QQ);
                makeBuriedPoint("QQ好友");
                break;
            case R.id.ll_sina://分享到新浪微博
                mShareCallback.onShareResult(getCheckedIndex(), SHARE_MEDIA.SINA);
                makeBuriedPoint("新浪微博");
                break;
            case R.id.ll_qqkj://分享到QQ空间
                mShareCallback.onShareResult(getCheckedIndex(), SHARE_MEDIA.QZONE);
                makeBuriedPoint("QQ空间");
                break;
            case R.id.close_pay_popupwindow://关闭弹窗
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an event only when setShareEventId gave a non-empty id, with the platform label as the
     * value of the "Share" parameter.
     */
    private void makeBuriedPoint(String desc) {
        if (!TextUtils.isEmpty(mShareEventId)) {
            EventConstants.onEventWithParam(mActivity, mShareEventId, "Share", desc);
        }
    }

}
