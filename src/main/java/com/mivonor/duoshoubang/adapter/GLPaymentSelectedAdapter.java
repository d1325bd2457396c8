/*
 * Shows payment methods as rows with check boxes, where selecting one clears the rest. bindHolder
 * turns each adapter position into a data index and passes that index's GLOrderPaymentModel to
 * PaymentViewHolder.bind, which fills the row and records its check box in checkBoxes. Row clicks
 * and check-box changes both lead to updateCheckState, which rewrites the check flag on the
 * recorded boxes and on the models, then calls notifyDataSetChanged so rows are rebound from their
 * models. Check-box listeners are detached around each setChecked made by code, so these updates
 * don't re-enter onCheckedChanged.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLOrderPaymentModel;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Item holders from onCreateViewHolder are always PaymentViewHolder instances, and header binding
 * goes to onBindItem, which does nothing.
 */
public class GLPaymentSelectedAdapter extends UltimateViewAdapter {
    /**
     * Bound check boxes keyed by data position, not adapter position. updateCheckState walks
     * this map to update the bound check boxes, and the data list to update every model.
     */
    private Map<Integer, CheckBox> checkBoxes = new LinkedHashMap<>();

    public GLPaymentSelectedAdapter(Context context, List list) {
        super(context, list);
    }

    public UltimateRecyclerviewViewHolder createHolderFromView(View itemView, int viewType) {
        return new UltimateRecyclerviewViewHolder(itemView);
    }

    public UltimateRecyclerviewViewHolder createFooterHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // The count is only the data list size, so a header row isn't included here.
        return getDataSize();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void onBindItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public UltimateRecyclerviewViewHolder createPaymentHolder(ViewGroup parent) {
        final View itemView = mInflater.inflate(R.layout.item_payment_list_layout, parent, false);
        return new PaymentViewHolder(itemView);
    }

    public void bindHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // When hasHeaderView() holds, adapter positions run one ahead of the data list. For example, adapter
        // position 3 reads item 2.
        int realPosition = position;
        if (hasHeaderView()) {
            realPosition = position - 1;
        }
        // View type 0 rows bind a payment model, types 2 and 3 only get a full span, and every
        // other type is left as it is.
        switch (getItemViewType(position)) {
            case 0:
                GLOrderPaymentModel model = (GLOrderPaymentModel) getItem(realPosition);
                ((PaymentViewHolder) holder).bind(realPosition, model);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((UltimateRecyclerviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every holder from this path is inflated from item_payment_list_layout and wrapped as a
        // PaymentViewHolder.
        return createPaymentHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createFooterHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createHolderFromView(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UltimateRecyclerviewViewHolder) holder, position);
    }

    //--------------布局类型为支付方式时的ViewHolder---------------//
    private class PaymentViewHolder extends UltimateRecyclerviewViewHolder implements CompoundButton.OnCheckedChangeListener {
        private final LinearLayout itemLayout;
        private ImageView payIconView = null;
        private TextView accountTypeView = null;
        private TextView tvBalance = null;
        private TextView payDescView = null;
        private CheckBox checkBox = null;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llPayItem);
            payIconView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivPayIcon);
            accountTypeView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvAccountType);
            tvBalance = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvBalance);
            payDescView = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPayTypeDesc);
            checkBox = (CheckBox) ResourceUtil.findViewByIdSafe(itemView, R.id.cbChecked);
        }

        /**
         * 绑定支付方式的显示信息
         */
        public void bind(int realPosition, GLOrderPaymentModel model) {
            // mPosition and both tags hold the data index, not the adapter position, so the click
            // handlers later reach the same model and map entry.
            mPosition = realPosition;
            tvBalance.setVisibility(View.GONE);
            payDescView.setVisibility(View.GONE);
            itemLayout.setTag(realPosition);
            // A disabled model gets no click listener, a disabled row and a disabled check box, so
            // a tap can't select it.
            if (!model.isEnabled()) {
                itemLayout.setOnClickListener(null);
            } else {
                ClickUtil.setOnNoFastClickListener(itemLayout, this);
            }
            itemLayout.setEnabled(model.isEnabled());
            //图标
            String icon = model.getPayIconUrl();
            // An empty icon URL falls back to the model's drawable resource, and any other value
            // is loaded through Glide.
            if (TextUtils.isEmpty(icon)) {
                payIconView.setImageResource(model.getPayIcon());
            } else {
                Glide.with((Context) GLPaymentSelectedAdapter.this.mContext)
                        .load(icon)
                        .into(payIconView);
            }
            accountTypeView.setText(model.getPayName());
            tvBalance.setVisibility(View.VISIBLE);
            // Detaching the listener before setChecked keeps binding from firing onCheckedChanged,
            // which would run updateCheckState and notifyDataSetChanged during the bind.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(model.isCheck());
            checkBox.setEnabled(model.isEnabled());
            checkBox.setTag(realPosition);
            //保存
            checkBoxes.put(mPosition, checkBox);
            //重新设置监听
            checkBox.setOnCheckedChangeListener(this);
            // Rows with an empty description keep the description view hidden.
            if (!TextUtils.isEmpty(model.getPayDesc())) {
                payDescView.setVisibility(View.VISIBLE);
                payDescView.setText(model.getPayDesc());
            } else {
                payDescView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoFastClick(View v) {
            if (v.getId() == R.id.llPayItem) {
                // The tag is the data index stored in bind, which is also the key into checkBoxes.
                int position = ((Integer) itemLayout.getTag()).intValue();
                CheckBox payingWayCheck = checkBoxes.get(position);
                /**
                 * 如果已经勾选了，禁止取消
                 */
                if (!payingWayCheck.isChecked()) {
                    // A row click only acts on an unchecked box and always asks to check it, so
                    // tapping a row never deselects it.
                    updateCheckState(position, !payingWayCheck.isChecked());
                }
            } else {
                super.onNoFastClick(v);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position;
            // The tag set in bind gives the data index of the box that changed.
            position = (Integer) buttonView.getTag();
            // When the user unchecks a box, isChecked is false, so updateCheckState leaves that
            // position's model checked, and the rebind then sets the box back from the model.
            updateCheckState(position, isChecked);
        }

        private void updateCheckState(int position, boolean isChecked) {
            // Example: position 2 is checked and boxes are recorded for 0 to 3. Boxes and models
            // 0, 1 and 3 are cleared, and box and model 2 are set.
            for (Map.Entry<Integer, CheckBox> entry : checkBoxes.entrySet()) {
                int key = entry.getKey().intValue();
                CheckBox checkBox = entry.getValue();
                //消除后重新设置监听
                checkBox.setOnCheckedChangeListener(null);
                if (key == position) {
                    /**
                     * 已经勾选的就不要设置取消被勾选
                     */
                    if (isChecked) {
                        checkBox.setChecked(true);
                        ((GLOrderPaymentModel) getItem(key)).setIsCheck(true);
                    }
                } else {
                    checkBox.setChecked(false);
                    ((GLOrderPaymentModel) getItem(key)).setIsCheck(false);
                }
                checkBox.setOnCheckedChangeListener(this);
            }
            // This loop clears models whose rows were never bound and so have no entry in
            // checkBoxes. With 5 items and position 2, models 0, 1, 3 and 4 end up unchecked.
            if (isChecked) {
                for (int i = 0; i < GLPaymentSelectedAdapter.this.getDataSize(); i++) {
                    if (i != position) {
                        ((GLOrderPaymentModel) getItem(i)).setIsCheck(false);
                    }
                }
            }
            //如果数据发生变化，应该直接刷新
            GLPaymentSelectedAdapter.this.notifyDataSetChanged();
        }
    }
}
