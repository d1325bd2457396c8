/*
 * Binds one home-page module of the time-limited share kind. The constructor finds the custom
 * share view once, and each bind paints the item's background and bottom padding from the module.
 * It then hands both listeners and the module data to that view, giving the listeners before the
 * data on each bind.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.graphics.Color;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnPageSelectedListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLActiveShareTimeLimitView;

import java.util.List;

public class GLActiveShareTimeLimitViewHolder extends UltimateRecyclerviewViewHolder {

    private final GLActiveShareTimeLimitView shareTimeTitleView;
    private final ModuleEventListener mClickListener;
    private final OnPageSelectedListener mReloadDataListener;
    private View view;

    public GLActiveShareTimeLimitViewHolder(View v, ModuleEventListener listener, OnPageSelectedListener reloadDataListener) {
        super(v);
        view = v;
        mClickListener = listener;
        mReloadDataListener = reloadDataListener;
        shareTimeTitleView = (GLActiveShareTimeLimitView) ResourceUtil.findViewByIdSafe(v, R.id.frShareTimeTitleView);
    }

    public void bindShareTimeLimit(int position,int viewType, ModulePOJO module, List<HomeBaseBean> dataList) {
        mPosition = position;
        int padding = module.getBottomPadding();
        String paddingColor = module.getBottomPaddingColor();
        // Color.parseColor throws IllegalArgumentException for a string it can't parse. Opaque
        // white parses to -1, so for white the check below leaves whatever background the reused
        // view already had.
        int backgroundColor = Color.parseColor(paddingColor);
        if (backgroundColor != -1) {
            view.setBackgroundColor(backgroundColor);
        }
        // Padding goes only on the bottom edge, and left, top and right are reset to 0 on each
        // bind. The module value is converted to pixels by NumberUtil.halfDpToPx.
        view.setPadding(0, 0, 0, NumberUtil.halfDpToPx(padding));
        // Listeners are set before the data so the view holds this holder's listeners when it
        // receives the module for this bind.
        shareTimeTitleView.setListener(mClickListener, mReloadDataListener);
        shareTimeTitleView.setActiveShareTitle(viewType,module, position,dataList);
    }
}
