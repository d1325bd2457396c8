/*
 * Fills the shop-info popup content view from the fragment's arguments: a serializable
 * DetailInfoPOJO under "detail", an int "layoutGravity" and a string "icon". Tapping the complete
 * button closes the bottom sheet that GoodsDetailTopFragment holds in a static field.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.view.GLDetailShopInfoPopupContentView;

/**
 * 商品详情底部弹窗
 */
public class GoodsBottomFragment extends BaseFragment {

    @BindView(R.id.llInfoContentView)
    GLDetailShopInfoPopupContentView llInfoContentView;

    @BindView(R.id.tvComplet)
    TextView tvComplet;

    private DetailInfoPOJO detailInfo;
    private int layoutGravity;
    private String icon;

    @Override
    public int getLayoutId() {
        return R.layout.frame_detail_shopinfo_popu;
    }

    @Override
    public void initView(View mView) {
        // Arguments must be set before the view is built. A missing key yields null, or 0 for the
        // gravity, rather than an error.
        Bundle args = getArguments();
        detailInfo = (DetailInfoPOJO) args.getSerializable("detail");
        layoutGravity = args.getInt("layoutGravity");
        icon = args.getString("icon");
        updateInfoContent();
        tvComplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing depends on GoodsDetailTopFragment's static bottomSheet being set at the
                // time of the tap.
                GoodsDetailTopFragment.bottomSheet.cancel();
            }
        });
    }

    private void updateInfoContent() {
        llInfoContentView.setInfoContentData(layoutGravity,icon, detailInfo);
    }
}
