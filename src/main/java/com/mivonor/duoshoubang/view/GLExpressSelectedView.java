/*
 * Lists the delivery options of an order confirmation page, one inflated group card per country
 * with one row per option inside it. setSupportExpress rebuilds the cards from a list of
 * ExpressSelectorGroupPOJO, creates an ExpressViewHolder per option and records them in mHolders
 * under the country ID. Holders write each country's chosen option into the shared mCheckedHolders
 * map and call OnExpressChangedListener when a row becomes checked. The map outlives rebuilds, so
 * an earlier choice is carried over to new data when an option of the same type still exists.
 * getCheckedExpress turns the map into a JSON object of country to option type, and
 * setFetchDataSuccess marks whether fees for the checked options have been loaded.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ColorAndTextLabelPOJO;
import com.mivonor.duoshoubang.pojo.ExpressSelectorGroupPOJO;
import com.mivonor.duoshoubang.pojo.ExpressSelectoryItemPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页面选择物流方式的View
 */
public class GLExpressSelectedView extends LinearLayout {
    //正常订单
    private static final int ITEM_NORMAL = 100;
    //不能支持的订单
    private static final int ITEM_READ_ONLY = 101;
    //选中的订单
    private static final int ITEM_CHECKED = 102;

    private final Context mContext;
    private final LayoutInflater mInflater;
    //存储所有的Holder
    private LinkedHashMap<String, List<ExpressViewHolder>> mHolders = null;
    //存储当前选中的物流，key是国家ID
    private LinkedHashMap<String, ExpressViewHolder> mCheckedHolders = null;
    //实际可以选中的物流组的个数
    private int mExpressItemCount = 0;
    /**
     * True after the last setSupportExpress received a null or empty list; getCheckedExpress then
     * accepts having no choice instead of asking the user.
     */
    private boolean isNullExpressList = false;
    //监听选中状态改变
    private OnExpressChangedListener mExpressChangedListener = null;

    /**
     * Each constructor chains to the three-argument one, which keeps the context and inflater and
     * stacks the group cards vertically.
     */
    public GLExpressSelectedView(Context context) {
        this(context, null);
    }

    public GLExpressSelectedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setExpressChangedListener(OnExpressChangedListener expressChangedListener) {
        mExpressChangedListener = expressChangedListener;
    }

    /**
     * Reaches only holders currently in mCheckedHolders. A holder loses the flag again whenever
     * setChecked runs on it, and a tap on a checked option whose flag is false re-selects it and
     * calls the listener.
     */
    public void setFetchDataSuccess(boolean isSuccess) {
        if (mCheckedHolders != null) {
            for (ExpressViewHolder holder : mCheckedHolders.values()) {
                holder.setFetchDataSuccess(isSuccess);
            }
        }
    }

    public boolean isNullExpressList() {
        return isNullExpressList;
    }

    public String getCheckedExpress() {
        // && binds tighter than ||, so this reads as: the last list was empty, or at least one
        // country has a choice. With an empty list and no choice the result is null without a
        // toast.
        if (isNullExpressList || mCheckedHolders != null && !mCheckedHolders.isEmpty()) {
            return getCheckedExpressAllowEmpty();
        } else {
            ToastUtil.showToast(mContext, "请选择物流");
            return null;
        }
    }

    /**
     * Builds a map of country ID to the chosen item's type and serializes it with JsonUtil; e.g.
     * choices for two countries give an object with two entries. Returns null when the choice map
     * is null or empty.
     */
    public String getCheckedExpressAllowEmpty() {
        String express = null;
        if (!CollectionUtils.isMapEmpty(mCheckedHolders)) {
            Map<String, String> expresses = new HashMap<>();
            for (Map.Entry<String, ExpressViewHolder> holder : mCheckedHolders.entrySet()) {
                ExpressSelectoryItemPOJO pojo = holder.getValue().mItemPOJO;
                expresses.put(holder.getKey(), pojo.getType());
            }
            express = JsonUtil.toJsonString(expresses);
        }
        return express;
    }

    /**
     * Rebuilds every group view. mCheckedHolders is not cleared here, so setExpressItem can
     * restore each country's earlier choice from it; countries no longer listed are dropped.
     */
    public void setSupportExpress(List<ExpressSelectorGroupPOJO> pojo) {
        removeAllViews();
        mExpressItemCount = 0;
        if (mHolders == null) {
            mHolders = new LinkedHashMap<>();
        }
        // Old holders are dropped from mHolders, but mCheckedHolders still points at old holders
        // until setExpressItem replaces them country by country.
        mHolders.clear();
        // A null or empty list hides the whole view and builds no cards.
        isNullExpressList = CollectionUtils.isCollectionEmpty(pojo);
        if (isNullExpressList) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            final int length = pojo.size();
            for (int i = 0; i < length; i++) {
                ExpressSelectorGroupPOJO item = pojo.get(i);
                // Only groups whose isReadonly is false are counted, yet every group, read-only or
                // not, still gets a card.
                if (!item.isReadonly()) {
                    mExpressItemCount += 1;
                }
                setExpressView(item);
            }
        }
        if (mCheckedHolders != null) {
            // setExpressItem removes each listed country's entry and re-adds it only if one of its
            // new rows is checked, so entries still left here belong to countries absent from the
            // new list and retainAll drops them. With an empty list mHolders is empty and every
            // choice is cleared.
            mCheckedHolders.keySet().retainAll(mHolders.keySet());
        }
    }

    /**
     * Inflates one group card, titles it with the group name and adds it to this view before
     * filling its option rows.
     */
    private void setExpressView(ExpressSelectorGroupPOJO item) {
        View rootView = mInflater.inflate(R.layout.item_express_selected_layout, this, false);
        //国内运输(抵达中国大陆)
        TextView tvExpressTypeTitle = (TextView) ResourceUtil.findViewByIdSafe(rootView, R.id.tvExpressTypeTitle);
        //是否显示物流信息
        ImageView ivInformation = (ImageView) ResourceUtil.findViewByIdSafe(rootView, R.id.ivInformation);
        //物流的item
        LinearLayout llExpressType = (LinearLayout) ResourceUtil.findViewByIdSafe(rootView, R.id.llExpressType);
        //先移除一下所有的子View
        llExpressType.removeAllViews();
        String name = item.getName();
        tvExpressTypeTitle.setText(name);
        addView(rootView);
        item.getTransitionInfo();
        ClickUtil.setOnNoFastClickListener(ivInformation, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
            }
        });
        setExpressItem(llExpressType, item);
    }

    /**
     * Builds the option rows of one country. The country's previous checked holder is matched to
     * the new items by type: the matching item is marked checked and inherits the old fetch flag,
     * every other item is marked unchecked. Without a previous choice each item keeps the checked
     * value it arrived with.
     */
    private void setExpressItem(LinearLayout llExpressType, ExpressSelectorGroupPOJO groupPOJO) {
        final List<ExpressSelectoryItemPOJO> items = groupPOJO.getItems();
        String country = groupPOJO.getCountry();
        List<ExpressViewHolder> holders = new ArrayList<>();
        ExpressViewHolder checkedHolder = null;
        if (mCheckedHolders != null) {
            // Taken out so that only a holder created below can stand for this country; if no new
            // item has the old type, every item is unchecked and the country ends up with no
            // choice.
            checkedHolder = mCheckedHolders.remove(country);
        }
        boolean isCache;
        final int length = items.size();
        for (int i = 0; i < length; i++) {
            isCache = false;
            ExpressSelectoryItemPOJO itemPOJO = items.get(i);
            if (checkedHolder != null) {
                if (TextUtils.equals(itemPOJO.getType(), checkedHolder.mItemPOJO.getType())) {
                    itemPOJO.setChecked(true);
                    isCache = checkedHolder.isFetchDataSuccess();
                } else {
                    itemPOJO.setChecked(false);
                }
            }
            View item = mInflater.inflate(R.layout.item_express_selected_item_layout, llExpressType, false);
            ExpressViewHolder holder = new ExpressViewHolder(item, i, groupPOJO, itemPOJO);
            // For a selectable item setValue calls setChecked, which puts a checked holder into
            // mCheckedHolders, calls the listener with isNotify false and clears the fetch flag;
            // the next line then restores the flag, so this order must be kept.
            holder.setValue();
            holder.setFetchDataSuccess(isCache);
            holders.add(holder);
            llExpressType.addView(item);
        }
        // A holder's index in this list equals its item index, which onNoFastClick relies on when
        // it compares mPosition with the loop index.
        mHolders.put(country, holders);
    }

    /**
     * Binds one option row to its item and group, draws one of three looks (normal, checked,
     * read-only) and handles taps that move the group's single selection.
     */
    private class ExpressViewHolder implements ClickUtil.OnNoFastClickListener {

        private final LinearLayout llExpressSelectedItem;
        private final ImageView ivChecked;
        //物流的类型
        private final TextView tvExpressType;
        //国际运输
        private final TextView tvInternationalTransport;
        //优惠信息
        private final TextView tvExpFavouredInfo;
        //分割线
        private final TextView tvExpPoint;
        //运费原价
        private final TextView tvExpAmountOri;
        //运费
        private final TextView tvExpAmount;
        //关税
        private final TextView tvTaxation;
        //关税优惠信息
        private final TextView tvTaxFavouredInfo;
        //关税分割线
        private final TextView tvTaxPoint;
        //关税原价
        private final TextView tvTaxAmountOri;
        //关税
        private final TextView tvTaxAmount;
        //中间的分割线
        private final View viewCenterLine;
        //关税提示
        private final TextView tvNotice;
        //在所属物流组中的位置
        private final int mPosition;
        private final ExpressSelectorGroupPOJO mSelectorGroupPOJO;
        private final ExpressSelectoryItemPOJO mItemPOJO;

        /**
         * Selection state of this row; only setChecked changes it.
         */
        private boolean mChecked;
        private int mItemStatus;
        /**
         * 是否获取了运费等信息
         */
        private boolean mFetchDataSuccess = false;

        ExpressViewHolder(View view, int position, ExpressSelectorGroupPOJO groupPOJO, ExpressSelectoryItemPOJO itemPOJO) {
            mPosition = position;
            mSelectorGroupPOJO = groupPOJO;
            mItemPOJO = itemPOJO;
            llExpressSelectedItem = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llExpressSelectedItem);
            ivChecked = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivChecked);

            tvExpressType = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvExpressType);

            tvInternationalTransport = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvInternationalTransport);
            tvExpFavouredInfo = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvExpFavouredInfo);
            tvExpPoint = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvExpPoint);
            tvExpAmountOri = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvExpAmountOri);
            tvExpAmount = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvExpAmount);

            tvTaxation = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTaxation);
            tvTaxFavouredInfo = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTaxFavouredInfo);
            tvTaxPoint = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTaxPoint);
            tvTaxAmountOri = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTaxAmountOri);
            tvTaxAmount = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvTaxAmount);

            viewCenterLine = ResourceUtil.findViewByIdSafe(view, R.id.viewCenterLine);

            tvNotice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvNotice);

            // Both the check icon and the whole row route taps to onNoFastClick through ClickUtil.
            ClickUtil.setOnNoFastClickListener(ivChecked, this);
            ClickUtil.setOnNoFastClickListener(llExpressSelectedItem, this);
        }

        /**
         * 表示是否选中了
         *
         * @return true表示选中了CheckBox
         */
        public boolean isChecked() {
            return mChecked;
        }

        /**
         * 查看是否获取数据成功
         *
         * @return true表示成功
         */
        boolean isFetchDataSuccess() {
            return mFetchDataSuccess;
        }

        void setFetchDataSuccess(boolean isSuccess) {
            mFetchDataSuccess = isSuccess;
        }

        /**
         * 给View赋值
         */
        public void setValue() {
            tvExpressType.setText(mItemPOJO.getName());
            boolean isCached = true;
            // A read-only item, in any group, is drawn read-only and skips setChecked, so it never
            // enters mCheckedHolders here; only selectable items apply the item's checked flag,
            // without notifying as a tap would. isCached stays true for read-only rows, which
            // turns their labels grey.
            if (mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                //禁止添加物流状态
                setExpressItemStatus(ITEM_READ_ONLY);
            } else if (!mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                //表示物流不能选择
                setExpressItemStatus(ITEM_READ_ONLY);
            } else {
                //表示可以选择物流的状态
                setChecked(mItemPOJO.isChecked(), false);
                isCached = false;
            }
            //设置运费信息
            setFavouredInfoAndPrice();
            //设置关税 物流提示信息
            setInfoAndLabel(isCached);
        }

        /**
         * Fills freight and tax values. Discount text is shown only when non-empty, and a
         * struck-through original amount only when it differs from the charged amount after both
         * pass through NumberUtil.roundToTwoDecimals; every amount is formatted with the
         * unit_price string.
         */
        private void setFavouredInfoAndPrice() {
            //设置优惠信息
            String unitPrice = ResourceUtil.getString(R.string.unit_price);
            String TransportExpFavouredInfo = mItemPOJO.getExpFavouredInfo();
            if (TextUtils.isEmpty(TransportExpFavouredInfo)) {
                tvExpFavouredInfo.setVisibility(View.GONE);
            } else {
                tvExpFavouredInfo.setVisibility(View.VISIBLE);
                tvExpFavouredInfo.setText(TransportExpFavouredInfo);
            }
            double transportAmountOri = NumberUtil.roundToTwoDecimals(mItemPOJO.getExpAmountOri());
            double transportAmount = NumberUtil.roundToTwoDecimals(mItemPOJO.getExpAmount());
            // Exact double comparison of the two processed values; e.g. original 12 and charge 12
            // hide the original, while 15 and 12 show 15 struck through beside 12.
            if (transportAmountOri == transportAmount) {
                tvExpAmountOri.setVisibility(View.GONE);
            } else {
                tvExpAmountOri.setVisibility(View.VISIBLE);
                tvExpAmountOri.setText(String.format(unitPrice, NumberUtil.doubleToString(transportAmountOri)));
                TextViewUtil.setStrikeThrough(tvExpAmountOri);
            }
            tvExpAmount.setText(String.format(unitPrice, NumberUtil.doubleToString(transportAmount)));

            //关税优惠信息
            String taxFavouredInfo = mItemPOJO.getTaxFavouredInfo();
            if (TextUtils.isEmpty(taxFavouredInfo)) {
                tvTaxFavouredInfo.setVisibility(View.GONE);
            } else {
                tvTaxFavouredInfo.setVisibility(View.VISIBLE);
                tvTaxFavouredInfo.setText(taxFavouredInfo);
            }
            //获取关税相关信息
            double taxAmountOri = NumberUtil.roundToTwoDecimals(mItemPOJO.getTaxAmountOri());
            double taxAmount = NumberUtil.roundToTwoDecimals(mItemPOJO.getTaxAmount());
            // Same rule as freight: the original tax is shown struck through only when it differs
            // from the tax charged.
            if (taxAmountOri == taxAmount) {
                tvTaxAmountOri.setVisibility(View.GONE);
            } else {
                tvTaxAmountOri.setVisibility(View.VISIBLE);
                tvTaxAmountOri.setText(String.format(unitPrice, NumberUtil.doubleToString(taxAmountOri)));
                TextViewUtil.setStrikeThrough(tvTaxAmountOri);
            }
            tvTaxAmount.setText(String.format(unitPrice, NumberUtil.doubleToString(taxAmount)));
        }

        /**
         * Without labels, or when every label text is empty, the notice shows info as plain text;
         * otherwise info and the label markup are joined and parsed with Html.fromHtml, so info is
         * then read as HTML as well.
         */
        private void setInfoAndLabel(boolean isCached) {
            String info = mItemPOJO.getInfo();
            List<ColorAndTextLabelPOJO> labels = mItemPOJO.getLabels();
            if (CollectionUtils.isCollectionEmpty(labels)) {
                tvNotice.setText(info);
            } else {
                //表示获取了label值
                String labelTxt = getLabelText(isCached, labels);
                if (TextUtils.isEmpty(labelTxt)) {
                    tvNotice.setText(info);
                } else {
                    String reason = info + labelTxt;
                    tvNotice.setText(Html.fromHtml(reason));
                }
            }
        }

        /**
         * Formats every label with non-empty text through the info_label_text string, passing
         * colour and text, and skips labels with empty text. A missing foreground falls back to
         * red, and when isCached is true grey overrides any colour; StringUtil.ensureHashPrefix is
         * applied to the colour before formatting.
         */
        private String getLabelText(boolean isCached, List<ColorAndTextLabelPOJO> labels) {
            StringBuilder builder = new StringBuilder();
            final int labelsLength = labels.size();
            for (int j = 0; j < labelsLength; j++) {
                ColorAndTextLabelPOJO label = labels.get(j);
                String text = label.getText();
                if (!TextUtils.isEmpty(text)) {
                    String labelStyle = ResourceUtil.getString(R.string.info_label_text);
                    String labelFore = label.getForeground();
                    if (TextUtils.isEmpty(labelFore)) {
                        labelFore = "#e61128";
                    }
                    //数据是可以是灰色的
                    if (isCached) {
                        labelFore = "#898989";
                    }
                    builder.append(String.format(labelStyle, StringUtil.ensureHashPrefix(labelFore), text));
                }
            }
            return builder.toString();
        }

        /**
         * 进行选中与弹起状态的切换
         *
         * @param isChecked 是否选中
         * @param isNotify  发送监听
         */
        public void setChecked(boolean isChecked, boolean isNotify) {
            // Created here because holders, not the outer view, are the first to write into the
            // map.
            if (mCheckedHolders == null) {
                mCheckedHolders = new LinkedHashMap<>();
            }
            // Group and item both read-only: the call changes nothing, so such rows keep their
            // read-only look and never become a choice.
            if (mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                //禁止添加物流状态
            } else if (!mSelectorGroupPOJO.isReadonly() && mItemPOJO.isReadonly()) {
                //表示物流不能选择
                mChecked = isChecked;
                //设置选中的结果
                int itemStatus;
                // Any selection change clears the fetch flag, so fees must be reported again
                // through setFetchDataSuccess.
                mFetchDataSuccess = false;
                String country = mSelectorGroupPOJO.getCountry();
                if (mChecked) {
                    itemStatus = ITEM_CHECKED;
                    // put replaces the country's previous holder; unchecking never removes an
                    // entry, so the map changes only when some row is checked.
                    mCheckedHolders.put(country, this);
                    if (mExpressChangedListener != null) {
                        // The listener fires only when a row is checked, with isNotify false
                        // during rebuilds and true after a tap.
                        mExpressChangedListener.onExpressChanged(isNotify);
                    }
                } else {
                    // An item that is read-only inside a selectable group falls back to the
                    // read-only look when unchecked.
                    itemStatus = ITEM_READ_ONLY;
                }
                setExpressItemStatus(itemStatus);
            } else {
                //表示可以选择物流的状态
                mChecked = isChecked;
                //设置选中的结果
                int itemStatus;
                mFetchDataSuccess = false;
                String country = mSelectorGroupPOJO.getCountry();
                if (mChecked) {
                    itemStatus = ITEM_CHECKED;
                    mCheckedHolders.put(country, this);
                    if (mExpressChangedListener != null) {
                        mExpressChangedListener.onExpressChanged(isNotify);
                    }
                } else {
                    // An unchecked selectable row returns to the normal look.
                    itemStatus = ITEM_NORMAL;
                }
                setExpressItemStatus(itemStatus);
            }
        }

        /**
         * Any value other than ITEM_READ_ONLY or ITEM_CHECKED renders the normal look.
         */
        void setExpressItemStatus(int itemStatus) {
            this.mItemStatus = itemStatus;
            switch (mItemStatus) {
                case ITEM_READ_ONLY:
                    //禁用状态
                    setReadOnlyStatus();
                    break;
                case ITEM_CHECKED:
                    //选中状态
                    setCheckedStatus();
                    break;
                default:
                    //正常显示状态
                    setNormalStatus();
                    break;
            }
        }

        /**
         * Enabled row with the unchecked icon, black values, light-grey captions and notice.
         */
        private void setNormalStatus() {
            llExpressSelectedItem.setEnabled(true);
            ivChecked.setEnabled(true);
            //设置背景框
            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_normal);
            //设置对号
            ivChecked.setImageResource(R.drawable.icon_unchecked);

            int lightGray = ResourceUtil.getColor(R.color.zfl_light_gray);
            int normalColor = ResourceUtil.getColor(R.color.zfl_black);
            //右侧内容的颜色
            //运输方式
            tvExpressType.setTextColor(normalColor);
            tvExpFavouredInfo.setTextColor(normalColor);
            tvExpAmountOri.setTextColor(normalColor);
            tvExpAmount.setTextColor(normalColor);
            //关税优惠信息
            tvTaxFavouredInfo.setTextColor(normalColor);
            tvTaxAmountOri.setTextColor(normalColor);
            tvTaxAmount.setTextColor(normalColor);

            //支持的运输物流
            //国际运输
            tvInternationalTransport.setTextColor(lightGray);
            tvExpPoint.setTextColor(lightGray);
            //税费 是否支持税费
            tvTaxation.setTextColor(lightGray);
            tvTaxPoint.setTextColor(lightGray);
            //备注信息
            tvNotice.setTextColor(lightGray);
            viewCenterLine.setBackgroundColor(ResourceUtil.getColor(R.color.zfl_dividing_line));
        }

        /**
         * Disables the row and its icon and greys out every text and the divider.
         */
        private void setReadOnlyStatus() {
            //开始设置取消状态的样式
            llExpressSelectedItem.setEnabled(false);
            ivChecked.setEnabled(false);
            //设置背景框
            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_readonly);
            //设置对号
            ivChecked.setImageResource(R.drawable.icon_disable);

            int grey = ResourceUtil.getColor(R.color.grey6);
            //右侧内容的颜色
            //运输方式
            tvExpressType.setTextColor(grey);
            tvExpFavouredInfo.setTextColor(grey);
            tvExpAmountOri.setTextColor(grey);
            tvExpAmount.setTextColor(grey);
            //关税优惠信息
            tvTaxFavouredInfo.setTextColor(grey);
            tvTaxAmountOri.setTextColor(grey);
            tvTaxAmount.setTextColor(grey);

            //支持的运输物流
            //国际运输
            tvInternationalTransport.setTextColor(grey);
            tvExpPoint.setTextColor(grey);
            //税费 是否支持税费
            tvTaxation.setTextColor(grey);
            tvTaxPoint.setTextColor(grey);
            //备注信息
            tvNotice.setTextColor(grey);
            viewCenterLine.setBackgroundColor(ResourceUtil.getColor(R.color.grey18));
        }

        /**
         * Same colours as the normal look except the checked background and icon and the option
         * name in red.
         */
        private void setCheckedStatus() {
            //开始设置选中状态的样式
            llExpressSelectedItem.setEnabled(true);
            ivChecked.setEnabled(true);
            //设置背景框
            llExpressSelectedItem.setBackgroundResource(R.drawable.shape_round_express_checked);
            //设置对号
            ivChecked.setImageResource(R.drawable.icon_checked);
            int redColor = ResourceUtil.getColor(R.color.zfl_red);
            int lightGray = ResourceUtil.getColor(R.color.zfl_light_gray);
            int normalColor = ResourceUtil.getColor(R.color.zfl_black);
            //右侧内容的颜色
            tvExpFavouredInfo.setTextColor(normalColor);
            tvExpAmountOri.setTextColor(normalColor);
            tvExpAmount.setTextColor(normalColor);
            //关税优惠信息
            tvTaxFavouredInfo.setTextColor(normalColor);
            tvTaxAmountOri.setTextColor(normalColor);
            tvTaxAmount.setTextColor(normalColor);

            tvExpressType.setTextColor(redColor);

            tvInternationalTransport.setTextColor(lightGray);
            tvExpPoint.setTextColor(lightGray);
            tvTaxation.setTextColor(lightGray);
            tvTaxPoint.setTextColor(lightGray);
            //备注信息
            tvNotice.setTextColor(lightGray);

            viewCenterLine.setBackgroundColor(ResourceUtil.getColor(R.color.zfl_dividing_line));
        }

        @Override
        public void onNoFastClick(View v) {
            switch (v.getId()) {
                case R.id.ivChecked:
                case R.id.llExpressSelectedItem:
                    // Groups with exactly one option ignore taps, so that option changes only
                    // through the data passed to setSupportExpress.
                    if (mHolders != null && mSelectorGroupPOJO.getItems().size() != 1) {
                        String country = mSelectorGroupPOJO.getCountry();
                        List<ExpressViewHolder> holders = mHolders.get(country);
                        if (!CollectionUtils.isCollectionEmpty(holders)) {
                            ExpressViewHolder mHolder;
                            final int length = holders.size();
                            // Example: three options with the first checked, the user taps the
                            // third; rows one and two are unchecked and drawn normal, row three is
                            // checked, stored for the country and the listener is called once with
                            // true.
                            for (int i = 0; i < length; i++) {
                                mHolder = holders.get(i);
                                if (mPosition == i) {
                                    // The tapped row is re-checked if it was unchecked or its fees
                                    // are not loaded yet; a tap on a checked row with loaded fees
                                    // does not call the listener again.
                                    if (!mHolder.isChecked() || !mHolder.isFetchDataSuccess()) {
                                        mHolder.setChecked(true, true);
                                    }
                                } else {
                                    // Every other row is unchecked; unchecking never calls the
                                    // listener and does nothing to a row that is read-only in both
                                    // group and item.
                                    mHolder.setChecked(false, true);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called each time a row becomes checked; isNotify is false when the check comes from
     * rebuilding the list and true when it comes from a tap.
     */
    public interface OnExpressChangedListener {
        /**
         * 物流状态（国家）发生改变时
         *
         * @param isNotify 是否需要重新计算运费
         */
        void onExpressChanged(boolean isNotify);
    }
}
