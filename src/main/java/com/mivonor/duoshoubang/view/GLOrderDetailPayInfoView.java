/*
 * Shows an order's number, payment method, creation time and optional delivery type, together with
 * a control that copies the order number. The layout is inflated once in the constructor.
 * setOrderPayInfo then fills the fields and remembers the order number in mOrderNumber. The click
 * handler reads that stored number later, so pressing copy before setOrderPayInfo, or when the
 * number is empty, does nothing.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

/**
 * 订单详情中，订单号，付款时间等相关信息
 */
public class GLOrderDetailPayInfoView extends LinearLayout implements ClickUtil.OnNoFastClickListener {

    private final Context mContext;
    private TextView tvOrderNumber = null;
    private TextView tvOrderPayment = null;
    private TextView tvOrderTime = null ;
    private LinearLayout llExpressType = null;
    private TextView tvExpressType = null ;

    /**
     * Set only by setOrderPayInfo and read by the copy click, which ties the clipboard contents to
     * the most recent call.
     */
    private String mOrderNumber = null;

    public GLOrderDetailPayInfoView(Context context) {
        this(context, null);
    }

    public GLOrderDetailPayInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderDetailPayInfoView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView assigns the text-view fields, so it must run here before any setOrderPayInfo
        // call uses them.
        initView();
    }



    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail_pay_info_view,this,false);
        tvOrderNumber = ResourceUtil.findViewByIdSafe(view,R.id.tvOrderNumber);
        TextView tvCopyOrderNumber = ResourceUtil.findViewByIdSafe(view,R.id.tvCopyOrderNumber);
        tvOrderPayment = ResourceUtil.findViewByIdSafe(view,R.id.tvOrderPayment);
        tvOrderTime = ResourceUtil.findViewByIdSafe(view,R.id.tvOrderTime);

        llExpressType = ResourceUtil.findViewByIdSafe(view,R.id.llExpressType);
        tvExpressType = ResourceUtil.findViewByIdSafe(view,R.id.tvExpressType);
        // Clicks on the copy label are routed to onNoFastClick on this view; the label is not kept
        // as a field because only its id is checked later.
        ClickUtil.setOnNoFastClickListener(tvCopyOrderNumber,this);
        addView(view);
    }


    /**
     * Order number and creation time are always written; payment and delivery type are hidden when
     * empty.
     */
    public void setOrderPayInfo(String orderNumber, String payment, String createTime, String expressType) {
        mOrderNumber = orderNumber;
        // The raw number is inserted into a localised template before display, while mOrderNumber
        // keeps the unformatted value.
        String strOrderNumber = String.format(ResourceUtil.getString(R.string.order_number1),orderNumber);
        tvOrderNumber.setText(strOrderNumber);
        if(TextUtils.isEmpty(payment)) {
            tvOrderPayment.setVisibility(GONE);
        }else {
            String strPayment = String.format(ResourceUtil.getString(R.string.order_payment),payment);
            tvOrderPayment.setText(strPayment);
            tvOrderPayment.setVisibility(VISIBLE);
        }
        String orderCreateTime = String.format(ResourceUtil.getString(R.string.order_create_time),createTime);
        tvOrderTime.setText(orderCreateTime);

        // The whole delivery-type row, not just its text, is hidden so no empty label is left
        // behind.
        if(TextUtils.isEmpty(expressType)) {
            llExpressType.setVisibility(GONE);
        }else {
            llExpressType.setVisibility(VISIBLE);
            tvExpressType.setText(expressType);
        }
    }

    @Override
    public void onNoFastClick(View view) {
        // Only the copy label is registered with this listener here, so it is the one id handled.
        switch (view.getId()) {
            case R.id.tvCopyOrderNumber:
                if(!TextUtils.isEmpty(mOrderNumber)) {
                    // The copied text is the number inserted into another string template, not the
                    // bare number.
                    String orderNumber = String.format(ResourceUtil.getString(R.string.dsborder_num_is), mOrderNumber);
                    StringUtil.copyToClipboard(mContext,orderNumber);
                    ToastUtil.showToastRes(mContext, R.string.copy_success);
                }
                break;
        }
    }
}
