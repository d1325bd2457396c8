/*
 * A full-screen translucent DialogFragment that shows a caller-supplied view as a bottom sheet: a
 * title bar above a ViewPager whose pages form a stack. setContentView has to run before show(),
 * because it supplies the view that onCreateView returns, the slide distance and the click and
 * pager wiring. Pages added before the view exists are queued in the parallel fragments and
 * configs lists and attached in onViewCreated. After that, addPage pushes onto the live adapter
 * and removeLastPage pops, and the title bar is redrawn from the config at the selected index.
 * cancel() slides the parts down and dismisses when the pager's animation ends, and onDismiss
 * restores the status bar mode.
 */
package com.norlavo.bottomsheetlib.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.norlavo.bottomsheetlib.R;
import com.norlavo.bottomsheetlib.adapter.BottomViewPagerAdapter;
import com.norlavo.bottomsheetlib.callback.BottomSheet;
import com.norlavo.bottomsheetlib.callback.ClickListener;
import com.norlavo.bottomsheetlib.callback.DismissListener;
import com.norlavo.bottomsheetlib.util.BottomSheetConfig;
import com.norlavo.bottomsheetlib.util.StatusBarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BottomSheetDialogFragment extends DialogFragment implements View.OnClickListener, BottomSheet {

    /**
     * Set true in onViewCreated and false when cancel starts. It makes repeat cancels no-ops and
     * decides whether addPage updates the pager or only queues the page.
     */
    private boolean isShow = false;
    /**
     * Page i's fragment here is paired with configs[i]. The adapter holds this same list object.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<BottomSheetConfig> configs = new ArrayList<BottomSheetConfig>();
    private View contentView;
    private ViewPager mViewPager;
    private FragmentActivity activity;
    private DismissListener dismissListener;
    private ClickListener clickListener;
    private BottomViewPagerAdapter pagerAdapter;
    private boolean immersiveEnabled = true;
    /**
     * Slide distance taken from the pager container's layout-params height in setContentView.
     * Because the field is static, every instance shares it and the last setContentView call sets
     * it.
     */
    private static float sheetHeight;
    private ArrayList<DialogInterface.OnShowListener> showListeners =
            new ArrayList<DialogInterface.OnShowListener>();

    private View titleBar;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private ImageView leftButton;
    private ImageView rightButton;
    private View titleLine;
    /**
     * Updated only from onPageSelected, so it stays -1 until the pager reports a selection. It is
     * passed to every ClickListener callback.
     */
    private int currentIndex = -1;


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImmersiveEnabled(boolean enabled) {
        immersiveEnabled = enabled;
    }

    /**
     * Binds the activity whose support fragment manager show() uses; setContentView must still be
     * called before show().
     */
    public static BottomSheetDialogFragment newInstance(FragmentActivity activity) {
        BottomSheetDialogFragment fragment = new BottomSheetDialogFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view given to setContentView instead of inflating one.
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Set before the show listeners run. From here on, addPage and cancel treat the sheet as
        // live.
        isShow = true;

        if (showListeners != null && showListeners.size() > 0) {
            for (DialogInterface.OnShowListener listener : showListeners) {
                if (listener != null) {
                    listener.onShow(getDialog());
                }
            }
        }

        if (mViewPager != null && fragments.size() > 0) {

            // Pages queued before the view existed are attached here. The last one, the top of the
            // stack, is selected and its title is applied directly.
            mViewPager.setAdapter(pagerAdapter = new BottomViewPagerAdapter(getChildFragmentManager(), fragments));
            pagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(fragments.size() - 1);
            updateTitleBar(fragments.size() - 1);
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent theme without a title, so the dialog window draws nothing of its own
        // around the content view.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back runs the animated cancel instead of the default dismiss. Back fires for
                // both the down and up events, and the isShow check in cancel turns the second
                // call into a no-op.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    cancel();
                }
                // Returning true for every key means the dialog consumes all key events.
                return true;
            }
        });

        return dialog;
    }

    @Override
    public void cancel() {
        // Nothing happens while the fragment is hidden or after a cancel has already begun.
        if (isHidden()) {
            return;
        }

        if (!isShow) {
            return;
        }
        isShow = false;

        // The background disappears at once, while the title, its divider and the pager slide down
        // by sheetHeight over 300 ms.
        contentView.findViewById(R.id.sheet_background).setAlpha(0);
        contentView.findViewById(R.id.sheet_title).startAnimation(createSlideDownAnimation());
        contentView.findViewById(R.id.sheet_title_line).startAnimation(createSlideDownAnimation());

        // Only the pager's animation carries a listener, so dismiss() runs once that 300 ms slide
        // ends.
        TranslateAnimation animation = createSlideDownAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.findViewById(R.id.sheet_viewpager_container).startAnimation(animation);
    }


    @Override
    public void addPage(Fragment content, BottomSheetConfig titleConfig) {


        // While shown, the page is pushed and scrolled to at once. Before that it is only queued
        // for onViewCreated.
        if (isShow) {
            // onViewCreated creates an adapter only when pages exist, so the first page added to
            // an empty live sheet needs one here.
            if (fragments.size() == 0) {
                mViewPager.setAdapter(pagerAdapter = new BottomViewPagerAdapter(getChildFragmentManager(), fragments));
            }

            // Both lists grow together, which keeps the index pairing that updateTitleBar relies
            // on.
            fragments.add(content);
            configs.add(titleConfig);
            pagerAdapter.notifyDataSetChanged();


            mViewPager.setCurrentItem(fragments.size() - 1);

            updateTitleBar(fragments.size() - 1);
        } else {
            fragments.add(content);
            configs.add(titleConfig);
        }

    }

    @Override
    public void removeLastPage() {
        if (fragments.size() == 0)
            return;

        // Popping the only page closes the sheet instead, so this path never empties the lists.
        if (fragments.size() == 1) {
            cancel();
            return;
        }

        // Example: with 3 pages, the third fragment and config are dropped and the pager moves to
        // index 1. The removed fragment gets POSITION_NONE and is destroyed, and onPageSelected
        // redraws the title.
        if (fragments.size() > 1) {
            configs.remove(configs.size() - 1);
            fragments.remove(fragments.size() - 1);
        }
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(fragments.size() - 1);

    }


    @Override
    public void show() {
        // Requires newInstance or setActivity to have supplied the activity.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            throw new RuntimeException("Activity must be instanceof support.v4.app.FragmentActivity");
        }

        // Passes true here and false in onDismiss, so the status bar mode is switched on show and
        // switched back on dismiss.
        if (immersiveEnabled) {
            StatusBarHelper.applyStatusBarMode(activity, true);
        }

        // The dialog is attached 200 ms later through a Handler on the calling thread, which
        // therefore needs a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls DialogFragment's two-argument show with a fixed tag, not this class's
                // no-argument show.
                BottomSheetDialogFragment.super.show(activity.getSupportFragmentManager(), "BOTTOM_SHEET_DIALOG_FRAGMENT");

                // The background fades in over 200 ms while the title, divider and pager slide up
                // from sheetHeight over 400 ms.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());
                contentView.findViewById(R.id.sheet_background).startAnimation(animation);
                contentView.findViewById(R.id.sheet_title).startAnimation(createSlideUpAnimation());
                contentView.findViewById(R.id.sheet_title_line).startAnimation(createSlideUpAnimation());
                contentView.findViewById(R.id.sheet_viewpager_container).startAnimation(createSlideUpAnimation());

            }
        }, 200);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one at the end of cancel's animation. It
        // notifies the listener and then undoes the status bar change made in show().
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        if (immersiveEnabled) {
            StatusBarHelper.applyStatusBarMode(activity, false);
        }

    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new animation on each call, one per view, moving a view from sheetHeight pixels
     * below its place back to rest over 400 ms.
     */
    private static TranslateAnimation createSlideUpAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, sheetHeight, Animation.ABSOLUTE, 0f);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /**
     * The reverse of the slide-up, from rest down sheetHeight pixels, shortened to 300 ms.
     */
    private static TranslateAnimation createSlideDownAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, sheetHeight);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /**
     * The view must contain the sheet_* ids looked up below, and sheet_viewpager_container must be
     * a ViewPager, because it is cast.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // The container's layout-params height becomes the shared slide distance for both
        // animations.
        sheetHeight = contentView.findViewById(R.id.sheet_viewpager_container).getLayoutParams().height;

        contentView.findViewById(R.id.sheet_background).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_left_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_right_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_left_text).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_right_text).setOnClickListener(this);

        mViewPager = (ViewPager) contentView.findViewById(R.id.sheet_viewpager_container);

        // consume all touches so pages cannot be swiped by hand
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });


        // Every page change, whether from addPage or removeLastPage, records the index and redraws
        // the title bar from that page's config.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitleBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        applySlowScroller(mViewPager);


        titleBar = contentView.findViewById(R.id.sheet_title);
        titleText = (TextView) contentView.findViewById(R.id.sheet_title_text);
        leftText = (TextView) contentView.findViewById(R.id.sheet_left_text);
        rightText = (TextView) contentView.findViewById(R.id.sheet_right_text);
        leftButton = (ImageView) contentView.findViewById(R.id.sheet_left_btn);
        rightButton = (ImageView) contentView.findViewById(R.id.sheet_right_btn);
        titleLine = contentView.findViewById(R.id.sheet_title_line);
    }


    /**
     * Copies the config paired with the page index onto the shared title views. A negative index,
     * such as the initial -1, changes nothing.
     */
    private void updateTitleBar(int index) {
        if (index >= 0) {
            BottomSheetConfig config = configs.get(index);
            titleBar.setVisibility(config.isTitleVisible() ? View.VISIBLE : View.GONE);
            titleBar.setBackgroundColor(config.getTitleBarColor());

            // -1 is the config's unset size and keeps the current size. Any other value goes to
            // TextView.setTextSize, which reads it as scaled pixels.
            if (config.getLeftTextSize() != -1)
                leftText.setTextSize(config.getLeftTextSize());
            if (config.getRightTextSize() != -1)
                rightText.setTextSize(config.getRightTextSize());
            if (config.getTitleTextSize() != -1)
                titleText.setTextSize(config.getTitleTextSize());

            // A non-null spannable title takes precedence over the plain title.
            if(config.getTitleSpannable()!=null){
                titleText.setText(config.getTitleSpannable());
            }else{
                titleText.setText(config.getTitle());
            }

            leftText.setText(config.getLeftText());
            rightText.setText(config.getRightText());
            titleText.setTextColor(config.getTitleTextColor());
            leftText.setTextColor(config.getLeftTextColor());
            rightText.setTextColor(config.getRightTextColor());

            leftButton.setVisibility(config.isLeftBtnVisible() ? View.VISIBLE : View.GONE);
            rightButton.setVisibility(config.isRightBtnVisible() ? View.VISIBLE : View.GONE);
            leftText.setVisibility(config.isLeftTextVisible() ? View.VISIBLE : View.GONE);
            rightText.setVisibility(config.isRightTextVisible() ? View.VISIBLE : View.GONE);

            titleLine.setBackgroundColor(config.getLineColor());


        }
    }


    /**
     * Appends to any listeners already held; they run in onViewCreated. A null list is ignored.
     */
    public void addShowListeners(ArrayList<DialogInterface.OnShowListener> listeners) {
        if (listeners != null)
            showListeners.addAll(listeners);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();


        // With a ClickListener set, taps on the background or the side controls are forwarded with
        // currentIndex and the listener decides what happens. Without one, each of these taps
        // cancels the sheet. The left button and left text share one callback, as do the right
        // pair.
        if (id == R.id.sheet_background) {
            if (clickListener != null) {
                clickListener.onBackgroundClick(this,currentIndex);
            } else {
                cancel();
            }
        } else if (id == R.id.sheet_left_btn) {
            if (clickListener != null) {
                clickListener.onLeftClick(this,currentIndex);
            } else {
                cancel();
            }

        } else if(id== R.id.sheet_left_text){
            if (clickListener != null) {
                clickListener.onLeftClick(this,currentIndex);
            } else {
                cancel();
            }

        } else if (id == R.id.sheet_right_btn) {
            if (clickListener != null) {
                clickListener.onRightClick(this,currentIndex);
            } else {
                cancel();
            }
        } else if(id == R.id.sheet_right_text){
            if (clickListener != null) {
                clickListener.onRightClick(this,currentIndex);
            } else {
                cancel();
            }
        }

    }

    // replaces the pager's scroller so page changes animate five times slower
    private void applySlowScroller(ViewPager vp) {
        try {
            // Reads ViewPager's private mScroller and sInterpolator by reflection. The replacement
            // keeps the pager's interpolator and multiplies each requested duration by 5, so 200
            // ms becomes 1000 ms. If either field is missing or inaccessible, the default scroller
            // stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Field pField = ViewPager.class.getDeclaredField("sInterpolator");
            pField.setAccessible(true);
            mField.set(vp, new Scroller(activity, (Interpolator) pField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, duration * 5);
                }
            });
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * Called from onDismiss with the closing dialog.
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
