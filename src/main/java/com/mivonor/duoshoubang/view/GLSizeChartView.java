/*
 * Builds a size table as rows of text cells from a SizeChartPOJO or from a bare row list, with the
 * first row styled as a header. setSizeChart sets the header style ids and draws the rows, then
 * adds a bold title at the top and an attention note at the bottom only when at least one cell was
 * drawn; setSizeChartRow draws the rows alone. Both begin by hiding and clearing the view and show
 * it again only when there are rows.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.SizeChartCell;
import com.mivonor.duoshoubang.pojo.SizeChartPOJO;
import com.mivonor.duoshoubang.pojo.SizeChartRow;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLSizeChartView extends LinearLayout {

    private static final String TAG = "GLSizeChartView";

    private final Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Width given to every row: the screen width less 20 dp.
     */
    private final int mWidth;

    // 头背景分割线
    private int mHeaderDividerDrawableId;
    // 头文字颜色
    private int mHeaderCellTextColorId;
    // 头 cell背景
    private int mHeaderCellBackgroundColorId;
    // 头 cell 左边竖线背景
    private int mHeaderCellLineBackgroundColorId;

    public GLSizeChartView(Context context) {
        this(context, null);
    }

    public GLSizeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSizeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The header style ids are plain ints that drawSizeChart reads for row 0; setSizeChart
     * overwrites all four on each call, so values set beforehand only take effect through
     * setSizeChartRow.
     */
    public void setHeaderDividerDrawableId(int headerDividerDrawableId) {
        mHeaderDividerDrawableId = headerDividerDrawableId;
    }

    public void setHeaderCellTextColorId(int headerCellTextColorId) {
        mHeaderCellTextColorId = headerCellTextColorId;
    }

    public void setHeaderCellBackgroundColorId(int headerCellBackgroundColorId) {
        mHeaderCellBackgroundColorId = headerCellBackgroundColorId;
    }

    public void setHeaderCellLineBackgroundColorId(int headerCellLineBackgroundColorId) {
        mHeaderCellLineBackgroundColorId = headerCellLineBackgroundColorId;
    }

    /**
     * 设置SizeTableView
     *
     * @param isShowTitle   是否显示标题
     * @param sizeChartPOJO 尺码表的类对象
     */
    public void setSizeChart(boolean isShowTitle, SizeChartPOJO sizeChartPOJO) {
        // Hiding and emptying first means a null POJO or an empty row list leaves nothing of the
        // previous chart on screen.
        setVisibility(View.GONE);
        removeAllViews();

        if (sizeChartPOJO == null) {
            return;
        }

        // 设置头部属性：分割线drawable、文字颜色、cell背景和竖线背景
        setHeaderDividerDrawableId(R.drawable.shape_not_round_zfl_dividing_line);
        setHeaderCellTextColorId(R.color.zfl_black);
        setHeaderCellBackgroundColorId(R.color.zfl_background);
        setHeaderCellLineBackgroundColorId(R.color.zfl_dividing_line);

        List<SizeChartRow> sizeChartRowList = sizeChartPOJO.getRows();
        if (CollectionUtils.isCollectionEmpty(sizeChartRowList)) {
            return;
        }

        // The view is shown as soon as rows exist, even when every cell turns out hidden and
        // nothing is drawn.
        setVisibility(View.VISIBLE);

        // 开始加载尺码表具体内容
        boolean isDrawSuccess = drawSizeChart(sizeChartRowList);
        // Title and attention depend on drawn cells, so a chart whose cells are all hidden gets
        // neither.
        if (isDrawSuccess) {
            // 展示顶部标题
            showSizeChartTitle(isShowTitle);
            showAttentionItem(sizeChartPOJO.getAttention());
        }
    }

    /**
     * 当不需要点标题和注意事项变成只需要展示表格时候使用
     *
     * @param sizeChartRowList
     */
    public void setSizeChartRow(List<SizeChartRow> sizeChartRowList) {
        // Header styling uses the ids already in the fields, from the setters or a previous
        // setSizeChart; this method sets none of them.
        setVisibility(View.GONE);
        removeAllViews();

        if (CollectionUtils.isCollectionEmpty(sizeChartRowList)) {
            return;
        }

        setVisibility(View.VISIBLE);

        drawSizeChart(sizeChartRowList);
    }

    /**
     * 绘制尺码表的内容
     *
     * @param sizeChartRowList
     * @return 是否至少绘制了一个cell
     */
    private boolean drawSizeChart(List<SizeChartRow> sizeChartRowList) {
        boolean isDrawSuccess = false;

        // 设置每个row的容器布局参数
        LayoutParams layoutParamsRow = new LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParamsRow.gravity = Gravity.CENTER;

        // 设置每个cell的容器布局参数
        LayoutParams layoutParamsCell = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParamsCell.gravity = Gravity.CENTER;

        for (int rowIndex = 0, rowSize = sizeChartRowList.size(); rowIndex < rowSize; rowIndex++) {
            SizeChartRow sizeChartRow = sizeChartRowList.get(rowIndex);

            List<SizeChartCell> sizeChartCellList = sizeChartRow.getCells();

            //获取item_size_chart_row的根布局
            View rootView = mInflater.inflate(R.layout.item_size_chart_row, this, false);

            LinearLayout llValues = (LinearLayout) ResourceUtil.findViewByIdSafe(rootView,R.id.llValues);

            rootView.setLayoutParams(layoutParamsRow);

            // Counts only shown cells, so the left divider is hidden on the first shown cell
            // rather than at list index 0: for cells hidden, S, M, the S cell has no line and M
            // has one.
            int realCellIndex = 0;
            int size = sizeChartCellList.size();
            for (int cellIndex = 0; cellIndex < size; cellIndex++) {
                SizeChartCell sizeChartCell = sizeChartCellList.get(cellIndex);
                if (sizeChartCell.isShow()) {
                    //获取item_size_chart_cell布局
                    View contentView = mInflater.inflate(R.layout.item_size_chart_cell, llValues, false);

                    View viewLin = (View) ResourceUtil.findViewByIdSafe(contentView, R.id.viewLeftLine);

                    TextView tvValue = (TextView) ResourceUtil.findViewByIdSafe(contentView, R.id.tvValue);

                    contentView.setLayoutParams(layoutParamsCell);

                    // Row 0 is the header: its background, cell strip color, divider color and
                    // text color come from the header ids, while other rows keep the layout's own
                    // styling.
                    if (rowIndex == 0) {
                        //表头
                        rootView.setBackground(ResourceUtil.getDrawable(mHeaderDividerDrawableId));
                        //分别设置表头cell的样式(背景，分割线，文字颜色)
                        llValues.setBackgroundColor(ResourceUtil.getColor(mHeaderCellBackgroundColorId));
                        viewLin.setBackgroundColor(ResourceUtil.getColor(mHeaderCellLineBackgroundColorId));
                        tvValue.setTextColor(ResourceUtil.getColor(mHeaderCellTextColorId));
                    }

                    if (realCellIndex == 0) {
                        viewLin.setVisibility(View.GONE);
                    } else {
                        viewLin.setVisibility(View.VISIBLE);
                    }

                    tvValue.setText(sizeChartCell.getValue());

                    llValues.addView(contentView);

                    realCellIndex++;
                    isDrawSuccess = true;
                }
            }

            // 添加到容器的最底下
            addView(rootView);
        }
        return isDrawSuccess;
    }

    /**
     * 显示标题
     *
     * @param isShowTitle
     */
    private void showSizeChartTitle(boolean isShowTitle) {
        if (isShowTitle) {
            int paddingValue = DeviceUtil.dp2px(10);

            // Inserted at index 0 so the title sits above the rows already added, with a 10 dp
            // margin above and below and 14 sp bold text.
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParamCurr = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamCurr.gravity = Gravity.CENTER;
            layoutParamCurr.bottomMargin = paddingValue;
            layoutParamCurr.topMargin = paddingValue;
            textView.setLayoutParams(layoutParamCurr);

            textView.setText(ResourceUtil.getString(R.string.size_table_notice));
            textView.setTextColor(ResourceUtil.getColor(R.color.zfl_black));
            textView.setTextSize(14);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // 添加到容器的最顶部
            addView(textView, 0);
        }
    }

    private void showAttentionItem(String attention) {
        if (TextUtils.isEmpty(attention)) {
            return;
        }

        // Appended after the rows; the layout's own title view is hidden so only the attention
        // text appears.
        View view = mInflater.inflate(R.layout.item_attention_layout, this, false);
        TextView tvAttentionTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvAttentionTitle);
        TextView tvAttention = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvAttention);
        tvAttentionTitle.setVisibility(GONE);
        tvAttention.setText(attention);
        addView(view);
    }
}
