/*
 * Shows a full-screen, swipeable set of images passed in through intent extras. When there is more
 * than one image, it adds either a dot indicator or an n/total page label. init reads the extras,
 * builds the pager adapter and indicator, then registers the page listener that keeps the label
 * current. Tapping an image finishes the screen with a zoom-out animation. A long press offers a
 * single save action, which copies Glide's file for the current image into the camera folder on a
 * worker thread and reports the result on the UI thread.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLReviewImageAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.logic.ActionSheetHelper;
import com.mivonor.duoshoubang.view.MyHackyViewPager;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.ActionSheet;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;

public class ReviewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the most recently initialised instance until it is destroyed. backListener, the adapter
     * and savePicture use it instead of this.
     */
    public static Activity mActivity;

    @BindView(R.id.indicatorPoster)
    CirclePageIndicator indicatorPoster;
    @BindView(R.id.tvPage)
    TextView tvPage;
    @BindView(R.id.llPage)
    LinearLayout llPage;
    @BindView(R.id.hvpPager)
    MyHackyViewPager hvpPager;

    /**
     * Keys of the extras read in readExtras; KEY_PIC_TYPE takes TYPE_THUMB or TYPE_ORIGIN and is
     * handed straight to the adapter.
     */
    public static final String KEY_PIC_THUM_URLS = "key-pic-thumUrls";
    public static final String KEY_PIC_URLS = "key-pic-urls";
    public static final String KEY_PIC_POSITION = "key-pic-position";
    public static final String KEY_PIC_TYPE = "key-pic-type";
    public static final String KEY_CURRENT_IS_NUM = "key-current-is-num"; // 页码显示方式: true - 数字方式; false - 圈圈方式

    // 图片类型
    public static final int TYPE_THUMB = 10001;  // 缩略图
    public static final int TYPE_ORIGIN = 10002; // 原图
    // 图片地址
    private ArrayList<String> thumbUrls = null;
    private ArrayList<String> picUrls = null;
    private int mSelectedPosition = 0;
    private int picType = TYPE_ORIGIN;
    // 显示方式
    private boolean currentIsNum = false;
    // 适配器
    private GLReviewImageAdapter adapter = null;
    // 图片数量
    private int totalCount = 0;

    private ActionSheetHelper actionSheetHelper = null;
    private SVProgressHUD progressHud;

    @Override
    public int getLayoutId() {
        pageName = "预览图片界面";
        return R.layout.activity_review_image;
    }

    @Override
    public void preInit() {
        super.preInit();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android accepts requestWindowFeature only before content is added, so the no-title and
        // full-screen flags are set in this early hook.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void init() {
        readExtras();
        initView();
        setListener();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            thumbUrls = bundle.getStringArrayList(KEY_PIC_THUM_URLS);
            picUrls = bundle.getStringArrayList(KEY_PIC_URLS);
            // Missing keys read as 0 here, so a bundle without KEY_PIC_TYPE gives picType 0, not
            // TYPE_ORIGIN. The field default applies only when there are no extras at all.
            mSelectedPosition = bundle.getInt(KEY_PIC_POSITION);
            picType = bundle.getInt(KEY_PIC_TYPE);
            currentIsNum = bundle.getBoolean(KEY_CURRENT_IS_NUM, false);
        }
        // A missing URL list counts as zero images, which hides both page displays.
        totalCount = picUrls != null ? picUrls.size() : 0;
    }

    private void initView() {
        // Assigned before the HUD and adapter are built because both receive it.
        mActivity = this;
        progressHud=new SVProgressHUD(mActivity);
        adapter = new GLReviewImageAdapter(mActivity, picUrls, thumbUrls, picType, null);
        adapter.setTapListener(backListener);
        adapter.setLongClickListener(mLongClickListener);
        hvpPager.setAdapter(adapter);
        // Binds the indicator to the pager and opens it at the requested position.
        indicatorPoster.setViewPager(hvpPager);
        indicatorPoster.setCurrentItem(mSelectedPosition);

        // One image or none gets no page display. With 3 images in number mode and position 0
        // selected, the label reads 1/3.
        if (totalCount > 1) {
            if (currentIsNum) {
                indicatorPoster.setVisibility(View.GONE);
                llPage.setVisibility(View.VISIBLE);
                updatePageText(mSelectedPosition);
            } else {
                indicatorPoster.setVisibility(View.VISIBLE);
                llPage.setVisibility(View.GONE);
            }
        } else { // totalCount <= 1
            llPage.setVisibility(View.GONE);
            indicatorPoster.setVisibility(View.GONE);
        }
    }

    private void updatePageText(int position) {
        // Position is zero-based, so position 2 of 5 reads 3/5.
        String text = (position + 1) + "/" + totalCount;
        tvPage.setText(text);
    }

    private GLReviewImageAdapter.ImageTapListener backListener = new GLReviewImageAdapter.ImageTapListener() {
        @Override
        public void onImageTap() {
            // Finishing goes through the overridden finish, so the zoom-out exit plays.
            mActivity.finish();
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            showActionSheet();
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    };

    private void showActionSheet() {
        // The sheet has one entry, so index 0 is the only action handled.
        String[] mBottomSheetList = new String[] {ResourceUtil.getString(R.string.save_picture)};
        if (actionSheetHelper == null) {
            // Created on the first long press and reused afterwards.
            actionSheetHelper = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        actionSheetHelper.showHighlightedSheet(mBottomSheetList, new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0: // 保存图片
                        // Glide hands out its file for a URL only off the main thread.
                        new Thread(() -> savePicture()).start();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

            }
        });
    }

    private void savePicture() {
        // Reads the pager's current page at the moment the worker thread runs.
        String imgUrl = adapter.getItem(hvpPager.getCurrentItem());
        try {
            File cacheFile = cachedPicture(imgUrl);

            // A missing file and an empty read both count as a failed fetch.
            byte[] fileBytes = cacheFile == null ? null : ImageUtil.readFileBytes(cacheFile.toString());

            if (fileBytes == null || fileBytes.length == 0) {
                // Falls back to the same URL with /w/120/h/120 appended; that result is used even
                // if it is null as well.
                String thumbUrl = imgUrl + "/w/120/h/120";

                cacheFile = cachedPicture(thumbUrl);
            }

            String imgPath;

            // Only the URL suffix decides the extension. A URL ending in gif is saved as
            // <millis>.gif and anything else as <millis>.jpg, under DCIM/Camera on external
            // storage.
            if (imgUrl.endsWith("gif")) {
                imgPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + System.currentTimeMillis() + ".gif";
            } else {
                imgPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg";
            }

            if(!TextUtils.isEmpty(imgPath)) {
                // If both fetches returned null, this call throws and the catch shows the failure
                // message.
                String path = cacheFile.getAbsolutePath();
                FileUtil.copyFile(path, imgPath);

                // The media scan broadcast makes the copied file visible to gallery apps.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(imgPath));
                mediaScanIntent.setData(contentUri);
                mActivity.sendBroadcast(mediaScanIntent);

                String photoStr = ResourceUtil.getString(R.string.photo_save_to_PhotoAlbum);
                // This runs on the worker thread, so the HUD is updated through runOnUiThread.
                runOnUiThread(() -> progressHud.showSuccessWithStatus(photoStr));
            }
        } catch (Exception e) {
            String photoStr = ResourceUtil.getString(R.string.photo_save_to_PhotoAlbum_fail);
            runOnUiThread(() -> progressHud.showErrorWithStatus(photoStr));
            e.printStackTrace();
        }
    }

    /** The file Glide keeps for the URL, fetched first when it isn't on disk; null if it can't be. */
    private File cachedPicture(String url) {
        try {
            // get() blocks until Glide has the file on disk; any exception, including
            // interruption, becomes null.
            return Glide.with(mActivity).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            return null;
        }
    }

    private void setListener() {
        // The listener goes on the indicator, which takes the pager's page listener slot and
        // forwards its events, so onPageSelected still fires.
        indicatorPoster.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the number label needs updating; the dot indicator follows the pager on its own.
        if (currentIsNum) {
            updatePageText(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when a newer instance has not already replaced it.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }
    @Override
    public void finish() {
        super.finish();
        // Applies the zoom-out exit on every finish, including the one from a tap.
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
