/*
 * Shows a SKU's price history as a stepped line chart, with an optional title, the selected SKU's
 * attribute text and a tip line. setHistoryPriceChart is the entry point: it hides the view and
 * returns while there is no history. Otherwise it fills the texts and turns the list into chart
 * data through setChartData and setLineChartData. initLineChart configures the chart once, and
 * this view listens to the chart's gestures and value selection. Selecting a point looks up the
 * matching history item by x index and shows its tip, and tapping the selected-SKU row hands the
 * current SKU to the OnHistoryPriceCallback.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.HistoryPricePOJO;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.pojo.SkuHistoryPricePOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class GLDetailHistoryPriceView extends LinearLayout implements ClickUtil.OnNoFastClickListener, OnChartGestureListener, OnChartValueSelectedListener {
    private static final String TAG = "GLDetailHistoryPriceView";
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * One red is used for the line, the circles, the border and the grid lines.
     */
    private final int mLineColor;
    private TextView tvChartTitle = null;
    private LinearLayout llSelectedSku = null;
    private TextView tvChartSelectedSize = null;
    private TextView tvChartValue = null;
    private LineChart lcHistoryPrice = null;
    /**
     * Kept so onValueSelected can map a chart x index back to its history item.
     */
    private List<HistoryPricePOJO> mHistoryPricePOJOs = null;
    private ItemSkuPOJO mItemSkuPOJO = null;
    private ItemSkuPOJO.ItemSku mSelectedItemSkus = null;
    private OnHistoryPriceCallback mHistoryPriceCallback = null;

    public GLDetailHistoryPriceView(Context context) {
        this(context, null);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailHistoryPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mLineColor = ResourceUtil.getColor(R.color.zfl_red);
        initView();
        // Stays hidden until setHistoryPriceChart supplies a non-empty history.
        setVisibility(View.GONE);
    }

    /**
     * @return Returns the {@link ItemSkuPOJO.ItemSku} that was set using {@link #setSelectedItemSku(ItemSkuPOJO.ItemSku)}
     */
    public ItemSkuPOJO.ItemSku getSelectedItemSku() {
        return mSelectedItemSkus;
    }

    public void setHistoryPriceCallback(OnHistoryPriceCallback historyPriceCallback) {
        this.mHistoryPriceCallback = historyPriceCallback;
    }

    private void setSelectedItemSku(ItemSkuPOJO.ItemSku itemSku) {
        // A null SKU only hides the row and leaves the earlier mSelectedItemSkus in place, so
        // getSelectedItemSku can still return the last non-null one.
        if (itemSku == null) {
            llSelectedSku.setVisibility(GONE);
        } else {
            this.mSelectedItemSkus = itemSku;

            // 分别显示已选尺码
            StringBuilder sb = new StringBuilder();
            // Relies on mItemSkuPOJO, which setHistoryPriceChart assigns before calling this.
            String aName = mItemSkuPOJO.getaName();
            String aVal = itemSku.getaVal();

            String bName = mItemSkuPOJO.getbName();
            String bVal = itemSku.getbVal();

            // A name that is empty or equals the placeholder literal is skipped. Color:Red with
            // Size:L gives "Color:Red Size:L"; if the first name is skipped, the text starts with
            // a space.
            if (!TextUtils.isEmpty(aName) && !"无需设置".equalsIgnoreCase(aName)) {
                sb.append(aName).append(":").append(aVal);
            }
            if (!TextUtils.isEmpty(bName) && !"无需设置".equalsIgnoreCase(bName)) {
                sb.append(" ").append(bName).append(":").append(bVal);
            }

            setSelectedSize(sb.toString());
        }
    }

    private void setSelectedSize(String size) {
        // Empty text, for example when both names were skipped, hides the row instead of showing a
        // blank label.
        if (TextUtils.isEmpty(size)) {
            llSelectedSku.setVisibility(GONE);
        } else {
            llSelectedSku.setVisibility(VISIBLE);
            tvChartSelectedSize.setText(size);
        }
    }

    public void setHistoryPriceChart(SkuHistoryPricePOJO skuHistoryPricePOJO, ItemSkuPOJO itemSkuPOJO, ItemSkuPOJO.ItemSku itemSku) {
        this.mItemSkuPOJO = itemSkuPOJO;
        // Hidden first so a null or empty history leaves the view gone instead of showing stale
        // data.
        setVisibility(GONE);

        if (skuHistoryPricePOJO == null) {
            return;
        } else if (CollectionUtils.isCollectionEmpty(skuHistoryPricePOJO.getHistoryPrice())) {
            return;
        }
        setVisibility(VISIBLE);
        String title = skuHistoryPricePOJO.getTitle();
        if (TextUtils.isEmpty(title)) {
            tvChartTitle.setVisibility(GONE);
        } else {
            tvChartTitle.setVisibility(VISIBLE);
            tvChartTitle.setText(title);
        }

        setSelectedItemSku(itemSku);

        String defaultTip = skuHistoryPricePOJO.getDefaultTip();
        if (TextUtils.isEmpty(defaultTip)) {
            tvChartValue.setVisibility(GONE);
        } else {
            tvChartValue.setVisibility(VISIBLE);
            tvChartValue.setText(defaultTip);
        }

        // Stored before drawing so the chart's x indices and getItem refer to the same list.
        mHistoryPricePOJOs = skuHistoryPricePOJO.getHistoryPrice();
        setChartData(mHistoryPricePOJOs);
    }

    private void initView() {
        View view = mInflater.inflate(R.layout.item_history_price_chart_layout, GLDetailHistoryPriceView.this, false);

        tvChartTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvChartTitle);
        llSelectedSku = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llSelectedSku);
        tvChartSelectedSize = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvChartSelectedSize);
        tvChartValue = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvChartValue);
        lcHistoryPrice = (LineChart) ResourceUtil.findViewByIdSafe(view, R.id.lcHistoryPrice);

        // Only the selected-SKU row is clickable, and ClickUtil filters fast repeat clicks.
        ClickUtil.setOnNoFastClickListener(llSelectedSku, this);
        lcHistoryPrice.setDescriptionColor(ResourceUtil.getColor(R.color.zfl_black));
        initLineChart();

        addView(view);
    }

    /**
     * 配置折线图的显示
     */
    private void initLineChart() {
        lcHistoryPrice.setOnChartGestureListener(this);
        lcHistoryPrice.setOnChartValueSelectedListener(this);
        lcHistoryPrice.setDescription("");
        lcHistoryPrice.setNoDataTextDescription("");
        lcHistoryPrice.setDrawGridBackground(false);
        // enable touch gestures
        lcHistoryPrice.setTouchEnabled(true);
        // enable dragging, disable scaling
        lcHistoryPrice.setDragEnabled(true);
        lcHistoryPrice.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lcHistoryPrice.setPinchZoom(true);
        lcHistoryPrice.setDrawBorders(false);
        lcHistoryPrice.setBorderColor(mLineColor);
        lcHistoryPrice.setBorderWidth(1);

        // Marker view drawn over a highlighted point.
        GLChartMarkerView mv = new GLChartMarkerView(mContext, R.layout.item_custom_marker_view);
        lcHistoryPrice.setMarkerView(mv);

        int textColor = ResourceUtil.getColor(R.color.zfl_black);

        XAxis xAxis = lcHistoryPrice.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(mLineColor);
        // Dashes 10 long with gaps of 10 and no phase offset.
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGridColor(mLineColor);
        xAxis.setTextColor(textColor);

        YAxis leftAxis = lcHistoryPrice.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setGridColor(mLineColor);
        leftAxis.setTextColor(textColor);

        // Only the left axis shows values.
        lcHistoryPrice.getAxisRight().setEnabled(false);
    }

    /**
     * Every item adds an x label, but only items with a positive price add an entry. Each entry
     * uses the item's list index as its x index, so labels and getItem stay aligned, with gaps
     * where prices are missing.
     */
    private void setChartData(List<HistoryPricePOJO> historyPricePOJOs) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        int size = historyPricePOJOs.size();

        for (int i = 0; i < size; i++) {
            HistoryPricePOJO su = historyPricePOJOs.get(i);
            // The time is in seconds and is multiplied as a long, so 1500000000 becomes
            // 1500000000000 ms without int overflow.
            long time = su.getTime() * 1000L;
            String xLabel = DateUtil.formatDate("MM/dd", time);
            xVals.add(xLabel);

            double price = su.getPrice();
            // Zero or negative prices get no point, but their label is already added, so that date
            // still appears on the axis.
            if (price <= 0) {
                continue;
            }

            float yValue = NumberUtil.roundToFloat(price);
            Entry entry = new Entry(yValue, i);
            yVals.add(entry);
        }

        setLineChartData(xVals, yVals);
    }

    /**
     * 设置数据及相关配置
     *
     * @param xVals 横轴数据
     * @param yVals 竖轴数据
     */
    private void setLineChartData(ArrayList<String> xVals, ArrayList<Entry> yVals) {
        // Clears the values of any earlier chart data before new LineData replaces it.
        LineData data = lcHistoryPrice.getData();
        if (data != null) {
            data.clearValues();
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "");
        // Line dashes 10 long with gaps of 5.
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(mLineColor);
        set1.setCircleColor(mLineColor);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);

        // Crosshair lines are drawn through a highlighted point.
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighlightLineWidth(0.6f);
        // Point values are not printed; the selected price is shown through the marker view and
        // the tip set in onValueSelected.
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the dataset

        // create a data object with the datasets
        LineData data2 = new LineData(xVals, dataSets);

        // set data
        lcHistoryPrice.setData(data2);

        lcHistoryPrice.getLegend().setEnabled(false);

        // Must run after setData, because setDataSetMode reads the data back from the chart.
        setDataSetMode();

        // Animates the line along the x axis over 1000 ms.
        lcHistoryPrice.animateX(1000, Easing.EasingOption.EaseInOutQuart);
    }

    /**
     * Switches every dataset in the chart to stepped lines, so each price stays flat until the
     * next change.
     */
    private void setDataSetMode() {
        LineData data = lcHistoryPrice.getData();
        if (data != null) {
            List<ILineDataSet> dataSets = data.getDataSets();
            if (dataSets != null) {
                for (ILineDataSet ds : dataSets) {
                    LineDataSet lineDataSet = (LineDataSet) ds;
                    lineDataSet.setMode(LineDataSet.Mode.STEPPED);
                }
            }
        }
    }

    /**
     * Returns null before any history is set or for a negative or out-of-range index.
     */
    private HistoryPricePOJO getItem(int index) {
        if (mHistoryPricePOJOs != null && index >= 0 && index < mHistoryPricePOJOs.size()) {
            return mHistoryPricePOJOs.get(index);
        }
        return null;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x index equals its position in mHistoryPricePOJOs, as set in setChartData;
        // an empty tip leaves the previous text shown.
        int xIndex = e.getXIndex();
        HistoryPricePOJO item = getItem(xIndex);
        if (item == null) {
            return;
        }
        String tip = item.getTip();
        if (!TextUtils.isEmpty(tip)) {
            tvChartValue.setText(tip);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.llSelectedSku:
                if (mHistoryPriceCallback != null) {
                    // Passes the stored SKU, which is null if none was ever set.
                    mHistoryPriceCallback.onSelectedSize(mSelectedItemSkus);
                }
                break;
        }
    }

    public interface OnHistoryPriceCallback {
        public void onSelectedSize(ItemSkuPOJO.ItemSku itemSku);
    }
}
