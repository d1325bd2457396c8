/*
 * Builds one row per payable top-up item from a list of GLReplenishmentModel entries. Each row
 * shows an optional description, an HTML tip containing the formatted amount, and a button whose
 * label depends on the pay type. setReplenishmentTips clears and rebuilds every row on each call.
 * It collects each row's bottom divider so the last one can be hidden, and it hides the whole view
 * when no item qualifies. Button presses go through ClickUtil's throttled listener and pass the
 * row's pay type and price to the listener from setClickListener, which is read at click time and
 * may be set before or after the rows are built.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.pojo.GLReplenishmentModel;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GLOrderReplenishmentView extends LinearLayout {
    private final LayoutInflater mInflater;
    /**
     * Optional; while it is null, button presses reach no one.
     */
    private OnReplenishmentClickListener mClickListener = null;

    public void setClickListener(OnReplenishmentClickListener listener) {
        this.mClickListener = listener;
    }

    public GLOrderReplenishmentView(Context context) {
        this(context, null);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    private View getView() {
        return mInflater.inflate(R.layout.item_order_replenishment_layout, this, false);
    }

    /**
     * Items whose isShow is false or whose price is zero or less get no row. Example: for three
     * models where the second has price 0, two rows are added, and only the divider of the second
     * added row is hidden.
     */
    public void setReplenishmentTips(List<GLReplenishmentModel> models) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(models)) {
            setVisibility(GONE);
        } else {
            boolean isShow = false;
            List<View> viewLines = new ArrayList<>();
            int length = models.size();
            for (int i = 0; i < length; i++) {
                GLReplenishmentModel model = models.get(i);
                String desc = model.getDesc();
                double price = model.getPrice();
                if (!model.isShow() || price <= 0) {
                    // This hide is provisional. Visibility is set again after the loop from
                    // isShow, so one skipped item does not hide rows built from other items.
                    setVisibility(GONE);
                    continue;
                }
                GLPaymentPayTypeEnum payType = model.getPaymentPayType();
                View view = getView();
                TextView tvDesc = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvDesc);
                TextView tvTips = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvReplenishmentTips);
                TextView tvReplenishment = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvReplenishment);
                View viewBottomLine = ResourceUtil.findViewByIdSafe(view, R.id.viewBottomLine);
                setClick(tvReplenishment, payType, price);
                setDescVisible(desc, tvDesc);
                viewLines.add(viewBottomLine);
                setReplenishmentText(price, payType, tvTips, tvReplenishment);
                isShow = true;
                addView(view);
            }
            // Runs after the loop so that viewLines holds exactly the dividers of the rows
            // actually added.
            setViewLinesVisible(viewLines);
            setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void setDescVisible(String desc, TextView tvDesc) {
        if (StringUtil.isBlank(desc)) {
            tvDesc.setVisibility(GONE);
        } else {
            tvDesc.setText(desc);
            tvDesc.setVisibility(VISIBLE);
        }
    }

    private void setReplenishmentText(double amount, GLPaymentPayTypeEnum payType,
                                      TextView contentText, TextView replenishment) {
        // Caps the tip at 80% of the screen width, e.g. 288 px on a 360 px wide screen.
        contentText.setMaxWidth((int) (DeviceUtil.getScreenWidth() * 0.8f));
        String contentString;
        String replenishmentString;
        // PAY_TARIFF uses the tariff strings, and every other pay type falls back to the generic
        // replenishment strings. payType must be non-null, because a switch on a null enum throws
        // NullPointerException.
        switch (payType) {
            case PAY_TARIFF:
                contentString = ResourceUtil.getString(R.string.bu_tariff);
                replenishmentString = ResourceUtil.getString(R.string.bu_tariff_tips);
                break;
            default:
                contentString = ResourceUtil.getString(R.string.replenishment);
                replenishmentString = ResourceUtil.getString(R.string.replenishment_tips);
                break;
        }
        // The tip string resource is a format pattern that receives the formatted amount. The
        // result is parsed as HTML, so markup in the resource is rendered rather than shown as
        // text.
        contentText.setText(Html.fromHtml(String.format(replenishmentString, NumberUtil.formatMoney(amount))));
        replenishment.setText(contentString);
    }

    /**
     * With one row, its only divider is hidden. With three, the first two are shown and the third
     * is hidden. An empty list changes nothing.
     */
    private void setViewLinesVisible(List<View> viewLines) {
        int length = viewLines.size();
        for (int i = 0; i < length; i++) {
            View view = viewLines.get(i);
            if (i == length - 1) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * payType and amount are captured per row, so each button reports its own item's values.
     */
    private void setClick(View view, final GLPaymentPayTypeEnum payType, final double amount) {
        ClickUtil.setOnNoFastClickListener(view, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onClick(payType, amount);
                }
            }
        });
    }

    /**
     * Receives the pay type and price of the row whose button was pressed.
     */
    public interface OnReplenishmentClickListener {

        void onClick(GLPaymentPayTypeEnum payType, double amount);
    }
}
