/*
 * Lists preset price ranges as tappable labels for the filter screen. Tapping one copies its
 * bounds into the two price input fields and stores them in the shared ScreenValues. It then asks
 * the hosting FiltrateScreenActivity to fetch fresh conditions and logs an event. setScreenValues
 * has to be called before any tap, and the context has to be that activity, because
 * applyPriceFilter dereferences the one and casts the other.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.util.EventConstants;

import java.util.List;

/**
 * "价格"筛选列表
 */
public class ScreenPriceAdapter extends RecyclerView.Adapter<ScreenPriceAdapter.ScreenPriceHolder> {
    private List<ScreenPricePOJO> priceOptions;
    private Context context;
    private ScreenValues screenValues;
    /**
     * Outside text fields, owned by the screen, that mirror the chosen range.
     */
    private TextView minPriceText;
    private TextView maxPriceText;

    public ScreenPriceAdapter(Context context, List<ScreenPricePOJO> priceOptions, TextView minPriceText, TextView maxPriceText) {
        this.priceOptions = priceOptions;
        this.context = context;
        this.minPriceText = minPriceText;
        this.maxPriceText = maxPriceText;
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public ScreenPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ScreenPriceHolder holder, int position) {
        bindPriceOption(holder, position);
    }

    @Override
    public int getItemCount() {
        return priceOptions.size();
    }

    public ScreenPriceHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.screen_price_grey, parent, false);
        return new ScreenPriceHolder(itemView);
    }

    public void bindPriceOption(ScreenPriceHolder holder, int position) {
        final ScreenPricePOJO priceOption = priceOptions.get(position);
        holder.priceText.setText(priceOption.getTitle());
        // A new listener is set on each bind, so it captures the option now shown in this holder.
        holder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minPrice = priceOption.getMinPrice();
                int maxPrice = priceOption.getMaxPrice();
                minPriceText.setText(String.valueOf(minPrice));
                // A max of -1 marks an open-ended range and leaves the max field empty. For
                // example, min 500 and max -1 show "500" and a blank field.
                if (priceOption.getMaxPrice() != -1) {
                    maxPriceText.setText(String.valueOf(maxPrice));
                } else {
                    maxPriceText.setText("");
                }
                // The raw max, including -1, is still what reaches ScreenValues.
                applyPriceFilter(minPrice, maxPrice);
            }
        });
    }

    private void applyPriceFilter(int minPrice, int maxPrice) {
        FiltrateScreenActivity activity = (FiltrateScreenActivity) context;
        screenValues.setMinPrice(minPrice);
        screenValues.setMaxPrice(maxPrice);
        // 获取新的筛选条件数据
        activity.fetchConditions();

        // Logged as min~max: 100 and 300 give "100~300", and an open range of 500 and -1 gives
        // "500~-1".
        String priceRange = minPrice + "~" + maxPrice;
        EventConstants.onEventWithParam(context, "Screen", "Price", priceRange);
    }

    public class ScreenPriceHolder extends RecyclerView.ViewHolder {
        private TextView priceText;

        public ScreenPriceHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }
    }

}
