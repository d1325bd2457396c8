/*
 * Builds a vertical stack of settlement-detail rows. Each call to setBalanceInfo starts by
 * removing every child, so the view is rebuilt from scratch. It then adds one header row, followed
 * by one row for each list entry whose key is non-null. The header's safe-purchase band is shown
 * only for SAFE_SHOW with a non-null insurance object. Each row takes its titles from the entry's
 * key and its texts and image from the entry's value. Any part with empty text is hidden, and each
 * shown part is coloured from a colour string carried in the data.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.OrderSettlementInfoListPOJO;
import com.mivonor.duoshoubang.pojo.SafeProductInsurancePOJO;
import com.mivonor.duoshoubang.pojo.SettlementInfoKeyPOJO;
import com.mivonor.duoshoubang.pojo.SettlementInfoValuePOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SafeProductIconBinder;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;

import java.util.List;

/**
 * 结算明细View
 */
public class GLOrderBalanceInfoView extends LinearLayout {


    /**
     * 安心购头部标题显示
     */
    public static final int SAFE_SHOW = 1;

    /**
     * 安心购头部标题隐藏
     */
    public static final int SAFE_HIDE = 2;

    /**
     * Kept so that Glide and CustomLinksLogic can be given a Context when rows are filled in
     * later.
     */
    private final Context mContext;
    private final LayoutInflater mInflater;

    public GLOrderBalanceInfoView(Context context) {
        this(context, null);
    }

    public GLOrderBalanceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here; the vertical orientation makes the header and the rows stack top
     * to bottom in the order they are added.
     */
    public GLOrderBalanceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        setOrientation(VERTICAL);
    }

    /**
     * isSafeType is compared only against SAFE_SHOW, so any other value, not just SAFE_HIDE, hides
     * the safe band.
     */
    public void setBalanceInfo(int isSafeType , SafeProductInsurancePOJO skuSafePOJO , List<OrderSettlementInfoListPOJO> balanceInfoList) {
        // Clearing first keeps repeated calls from piling a second header and duplicate rows under
        // the old ones.
        removeAllViews();
        // With nothing to show, the whole view collapses rather than leaving an empty header on
        // screen.
        if(CollectionUtils.isCollectionEmpty(balanceInfoList)) {
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            View view = mInflater.inflate(R.layout.item_balance_info_view_title,this,false);
            LinearLayout llSafeOrder = ResourceUtil.findViewByIdSafe(view,R.id.llSafeOrder);
            View viewSafeBottomLine = ResourceUtil.findViewByIdSafe(view,R.id.viewSafeBottomLine);
            // Both conditions must hold; SAFE_SHOW with a null insurance object still hides the
            // band and its bottom line.
            if(isSafeType == SAFE_SHOW && skuSafePOJO != null) {
                llSafeOrder.setVisibility(VISIBLE);
                viewSafeBottomLine.setVisibility(VISIBLE);
                ImageView ivLogo = ResourceUtil.findViewByIdSafe(view, R.id.ivSafeIcon);
                TextView tvTitle = ResourceUtil.findViewByIdSafe(view, R.id.tvSafeOrderTitle);
                SafeProductIconBinder.bind(skuSafePOJO,ivLogo,tvTitle);
            }else {
                llSafeOrder.setVisibility(GONE);
                viewSafeBottomLine.setVisibility(GONE);
            }
            // The header is added before the loop so it is always the first child.
            addView(view);

            int size = balanceInfoList.size();
            for(int i = 0 ; i < size ; i++) {

                OrderSettlementInfoListPOJO orderSettlementInfoListPOJO = balanceInfoList.get(i);
                SettlementInfoKeyPOJO settlementInfoKeyPOJO = orderSettlementInfoListPOJO.getKey();
                SettlementInfoValuePOJO settlementInfoValuePOJO = orderSettlementInfoListPOJO.getValue();

                // A null key drops the entry completely, with no row inflated. A null value, by
                // contrast, still produces a row showing only its titles.
                if(settlementInfoKeyPOJO == null) {
                    continue;
                }

                view = mInflater.inflate(R.layout.item_balance_info_item,this,false);
                TextView tvBalanceTitle = ResourceUtil.findViewByIdSafe(view,R.id.tvBalanceTitle);
                TextView tvSubTitle = ResourceUtil.findViewByIdSafe(view,R.id.tvSubTitle);
                TextView tvBalance = ResourceUtil.findViewByIdSafe(view,R.id.tvBalance);
                TextView tvSubValue = ResourceUtil.findViewByIdSafe(view,R.id.tvSubValue);
                ImageView ivPingTaiBuBie = ResourceUtil.findViewByIdSafe(view,R.id.ivPingTaiBuBie);

                String mainTitle = settlementInfoKeyPOJO.getMainTitle();
                if(!TextUtils.isEmpty(mainTitle)) {
                    tvBalanceTitle.setVisibility(VISIBLE);
                    tvBalanceTitle.setText(mainTitle);
                    // The colour string is normalised to start with '#' and then given to
                    // Color.parseColor, which throws IllegalArgumentException for a string it
                    // cannot read.
                    tvBalanceTitle.setTextColor(Color.parseColor(StringUtil.ensureHashPrefix(settlementInfoKeyPOJO.getMainFontColor())));
                }else {
                    tvBalanceTitle.setVisibility(GONE);
                }

                String subTitle = settlementInfoKeyPOJO.getSubTitle();
                if(!TextUtils.isEmpty(subTitle)) {
                    tvSubTitle.setVisibility(VISIBLE);
                    tvSubTitle.setText(subTitle);
                    tvSubTitle.setTextColor(Color.parseColor(StringUtil.ensureHashPrefix(settlementInfoKeyPOJO.getSubFontColor())));
                }else {
                    tvSubTitle.setVisibility(GONE);
                }

                // When the value is null, the value text views and the image keep whatever
                // visibility the row layout declares.
                if(settlementInfoValuePOJO != null) {

                    final String mainValue = settlementInfoValuePOJO.getMainText();
                    if(!TextUtils.isEmpty(mainValue)) {
                        tvBalance.setVisibility(VISIBLE);
                        tvBalance.setTextColor(Color.parseColor(StringUtil.ensureHashPrefix(settlementInfoValuePOJO.getMainFontColor())));
                        // Only a strikethrough flag that parses to exactly 1 strikes the text; for
                        // example "1" strikes, while "0" or "2" leave it plain. Each row is
                        // freshly inflated, so there is no earlier strike to clear.
                        if(NumberUtil.parseIntOrZero(settlementInfoValuePOJO.getMainStrikethrough()) == 1) {
                            TextViewUtil.setStrikeThrough(tvBalance);
                        }
                        // The text goes through CustomLinksLogic instead of a plain setText, so
                        // link handling is applied to the value text.
                        CustomLinksLogic.setTextWithLinks(mContext,tvBalance,mainValue);
                    }else {
                        tvBalance.setVisibility(GONE);
                    }

                    // 第二行文案
                    final String subValue = settlementInfoValuePOJO.getSubText();
                    if(!TextUtils.isEmpty(subValue)) {
                        tvSubValue.setVisibility(VISIBLE);
                        tvSubValue.setTextColor(Color.parseColor(StringUtil.ensureHashPrefix(settlementInfoValuePOJO.getSubFontColor())));
                        if(NumberUtil.parseIntOrZero(settlementInfoValuePOJO.getSubStrikethrough()) == 1) {
                            TextViewUtil.setStrikeThrough(tvSubValue);
                        }
                        CustomLinksLogic.setTextWithLinks(mContext,tvSubValue,subValue);
                    }else {
                        tvSubValue.setVisibility(GONE);
                    }

                    final String mainPic = settlementInfoValuePOJO.getMainImage();
                    if(!TextUtils.isEmpty(mainPic)) {
                        ivPingTaiBuBie.setVisibility(VISIBLE);
                        // Glide loads the image from the given address asynchronously into the
                        // row's image view.
                        Glide.with(mContext).load(mainPic).into(ivPingTaiBuBie);
                    }else {
                        ivPingTaiBuBie.setVisibility(GONE);
                    }

                }

                addView(view);

            }
        }
    }


}
