/*
 * Supplies the header view for a pull-to-refresh frame: it inflates a 100dp header holding a
 * loading image whose frame animation runs from construction. The frame drives it through the
 * PtrUIHandler methods. Prepare makes the image visible, refresh begin restarts its frame
 * animation, and reset and prepare are also passed on to an optional callback. Completion and
 * position changes do nothing here.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivonor.duoshoubang.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * @description：自定义下拉刷新 header
 */
public class PullRefreshHeader extends LinearLayout implements PtrUIHandler {

    /**
     * Kept from construction so init can inflate the header layout.
     */
    private final LayoutInflater mInflater;
    private Animation animation;
    private AnimationDrawable animationDrawable;
    private ImageView refreshLoading;
    private UIRefreshBeginCallback mUIRefreshBeginCallback = null;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void setUIRefreshBeginCallback(UIRefreshBeginCallback UIRefreshBeginCallback) {
        this.mUIRefreshBeginCallback = UIRefreshBeginCallback;
    }

    private void init() {
        View header = mInflater.inflate(R.layout.pull_load_header, this, false);
        // The image starts hidden and appears only once a refresh is prepared.
        refreshLoading = ResourceUtil.findViewByIdSafe(header, R.id.refreshLoading);
        refreshLoading.setVisibility(View.INVISIBLE);
        // The header gets a fixed height of 100dp and a width that wraps its content.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.dp2px(100f));
        header.setLayoutParams(lp);
        // Zero specs measure the header unconstrained, so its size is known before it is added to
        // this layout.
        header.measure(0, 0);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header);
        // The image's background must be an AnimationDrawable, or this cast fails. Stopping before
        // starting makes the animation play from its first frame.
        animationDrawable = (AnimationDrawable) refreshLoading.getBackground();
        animationDrawable.stop();
        animationDrawable.start();
        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.loading_rotate);
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset only forwards to the callback; the image keeps whatever visibility it had.
        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        refreshLoading.setVisibility(View.VISIBLE);

        if (mUIRefreshBeginCallback != null) {
            mUIRefreshBeginCallback.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (animation != null) {
            refreshLoading.setVisibility(View.VISIBLE);
            // Restarts the frame animation from its first frame each time a refresh begins.
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    /**
     * Receives the reset and prepare stages only, and only if it is set before the frame reaches
     * them.
     */
    public interface UIRefreshBeginCallback {
        void onUIReset();

        void onUIRefreshPrepare();
    }
}
