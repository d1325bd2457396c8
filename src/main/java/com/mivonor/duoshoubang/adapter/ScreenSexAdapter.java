/*
 * Single-choice list of sex options for the filter screen. Each row is coloured by its option's
 * selected flag. Tapping a row moves the selection to it and repaints the whole list. It also
 * writes the option's value into the shared ScreenValues, asks the hosting FiltrateScreenActivity
 * to fetch fresh conditions and logs an event. The context has to be that activity, and
 * setScreenValues has to run before any tap.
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
import com.mivonor.duoshoubang.pojo.ScreenSexPOJO;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class ScreenSexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScreenSexPOJO> sexOptions;
    private Context context;
    private ScreenValues screenValues;

    /**
     * The list is raw, so its elements are only checked as ScreenSexPOJO when onBindViewHolder
     * reads them.
     */
    public ScreenSexAdapter(Context context, List sexOptions) {
        this.sexOptions = sexOptions;
        this.context = context;
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.only_text, parent, false);
        return new SexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SexViewHolder myHolder = (SexViewHolder) holder;
        final int thisPosition = position;
        final ScreenSexPOJO thisItem = sexOptions.get(thisPosition);

        // Both branches set a colour, so a recycled row never keeps the red of an earlier
        // selection.
        if (thisItem.isSelect()) {
            myHolder.sexText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
        } else {
            myHolder.sexText.setTextColor(ResourceUtil.getColor(R.color.standard_text_black));
        }

        // 第一个不显示分割线
        if (thisPosition == 0) {
            myHolder.divider.setVisibility(View.GONE);
        } else {
            myHolder.divider.setVisibility(View.VISIBLE);
        }
        myHolder.sexText.setText(thisItem.getTitle());
        myHolder.sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and option captured at bind time.
                selectSex(thisPosition, thisItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sexOptions.size();
    }

    private void selectSex(int position, ScreenSexPOJO item) {
        // Clearing every flag first keeps at most one option selected. notifyDataSetChanged then
        // rebinds all rows, so the previously chosen one turns black again.
        for (int i = 0; i < sexOptions.size(); i++) {
            sexOptions.get(i).setSelect(false);
        }
        sexOptions.get(position).setSelect(true);
        notifyDataSetChanged();
        // 同步到activity
        FiltrateScreenActivity activity = (FiltrateScreenActivity) context;
        // The option's value, not its title, is what the filter stores. The title goes only to the
        // event log.
        screenValues.setSexType(item.getValue());
        // 获取新的筛选条件数据
        activity.fetchConditions();

        EventConstants.onEventWithParam(context, "Screen", "Sex", item.getTitle());
    }

    class SexViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView sexText;

        public SexViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            sexText = (TextView) itemView.findViewById(R.id.sex_text);
        }
    }


}
