/*
 * Shows a goods-detail information panel as a bottom-aligned window that takes the full screen
 * width and 65% of the content height. init reads the detail object, icon and layout gravity from
 * the intent extras, sizes the container, and hands the data to the content view. Tapping the
 * header area, the complete button or the close icon finishes the activity, which then plays a
 * slide-out animation.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.view.GLDetailShopInfoPopupContentView;

public class GoodsDetailPopupActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    /**
     * Values that can be passed in the intent under LAYOUT_GRAVITY_KEY; the value is forwarded
     * unchanged to the content view.
     */
    public static final int CENTER_VERTICAL = 101;
    public static final int DEFAULT_GRAVITY = 100;
    public static final String LAYOUT_GRAVITY_KEY = "INTENT-LayoutGravity";

    private String mIcon = null;
    private int gravity = DEFAULT_GRAVITY;
    private DetailInfoPOJO detailInfo = null;

    @BindView(R.id.rlParentContainer)
    RelativeLayout rlParentContainer;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.llInfoContentView)
    GLDetailShopInfoPopupContentView llInfoContentView;
    @BindView(R.id.tvDetailTitle)
    TextView tvDetailTitle;
    @BindView(R.id.tvComplet)
    TextView tvComplet;
    @BindView(R.id.view_head)
    View view_head;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail_popup;
    }

    /**
     * Returns false, so this popup opts out of BaseActivity's slide-back option.
     */
    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public void init() {
        // Extras are read first, because bindDetailInfo needs detailInfo, mIcon and gravity.
        loadIntentExtras();
        initView();
        setListener();
    }

    private void setListener() {
        ClickUtil.setOnNoFastClickListener(ivClose,this);
        ClickUtil.setOnNoFastClickListener(tvComplet,this);
        ClickUtil.setOnNoFastClickListener(view_head,this);
    }

    private void initView() {
        adjustContainerSize();
        bindDetailInfo();
    }

    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, detailInfo stays null and bindDetailInfo will fail, so callers must
            // pass "detailInfo".
            detailInfo = (DetailInfoPOJO) bundle.get("detailInfo");
            // A missing icon becomes an empty string, and a missing gravity becomes
            // DEFAULT_GRAVITY (100).
            mIcon = bundle.getString("icon", "");
            gravity = bundle.getInt(LAYOUT_GRAVITY_KEY, DEFAULT_GRAVITY);
        }
    }

    private void adjustContainerSize() {
        ViewGroup.LayoutParams params = rlParentContainer.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        // For example, a content height of 1600 px gives a container 1040 px tall.
        params.height = (int) (DeviceUtil.getScreenContentHeight() * 0.65f);
        rlParentContainer.setLayoutParams(params);
        setWindowBottomGravity();
    }

    private void setWindowBottomGravity() {
        // Puts the window at the bottom of the screen, centred horizontally.
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }


    private void bindDetailInfo() {
        tvDetailTitle.setText(detailInfo.getDetailTitle());
        llInfoContentView.setInfoContentData(gravity, mIcon, detailInfo);
    }


    @Override
    public void onNoFastClick(View v) {
        // The header area, the complete button and the close icon all do the same thing and just
        // close the popup.
        switch (v.getId()){
            case R.id.view_head:
            case R.id.tvComplet:
            case R.id.ivClose:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation for this window and no animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }





}
