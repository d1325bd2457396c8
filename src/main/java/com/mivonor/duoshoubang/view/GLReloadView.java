/*
 * Placeholder that covers content while it loads and offers a retry when loading fails.
 * setViewByStatus handles three fixed status codes, setting which inner views are shown and
 * whether the view responds to taps; any other code leaves everything unchanged. In the failed
 * state, a throttled tap on the view calls the IViewOnClickListener, which the host can use to
 * load again.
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
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLReloadView extends LinearLayout implements ClickUtil.OnNoFastClickListener {
    /**
     * Status codes that setViewByStatus compares; they serve only as distinct case labels.
     */
    public static final int STATUS_LOADING = 1000;
    public static final int STATUS_LOAD_SUCCESS = 1001;
    public static final int STATUS_LOAD_FAILED = 1002;
    private final LayoutInflater mInflater;
    private View mView = null;
    private ImageView ivLoading = null;
    private TextView tvLoading = null;
    private TextView tvReload = null;
    private IViewOnClickListener mViewOnClickListener = null;

    public interface IViewOnClickListener {
        void onClickView();
    }

    public GLReloadView(Context context) {
        this(context, null);
    }

    public GLReloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and gravity are set before the reload layout is added, so that layout is centred
     * inside this view.
     */
    public GLReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        mView = mInflater.inflate(R.layout.layout_reload, this, false);
        ivLoading = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivLoading);
        tvLoading = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvLoading);
        tvReload = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvReload);
        addView(mView);
    }

    public void setViewByStatus(int status) {
        switch (status) {
            case STATUS_LOADING:
                mView.setVisibility(VISIBLE);
                ivLoading.setVisibility(GONE);
                tvLoading.setVisibility(VISIBLE);
                tvReload.setVisibility(GONE);
                tvLoading.setText(ResourceUtil.getString(R.string.view_loading));
                this.setVisibility(VISIBLE);
                // Loading passes null as the listener while the failed state passes this view, so
                // onNoFastClick is wired only from the failed branch.
                ClickUtil.setOnNoFastClickListener(this, null);
                break;
            case STATUS_LOAD_SUCCESS:
                // Only this view's visibility changes, and the inner views keep their last state.
                // The loading and failed branches therefore set every inner view explicitly.
                this.setVisibility(GONE);
                break;
            case STATUS_LOAD_FAILED:
                mView.setVisibility(VISIBLE);
                ivLoading.setVisibility(VISIBLE);
                tvLoading.setVisibility(VISIBLE);
                tvReload.setVisibility(VISIBLE);
                tvLoading.setText(ResourceUtil.getString(R.string.view_load_failed_text));
                this.setVisibility(VISIBLE);
                // Makes this view its own throttled click handler, so a tap on it ends in
                // onNoFastClick.
                ClickUtil.setOnNoFastClickListener(this, this);
                break;
            default:
                break;
        }
    }

    public void setIViewOnClickListener(IViewOnClickListener e) {
        this.mViewOnClickListener = e;
    }

    /**
     * Ignores which view was tapped and forwards to the listener when one is set.
     */
    @Override
    public void onNoFastClick(View view) {
        if (mViewOnClickListener != null) {
            mViewOnClickListener.onClickView();
        }
    }
}
