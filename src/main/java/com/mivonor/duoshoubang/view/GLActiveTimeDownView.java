/*
 * Shows a countdown row made of a status label, day digits, and hour, minute and second digits,
 * each followed by a unit label, all inside one inflated layout. The styling setters each act on a
 * fixed group of those text views: the status label, the unit labels or the digit cells.
 * setTimeFormat chooses between colons and unit words. setTimerTask ties the views to a pojo: it
 * tags every view and the pojo with the same tag and stores the views in the pojo's
 * GLTimerViewModel. It then has GroupBuyTimeTaskUtil update the status and views, and shows the
 * row. reset blanks and hides the row so the view can be bound again.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GroupBuyTimeTaskUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLActiveTimeDownView<T extends GLLocalTimerTaskPOJO> extends FrameLayout {

    /**
     * Format types for setTimeFormat. TIME_COLON puts colons between hours, minutes and seconds
     * and hides the seconds suffix. Any other value, such as TIME_SFM, shows a unit word after
     * each part.
     */
    public static final int TIME_COLON = 1;
    public static final int TIME_SFM = 2;

    /**
     * Size presets for setTimeViewWH(int). Small makes each digit cell 11 by 13 dp and big makes
     * it 15 by 20 dp. Any other value leaves both at WRAP_CONTENT.
     */
    public static final int TIME_VIEW_WH_SMALL = 100;
    public static final int TIME_VIEW_WH_BIG = 101;

    /**
     * Root of the inflated layout. Every field below is looked up inside it, and it is the only
     * child this FrameLayout adds.
     */
    private final View mView;

    private LinearLayout llCurrentTime = null;
    private TextView tvActiveStatus = null;
    private TextView tvTimeDay1 = null;
    private TextView tvTimeDay2 = null;
    private TextView tvDayText = null;
    private TextView tvTimeHour1 = null;
    private TextView tvTimeHour2 = null;
    private TextView tvTimeMinute1 = null;
    private TextView tvTimeMinute2 = null;
    private TextView tvTimeSecond1 = null;
    private TextView tvTimeSecond2 = null;
    private TextView tvTimeHourText = null;
    private TextView tvTimeMinuteText = null;
    private TextView tvTimeSecondText = null;

    public GLActiveTimeDownView(Context context) {
        this(context, null);
    }

    public GLActiveTimeDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLActiveTimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching, so initView can look up its children and then
        // add the root once with addView.
        mView = LayoutInflater.from(context).inflate(R.layout.item_active_time_down_view_layout, this, false);
        initView();
    }

    private void initView() {
        llCurrentTime = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llCurrentTime);
        tvActiveStatus = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvActiveStatus);
        tvTimeDay1 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeDay1);
        tvTimeDay2 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeDay2);
        tvDayText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvDayText);
        tvTimeHour1 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeHour1);
        tvTimeHour2 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeHour2);
        tvTimeMinute1 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeMinute1);
        tvTimeMinute2 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeMinute2);
        tvTimeSecond1 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeSecond1);
        tvTimeSecond2 = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeSecond2);
        tvTimeHourText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeHourText);
        tvTimeMinuteText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeMinuteText);
        tvTimeSecondText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvTimeSecondText);

        addView(mView);
    }

    public void setTimeDownGravity(int gravity) {
        // The gravity is applied in two places: setGravity aligns the digits inside the row, and
        // the layout param positions the row within its parent. The cast requires the row's parent
        // to be a FrameLayout; any other parent type throws ClassCastException.
        llCurrentTime.setGravity(gravity);
        LayoutParams layoutParams = (LayoutParams) llCurrentTime.getLayoutParams();
        layoutParams.gravity = gravity;
        llCurrentTime.setLayoutParams(layoutParams);
    }

    public void setActiveStatusViewWidth(int width) {
        // A width of 0 means wrap content, so passing 0 returns the status label to its natural
        // width.
        if (width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The cast requires the status label's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvActiveStatus.getLayoutParams();
        layoutParams.width = width;
        tvActiveStatus.setLayoutParams(layoutParams);
    }

    public void setTimeViewWH(int type) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Types not listed keep both sizes at WRAP_CONTENT. For example, passing TIME_COLON here
        // sets every digit cell to wrap content.
        switch (type) {
            case TIME_VIEW_WH_SMALL:
                width = DeviceUtil.dp2px(11.0f);
                height = DeviceUtil.dp2px(13.0f);
                break;

            case TIME_VIEW_WH_BIG:
                width = DeviceUtil.dp2px(15.0f);
                height = DeviceUtil.dp2px(20.0f);
                break;
        }
        setTimeViewWH(width, height);
    }

    public void setTimeViewWH(int width, int height) {
        // Zero in either dimension becomes WRAP_CONTENT (-2), so setTimeViewWH(0, 0) restores
        // natural sizing. Other negative constants such as MATCH_PARENT pass through unchanged.
        if (width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The first day cell's params object is edited and then assigned to all eight digit cells.
        // They end up sharing that one LayoutParams instance, so a later edit to any cell's params
        // changes all of them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTimeDay1.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        tvTimeDay1.setLayoutParams(layoutParams);
        tvTimeDay2.setLayoutParams(layoutParams);
        tvTimeHour1.setLayoutParams(layoutParams);
        tvTimeHour2.setLayoutParams(layoutParams);
        tvTimeMinute1.setLayoutParams(layoutParams);
        tvTimeMinute2.setLayoutParams(layoutParams);
        tvTimeSecond1.setLayoutParams(layoutParams);
        tvTimeSecond2.setLayoutParams(layoutParams);
    }

    /**
     * Applies to all thirteen text views, the status label and unit labels as well as the digits.
     */
    public void setViewIncludeFontPadding(boolean include) {
        tvActiveStatus.setIncludeFontPadding(include);
        tvTimeDay1.setIncludeFontPadding(include);
        tvTimeDay2.setIncludeFontPadding(include);
        tvDayText.setIncludeFontPadding(include);
        tvTimeHour1.setIncludeFontPadding(include);
        tvTimeHour2.setIncludeFontPadding(include);
        tvTimeHourText.setIncludeFontPadding(include);
        tvTimeMinute1.setIncludeFontPadding(include);
        tvTimeMinute2.setIncludeFontPadding(include);
        tvTimeMinuteText.setIncludeFontPadding(include);
        tvTimeSecond1.setIncludeFontPadding(include);
        tvTimeSecond2.setIncludeFontPadding(include);
        tvTimeSecondText.setIncludeFontPadding(include);
    }

    public void setActiveStatusFormatFontColor(@ColorInt int color) {
        tvActiveStatus.setTextColor(color);
    }

    public void setActiveStatusFormatFontSize(float size) {
        tvActiveStatus.setTextSize(size);
    }

    /**
     * The style is a Typeface style constant such as Typeface.BOLD. defaultFromStyle picks the
     * default family in that style, which replaces any custom typeface on the label.
     */
    public void setActiveStatusFormatFontStyle(int style) {
        tvActiveStatus.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * The setTimeFormat* setters touch only the four unit labels (day, hour, minute, second). The
     * setTimeFont* setters touch only the eight digit cells, and the status label has its own
     * setters.
     */
    public void setTimeFormatFontColor(@ColorInt int color) {
        tvDayText.setTextColor(color);
        tvTimeHourText.setTextColor(color);
        tvTimeMinuteText.setTextColor(color);
        tvTimeSecondText.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels (sp).
     */
    public void setTimeFormatFontSize(float size) {
        tvDayText.setTextSize(size);
        tvTimeHourText.setTextSize(size);
        tvTimeMinuteText.setTextSize(size);
        tvTimeSecondText.setTextSize(size);
    }

    public void setTimeFormatFontStyle(int style) {
        tvDayText.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeHourText.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeMinuteText.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeSecondText.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setTimeFontColor(@ColorInt int color) {
        tvTimeDay1.setTextColor(color);
        tvTimeDay2.setTextColor(color);
        tvTimeHour1.setTextColor(color);
        tvTimeHour2.setTextColor(color);
        tvTimeMinute1.setTextColor(color);
        tvTimeMinute2.setTextColor(color);
        tvTimeSecond1.setTextColor(color);
        tvTimeSecond2.setTextColor(color);
    }

    public void setTimeFontSize(float size) {
        tvTimeDay1.setTextSize(size);
        tvTimeDay2.setTextSize(size);
        tvTimeHour1.setTextSize(size);
        tvTimeHour2.setTextSize(size);
        tvTimeMinute1.setTextSize(size);
        tvTimeMinute2.setTextSize(size);
        tvTimeSecond1.setTextSize(size);
        tvTimeSecond2.setTextSize(size);
    }

    public void setTimeFontStyle(int style) {
        tvTimeDay1.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeDay2.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeHour1.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeHour2.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeMinute1.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeMinute2.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeSecond1.setTypeface(Typeface.defaultFromStyle(style));
        tvTimeSecond2.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * resId is a drawable or color resource set as the background of each digit cell. Unit labels
     * and the status text keep their backgrounds.
     */
    public void setTimeViewBackground(int resId) {
        tvTimeDay1.setBackgroundResource(resId);
        tvTimeDay2.setBackgroundResource(resId);
        tvTimeHour1.setBackgroundResource(resId);
        tvTimeHour2.setBackgroundResource(resId);
        tvTimeMinute1.setBackgroundResource(resId);
        tvTimeMinute2.setBackgroundResource(resId);
        tvTimeSecond1.setBackgroundResource(resId);
        tvTimeSecond2.setBackgroundResource(resId);
    }

    /**
     * The day label is always reset from its string resource first. With TIME_COLON the hour and
     * minute labels become colons, and the seconds label is emptied and made GONE, so digits read
     * like 02:15:30. Any other type writes unit strings after each part and makes the seconds
     * label visible again.
     */
    public void setTimeFormat(int type) {
        String dayText = ResourceUtil.getString(R.string.day);
        tvDayText.setText(dayText);
        if (type == TIME_COLON) {
            String colonText = ResourceUtil.getString(R.string.colon);
            tvTimeHourText.setText(colonText);
            tvTimeMinuteText.setText(colonText);
            tvTimeSecondText.setText("");
            tvTimeSecondText.setVisibility(GONE);
        } else {
            String hourText = ResourceUtil.getString(R.string.hour1);
            String minuteText = ResourceUtil.getString(R.string.minute1);
            String secondText = ResourceUtil.getString(R.string.second);
            tvTimeHourText.setText(hourText);
            tvTimeMinuteText.setText(minuteText);
            tvTimeSecondText.setText(secondText);
            tvTimeSecondText.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the whole row, sets the day digits and day label to GONE, clears every digit's text
     * and restores the day label text. The visibility of the hour, minute and second cells is left
     * as it was.
     */
    public void reset() {
        String dayText = ResourceUtil.getString(R.string.day);
        llCurrentTime.setVisibility(View.GONE);
        tvActiveStatus.setText("");
        tvTimeDay1.setVisibility(View.GONE);
        tvTimeDay2.setVisibility(View.GONE);
        tvDayText.setVisibility(View.GONE);
        tvDayText.setText(dayText);
        tvTimeDay1.setText("");
        tvTimeDay2.setText("");
        tvTimeHour1.setText("");
        tvTimeHour2.setText("");
        tvTimeMinute1.setText("");
        tvTimeMinute2.setText("");
        tvTimeSecond1.setText("");
        tvTimeSecond2.setText("");
    }

    /**
     * Only changes visibility; it writes no text.
     */
    public void showCurentTime() {
        llCurrentTime.setVisibility(View.VISIBLE);
    }

    /**
     * @param flag                 位置
     * @param startTime            开始时间
     * @param endTime              结束时间
     * @param tag                  标签(tag和pojo的tag要一致)
     * @param pojo                 数据pojo
     * @param groupBuyTimeTaskUtil 状态管理
     */
    public void setTimerTask(int flag, long startTime, long endTime, String tag, T pojo, GroupBuyTimeTaskUtil<T> groupBuyTimeTaskUtil) {
        // Every child view gets the same tag that is then set on the pojo, so the views and the
        // data share one key. The parameter note requires the caller's tag to match the pojo's.
        tvActiveStatus.setTag(tag);
        tvTimeDay1.setTag(tag);
        tvTimeDay2.setTag(tag);
        tvDayText.setTag(tag);
        tvTimeHour1.setTag(tag);
        tvTimeHour2.setTag(tag);
        tvTimeHourText.setTag(tag);
        tvTimeMinute1.setTag(tag);
        tvTimeMinute2.setTag(tag);
        tvTimeMinuteText.setTag(tag);
        tvTimeSecond1.setTag(tag);
        tvTimeSecond2.setTag(tag);
        tvTimeSecondText.setTag(tag);
        pojo.setTag(tag);
        pojo.setPosition(flag);

        // A view model already on the pojo is reused and rebound to this view's text views, so it
        // now points at these views. A new one is created only when the pojo has none.
        GLTimerViewModel viewModel = pojo.getTimerViewModel();
        if (viewModel == null) {
            viewModel = new GLTimerViewModel();
        }
        viewModel.setTag(tag);
        // Times are stored as decimal strings; for example, 1500L becomes "1500".
        viewModel.setStartTime(startTime + "");
        viewModel.setEndTime(endTime + "");
        viewModel.setTag(tag);
        viewModel.setTvTimeStatus(tvActiveStatus);
        // Each first digit cell goes to the setter without a suffix and each second digit cell to
        // the setter ending in 1. For example, tvTimeHour1 goes to setTvTimeHour and tvTimeHour2
        // goes to setTvTimeHour1.
        viewModel.setTvDay(tvTimeDay1);
        viewModel.setTvDay1(tvTimeDay2);
        viewModel.setTvDayText(tvDayText);
        viewModel.setTvTimeHour(tvTimeHour1);
        viewModel.setTvTimeHour1(tvTimeHour2);
        viewModel.setTvTimeHourText(tvTimeHourText);
        viewModel.setTvTimeMinute(tvTimeMinute1);
        viewModel.setTvTimeMinute1(tvTimeMinute2);
        viewModel.setTvTimeMinuteText(tvTimeMinuteText);
        viewModel.setTvTimeSecond(tvTimeSecond1);
        viewModel.setTvTimeSecond1(tvTimeSecond2);
        viewModel.setTvTimeSecondText(tvTimeSecondText);
        pojo.setTimerViewModel(viewModel);

        // Status is updated before the timer views, both from the pojo that now holds the bound
        // view model. The row is made visible only after both calls.
        groupBuyTimeTaskUtil.updateStatus(pojo);
        groupBuyTimeTaskUtil.updateTimerViews(pojo);

        showCurentTime();
    }
}
