/*
 * Builds the popup from intent extras once in init, then keeps the current choice in aVal, bVal
 * and buyNum. Every tap changes one of these and calls showSkuState, which redraws selection,
 * price, stock and count and clamps buyNum to getMaxBuyNum. init must run loadIntentExtras first,
 * and chooseDefaultSku must set aVal and bVal before the first showSkuState. confirm looks up the
 * sku for the current pair and returns it only if its stock covers the count.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import org.apmem.tools.layouts.FlowLayout;

import java.util.List;

/**
 * Bottom popup to choose spec a/b and the count of a goods. Price and stock follow the chosen
 * spec, and the stock (and the limit, if any) caps the count. Confirming returns result 1 with
 * aName, aVal, bName, bVal, skuId and buyNum; the caller's request code tells cart from buy.
 */
public class DetailSkuPopupActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    /**
     * Only confirm sets a result; closing any other way leaves the platform default,
     * RESULT_CANCELED.
     */
    public static final int RESULT_SKU_CHOSEN = 1;

    private View viewHead;
    private ImageView ivClose;
    private ImageView ivSkuImage;
    private TextView tvSkuPrice;
    private TextView tvSkuStock;
    private TextView tvSkuChosen;
    private TextView tvSkuPrompt;
    private TextView tvSkuAName;
    private FlowLayout flSkuAVals;
    private TextView tvSkuBName;
    private FlowLayout flSkuBVals;
    private TextView tvSizeChart;
    private ImageView ivSkuMinus;
    private TextView tvSkuBuyNum;
    private ImageView ivSkuPlus;
    private TextView tvSkuLimitNum;
    private TextView tvSkuConfirm;

    /**
     * Null until loadIntentExtras; init finishes the activity when it or its sku list is missing,
     * so every later method assumes it is set.
     */
    private ItemSkuPOJO itemSku = null;
    private boolean hasSizeChart = false;
    private SizeChartPOJO sizeChart = null;
    private String promptText = null;
    /** type extra: 1 = add to cart, 2 = buy now. */
    private int type = 1;
    /**
     * 0 means no limit; getMaxBuyNum and the limit text apply it only when it is positive.
     */
    private int limitNum = 0;
    private String limitNumText = null;
    private String thumbImgUrl = null;
    /**
     * Only the flag that matches type is used, and only to disable the confirm button.
     */
    private boolean isDisableCart = false;
    private boolean isDisableDirectBuy = false;

    /**
     * The current choice, set by chooseDefaultSku and by taps on value views; markSelected
     * compares it with each view's tag.
     */
    private String aVal = null;
    private String bVal = null;
    /**
     * Kept at 1 or above by the minus button and by the clamp in showSkuState; it stays 1 even
     * when the max is 0, and confirm then rejects it.
     */
    private int buyNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_sku_popup;
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public void init() {
        // The extras must be read first, because the check below and every later step use itemSku.
        loadIntentExtras();
        // Nothing can be chosen without the sku data.
        if (itemSku == null || itemSku.getSkus() == null || itemSku.getSkus().isEmpty()) {
            ToastUtil.showToastRes(activity, R.string.sku_out_of_stock);
            finish();
            return;
        }
        // Order matters: views must exist before listeners are attached, and chooseDefaultSku sets
        // aVal and bVal, which showSkuState reads.
        initView();
        setListener();
        chooseDefaultSku();
        showSkuState();
    }

    private void loadIntentExtras() {
        // A missing bundle leaves every field at its default, so itemSku stays null and init
        // closes the popup.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast must match the Serializable type the caller put in; a different type throws
            // ClassCastException.
            itemSku = (ItemSkuPOJO) bundle.getSerializable("itemSku");
            hasSizeChart = bundle.getBoolean("hasSizeChart", false);
            sizeChart = (SizeChartPOJO) bundle.getSerializable("sizeChart");
            promptText = bundle.getString("strPromptText");
            // Any value other than 2 is handled as add to cart by initView.
            type = bundle.getInt("type", 1);
            limitNum = bundle.getInt("intentLimitNum", 0);
            limitNumText = bundle.getString("intentLimitNumText");
            thumbImgUrl = bundle.getString("itemMainThumbImgUrl");
            isDisableCart = bundle.getBoolean("intentIsDisableCart", false);
            isDisableDirectBuy = bundle.getBoolean("intentIsDisableDirectBuy", false);
        }
    }

    private void initView() {
        // Anchors the window to the bottom of the screen, centered across.
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        viewHead = findViewById(R.id.view_head);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivSkuImage = (ImageView) findViewById(R.id.ivSkuImage);
        tvSkuPrice = (TextView) findViewById(R.id.tvSkuPrice);
        tvSkuStock = (TextView) findViewById(R.id.tvSkuStock);
        tvSkuChosen = (TextView) findViewById(R.id.tvSkuChosen);
        tvSkuPrompt = (TextView) findViewById(R.id.tvSkuPrompt);
        tvSkuAName = (TextView) findViewById(R.id.tvSkuAName);
        flSkuAVals = (FlowLayout) findViewById(R.id.flSkuAVals);
        tvSkuBName = (TextView) findViewById(R.id.tvSkuBName);
        flSkuBVals = (FlowLayout) findViewById(R.id.flSkuBVals);
        tvSizeChart = (TextView) findViewById(R.id.tvSizeChart);
        ivSkuMinus = (ImageView) findViewById(R.id.ivSkuMinus);
        tvSkuBuyNum = (TextView) findViewById(R.id.tvSkuBuyNum);
        ivSkuPlus = (ImageView) findViewById(R.id.ivSkuPlus);
        tvSkuLimitNum = (TextView) findViewById(R.id.tvSkuLimitNum);
        tvSkuConfirm = (TextView) findViewById(R.id.tvSkuConfirm);

        if (!TextUtils.isEmpty(thumbImgUrl)) {
            Glide.with(activity).load(thumbImgUrl).into(ivSkuImage);
        }
        if (!TextUtils.isEmpty(promptText)) {
            tvSkuPrompt.setText(promptText);
            tvSkuPrompt.setVisibility(View.VISIBLE);
        }
        // The limit text shows only with a positive limit, the same condition the plus button
        // checks before its limit toast.
        if (limitNum > 0 && !TextUtils.isEmpty(limitNumText)) {
            tvSkuLimitNum.setText(limitNumText);
            tvSkuLimitNum.setVisibility(View.VISIBLE);
        }
        // The size chart entry needs both the flag and the chart object, because tapping it hands
        // sizeChart to SizeChartActivity.
        tvSizeChart.setVisibility(hasSizeChart && sizeChart != null ? View.VISIBLE : View.GONE);

        // The button does what the caller asked for; a disabled action cannot be confirmed.
        boolean disabled;
        if (type == 2) {
            tvSkuConfirm.setText(R.string.goods_detail_buy_now);
            disabled = isDisableDirectBuy;
        } else {
            tvSkuConfirm.setText(R.string.goods_detail_add_cart);
            disabled = isDisableCart;
        }
        tvSkuConfirm.setEnabled(!disabled);

        // A spec group without a name has no choice to make.
        addValueViews(tvSkuAName, flSkuAVals, itemSku.getaName(), itemSku.getaVals(), true);
        addValueViews(tvSkuBName, flSkuBVals, itemSku.getbName(), itemSku.getbVals(), false);
    }

    private void setListener() {
        // The head area and the close button both finish the popup; these four go through
        // ClickUtil, so fast repeated taps on them are ignored.
        ClickUtil.setOnNoFastClickListener(viewHead, this);
        ClickUtil.setOnNoFastClickListener(ivClose, this);
        ClickUtil.setOnNoFastClickListener(tvSizeChart, this);
        ClickUtil.setOnNoFastClickListener(tvSkuConfirm, this);
        // Count buttons are plain listeners so quick repeated taps all count.
        ivSkuMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 1, and showSkuState is skipped when nothing changes.
                if (buyNum > 1) {
                    buyNum--;
                    showSkuState();
                }
            }
        });
        ivSkuPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The max is read again on each tap, because a spec change can change the stock.
                // Example: stock 5 and limit 3 give a max of 3.
                if (buyNum < getMaxBuyNum()) {
                    buyNum++;
                    showSkuState();
                } else if (limitNum > 0 && buyNum >= limitNum && !TextUtils.isEmpty(limitNumText)) {
                    // The toast appears only when the limit is what stops the count: with stock 2
                    // and limit 3, buyNum 2 is at the max but below 3, so no toast.
                    ToastUtil.showToast(activity, limitNumText);
                }
            }
        });
    }

    /**
     * Fills one spec group with one text view per value, each tagged with its value; isA tells a
     * tap whether to set aVal or bVal.
     */
    private void addValueViews(TextView nameView, FlowLayout container, String name,
                               List<ItemSkuPOJO.ValueSku> values, final boolean isA) {
        // A blank or whitespace-only name, or no values, hides both the label and the group, which
        // also keeps that value out of the chosen text in showSkuState.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()) || values == null || values.isEmpty()) {
            nameView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            return;
        }
        nameView.setText(name);
        // 8 dp serves as vertical padding and margin; horizontal padding is twice that.
        int padding = DeviceUtil.dp2px(8);
        for (ItemSkuPOJO.ValueSku valueSku : values) {
            final String value = valueSku.getValue();
            TextView tv = new TextView(activity);
            tv.setText(value);
            // The tag is what markSelected compares with aVal or bVal.
            tv.setTag(value);
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            tv.setTextColor(ResourceUtil.getColor(R.color.standard_text_black));
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, padding, padding);
            // A tap changes only one spec value; showSkuState then re-clamps the count to the new
            // pair's stock.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isA) {
                        aVal = value;
                    } else {
                        bVal = value;
                    }
                    showSkuState();
                }
            });
            container.addView(tv, lp);
        }
    }

    /**
     * Starts from the default sku, else the first one in stock, else the first one.
     */
    private void chooseDefaultSku() {
        // When no default is set, the loop takes the first sku with positive stock.
        ItemSkuPOJO.ItemSku sku = itemSku.getDefaultSku();
        if (sku == null) {
            for (ItemSkuPOJO.ItemSku is : itemSku.getSkus()) {
                if (is.getStock() > 0) {
                    sku = is;
                    break;
                }
            }
        }
        if (sku == null) {
            // Fallback when nothing is in stock; init has already made sure the list is not empty,
            // so get(0) exists.
            sku = itemSku.getSkus().get(0);
        }
        // trim is called on both values, so every sku needs non-null a and b values here.
        aVal = sku.getaVal().trim();
        bVal = sku.getbVal().trim();
    }

    /**
     * Stock of the current pair, lowered to limitNum when a positive limit is smaller: stock 10
     * with limit 3 gives 3, stock 2 with limit 3 gives 2, and limit 0 gives 10.
     */
    private int getMaxBuyNum() {
        int max = itemSku.getStock(aVal, bVal);
        if (limitNum > 0 && limitNum < max) {
            max = limitNum;
        }
        return max;
    }

    /**
     * Shows price, stock, chosen values and count for the current a/b.
     */
    private void showSkuState() {
        // Both groups are redrawn on every call, so whichever value changed shows as selected.
        markSelected(flSkuAVals, aVal);
        markSelected(flSkuBVals, bVal);

        ItemSkuPOJO.ItemSku sku = itemSku.getItemSku(aVal, bVal);
        // A pair that matches no sku shows a stock of 0.
        int stock = sku == null ? 0 : sku.getStock();
        // A negative price leaves the price text empty.
        double price = itemSku.getPrice(aVal, bVal);
        tvSkuPrice.setText(price < 0 ? "" : getString(R.string.sku_price, NumberUtil.formatMoney(price)));
        tvSkuStock.setText(getString(R.string.sku_stock, stock));

        StringBuilder chosen = new StringBuilder(ResourceUtil.getString(R.string.already_choose));
        // Only visible groups add their value, so a hidden group's default value is not shown.
        if (flSkuAVals.getVisibility() == View.VISIBLE) {
            chosen.append(aVal).append(' ');
        }
        if (flSkuBVals.getVisibility() == View.VISIBLE) {
            chosen.append(bVal);
        }
        // trim drops the trailing space left when only group a is visible.
        tvSkuChosen.setText(chosen.toString().trim());

        int max = getMaxBuyNum();
        // Clamp after a spec change: buyNum 4 with a new max of 2 becomes 2, and with a max of 0
        // it becomes 1 while the plus icon shows as disabled.
        if (buyNum > max) {
            buyNum = Math.max(1, max);
        }
        tvSkuBuyNum.setText(String.valueOf(buyNum));
        // The icons follow the same bounds that the click handlers check.
        ivSkuMinus.setImageResource(buyNum > 1 ? R.drawable.jian_hao_ke_dian_ji : R.drawable.jian_hao_bu_ke_dian_ji);
        ivSkuPlus.setImageResource(buyNum < max ? R.drawable.jia_hao_ke_dian_ji : R.drawable.jia_hao_bu_ke_dian_ji);
    }

    private void markSelected(FlowLayout container, String value) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A null value selects nothing, because equals is called on the tag.
            boolean selected = child.getTag() != null && child.getTag().equals(value);
            child.setSelected(selected);
            child.setBackgroundResource(selected ? R.drawable.shape_round_red_border : R.drawable.shape_round_grey_border);
        }
    }

    private void confirm() {
        // The sku is looked up again, because the current pair may match none.
        ItemSkuPOJO.ItemSku sku = itemSku.getItemSku(aVal, bVal);
        if (sku == null) {
            ToastUtil.showToastRes(activity, R.string.sku_choose_spec);
            return;
        }
        // Rejects a count above the stock, which happens when the max was 0 and buyNum was clamped
        // to 1.
        if (sku.getStock() < buyNum || buyNum <= 0) {
            ToastUtil.showToastRes(activity, R.string.sku_out_of_stock);
            return;
        }
        Intent data = new Intent();
        data.putExtra("aName", itemSku.getaName());
        // The values returned come from the sku itself, not from aVal and bVal.
        data.putExtra("aVal", sku.getaVal());
        data.putExtra("bName", itemSku.getbName());
        data.putExtra("bVal", sku.getbVal());
        data.putExtra("skuId", sku.getId());
        data.putExtra("buyNum", buyNum);
        // Only the choice is returned; the caller tells cart from buy by its own request code.
        setResult(RESULT_SKU_CHOSEN, data);
        finish();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.view_head:
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvSizeChart:
                // The size chart opens on top, and the popup stays open underneath it.
                Intent intent = new Intent(activity, SizeChartActivity.class);
                intent.putExtra("sizeChartPOJO", sizeChart);
                startActivity(intent);
                break;
            case R.id.tvSkuConfirm:
                confirm();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closing slides the popup down instead of using the default exit animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }
}
