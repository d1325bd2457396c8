/*
 * Displays a poster image whose width is the screen width and whose height comes from the data's
 * proportion. Labels are placed over the image, and for a non-zero type an activity countdown is
 * bound onto the same layout. setData sizes the container, frame and image, then rebuilds the
 * labels. It then loads the image with Glide and finally starts or stops the timer. release
 * cancels the timer that is held.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.ActiveTimeBinder;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLAuthorPosterView extends FrameLayout {
    private final LayoutInflater mInflater;
    private final Context mContext;

    private View mParentView = null;
    private RelativeLayout rlContainer;
    private FrameLayout flSeriesRecommend = null;
    private ImageView ivSeriesReccomend = null;
    private RelativeLayout rlLableList;

    /**
     * Timer returned by the last bindActiveTime call. At most one is held, because setData cancels
     * the old one before replacing it.
     */
    private ActivityTimer mTimerTask = null;

    private LabelViewBuilder mLableViewLogic;

    public GLAuthorPosterView(Context context) {
        this(context, null);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLAuthorPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        mParentView = mInflater.inflate(R.layout.item_series_recommend_header, this, false);

        rlContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(mParentView,
                R.id.rlContainer);
        rlLableList = (RelativeLayout)ResourceUtil.findViewByIdSafe(mParentView,
                R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) ResourceUtil.findViewByIdSafe(mParentView,
                R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) ResourceUtil.findViewByIdSafe(mParentView,
                R.id.ivSeriesReccomend);

        mLableViewLogic = new LabelViewBuilder(mContext);

        addView(mParentView);
    }

    public void setData(AuthorRecPOJO authorRecPOJO) {
        // A null pojo changes nothing, and a running timer keeps running.
        if (authorRecPOJO != null) {
            double proportion = authorRecPOJO.getProportion();
            int screenWidth = DeviceUtil.getScreenWidth();
            // The height follows the proportion: a 1080 px wide screen with proportion 2.0 gives
            // 540 px. For a proportion of 0 or less, the value is replaced by 30% of the screen
            // content height, for example 600 px when that height is 2000.
            int screenHeight = (int) (1.0f * screenWidth / proportion);
            if (proportion <= 0) {
                screenHeight = (int) (1.0f * DeviceUtil.getScreenContentHeight() * 0.3f);
            }
            // Container, frame and image all get the same width and height. The same values are
            // passed to the label builder and the timer binder.
            ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            rlContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = flSeriesRecommend
                    .getLayoutParams();
            layoutParams1.width = screenWidth;
            layoutParams1.height = screenHeight;
            flSeriesRecommend.setLayoutParams(layoutParams1);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            layoutParams2.gravity = Gravity.CENTER;
            ivSeriesReccomend.setLayoutParams(layoutParams2);
            ImageUtil.setImageMaxSize(screenWidth, screenHeight, ivSeriesReccomend);

            // The label list is hidden and emptied before showPositionedLabels runs, so no labels
            // from an earlier call remain. Whether the list becomes visible again is up to
            // showPositionedLabels.
            rlLableList.setVisibility(GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> lableList = authorRecPOJO.getLabelPOJOList();
            mLableViewLogic.showPositionedLabels(rlLableList, screenWidth, screenHeight, lableList);

            // The getImageNew URL is preferred, with getImage as the fallback. If both are empty,
            // the whole view is hidden and nothing is loaded, though sizing and labels have
            // already been applied.
            String imageUrl = authorRecPOJO.getImageNew();
            if(TextUtils.isEmpty(imageUrl)){
                 imageUrl = authorRecPOJO.getImage();
            }
           if(TextUtils.isEmpty(imageUrl)){
                setVisibility(GONE);
            }else{
                setVisibility(VISIBLE);
                Glide.with(mContext)
                        .load(imageUrl)
                        .into(ivSeriesReccomend);
            }
            if (authorRecPOJO.getType() != 0) {
                String activeStartTime = authorRecPOJO.getActivityStartTime();
                String activeEndTime = authorRecPOJO.getActivityEndTime();
                // The server's current time goes to DateUtil.serverTimeDiff before the binder
                // runs.
                DateUtil.serverTimeDiff(authorRecPOJO.getNowTime());

                // Cancelling first stops an earlier timer from running alongside the new one when
                // the view is bound again.
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }

                ActiveTimeBinder<AuthorRecPOJO> activeTimeBinder = new ActiveTimeBinder<>(screenWidth, screenHeight);
                mTimerTask = activeTimeBinder.bindActiveTime(authorRecPOJO, 2, mParentView, activeStartTime, activeEndTime, authorRecPOJO.getRatio());
            } else {
                // Type 0 has no activity timer, so any existing one is cancelled.
                release();
            }
        }
    }
    /**
     * Calling this again has no effect once the field is null.
     */
    public void release(){
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
