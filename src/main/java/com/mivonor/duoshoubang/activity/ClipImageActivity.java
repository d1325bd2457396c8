/*
 * Crops an image. It configures the crop frame as a round area or from width and height extras,
 * decodes the picture scaled to the screen and rotated by its EXIF angle, and on confirm writes
 * the clipped bitmap over the file at imagePath. The caller gets only RESULT_OK and must read the
 * file back from the path it passed. The decoded bitmap is recycled when the activity is
 * destroyed.
 */
package com.mivonor.duoshoubang.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.view.clipimage.ClipImageView;
import com.mivonor.duoshoubang.view.clipimage.ClipView;

import java.io.File;

public class ClipImageActivity extends BaseActivity {

    @BindView(R.id.clip_iv)
    ClipImageView mClipImageView;
    @BindView(R.id.clip_view)
    ClipView mClipView;
    @BindView(R.id.bt_cancel)
    Button mCancelButton;
    @BindView(R.id.bt_ensure)
    Button mEnsureButton;

    private String mPath;
    private Bitmap mBitmap;

    @Override
    public int getLayoutId() {
        // pageName is set here so that it is already assigned when the layout is requested.
        pageName = "图片裁剪页";
        return R.layout.activity_clip_image;
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        // mPath is both a possible source and the fixed output file of the crop.
        mPath = bundle.getString("imagePath");
        // A non-empty realPath is decoded instead of imagePath, but the crop is still saved to
        // imagePath.
        String realPath = bundle.getString("realPath","");
        // Width and height default to 1 each and are used only when the frame is not round.
        int width = bundle.getInt("width", 1);
        int height = bundle.getInt("height", 1);
        boolean isRound = bundle.getBoolean("round", false);
        if (isRound) {
            mClipView.setRound(true);
            // The round area needs the measured size of the clip view, so it is set on the first
            // global layout, and the listener then removes itself so that it runs once.
            mClipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mClipView.setRoundArea(mClipView.getWidth(), mClipView.getHeight());
                    mClipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            mClipView.setLineHeight(height);
            mClipView.setLineWidth(width);
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The screen size bounds the decode, so large photos are scaled down before they reach the
        // view.
        Point point = DeviceUtil.getScreenSize(this);
        int srcWidth = point.x;
        int srcHeight = point.y;
        if (!TextUtils.isEmpty(realPath)) {
            mBitmap = ImageUtil.decodeScaled(realPath, srcWidth, srcHeight);
            int degree = ImageUtil.getExifRotation(realPath);
            // Turns the decoded bitmap by the EXIF orientation so that the crop matches how the
            // photo is seen.
            mBitmap = ImageUtil.rotateBitmap(mBitmap, degree);
        } else {
            mBitmap = ImageUtil.decodeScaled(mPath, srcWidth, srcHeight);
            int degree = ImageUtil.getExifRotation(mPath);
            mBitmap = ImageUtil.rotateBitmap(mBitmap, degree);
        }
        mClipImageView.setImageBitmap(mBitmap);
        mEnsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clip is saved before the result is set, so the file is written when the
                // caller receives RESULT_OK.
                ImageUtil.saveBitmap(new File(mPath), mClipImageView.clip(), false, 0);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops a bitmap that is already recycled from being recycled a second time.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
}
