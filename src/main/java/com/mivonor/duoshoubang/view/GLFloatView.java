/*
 * Vertical floating panel holding a back-to-top button and a customer-service button, both
 * inflated from one layout. Both buttons deliver clicks to onNoFastClick through ClickUtil. The
 * host learns which button was clicked through IFloatViewClickListener, which receives
 * BUTTON_BACK_TOP or BUTTON_KE_FU. The host calls setBackTopVisibility as its content moves, which
 * fades the back-to-top button in or out over 500 ms unless setShowBackTopButton(false) has
 * disabled it. setGoodsPojo and setStrPageRefer supply the data that contactUs passes to customer
 * service, so they must be set before a click for that call to carry them.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 悬浮按钮
 */

public class GLFloatView extends LinearLayout implements ClickUtil.OnNoFastClickListener {
    /**
     * Type codes passed to IFloatViewClickListener.onFloatViewClick to say which button was
     * clicked.
     */
    public static final int BUTTON_BACK_TOP = 1;
    public static final int BUTTON_KE_FU = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private IFloatViewClickListener mFloatViewClickListener = null;
    private ImageView ivBackTop = null;
    private ImageView ivKefu = null;

    /**
     * Goods forwarded by contactUs to the customer-service call; it stays null unless the host
     * sets it.
     */
    private GoodsPojo mGoodsPojo = null;

    /**
     * Page-refer value wrapped in a GLViewPageDataModel by contactUs; it stays null unless the
     * host sets it.
     */
    private String strPageRefer = null;

    public void setFloatViewClickListener(IFloatViewClickListener floatViewClickListener) {
        this.mFloatViewClickListener = floatViewClickListener;
    }

    public GLFloatView(Context context) {
        this(context, null);
    }

    public GLFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Master switch for the back-to-top button: while false, setBackTopVisibility does nothing, so
     * only setShowBackTopButton can change the button.
     */
    private boolean isBackTopButton = true;

    public void setGoodsPojo(GoodsPojo goodsPojo) {
        this.mGoodsPojo = goodsPojo;
    }

    public void setStrPageRefer(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    private void initView() {

        // Inflated with attachToRoot false and added at the end, so the layout's own root becomes
        // the single child of this vertical layout.
        View view = mInflater.inflate(R.layout.item_float_view, this, false);
        ivBackTop = ResourceUtil.findViewByIdSafe(view, R.id.ivBackTop);
        ivKefu = ResourceUtil.findViewByIdSafe(view, R.id.ivKefu);

        ClickUtil.setOnNoFastClickListener(ivBackTop, this);
        ClickUtil.setOnNoFastClickListener(ivKefu, this);

        addView(view);

    }

    /**
     * 显示回到顶部
     *
     * @param isShow 是否显示回到顶部按钮
     */
    public void setShowBackTopButton(boolean isShow) {
        // Stored before touching the view so that later setBackTopVisibility calls respect it.
        isBackTopButton = isShow;
        if (null != ivBackTop) {
            ivBackTop.setVisibility(isShow ? VISIBLE : GONE);
        }

    }

    /**
     * 设置回到顶部是否显示
     *
     * @param visibility visibility == View.VISIBLE ,渐显按钮
     *                   其他值 ,渐隐按钮
     */
    public void setBackTopVisibility(int visibility) {

        if (null != ivBackTop && isBackTopButton) {

            if (visibility == View.VISIBLE) {
                // A fade starts only when the state actually changes; the hide branch sets
                // INVISIBLE at once, so repeated calls don't restart a running animation.
                if (ivBackTop.getVisibility() != View.VISIBLE) {
                    // The click listener is restored here because the hide branch removes it, so a
                    // hidden or fading-out button does not react to taps.
                    ClickUtil.setOnNoFastClickListener(ivBackTop, this);

                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(500);
                    // fillAfter keeps the final alpha after the animation ends instead of snapping
                    // back.
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // Made visible before starting so the fade from alpha 0 to 1 is actually
                    // drawn.
                    ivBackTop.setVisibility(View.VISIBLE);
                    ivBackTop.startAnimation(animation);
                }

            } else {
                if (ivBackTop.getVisibility() == View.VISIBLE) {
                    // Dropping the listener as the hide starts stops taps during the 500 ms fade.
                    ivBackTop.setOnClickListener(null);

                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // At the end the button becomes GONE and gives up its space, and
                            // clearAnimation drops the kept alpha of 0 so a later fade-in starts
                            // clean.
                            ivBackTop.setVisibility(View.GONE);
                            ivBackTop.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // INVISIBLE right away makes a second hide call fail the VISIBLE check; the
                    // framework still draws a child while it animates, so the fade plays out.
                    ivBackTop.setVisibility(View.INVISIBLE);
                    ivBackTop.startAnimation(animation);
                }

            }

        }
    }

    public void setShowKefuButton(int visibility) {
        // GONE is turned into INVISIBLE so the button keeps its space and the layout does not
        // shift; the boolean overload, in contrast, hides with GONE.
        if (visibility == View.GONE) {
            visibility = View.INVISIBLE;
        }
        ivKefu.setVisibility(visibility);
    }

    public void setShowKefuButton(boolean isShow) {
        if (null != ivKefu) {
            ivKefu.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ivKefu:
                // For a logged-out user nothing happens in this method: customer service does not
                // open and the listener is not told of the click.
                if (ActivityNavigator.isLoggedIn(mContext)) {
                    contactUs();

                    if (mFloatViewClickListener != null) {
                        mFloatViewClickListener.onFloatViewClick(BUTTON_KE_FU);
                    }
                }
                break;

            case R.id.ivBackTop:
                // The listener hears of the click first, then the button hides itself through the
                // fade-out path.
                if (mFloatViewClickListener != null) {
                    mFloatViewClickListener.onFloatViewClick(BUTTON_BACK_TOP);
                }

                this.setBackTopVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void contactUs() {
        // A new page-data model is built on each click from the current strPageRefer, so a value
        // set later is picked up by the next click.
        GLViewPageDataModel glViewPageData = new GLViewPageDataModel(strPageRefer);
        CustomerServiceManager.getInstance().openCustomerService(mContext, mGoodsPojo, glViewPageData);

    }

    /**
     * Callback the host implements; it receives BUTTON_BACK_TOP or BUTTON_KE_FU.
     */
    public interface IFloatViewClickListener {
        void onFloatViewClick(int type);
    }
}
