/*
 * Runs a camera screen for photographing one side of an ID card and hands the saved photo's file
 * URI back to the caller. The surface holder callback opens, configures and starts the camera when
 * the preview surface appears, and releases it when the surface goes away. doClick then drives a
 * small state machine in mState, where 1 means previewing and 2 means a picture was taken. A shot
 * goes autofocus, capture, stop preview, save to a JPEG file, and confirm acts only once that
 * file's URI is set.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CardCameraActivity extends BaseActivity {

  public static final String SELECT_FLAG = "selectFlag";

  @BindView(R.id.camera_preview)
  SurfaceView mPreview;

  @BindView(R.id.camera_mask)
  ImageView mMaskView;

  @BindView(R.id.llLoading)
  View llLoading;

  private Camera camera;// 声明相机
  private SurfaceHolder previewHolder;

  private Uri photoUri;// 拍摄后照片uri

  private int mState;// 相机状态：0 关闭，1 预览，2 拍照

  private int cardSide;// 1 身份证正面，2 身份证反面

  @Override
  public int getLayoutId() {
    return R.layout.activity_card_camera;
  }

  @Override
  public void init() {
    // Any value other than 2, including a missing extra, keeps the mask image set by the layout.
    cardSide = getIntent().getIntExtra(SELECT_FLAG, 1);
    mState = 0;

    if (cardSide == 2) {
      mMaskView.setImageResource(R.drawable.id_camera_back);
    }

    // 获取surfaceHolder对象,回调 3连发
    previewHolder = mPreview.getHolder();
    mPreview.setFocusable(true);
    previewHolder.addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        if (null == camera) {
          try {
            // 1.获取相机
            camera = Camera.open();
          } catch (Exception e) {
            ToastUtil.showToast(activity, "摄像头开启失败");
            onBackPressed();
          }
        }
        try {
          // 2.设置显示画面
          camera.setPreviewDisplay(previewHolder);
          // 3.设置拍照参数
          configureCamera();
          // 4.预览
          camera.startPreview();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Refocuses when the surface changes, but skips it once a photo is taken so the still
        // frame is left alone.
        if (camera != null && mState != 2) {
          camera.autoFocus(null);
        }
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
      }
    });

    // The preview surface is made visible after 500 ms and the overlay is hidden a further 500 ms
    // later, so the overlay shows for about 1 s.
    llLoading.setVisibility(View.VISIBLE);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mPreview.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            llLoading.setVisibility(View.GONE);
          }
        }, 500);
      }
    }, 500);
  }

  @OnClick({ R.id.camera_mask, R.id.camera_confirm, R.id.camera_takephoto, R.id.camera_cancel })
  void doClick(View view) {
    if (!ClickThrottle.isClickAllowed(view)) {
      return;
    }

    switch (view.getId()) {
      case R.id.camera_mask:
        // Refocus only while previewing; mState reaches 1 only with an open camera.
        if (mState == 1) {
          camera.autoFocus(null);
        }
        break;
      case R.id.camera_confirm:
        // photoUri stays null until the current photo is saved, and confirm waits for it.
        if (mState == 2 && photoUri != null) {
          Intent intent = new Intent();
          intent.setData(photoUri);
          setResult(RESULT_OK, intent);
          onBackPressed();
        }
        break;
      case R.id.camera_takephoto:
        if (mState == 1) {
          takePhoto();
        }
        break;
      case R.id.camera_cancel:
        // From a taken photo, cancel restarts the preview for a retake and leaves the saved file
        // in place; from any other state it closes the screen without setting a result.
        if (mState == 2) {
          camera.startPreview();
          mState = 1;
        } else {
          onBackPressed();
        }
        break;
      default:
        break;
    }
  }

  // 设置自动对焦拍照
  private void configureCamera() {
    // Called from surfaceCreated; it starts the preview itself and moves mState to 1, which is
    // what lets the take-photo and mask clicks act.
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPictureFormat(ImageFormat.JPEG);
    parameters.setJpegQuality(100);
    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    Camera.Size pictureSize = pickPictureSize(parameters);
    if (pictureSize != null) {
      parameters.setPictureSize(pictureSize.width, pictureSize.height);
    }
    camera.setParameters(parameters);
    // 启动相机预览
    camera.startPreview();
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      camera.enableShutterSound(true); // 是否发出拍照声
    }
    mState = 1;
  }

  // 停止预览并释放相机
  private void releaseCamera() {
    if (null != camera) {
      if (mState != 0) camera.stopPreview();
      mState = 0;
      camera.release();
      camera = null;
    }
  }

  private void saveCapturedPhoto(byte[] data) {
    String photoPath = FileUtil.getPhotoDir(activity) + "/" + System.currentTimeMillis() + ".jpg";
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    File file = new File(photoPath);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
      // photoUri is set only after the file is written and closed, so a failed save leaves it null
      // and confirm does nothing.
      photoUri = Uri.fromFile(file);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.showToast(activity, "照片保存失败");
    }
  }

  // 开始自动对焦并拍摄
  private void takePhoto() {
    if (camera != null && mState == 1) {
      // Capture waits for a successful autofocus; if focusing fails nothing changes and the user
      // can press again while mState is still 1.
      camera.autoFocus(new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
          if (success) {
            // mState becomes 2 before the picture arrives, which blocks a second take, and
            // photoUri is cleared so confirm waits for this shot's file.
            mState = 2;
            photoUri = null;
            CardCameraActivity.this.camera.takePicture(new Camera.ShutterCallback() {
              @Override
              public void onShutter() {

              }
            }, null, new Camera.PictureCallback() {
              @Override
              public void onPictureTaken(byte[] data, Camera camera) {
                CardCameraActivity.this.camera.stopPreview();
                saveCapturedPhoto(data);
              }
            });
          }
        }
      });
    }
  }

  @Override
  public boolean isSlideBackEnabled() {
    return false;
  }

  // 选取 4:3 的拍照尺寸，宽度达到 1500 后不再增大
  private Camera.Size pickPictureSize(Camera.Parameters parameters) {
    List<Camera.Size> supportedSizes = parameters.getSupportedPictureSizes();
    Camera.Size formatSize = null;
    for (Camera.Size size : supportedSizes) {
      // Integer test for an exact 4:3 ratio: 1600x1200 gives 4800 == 4800, while 1920x1080 gives
      // 5760 against 4320 and is skipped.
      if (size.width * 3 == size.height * 4) {
        if (formatSize == null) {
          formatSize = size;
        } else if (formatSize.width < 1500 && formatSize.width < size.width) {
          formatSize = size;
        }
      }
    }
    // Null when no 4:3 size is supported, and configureCamera then keeps the camera's default
    // picture size.
    return formatSize;
  }
}
