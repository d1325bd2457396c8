/*
 * Binds a list of orders into recycler rows that show the order number, the status, the total
 * price, a goods list built for each sub-order, and action buttons picked by the order status.
 * Each row is an OrderViewHolder; its five buttons, its goods rows and its logistics links all go
 * to its onNoFastClick, which passes goods and logistics clicks to the item listener with the
 * sub-order index. Each unpaid order gets a countdown model in orderTimerModels, keyed by order
 * number, that points at the TextView showing its pay timeout. updatePayTimeout is then called
 * with the remaining milliseconds and redraws that view only while its tag still holds the same
 * order number. clearTimers empties and drops the map; the next unpaid bind creates it again.
 */
package com.mivonor.duoshoubang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.common.GLOrderStatusEnum;
import com.mivonor.duoshoubang.listener.OnChildClickListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.logic.PaymentManager;
import com.mivonor.duoshoubang.pojo.GLTimerOrderDownModel;
import com.mivonor.duoshoubang.pojo.OrderPOJO;
import com.mivonor.duoshoubang.pojo.SubOrderPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.NumberFormatUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单列表适配器
 */

public class GLOrderListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, OrderPOJO> {
    private static final String TAG = "GLOrderListAdapter";
    /**
     * Maps order number to the countdown model whose TextView last showed that order's timeout,
     * keeping insertion order. clearTimers sets it to null, so bind checks for null before use and
     * updatePayTimeout skips work while it is null.
     */
    private LinkedHashMap<String, GLTimerOrderDownModel> orderTimerModels = new LinkedHashMap<>();
    /**
     * renderPayTimeout passes the built duration text to String.format as the only argument for
     * this pattern.
     */
    private final String payTimeoutFormat = ResourceUtil.getString(R.string.pay_timeout);
    /**
     * The four unit suffixes go after the day, hour, minute and second parts in renderPayTimeout;
     * a part is left out together with its unit when it is zero, except seconds.
     */
    private final String dayUnit = ResourceUtil.getString(R.string.day);
    private final String hourUnit = ResourceUtil.getString(R.string.hour1);
    private final String minuteUnit = ResourceUtil.getString(R.string.minute1);
    private final String secondUnit = ResourceUtil.getString(R.string.second);
    /**
     * Format for each goods row's count, filled with the sub-order's buy number in
     * createGoodsList.
     */
    private final String mOrderCountText = ResourceUtil.getString(R.string.order_count);

    public GLOrderListAdapter(Context context, List aList, OnItemClickListener itemListener) {
        super(context, aList, itemListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every item row uses the same layout and an OrderViewHolder that shares the adapter's
        // item listener.
        View view = mInflater.inflate(R.layout.item_order_list_layout, parent, false);
        return new OrderViewHolder(mContext, view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built, and onBindHeaderViewHolder below does nothing.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        // The count is just the data size; this method adds no rows for a header or footer.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int dataPos = position;
        // When hasHeaderView() is true, the adapter position is one past the data index.
        if (hasHeaderView()) {
            dataPos -= 1;//减去head view
        }
        // View type 0 is bound as an order row, types 2 and 3 are only set to span the full width,
        // and any other type is left untouched.
        switch (getItemViewType(position)) {
            case 0://order view
                ((OrderViewHolder) holder).bind(dataPos, (OrderPOJO) getItem(dataPos));
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    /**
     * Holds the views of one order row; the same holder is rebound to different orders as the list
     * scrolls, so bind must reset everything it may have changed before.
     */
    private class OrderViewHolder extends UltimateRecyclerviewViewHolder {

        private final Context mContext;
        private final TextView tvOrderNumber;
        private final TextView tvPayTimeout;
        private final TextView tvOrderStatus;
        private final LinearLayout llGoodsItem;
        private final View viewLineGoods;
        private final TextView tvTotalPrice;
        private final TextView tvReturnPriceText;
        private final TextView tvDelOrder;
        private final TextView tvPayment;
        private final LinearLayout llQuickPay;
        private final ImageView ivQuickPayImage;
        private final TextView tvQuickPayName;
        private final TextView tvPayExpire;
        private final TextView tvContactCustomerService;
        private final TextView tvConfirmReceipt;
        private final String orderNumberFormat;
        /**
         * Created on the first long press on the order number and reused for later ones.
         */
        private Dialog copyDialog = null;
        /**
         * The order last bound; the copy dialog reads it when tapped, so it copies the number of
         * the order the row shows at that moment, not the one it showed when the dialog was built.
         */
        private OrderPOJO order = null;

        OrderViewHolder(Context c, View view, final OnItemClickListener listener) {
            super(view, listener);
            mContext = c;
            tvOrderNumber = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvOrderNumber);
            tvPayTimeout = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPayTimeout);
            tvOrderStatus = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvOrderStatus);
            llGoodsItem = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llGoodsItem);
            viewLineGoods = ResourceUtil.findViewByIdSafe(view, R.id.viewLineGoods);
            tvTotalPrice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTotalPrice);
            tvReturnPriceText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvReturnPriceText);
            tvDelOrder = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvDelOrder);
            tvPayment = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPayment);
            llQuickPay = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llQuickPay);
            ivQuickPayImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivQuickPayImage);
            tvQuickPayName = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvQuickPayName);
            tvPayExpire = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPayExpire);
            tvContactCustomerService = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvContactCustomerService);
            tvConfirmReceipt = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvConfirmReceipt);
            orderNumberFormat = ResourceUtil.getString(R.string.order_number);

            // All five action controls send their clicks to this holder's onNoFastClick, where
            // anything but goods and logistics clicks goes to the base handling.
            ClickUtil.setOnNoFastClickListener(tvDelOrder, this);
            ClickUtil.setOnNoFastClickListener(tvPayment, this);
            ClickUtil.setOnNoFastClickListener(llQuickPay, this);
            ClickUtil.setOnNoFastClickListener(tvContactCustomerService, this);
            ClickUtil.setOnNoFastClickListener(tvConfirmReceipt, this);

            // A long press on the order number opens the copy menu; returning true uses up the
            // event so no normal click follows.
            tvOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog();
                    return true;
                }
            });

        }

        /**
         * Fills the row for one order; control visibility and styles are reset first, then the
         * switch on the status shows only the controls that status needs.
         */
        public void bind(int mPosition, OrderPOJO order) {
            this.mPosition = mPosition;
            this.order = order;
            String orderNum = order.getOrderNum();
            String showOrderNum = String.format(orderNumberFormat, orderNum);
            tvOrderNumber.setText(showOrderNum);
            int orderStatus = order.getOrderStatus();
            GLOrderStatusEnum statusEnum = GLOrderStatusEnum.valueOf(orderStatus);
            // A pay-expired order still shows the created status text here, while the switch below
            // gives it the expired buttons and a grey closed notice instead of a countdown.
            if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value) {
                tvOrderStatus.setText(GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName());
            } else {
                tvOrderStatus.setText(statusEnum.readableName());
            }
            String orderFee = "¥" + NumberUtil.formatMoney(order.getOrderFee());
            tvTotalPrice.setText(orderFee);
            //reset
            tvDelOrder.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
            llQuickPay.setVisibility(View.GONE);
            tvPayExpire.setVisibility(View.GONE);
            tvContactCustomerService.setVisibility(View.GONE);
            tvConfirmReceipt.setVisibility(View.GONE);
            tvReturnPriceText.setVisibility(View.GONE);
            tvPayTimeout.setVisibility(View.GONE);
            tvPayTimeout.setText("");
            // The tag ties the timeout view to this order; updatePayTimeout compares it to the
            // order number and skips the update once the view shows another order.
            tvPayTimeout.setTag(orderNum);
            // Red is restored here because the expired branch turns this text grey.
            tvPayTimeout.setTextColor(ResourceUtil.getColor(R.color.red1));
            List<SubOrderPOJO> itemOrders = order.getItemOrders();
            // A null or empty goods list hides the goods area and its divider; otherwise the old
            // goods rows are removed and replaced on each bind, so the list always matches the
            // current order.
            if (CollectionUtils.isCollectionEmpty(itemOrders)) {
                llGoodsItem.setVisibility(View.GONE);
                viewLineGoods.setVisibility(View.GONE);
            } else {
                llGoodsItem.setVisibility(View.VISIBLE);
                viewLineGoods.setVisibility(View.VISIBLE);
                LinearLayout goodsList = createGoodsList(itemOrders);
                llGoodsItem.removeAllViews();
                llGoodsItem.addView(goodsList);
            }
            String returnPriceText = order.getReturnPriceText();
            // The default black-border style is set on every bind because the closed branch swaps
            // in a red background with white text.
            tvDelOrder.setBackgroundResource(R.drawable.shape_round_black_border);
            tvDelOrder.setTextColor(ResourceUtil.getColor(R.color.zfl_black));
            switch (statusEnum) {
                case ORDER_STATUS_CREATE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvPayment.setVisibility(View.VISIBLE);
                    llQuickPay.setVisibility(View.VISIBLE);
                    // bindPaymentView sets up the pay button and the quick-pay views from the
                    // order's button title and pay type list, and returns a pay type that is kept
                    // as the quick-pay tag.
                    int payType = PaymentManager.bindPaymentView(101, tvPayment, llQuickPay, ivQuickPayImage, tvQuickPayName, order.getButtonTitle(), order.getPayTypeList());
                    llQuickPay.setTag(payType);
                    if (orderTimerModels == null){
                        orderTimerModels = new LinkedHashMap<>();
                    }
                    // An existing model for this order number is reused, and its TextView is
                    // replaced by this holder's view, so the latest bind wins. Example: order A
                    // bound in holder H1 and later in H2 leaves the model pointing at H2's view.
                    GLTimerOrderDownModel orderModel = orderTimerModels.get(orderNum);
                    if (orderModel == null) {
                        orderModel = new GLTimerOrderDownModel();
                    }
                    orderModel.setOrderNum(orderNum);
                    orderModel.setTvPayTimeout(tvPayTimeout);

                    // Zero or negative remaining time hides the countdown; renderPayTimeout below
                    // makes the same choice again and, when time is left, also writes the text.
                    long millisUntilFinished = order.getMillisUntilFinished();
                    if (millisUntilFinished <= 0){
                        tvPayTimeout.setVisibility(View.GONE);
                    }else {
                        tvPayTimeout.setVisibility(View.VISIBLE);
                    }
                    if (orderTimerModels == null){
                        orderTimerModels = new LinkedHashMap<>();
                    }
                    // Saving the model under the order number lets updatePayTimeout find this view
                    // by order number on later ticks.
                    orderTimerModels.put(orderNum, orderModel);
                    renderPayTimeout(orderModel, millisUntilFinished);
                    break;
                // An expired order can only be deleted; the timeout view is reused to show the
                // closed notice in grey.
                case ORDER_STATUS_PAY_EXPIRE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvPayExpire.setVisibility(View.VISIBLE);
                    tvPayTimeout.setVisibility(View.VISIBLE);
                    tvPayTimeout.setText(ResourceUtil.getString(R.string.order_is_closed));
                    tvPayTimeout.setTextColor(ResourceUtil.getColor(R.color.zfl_light_gray));
                    break;
                case ORDER_STATUS_WAIT_SEND://待发货
                    tvContactCustomerService.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_WAIT_CONFIRM://待收货
                    tvConfirmReceipt.setVisibility(View.VISIBLE);
                    // A return-price text of digits only stays hidden; any other text is shown as
                    // it is.
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        tvReturnPriceText.setVisibility(View.GONE);
                    } else {
                        tvReturnPriceText.setVisibility(View.VISIBLE);
                        tvReturnPriceText.setText(returnPriceText);
                    }
                    break;
                // Closed orders get the delete button in red with white text instead of the
                // default black border.
                case ORDER_STATUS_CLOSE:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    tvDelOrder.setBackgroundResource(R.drawable.button_red);
                    tvDelOrder.setTextColor(ResourceUtil.getColor(R.color.standard_white));
                    break;
                case ORDER_STATUS_FINISH:
                    tvDelOrder.setVisibility(View.VISIBLE);
                    if (TextUtils.isDigitsOnly(returnPriceText)) {
                        tvReturnPriceText.setVisibility(View.GONE);
                    } else {
                        tvReturnPriceText.setVisibility(View.VISIBLE);
                        tvReturnPriceText.setText(returnPriceText);
                    }
                    break;
            }
        }

        /**
         * Builds the dialog on first use and then shows the same instance each time.
         */
        private void showDialog() {
            if (copyDialog == null) initDialog();
            copyDialog.show();
        }

        /**
         * The dialog holds one menu item that copies the formatted order number to the clipboard,
         * shows a toast and closes the dialog.
         */
        private void initDialog() {
            copyDialog = new Dialog(mContext, R.style.GLCustomMenuDialog);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_context_latyout, null, false);
            TextView tvMenuText = (TextView) ResourceUtil.findViewByIdSafe(contentView, R.id.tvMenuText);
            tvMenuText.setText(ResourceUtil.getString(R.string.copy_order_num));
            copyDialog.setContentView(contentView);
            Window window = copyDialog.getWindow();
            copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });
            ClickUtil.setOnNoFastClickListener(contentView, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View view) {
                    // The order is read at tap time, so after a rebind the number copied is the
                    // current one; an empty number skips the copy and toast but still closes the
                    // dialog.
                    String orderNum = order.getOrderNum();
                    if (!TextUtils.isEmpty(orderNum)) {
                        String tempOrderNum = String.format(ResourceUtil.getString(R.string.dsborder_num_is), orderNum);
                        StringUtil.copyToClipboard(mContext, tempOrderNum);
                        LogUtil.debug(TAG, "复制订单号成功");
                        ToastUtil.showToastRes(mContext, R.string.copy_success);
                    }
                    copyDialog.dismiss();
                }
            });
            // Width is 80% of the screen's x size; a screen 1080 px wide gives 864 px, applied to
            // the centered window attributes below.
            int tempWidth = (int) (DeviceUtil.getScreenSize(mContext).x * 0.8f);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.width = tempWidth;
        }

        /**
         * Goods-row and logistics clicks carry a sub-order index in their tag; every other click,
         * such as the action buttons, goes to the base handling.
         */
        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.rlGoodsItem:
                case R.id.tvViewLogistics:
                    // The tag is the sub-order index set in createGoodsList. When itemClickListener implements
                    // OnChildClickListener, the click goes to onChildClick with the order position
                    // and that index; otherwise it gets the default handling.
                    int subOrderPo = (int) v.getTag();
                    if (itemClickListener != null && itemClickListener instanceof OnChildClickListener){
                        ((OnChildClickListener)itemClickListener).onChildClick(mPosition, subOrderPo, v);
                    }else {
                        super.onNoFastClick(v);
                    }
                    break;
                default:
                    super.onNoFastClick(v);
                    break;
            }
        }

        /**
         * Builds a vertical LinearLayout with one inflated row per sub-order, in list order, and
         * returns it for bind to put into llGoodsItem.
         */
        private LinearLayout createGoodsList(List<SubOrderPOJO> itemOrders) {
            LinearLayout goodsList = new LinearLayout(mContext);
            goodsList.setOrientation(LinearLayout.VERTICAL);
            int size = itemOrders.size();
            for (int i = 0; i < size; i++) {
                SubOrderPOJO order = itemOrders.get(i);
                View view = mInflater.inflate(R.layout.item_order_list_goods_layout, goodsList, false);
                View viewLine = ResourceUtil.findViewByIdSafe(view, R.id.viewLine);
                RelativeLayout rlGoodsItem = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlGoodsItem);
                ImageView ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg);
                TextView tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle);
                TextView tvGoodsPrice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsPrice);
                TextView tvGoodsSizeDesc = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsSizeDesc);
                TextView tvGoodsCount = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsCount);
                TextView tvRefundStatus = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvRefundStatus);
                TextView tvViewLogistics = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvViewLogistics);
                FrameLayout flFloat = (FrameLayout) ResourceUtil.findViewByIdSafe(view, R.id.flFloat);
                TextView tvFloatText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvFloatText);
                // The row and its logistics link are tagged with the sub-order index i, which
                // onNoFastClick reads back to know which sub-order was tapped.
                rlGoodsItem.setTag(i);
                tvViewLogistics.setTag(i);
                ClickUtil.setOnNoFastClickListener(rlGoodsItem, this);
                ClickUtil.setOnNoFastClickListener(tvViewLogistics, this);
                // Only the first row hides its top divider, so lines appear only between rows.
                if (i == 0) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
                String mainImage = order.getMainImage();
                Glide.with(mContext)
                        .load(mainImage)
                        .into(ivGoodsImg);
                tvGoodsTitle.setText(order.getItemTitle());
                CustomLinksLogic.applyLabelImages(mContext, tvGoodsTitle, order.getLabelPOJOList());
                // The current price is rounded to two decimals before being turned into text and
                // prefixed with the yuan sign.
                tvGoodsPrice.setText("¥" + NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(order.getCurrentPrice())));
                tvGoodsCount.setText(String.format(mOrderCountText, order.getBuyNum()));
                String skuMap = order.getSkuMap();
                String map1Key = null;
                String map1Value = null;
                String map2Key = null;
                String map2Value = null;
                if (!TextUtils.isEmpty(skuMap)) {
                    Gson gson = new Gson();
                    Map<String, String> skuMapTemp = gson.fromJson(skuMap, new TypeToken<Map<String, String>>() {
                    }.getType());
                    Set<Map.Entry<String, String>> skuEntries = skuMapTemp.entrySet();
                    for (Map.Entry<String, String> skuEntry : skuEntries) {
                        if (map1Key == null) {
                            map1Key = skuEntry.getKey();
                            map1Value = skuEntry.getValue();
                        } else if (map2Key == null) {
                            map2Key = skuEntry.getKey();
                            map2Value = skuEntry.getValue();
                        }
                    }
                }
                StringBuilder sbSize = new StringBuilder();
                // Each shown pair is written as key, colon, value and an ideographic space
                // (U+3000); a missing or empty key leaves that pair out.
                if (!TextUtils.isEmpty(map1Key)) {
                    sbSize.append(map1Key).append(":");
                    sbSize.append(map1Value).append("\u3000");
                }
                if (!TextUtils.isEmpty(map2Key)) {
                    sbSize.append(map2Key).append(":");
                    sbSize.append(map2Value).append("\u3000");
                }
                // When neither key was found, for example for an empty or missing skuMap, the size
                // line is hidden.
                if (sbSize.length() > 0) {
                    tvGoodsSizeDesc.setVisibility(View.VISIBLE);
                    tvGoodsSizeDesc.setText(sbSize.toString());
                } else {
                    tvGoodsSizeDesc.setVisibility(View.GONE);
                }
                // Logistics and refund labels are hidden by default and shown only by the
                // sub-order status switch below.
                tvViewLogistics.setVisibility(View.GONE);
                tvRefundStatus.setVisibility(View.GONE);
                // A non-empty package number is shown in the floating label over the row; an empty
                // one hides the label.
                String packageNo = order.getPackageNo();
                if (TextUtils.isEmpty(packageNo)) {
                    flFloat.setVisibility(View.GONE);
                } else {
                    flFloat.setVisibility(View.VISIBLE);
                    tvFloatText.setText(packageNo);
                }
                // The switch uses the sub-order's own status: awaiting receipt and finished show
                // the logistics link, and refund or refunding show that status's readable name.
                GLOrderStatusEnum statusEnum = GLOrderStatusEnum.valueOf(order.getSubOrderStatus());
                switch (statusEnum) {
                    case ORDER_STATUS_WAIT_CONFIRM://待收货
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_FINISH:
                        tvViewLogistics.setVisibility(View.VISIBLE);
                        break;
                    case ORDER_STATUS_REFUND:
                    case ORDER_STATUS_REFUNDING:
                        tvRefundStatus.setVisibility(View.VISIBLE);
                        tvRefundStatus.setText(statusEnum.readableName());
                        break;
                }
                goodsList.addView(view);
            }
            return goodsList;
        }
    }

    /**
     * Called from outside with an order's remaining time on each tick; it redraws only when the
     * map exists, the order has a model, and the model's view still carries that order number as
     * its tag.
     */
    public void updatePayTimeout(String orderNum, long millisUntilFinished){
        if (!TextUtils.isEmpty(orderNum) && orderTimerModels != null){
            GLTimerOrderDownModel orderModel = orderTimerModels.get(orderNum);
            if (orderModel != null && orderModel.getOrderNum().equals(orderNum)){
                TextView tvPayTimeout = orderModel.getTvPayTimeout();
                // The tag check stops a countdown from being written into a recycled view that now
                // shows a different order; the tag is the order number string set in bind.
                if (tvPayTimeout.getTag() != null && ((String)tvPayTimeout.getTag()).equals(orderNum)){
                    renderPayTimeout(orderModel, millisUntilFinished);
                }
            }
        }
    }

    /**
     * Hides the view when no time is left; otherwise builds the text from toDurationMap's day,
     * hour, minute and second parts. Zero day, hour or minute parts are skipped, while seconds are
     * always added. Example: day 0, hour 0, minute 5, second 7 gives
     * formatTwoDigits(5)+minuteUnit+formatTwoDigits(7)+secondUnit, put into payTimeoutFormat.
     */
    private void renderPayTimeout(GLTimerOrderDownModel orderModel, long millisUntilFinished){
        TextView tvPayTimeout = orderModel.getTvPayTimeout();
        if (millisUntilFinished <= 0){
            tvPayTimeout.setVisibility(View.GONE);
            tvPayTimeout.invalidate();
        }else {
            Map<String, Long> timeMap = DateUtil.toDurationMap(millisUntilFinished);
            long day = timeMap.get("day");
            long hour = timeMap.get("hour");
            long min = timeMap.get("minute");
            long sec = timeMap.get("second");

            StringBuilder sb = new StringBuilder();
            // Days are appended as a plain number; hours, minutes and seconds go through
            // formatTwoDigits.
            if (day > 0){
                sb.append(day);
                sb.append(dayUnit);
            }
            if (hour > 0){
                sb.append(NumberFormatUtil.formatTwoDigits(hour));
                sb.append(hourUnit);
            }
            if (min > 0){
                sb.append(NumberFormatUtil.formatTwoDigits(min));
                sb.append(minuteUnit);
            }
            sb.append(NumberFormatUtil.formatTwoDigits(sec));
            sb.append(secondUnit);
            String timeText = sb.toString();
            String orderTimeout = String.format(payTimeoutFormat, timeText);
            tvPayTimeout.setVisibility(View.VISIBLE);
            tvPayTimeout.setText(orderTimeout);
            tvPayTimeout.invalidate();
        }
    }

    /**
     * Empties the map and sets it to null so the models drop their TextView references;
     * updatePayTimeout then does nothing until a bind of an unpaid order creates the map again.
     */
    public void clearTimers() {
        if (orderTimerModels != null) {
            orderTimerModels.clear();
            orderTimerModels = null;
        }
    }
}
