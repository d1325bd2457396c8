/*
 * Renders a vertical list of tappable info rows, one per non-null DetailInfoPOJO. Each row has a
 * title, a description, an arrow when the item has detail entries, and a divider under every row
 * except the last. setDetailInfo rebuilds the list from scratch and hides the whole view for an
 * empty list. Tapping a row passes that row's item to whichever IClickDetailInfoListener is set at
 * the time of the tap.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.Collections;
import java.util.List;

public class GLDetailInfoView extends LinearLayout {
    private final LayoutInflater mInflater;
    private IClickDetailInfoListener mDetailInfoListener = null;

    public interface IClickDetailInfoListener {
        void onClickDetailInfo(DetailInfoPOJO detailInfoPOJO);
    }

    public GLDetailInfoView(Context context) {
        this(context, null);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDetailInfo(List<DetailInfoPOJO> detailInfoPOJOs) {
        removeAllViews();

        if (CollectionUtils.isCollectionEmpty(detailInfoPOJOs)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // For [A, null, B] the count is 2, so B, drawn at i 1, hides its divider.
            int size = detailInfoPOJOs.size() - Collections.frequency(detailInfoPOJOs, null);
            // i counts only the non-null entries that were added, and size counts the non-null entries.
            // The divider is hidden on the row where i reaches size - 1.
            int i = 0;
            for (final DetailInfoPOJO detailInfoPOJO : detailInfoPOJOs) {
                if (detailInfoPOJO == null) {
                    continue;
                }
                View view = mInflater.inflate(R.layout.item_detail_shopinfo_layout, GLDetailInfoView.this, false);
                TextView tvTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvShopInfoTitle);
                LinearLayout llShopInfoItem = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llShopInfoItem);
                TextView tvSubTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvShopInfoContent);
                ImageView tvArrow = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.tvArrow);
                View viewLine = ResourceUtil.findViewByIdSafe(view, R.id.viewLine);

                tvTitle.setText(detailInfoPOJO.getTitle());
                tvSubTitle.setTextColor(ResourceUtil.getColor(R.color.zfl_light_gray));
                tvSubTitle.setText(detailInfoPOJO.getDesc());
                // The arrow shows only when getDetailDesc has entries.
                if (CollectionUtils.isCollectionEmpty(detailInfoPOJO.getDetailDesc())) {
                    tvArrow.setVisibility(GONE);
                } else {
                    tvArrow.setVisibility(VISIBLE);
                }

                if (i == size - 1) {
                    viewLine.setVisibility(GONE);
                } else {
                    viewLine.setVisibility(VISIBLE);
                }
                // The listener field is read when the click happens, so a listener set after
                // setDetailInfo still receives taps.
                ClickUtil.setOnNoFastClickListener(llShopInfoItem, new ClickUtil.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (mDetailInfoListener != null) {
                            mDetailInfoListener.onClickDetailInfo(detailInfoPOJO);
                        }
                    }
                });

                addView(view);
                // Advances only after a row is added, so skipped nulls do not move i.
                i++;
            }
        }
    }

    public void setDetailInfoListener(IClickDetailInfoListener listener) {
        this.mDetailInfoListener = listener;
    }
}
