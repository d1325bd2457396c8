/*
 * Builds a horizontal row of image thumbnails, one per group item, and lets the user switch the
 * selected share id by tapping. setGroupItemDatas rebuilds the row from the list and marks the
 * item whose share id matches the current one with a red border. It also records each thumbnail
 * and its share id by position in two SparseArrays. Tapping an unselected item repaints the
 * borders through setSelected, updates mCurrentShareId and notifies the ItemCheckedListener. The
 * row is centred when all items fit within the screen width; otherwise it is aligned with
 * CENTER_VERTICAL.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GroupItemPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;

import java.util.List;

public class GLDetailGroupItemsView extends LinearLayout implements ClickUtil.OnNoFastClickListener {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Maps each position to its thumbnail so setSelected can repaint borders; each rebuild
     * overwrites entries by position.
     */
    private final SparseArray<View> mViewMap = new SparseArray<>();
    private final SparseArray<Long> mShareIdMap = new SparseArray<>();
    /**
     * Share id of the highlighted item; a tap updates it, so later taps on the same item are
     * ignored.
     */
    private long mCurrentShareId = 0;
    private ItemCheckedListener mItemCheckedListener = null;

    public GLDetailGroupItemsView(Context context) {
        this(context, null);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailGroupItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setGroupItemDatas(long currentShareId, List<GroupItemPOJO> groupItemPOJOs) {
        this.mCurrentShareId = currentShareId;
        removeAllViews();
        if (!CollectionUtils.isCollectionEmpty(groupItemPOJOs)) {
            int size = groupItemPOJOs.size();
            int itemWidth = DeviceUtil.dp2px(38);
            int screenWidth = DeviceUtil.getScreenWidth();
            setGravity(Gravity.CENTER);
            // Casts this view's own params to FrameLayout.LayoutParams, so the view must sit in a
            // FrameLayout and already have params when data is set.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.CENTER;
            // Each item is 38dp wide. At 3x density that is 114px, so on a 1080px screen 9 items
            // (1026px) stay centred while 10 items (1140px) switch to CENTER_VERTICAL.
            boolean gravityCenter = itemWidth * size < screenWidth;
            if (!gravityCenter) {
                setGravity(Gravity.CENTER_VERTICAL);
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            setLayoutParams(params);
            for (int i = 0; i < size; i++) {
                final GroupItemPOJO groupItemPOJO = groupItemPOJOs.get(i);
                final long shareId = groupItemPOJO.getShareId();
                ImageView view = (ImageView) mInflater.inflate(R.layout.item_detail_group_items, GLDetailGroupItemsView.this, false);
                mViewMap.put(i, view);
                mShareIdMap.put(i, shareId);
                // Copied to a final local so the click listener captures this row's position.
                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the item that is already selected does nothing, so the listener
                        // fires only when the selection changes.
                        if (shareId != mCurrentShareId) {
                            setSelected(finalI);
                            mCurrentShareId = shareId;
                            if (mItemCheckedListener != null) {
                                mItemCheckedListener.onItemChecked(shareId);
                            }
                        }
                    }
                });

                // The starting border comes from the share id passed in, not from any earlier tap.
                if (shareId == mCurrentShareId) {
                    view.setBackgroundResource(R.drawable.shape_round_red_border);
                } else {
                    view.setBackgroundResource(R.drawable.shape_round_grey_border);
                }
                String imgUrl = groupItemPOJO.getImgUrl();
                // Glide loads the image into the thumbnail asynchronously, using this view's
                // context.
                Glide.with(getContext()).load(imgUrl).into(view);

                LayoutParams params2 = (LayoutParams) view.getLayoutParams();
                params2.gravity = Gravity.CENTER_VERTICAL;
                if (gravityCenter) {
                    params2.gravity = Gravity.CENTER;
                }
                // Only the last thumbnail gets a 10dp right margin, which leaves trailing space
                // when the row overflows.
                if(i == size - 1){
                    params2.rightMargin = DeviceUtil.dp2px(10);
                }
                view.setLayoutParams(params2);

                GLDetailGroupItemsView.this.addView(view);
            } // END for (int i = 0; i < size; i++)
        } // END if (!CollectionUtils.isCollectionEmpty(groupItemPOJOs))
    } // END setGroupItemDatas

    /**
     * Walks positions 0 to size-1 of mViewMap and paints checkedPosition red and every other
     * thumbnail grey.
     */
    private void setSelected(int checkedPosition) {
        int size = mViewMap.size();
        for (int i = 0; i < size; i++) {
            View view = mViewMap.get(i);
            if (checkedPosition == i) {
                view.setBackgroundResource(R.drawable.shape_round_red_border);
            } else {
                view.setBackgroundResource(R.drawable.shape_round_grey_border);
            }
        }
    }

    @Override
    public void onNoFastClick(View v) {
        Object objTag = v.getTag();
        if (objTag == null) {
            return;
        }
        v.getId();

    }

    public void setItemCheckedListener(ItemCheckedListener listener) {
        this.mItemCheckedListener = listener;
    }

    public interface ItemCheckedListener {
        void onItemChecked(long shareId);
    }
}
