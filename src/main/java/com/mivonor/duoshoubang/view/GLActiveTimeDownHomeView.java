/*
 * Shows a countdown built from a status label, two-digit day, hour, minute and second cells, and
 * their unit labels, all inflated from one layout and added to this FrameLayout. The setters each
 * apply one setting to one group of views: the status label, the unit labels, or the eight digit
 * cells. setTimerTask binds a timer task to the view. It tags every view, gives the TextViews to
 * the task's GLTimerViewModel, has GroupBuyTimeTaskUtil refresh status and then views, and reveals
 * the time row. reset clears the texts and hides the row until showCurentTime runs again.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLLocalTimerTaskPOJO;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GroupBuyTimeTaskUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * Generic over the task type so that setTimerTask can take a task and a GroupBuyTimeTaskUtil that
 * agree on the same GLLocalTimerTaskPOJO subtype.
 */
public class GLActiveTimeDownHomeView<T extends GLLocalTimerTaskPOJO> extends FrameLayout {

    /**
     * TIME_COLON and TIME_SFM are the values setTimeFormat checks. TIME_VIEW_WH_SMALL and
     * TIME_VIEW_WH_BIG are the values setTimeViewWH(int) checks.
     */
    public static final int TIME_COLON = 1;
    public static final int TIME_SFM = 2;
    public static final int TIME_VIEW_WH_BIG = 101;
    public static final int TIME_VIEW_WH_SMALL = 100;
    /**
     * Root of the inflated layout. Every view field below is looked up inside it.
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

    public GLActiveTimeDownHomeView (Context context) {

        this(context, null);
    }

    public GLActiveTimeDownHomeView (Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public GLActiveTimeDownHomeView (Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false, so the root is returned rather than this view.
        // initView looks up the children first and then adds the root itself.
        mView = LayoutInflater.from(context).inflate(R.layout.item_active_time_down_view_home_layout, this, false);
        initView();
    }

    private void initView () {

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

    /**
     * 设置整体居中方式
     *
     */
    public void setTimeDownGravity (int gravity) {

        // Gravity is applied twice: to the row's own content, and to where the row sits inside its
        // parent. The cast on the next line assumes that parent is a FrameLayout, or it throws
        // ClassCastException.
        llCurrentTime.setGravity(gravity);
        LayoutParams layoutParams = (LayoutParams) llCurrentTime.getLayoutParams();
        layoutParams.gravity = gravity;
        llCurrentTime.setLayoutParams(layoutParams);
    }

    public void setActiveStatusViewWidth (int width) {

        // Zero is read as WRAP_CONTENT, so an exact zero width cannot be requested. Negative
        // values such as MATCH_PARENT pass through unchanged.
        width = width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : width;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvActiveStatus.getLayoutParams();
        layoutParams.width = width;
        tvActiveStatus.setLayoutParams(layoutParams);
    }

    /**
     * TIME_VIEW_WH_SMALL gives dp2px(11) by dp2px(13), and TIME_VIEW_WH_BIG gives dp2px(15) by
     * dp2px(20). Any other value leaves both at WRAP_CONTENT.
     */
    public void setTimeViewWH (int viewWidthHeight) {

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        if (viewWidthHeight == TIME_VIEW_WH_SMALL) {
            width = DeviceUtil.dp2px(11.0F);
            height = DeviceUtil.dp2px(13.0F);
        } else if (viewWidthHeight == TIME_VIEW_WH_BIG) {
            width = DeviceUtil.dp2px(15.0F);
            height = DeviceUtil.dp2px(20.0F);
        }
        setTimeViewWH(width, height);
    }

    public void setTimeViewWH (int width, int height) {

        // As in setActiveStatusViewWidth, zero means WRAP_CONTENT. For example, (0, 40) becomes
        // WRAP_CONTENT wide and 40 px high.
        width = width == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : width;
        height = height == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : height;
        // The params object taken from tvTimeDay1 is changed and then set on all eight digit
        // cells. They end up sharing that one instance, so a later edit to any cell's params
        // changes them all. The cast requires each cell's parent to be a LinearLayout.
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
     * Covers all thirteen text views, including the status label and the unit labels, unlike the
     * grouped style setters below.
     */
    public void setViewIncludeFontPadding (boolean includeFontPadding) {

        tvActiveStatus.setIncludeFontPadding(includeFontPadding);
        tvTimeDay1.setIncludeFontPadding(includeFontPadding);
        tvTimeDay2.setIncludeFontPadding(includeFontPadding);
        tvDayText.setIncludeFontPadding(includeFontPadding);
        tvTimeHour1.setIncludeFontPadding(includeFontPadding);
        tvTimeHour2.setIncludeFontPadding(includeFontPadding);
        tvTimeHourText.setIncludeFontPadding(includeFontPadding);
        tvTimeMinute1.setIncludeFontPadding(includeFontPadding);
        tvTimeMinute2.setIncludeFontPadding(includeFontPadding);
        tvTimeMinuteText.setIncludeFontPadding(includeFontPadding);
        tvTimeSecond1.setIncludeFontPadding(includeFontPadding);
        tvTimeSecond2.setIncludeFontPadding(includeFontPadding);
        tvTimeSecondText.setIncludeFontPadding(includeFontPadding);
    }

    public void setActiveStatusFormatFontColor (@ColorInt int color) {

        // Only the status label changes; digit cells and unit labels have their own setters.
        tvActiveStatus.setTextColor(color);
    }

    public void setActiveStatusFormatFontSize (float fontSize) {

        // TextView.setTextSize(float) reads the value in scaled pixels.
        tvActiveStatus.setTextSize(fontSize);
    }

    public void setActiveStatusFormatFontStyle (int fontStyle) {

        // Expects a Typeface style constant such as Typeface.BOLD, resolved against the default
        // typeface.
        tvActiveStatus.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    public void setTimeFormatFontColor (@ColorInt int color) {

        // Applies only to the day, hour, minute and second unit labels, not to the digits.
        tvDayText.setTextColor(color);
        tvTimeHourText.setTextColor(color);
        tvTimeMinuteText.setTextColor(color);
        tvTimeSecondText.setTextColor(color);
    }

    public void setTimeFormatFontSize (float fontSize) {

        tvDayText.setTextSize(fontSize);
        tvTimeHourText.setTextSize(fontSize);
        tvTimeMinuteText.setTextSize(fontSize);
        tvTimeSecondText.setTextSize(fontSize);
    }

    public void setTimeFormatFontStyle (int fontStyle) {

        tvDayText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeHourText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeMinuteText.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeSecondText.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    public void setTimeFontColor (@ColorInt int color) {

        // Applies only to the eight digit cells. The unit labels and status label keep their
        // colour.
        tvTimeDay1.setTextColor(color);
        tvTimeDay2.setTextColor(color);
        tvTimeHour1.setTextColor(color);
        tvTimeHour2.setTextColor(color);
        tvTimeMinute1.setTextColor(color);
        tvTimeMinute2.setTextColor(color);
        tvTimeSecond1.setTextColor(color);
        tvTimeSecond2.setTextColor(color);
    }

    public void setTimeFontSize (float fontSize) {

        tvTimeDay1.setTextSize(fontSize);
        tvTimeDay2.setTextSize(fontSize);
        tvTimeHour1.setTextSize(fontSize);
        tvTimeHour2.setTextSize(fontSize);
        tvTimeMinute1.setTextSize(fontSize);
        tvTimeMinute2.setTextSize(fontSize);
        tvTimeSecond1.setTextSize(fontSize);
        tvTimeSecond2.setTextSize(fontSize);
    }

    public void setTimeFontStyle (int fontStyle) {

        tvTimeDay1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeDay2.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeHour1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeHour2.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeMinute1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeMinute2.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeSecond1.setTypeface(Typeface.defaultFromStyle(fontStyle));
        tvTimeSecond2.setTypeface(Typeface.defaultFromStyle(fontStyle));
    }

    public void setTimeViewBackground (int resId) {

        // The same drawable resource is set as the background of every digit cell.
        tvTimeDay1.setBackgroundResource(resId);
        tvTimeDay2.setBackgroundResource(resId);
        tvTimeHour1.setBackgroundResource(resId);
        tvTimeHour2.setBackgroundResource(resId);
        tvTimeMinute1.setBackgroundResource(resId);
        tvTimeMinute2.setBackgroundResource(resId);
        tvTimeSecond1.setBackgroundResource(resId);
        tvTimeSecond2.setBackgroundResource(resId);
    }

    public void setTimeFormat (int type) {

        // The day label always gets the same string, whichever format is chosen.
        String dayStr = ResourceUtil.getString(R.string.day);
        tvDayText.setText(dayStr);
        // Any type other than TIME_COLON, TIME_SFM included, gets the hour/minute/second labels.
        if (type == TIME_COLON) {
            // In colon mode the hour and minute labels both show the colon string. The second
            // label is emptied and set to GONE, so nothing follows the seconds.
            String colon = ResourceUtil.getString(R.string.colon);
            tvTimeHourText.setText(colon);
            tvTimeMinuteText.setText(colon);
            tvTimeSecondText.setText("");
            tvTimeSecondText.setVisibility(GONE);
        } else {
            tvTimeHourText.setText(ResourceUtil.getString(R.string.hour1));
            tvTimeMinuteText.setText(ResourceUtil.getString(R.string.minute1));
            tvTimeSecondText.setText(ResourceUtil.getString(R.string.second));
            // Setting VISIBLE here undoes the GONE from an earlier colon-mode call.
            tvTimeSecondText.setVisibility(VISIBLE);
        }
    }

    public void reset () {

        String dayStr = ResourceUtil.getString(R.string.day);
        // Hides the whole row and the day cells and blanks every digit. The hour, minute and
        // second unit labels keep their current text, and the hour to second digit cells keep
        // their visibility.
        llCurrentTime.setVisibility(GONE);
        tvActiveStatus.setText("");
        tvTimeDay1.setVisibility(GONE);
        tvTimeDay2.setVisibility(GONE);
        tvDayText.setVisibility(GONE);
        // Puts the day label text back, in case something else replaced it while the view was
        // bound.
        tvDayText.setText(dayStr);
        tvTimeDay1.setText("");
        tvTimeDay2.setText("");
        tvTimeHour1.setText("");
        tvTimeHour2.setText("");
        tvTimeMinute1.setText("");
        tvTimeMinute2.setText("");
        tvTimeSecond1.setText("");
        tvTimeSecond2.setText("");
    }

    public void showCurentTime () {

        llCurrentTime.setVisibility(VISIBLE);
    }

    public void setTimerTask (int position, long startTime, long endTime, String tag, T taskPOJO, GroupBuyTimeTaskUtil<T> timeTaskUtil) {

        // All thirteen views, the task and its model receive the same tag, so each view can be
        // matched back to the task it was last bound to.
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

        taskPOJO.setTag(tag);
        taskPOJO.setPosition(position);
        GLTimerViewModel model = taskPOJO.getTimerViewModel();
        // Keeps the task's existing model if there is one; otherwise a new one is created and
        // attached a few lines below.
        if (model == null) {
            model = new GLTimerViewModel();
        }
        model.setTag(tag);
        // Times are stored as decimal strings, so 1500L becomes "1500".
        model.setStartTime(startTime + "");
        model.setEndTime(endTime + "");
        model.setTag(tag);
        model.setTvTimeStatus(tvActiveStatus);
        // Each first digit cell goes to the setter without a suffix and each second cell to the
        // setter ending in 1. For example, tvTimeDay1 goes to setTvDay and tvTimeDay2 goes to
        // setTvDay1.
        model.setTvDay(tvTimeDay1);
        model.setTvDay1(tvTimeDay2);
        model.setTvDayText(tvDayText);
        model.setTvTimeHour(tvTimeHour1);
        model.setTvTimeHour1(tvTimeHour2);
        model.setTvTimeHourText(tvTimeHourText);
        model.setTvTimeMinute(tvTimeMinute1);
        model.setTvTimeMinute1(tvTimeMinute2);
        model.setTvTimeMinuteText(tvTimeMinuteText);
        model.setTvTimeSecond(tvTimeSecond1);
        model.setTvTimeSecond1(tvTimeSecond2);
        model.setTvTimeSecondText(tvTimeSecondText);
        taskPOJO.setTimerViewModel(model);
        // updateStatus runs before updateTimerViews, and both run only after the model holds the
        // views and times.
        timeTaskUtil.updateStatus(taskPOJO);
        timeTaskUtil.updateTimerViews(taskPOJO);

        // The row is shown last, after the digits have been filled.
        showCurentTime();
    }

}
