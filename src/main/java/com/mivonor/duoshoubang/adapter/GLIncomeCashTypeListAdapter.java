/*
 * RecyclerView adapter that lists income records, one row per UserIncomeListPOJO, showing the user
 * name, the order fee and a profit in red. Rows are inflated from item_cash_type_list_layout and
 * bound through bindItemAtPosition, which turns adapter positions into data indexes. The header
 * hooks create no holder and bind nothing.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.UserIncomeListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.NumberUtil;

import java.util.List;

public class GLIncomeCashTypeListAdapter extends UltimateViewAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAtPosition((UltimateRecyclerviewViewHolder) holder, position);

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createCashTypeHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createPlainViewHolder(view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createEmptyHolder(parent);
    }

    public GLIncomeCashTypeListAdapter(Context context, List list) {
        super(context, list);
    }

    public UltimateRecyclerviewViewHolder createPlainViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    public UltimateRecyclerviewViewHolder createCashTypeHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_cash_type_list_layout, parent, false);
        return new GLCashTypeListViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    /**
     * Only view type 0 binds data. Types 2 and 3 only get a full-span row, and any other type is
     * left as it is.
     */
    public void bindItemAtPosition(UltimateRecyclerviewViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // When a header is shown, adapter position 3 reads data index 2, and bindData stores
            // that same index.
            case 0:
                // 有头部时数据下标需减一
                final int pos = hasHeaderView() ? position - 1 : position;
                ((GLCashTypeListViewHolder) viewHolder).bindData(pos, (UserIncomeListPOJO) getItem(pos));
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null, so onCreateHeaderViewHolder yields no holder.
     */
    public UltimateRecyclerviewViewHolder createEmptyHolder(ViewGroup parent) {
        return null;
    }

    /**
     * This is empty, so binding a header does nothing.
     */
    public void onBindItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public class GLCashTypeListViewHolder extends UltimateRecyclerviewViewHolder {
        // 订单昵称
        @BindView(R.id.nick_name)
        TextView mNickNameTextView;
        // 订单金额
        @BindView(R.id.order_fee)
        TextView mOrderFeeTextView;
        // 订单收益
        @BindView(R.id.order_amount)
        TextView mOrderAmountTextView;

        /**
         * Binding in the constructor fills the three annotated TextViews before bindData can run.
         */
        GLCashTypeListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(int pos, UserIncomeListPOJO data) {
            // Stores the data index on the holder, not the adapter position.
            mPosition = pos;

            mNickNameTextView.setText(data.getUserName());
            //设置成金额显示
            double orderFee = NumberUtil.roundToTwoDecimals(data.getOrderFee());
            mOrderFeeTextView.setText("订单金额：¥" + NumberUtil.formatMoney(orderFee));
            String amount = "利润：¥" + NumberUtil.formatMoney(data.getAmount());
            SpannableString ss = new SpannableString(amount);
            ForegroundColorSpan ssp = new ForegroundColorSpan(GLIncomeCashTypeListAdapter.this.mContext.getResources().getColor(R.color.colorThemeRed));//设置字体颜色
            // The span starts at index 3, the ¥ sign after the three-character 利润： label, so the
            // sign and the amount turn theme red and the label keeps its default color. For a
            // string of length 9, indexes 3 to 8 are colored.
            ss.setSpan(ssp, 3, amount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mOrderAmountTextView.setText(ss);

        }

    }
}
