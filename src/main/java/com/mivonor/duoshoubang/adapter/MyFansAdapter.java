/*
 * Lists fans in a recycler view through the UltimateViewAdapter base, binding each data row with
 * MyFansViewHolder. addItems appends to the inherited data and widens maxRebateLength. Every data
 * bind passes that length to the holder together with the row's position, the listener and the
 * item. Header holders are not built here: the header factory returns null and every header id is
 * 0.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.holder.MyFansViewHolder;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.MyFansPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class MyFansAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, MyFansPOJO> {

    private LayoutInflater mInflater;

    private Context mContext;

    private OnItemClickListener itemListener;

    /**
     * Character length of the longest rebate amount string added so far. It starts at 0 and is
     * only ever raised.
     */
    private int maxRebateLength;

    public MyFansAdapter(Context context, OnItemClickListener itemListener) {
        super(context, itemListener);
        this.mContext = context;
        this.itemListener = itemListener;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_my_fans, parent, false);
        return new MyFansViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // with a header view the data starts one adapter position later
        final int realPosition = (this.hasHeaderView() ? position - 1 : position);
        // View types 2 and 3 only stretch the row across all spans, type 0 binds data, and any
        // other type does nothing.
        switch (getItemViewType(position)) {
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 0:
                ((MyFansViewHolder)holder).bindData(
                        realPosition, itemListener, mData.get(realPosition),
                        maxRebateLength);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public void addItems(List list) {
        super.addItems(list);
        // keeps the longest rebate amount seen so far; every row gets it
        for (int i = 0; i < list.size(); i++) {
            // The rebate amount is compared by its string length, not its numeric value, so
            // "12.50" counts as 5.
            int length = ((MyFansPOJO) list.get(i)).getRebateAmount().length();
            if (length > maxRebateLength) {
                maxRebateLength = length;
            }
        }
    }
}
