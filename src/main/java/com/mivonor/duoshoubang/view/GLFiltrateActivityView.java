/*
 * Shows a foldable list of promotion rows, one per SearchActivityResultPOJO. setActivityList
 * stores the list, builds every row view plus a fold/unfold footer, then calls setView, which
 * shows only the first row while folded and all rows while unfolded, adding the footer only when
 * more than one row remains. Tapping the footer toggles isUnfold, a row's close icon drops that
 * row from mItemViewList, and tapping a row's body opens the activity detail page. Orientation and
 * layout params are set in setActivityList rather than in the constructors.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.SearchActivityResultPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动栏的筛选
 */

public class GLFiltrateActivityView extends LinearLayout {
    private List<SearchActivityResultPOJO> mActivityList;
    /**
     * Reset to false by each setActivityList, so a new list starts folded; closing a row keeps the
     * current state.
     */
    private boolean isUnfold;

    /**
     * Rows still shown; closing a row removes it only from this list, while mActivityList keeps
     * every activity.
     */
    private List<View> mItemViewList;
    /**
     * Created only for a non-empty list and used by setView only when more than one row remains.
     */
    private View mFooterView;


    public GLFiltrateActivityView(Context context) {
        super(context, null);
    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public GLFiltrateActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call rebuilds all rows from scratch and replaces the layout params with full width and
     * wrapped height.
     */
    public void setActivityList(List<SearchActivityResultPOJO> activityList) {
        mActivityList = activityList;
        mItemViewList = new ArrayList<>();
        isUnfold = false;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        createViewList();
        setView();
    }

    /**
     * 初始化所有控件
     */
    private void createViewList() {
        if (!CollectionUtils.isCollectionEmpty(mActivityList)) {
            for (final SearchActivityResultPOJO item : mActivityList) {
                final View itemView = getItemView(item);
                mItemViewList.add(itemView);
            }
            mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.haitao_filtrate_unfold, this, false);
            ClickUtil.setOnNoFastClickListener(mFooterView, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    isUnfold = !isUnfold;
                    setView();
                }
            });
        }
    }

    /**
     * Inflates one row: the name, a content line hidden when StringUtil.isBlank reports it blank,
     * and the icon loaded from its URL with Glide.
     */
    private View getItemView(final SearchActivityResultPOJO item) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.haitao_flitrate_activity, GLFiltrateActivityView.this, false);
        ImageView imgView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.activity_icon);
        TextView activityName = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.activity_name);
        LinearLayout linearLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_active);
        ImageView closeImageView = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.activity_close);
        TextView activityContent = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.activity_content);
        activityName.setText(item.getActName());
        if (StringUtil.isBlank(item.getActContent())) {
            activityContent.setVisibility(GONE);
        } else {
            activityContent.setVisibility(VISIBLE);
            activityContent.setText(item.getActContent());
        }
        Glide.with(getContext()).load(item.getIconUrl()).into(imgView);
        ClickUtil.setOnNoFastClickListener(closeImageView, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Removes this exact row view; e.g. closing the first of three rows makes the
                // former second row the one always shown.
                mItemViewList.remove(itemView);
                setView();
            }
        });
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GLViewPageDataModel dataModel = new GLViewPageDataModel();
                ActivityNavigator.openActiveDetail(itemView.getContext(), item.getActId(), dataModel);
            }
        });
        return itemView;
    }


    /**
     * Rebuilds the children from mItemViewList. Example: three rows folded give row one plus the
     * footer with the down icon and unfold text; unfolded give rows one to three plus the footer
     * with the up icon and fold text; a single row is shown alone with no footer.
     */
    private void setView() {
        if (CollectionUtils.isCollectionEmpty(mItemViewList)) {
            // An empty list hides the view without removing its children.
            GLFiltrateActivityView.this.setVisibility(GONE);
        } else {
            GLFiltrateActivityView.this.setVisibility(VISIBLE);
            GLFiltrateActivityView.this.removeAllViews();
            GLFiltrateActivityView.this.addView(mItemViewList.get(0));
            if (mItemViewList.size() > 1) {
                ImageView filtrateIconImageView = (ImageView) ResourceUtil.findViewByIdSafe(mFooterView, R.id.filtrate_unfold_icon);
                TextView unfoldTextView = (TextView) ResourceUtil.findViewByIdSafe(mFooterView, R.id.filtrate_unfold_text);
                if (isUnfold) {
                    for (int i = 1; i < mItemViewList.size(); i++) {
                        GLFiltrateActivityView.this.addView(mItemViewList.get(i));
                    }
                    filtrateIconImageView.setImageResource(R.drawable.check_up);
                    unfoldTextView.setText(ResourceUtil.getString(R.string.filtrate_fold));
                } else {
                    filtrateIconImageView.setImageResource(R.drawable.check_down);
                    unfoldTextView.setText(ResourceUtil.getString(R.string.filtrate_unfold));
                }
                GLFiltrateActivityView.this.addView(mFooterView);
                GLFiltrateActivityView.this.invalidate();
            }
        }
    }

}
