/*
 * Shows one module image, or a cross-fading rotation of several cover images, inside a
 * fixed-aspect card with an optional icon-and-title header and positioned labels.
 * setSingleImageView is the entry point: it sizes the card from the screen width and the module's
 * aspect ratio, builds the image views, fills the header, lays out labels, then starts or stops
 * rotation. A java.util.Timer fires on its own thread, where it only advances the index and posts
 * a message to mHandler; visibility changes and alpha animations run where mHandler dispatches.
 * Attaching to and detaching from a window restart and stop the timer, using the interval kept in
 * mTimerSecond.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.HandlerMessageRunnable;
import com.mivonor.duoshoubang.listener.MessageHandler;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.RandomUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GLSingleImageView extends LinearLayout {

    private final Context mContext;

    /**
     * Placeholder and error drawable for every Glide load in this view, both the cover images and
     * the header icon.
     */
    private int mResId;// 占位图

    private RelativeLayout rlContainer;

    private RelativeLayout rlLableList;

    private final FrameLayout flPicContainer;

    private final LinearLayout llTopShapeTitle;

    private final ImageView ivIcon;

    private final TextView tvTitle;

    private final View mView;

    /**
     * Replaced on each setTimerTask call and set to null by stopTimer; onAttachedToWindow uses the
     * null to tell that a rotation must be rebuilt.
     */
    private Timer mTimer = null;

    private TimerTask mTimerTask = null;

    /**
     * Seconds between image switches, where 0 means no rotation; stopTimer keeps it, so
     * reattaching can restart at the same pace.
     */
    private int mTimerSecond = 0;

    /**
     * Created with the view, so it dispatches on the looper of the constructing thread; timer
     * callbacks reach the image views only through this handler.
     */
    private Handler mHandler = new Handler();

    private List<String> mCoverImages = null;

    /**
     * Index of the image most recently scheduled to show; the timer thread writes it and each bind
     * resets it to 0.
     */
    private int mCurrentItem = 0;

    /**
     * Kept in the same order as mCoverImages and as the children of flPicContainer, so an index
     * from the timer selects the matching view.
     */
    private List<ImageView> mImageViews = null;

    private LabelViewBuilder mLableViewLogic;

    private ModuleEventListener mClickListener = null;

    public GLSingleImageView(Context context) {
        this(context, null);
    }

    public GLSingleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;

        mResId = R.drawable.shape_round_white_bg;

        // Inflated against this view but not attached, so its layout params are
        // LinearLayout.LayoutParams, which setViewLayoutParams relies on when it casts them.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_single_image_view_layout, this, false);

        rlContainer = (RelativeLayout) mView.findViewById(R.id.rlContainer);

        rlLableList = (RelativeLayout) mView.findViewById(R.id.rlLableList);

        flPicContainer = (FrameLayout) mView.findViewById(R.id.flPicContainer);

        llTopShapeTitle = (LinearLayout) mView.findViewById(R.id.llTopShapeTitle);
        ivIcon = (ImageView) mView.findViewById(R.id.ivIcon);
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);

        // 标签
        mLableViewLogic = new LabelViewBuilder(mContext);

        addView(mView);
    }

    /**
     * Returns early and keeps the previous content when the bean is null or has no cover images,
     * but the listener is stored even then. A full call rebuilds the images, header and labels
     * from scratch.
     */
    public void setSingleImageView(final int viewType, final ModulePOJO modulePOJO, final HomeBaseBean singleImagePOJO, final ModuleEventListener mClickListener) {
        this.mClickListener = mClickListener;
        if (singleImagePOJO == null) {
            return;
        }

        List<String> imageList = singleImagePOJO.getCoverImages();
        if (CollectionUtils.isCollectionEmpty(imageList)) {
            return;
        }

        mCoverImages = imageList;

        // 指定宽高比
        double proportion = modulePOJO.getProportion();

        // The side padding is written into the bean as 20 and then read back, so it replaces
        // whatever value the bean held.
        int imageBothSidePadding = 20;
        singleImagePOJO.setImageBothSidePadding(imageBothSidePadding);

        // 图片左右边距
        int margin = NumberUtil.halfDpToPx(singleImagePOJO.getImageBothSidePadding());
        // 图片距下一个container的距离
        int marginBottom = NumberUtil.halfDpToPx(singleImagePOJO.getImageBottomPadding());

        // 图片宽度
        int imageWidth = (int) (1.0f * DeviceUtil.getScreenWidth() - (margin + margin));

        // Height follows width and ratio; for example, a width of 1000 px with proportion 2.0
        // gives 1000 / 2.0 = 500 px.
        int imageHeight = (int) (imageWidth * 1.0f / proportion);

        // Old frames and the view list are cleared together so indices in mImageViews keep
        // matching the container's children.
        flPicContainer.removeAllViews();

        if (mImageViews == null) {
            mImageViews = new ArrayList<>();
        }
        mImageViews.clear();

        // 开始渲染图片
        // 随机展示时间间隔
        int minRandomTimeValue = singleImagePOJO.getMinTimeInterval();
        int maxRandomTimeValue = singleImagePOJO.getMaxTimeInterval();
        // Rotation restarts from the first image, which createImageView makes the visible one.
        mCurrentItem = 0;
        createImageView(viewType, modulePOJO, singleImagePOJO, imageWidth, imageHeight, minRandomTimeValue, maxRandomTimeValue);

        // 可以为空，不显示头部区间
        String icon = singleImagePOJO.getIconImage();
        String title = singleImagePOJO.getText();
        boolean isHeadTitleEmpty = true;
        // The header is hidden only when both icon and title are empty; either one alone is enough
        // to show it.
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(title)) {
            // 不显示icon和title
            llTopShapeTitle.setVisibility(GONE);
            isHeadTitleEmpty = true;
        } else {
            // icon可以为空或者title可以为空
            isHeadTitleEmpty = false;
            llTopShapeTitle.setVisibility(VISIBLE);
            Glide.with(mContext)
                    .load(icon)
                    .placeholder(mResId)
                    .error(mResId)
                    .transform(new GlideCircleTransform(mContext))
                    .into(ivIcon);

            tvTitle.setText(title);
        }

        // Clicks on the card and on each image forward the same viewType, module and bean to the
        // listener and record a click for the module name; nothing happens while no listener is
        // set.
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GLSingleImageView.this.mClickListener != null) {
                    GLSingleImageView.this.mClickListener.onModuleEvent(viewType, modulePOJO, singleImagePOJO);
                    //神策埋点
                    SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                }
            }
        });

        // The header flag is passed inverted, so space above the image is reserved only when the
        // header is shown.
        setViewLayoutParams(imageWidth, imageHeight, margin, marginBottom, !isHeadTitleEmpty);

        // The label layer is hidden and emptied before the builder lays out the new labels over an
        // area the same size as the image.
        rlLableList.setVisibility(View.GONE);

        // 重新添加
        rlLableList.removeAllViews();
        List<LabelPOJO> list = singleImagePOJO.getLabelPOJOList();

        // 更新标签
        mLableViewLogic.showPositionedLabels(rlLableList, imageWidth, imageHeight, list);

        // Runs last, after every image view exists, because the timer's messages index into
        // mImageViews.
        startTimer(singleImagePOJO, minRandomTimeValue, maxRandomTimeValue);
    }

    /**
     * Adds one CENTER_CROP image per cover URL, stacked in flPicContainer at the image size, with
     * only the first visible. When both interval bounds are 0 the loop stops after the first
     * image, so a non-rotating card holds exactly one view, and startTimer then starts no timer.
     */
    private void createImageView(final int viewType, final ModulePOJO modulePOJO, final HomeBaseBean singleImagePOJO, int imageWidth, int imageHeight, int minRandomTimeValue, int maxRandomTimeValue) {

        for (int i = 0, size = mCoverImages.size(); i < size; i++) {
            String imageUrl = mCoverImages.get(i);

            ImageView image = new ImageView(mContext);
            FrameLayout.LayoutParams picLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            picLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            image.setLayoutParams(picLayoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(mResId)
                    .error(mResId)
                    .into(image);

            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(viewType, modulePOJO, singleImagePOJO);
                        //神策埋点
                        SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                    }
                }
            });

            // 设置可见性
            if (i == 0) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }

            flPicContainer.addView(image);
            mImageViews.add(image);

            // Checked after the add, so the first image is kept before the loop stops.
            if (minRandomTimeValue == 0 && maxRandomTimeValue == 0) {
                // 固定一个
                break;
            }
        }
    }

    /**
     * 设置宽高
     *
     * @param imageWidth  图宽
     * @param imageHeight 图高
     * @param margin      左右边距
     * @param marginBottom
     * @param isHeadTitle 是否有头部
     */
    private void setViewLayoutParams(int imageWidth, int imageHeight, int margin, int marginBottom, boolean isHeadTitle) {

        // Height of the header strip: when the header is shown, the image container moves down by
        // it and the outer view grows by it, e.g. a 500 px image gives 500 + dp2px(14) overall.
        int headHeight = DeviceUtil.dp2px(14);

        // These casts follow the layout's nesting: rlContainer sits in a FrameLayout and
        // flPicContainer in a RelativeLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlContainer.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        if (isHeadTitle) {
            layoutParams.topMargin = headHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        rlContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) flPicContainer.getLayoutParams();
        picLayoutParams.width = imageWidth;
        picLayoutParams.height = imageHeight;
        flPicContainer.setLayoutParams(picLayoutParams);

        int totalHeight = 0;
        if (isHeadTitle) {
            totalHeight = imageHeight + headHeight;
        } else {
            totalHeight = imageHeight;
        }
        // The same side margin is set on both sides, so the card, narrowed by twice that margin,
        // leaves equal gaps at the screen edges.
        LayoutParams layoutParams1 = (LayoutParams) mView.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = totalHeight;
        layoutParams1.leftMargin = margin;
        layoutParams1.rightMargin = margin;
        layoutParams1.bottomMargin = marginBottom;
        mView.setLayoutParams(layoutParams1);
    }

    /**
     * Both bounds 0 means a static card: the timer is stopped, queued switches are dropped, and
     * mTimerSecond is cleared so reattaching does not restart it. Otherwise one interval is drawn
     * from the range per bind, stored on the bean, and used for every switch.
     */
    private void startTimer(HomeBaseBean singleImagePOJO, int minRandomTimeValue, int maxRandomTimeValue) {
        // 不为随机，直接跳出展示第一个
        if (minRandomTimeValue == 0 && maxRandomTimeValue == 0) {
            stopTimer();
            mTimerSecond = 0;
        } else {
            // 获取随机时间后，开始定时器，轮播图片
            int randomTimeVaue = RandomUtil.randomInRange(minRandomTimeValue, maxRandomTimeValue);
            singleImagePOJO.setRandomTimeValue(randomTimeVaue);
            // 传入值此时单位为秒, 切换图片
            setTimerTask(randomTimeVaue);
        }
    }

    /**
     * 生成Timer,定时根据传入时间变换图片
     *
     * @param second 间隔秒数
     */
    private void setTimerTask(int second) {
        // The interval is recorded first so onAttachedToWindow can rebuild the timer after a
        // detach; any previous timer and task are cancelled so one view never runs two rotations.
        mTimerSecond = second;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Runs on the timer thread and touches no view: it wraps to the next index with modulo
        // (with 3 images, 0→1→2→0) and posts a message whose callback carries that index and
        // mMessageHandler to mHandler's thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mCoverImages != null) {
                    int size = mCoverImages.size();
                    if (size > 0) {
                        // 下一张
                        int nextItem = (mCurrentItem + 1) % size;
                        mCurrentItem = nextItem;
                        Message message = Message.obtain(mHandler, new HandlerMessageRunnable(nextItem, mMessageHandler));
                        mHandler.sendMessage(message);
                    }
                }
            }
        };

        // The first switch comes after one interval, then one every interval; seconds become
        // milliseconds, e.g. 3 gives 3000 ms.
        mTimer.schedule(mTimerTask, second * 1000, second * 1000);
    }

    /**
     * Besides cancelling the timer, it drops messages already queued on mHandler so no pending
     * switch runs afterwards; mTimerSecond is left as it is.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a rotation was configured and its timer was stopped, as after a
        // detach; a running rotation is left alone.
        if (mTimerSecond > 0 && mTimer == null) {
            setTimerTask(mTimerSecond);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // While the view is off-screen the timer and queued switches stop; the kept mTimerSecond
        // lets the next attach resume.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * handler的消息处理
     */
    private MessageHandler mMessageHandler = new MessageHandler() {
        @Override
        public void handleMessage(int msgItem) {
            // TODO: 展示的逻辑推荐放到外面最底下Switcher来控制，提升view的逻辑性
            int size = mImageViews.size();
            for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                ImageView imageView = mImageViews.get(itemIndex);
                if (itemIndex == msgItem) {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        show(imageView);
                    }
                } else {
                    if (imageView.getVisibility() == View.VISIBLE) {
                        hide(imageView);

                    }
                }
            }
        }
    };

    /**
     * An 800 ms fade-in; the view is set VISIBLE before the animation starts so it draws at once,
     * and fillAfter holds full opacity after the end.
     */
    private void show(final ImageView imageView) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
        anim.setDuration(800);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(anim);
    }

    private void hide(final ImageView imageView) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Set INVISIBLE at once so the next switch no longer counts this view as visible and will
        // not hide it again; after the 300 ms fade it becomes GONE and its animation is cleared.
        imageView.setVisibility(View.INVISIBLE);
        imageView.startAnimation(anim);
    }
}
