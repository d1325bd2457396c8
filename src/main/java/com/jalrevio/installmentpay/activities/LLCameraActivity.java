/*
 * Takes the ID-card photo over a full-screen camera preview, with a shutter button pinned to the
 * bottom. The surface callbacks drive CameraManager: the camera opens when the surface exists and
 * is released when the surface is destroyed or the screen pauses. On API 23 and up, the camera
 * permission is requested at start; its answer reopens the camera if a surface is live.
 * onPictureTaken writes the JPEG to the cache directory and finishes with its path; any failure
 * keeps the screen open with no result.
 */
package com.jalrevio.installmentpay.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo of the ID card and returns its file as photoPath.
 */
@SuppressWarnings("deprecation")
public class LLCameraActivity extends LLBaseActivity implements Camera.PictureCallback, SurfaceHolder.Callback {
    /**
     * Kept as a field so onPictureTaken can set it clickable again when no photo is saved.
     */
    RelativeLayout rootLayout;
    CameraManager cameraManager = new CameraManager();
    /**
     * The live preview surface, or null when none exists; it lets the permission answer reopen the
     * camera.
     */
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("拍摄身份证");
        rootLayout = createRootLayout();
        rootLayout.setBackgroundColor(Color.BLACK);
        RelativeLayout title = createContainer(false);
        rootLayout.addView(title);
        SurfaceView preview = new SurfaceView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fillParent, fillParent);
        params.addRule(RelativeLayout.BELOW, title.getId());
        preview.setLayoutParams(params);
        preview.getHolder().addCallback(this);
        rootLayout.addView(preview);
        Button shutter = createButton(title.getId(), true, "拍照");
        RelativeLayout.LayoutParams shutterParams = (RelativeLayout.LayoutParams) shutter.getLayoutParams();
        // createButton placed the shutter below the title; that rule is dropped and the button is
        // pinned to the bottom, with horizontalMargin reused as the bottom gap.
        shutterParams.removeRule(RelativeLayout.BELOW);
        shutterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shutterParams.bottomMargin = horizontalMargin;
        shutter.setOnClickListener(new CameraClickListener(this));
        rootLayout.addView(shutter);
        setContentView(rootLayout);
        // Below API 23 the manifest grants the camera. The request code 1 is not checked when the
        // answer comes back.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reopens after any answer. If the permission was denied, open fails inside CameraManager
        // and the camera stays null.
        if (holder != null) {
            cameraManager.open(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        cameraManager.open(surfaceHolder);
    }

    /**
     * Size changes are ignored; the preview is started once, in open.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        cameraManager.release();
    }

    @Override
    protected void onPause() {
        // Frees the camera whenever the screen leaves the foreground; it is only opened again from
        // surfaceCreated or a permission answer.
        super.onPause();
        cameraManager.release();
    }

    /**
     * The JPEG of the photo; without one (no camera, an empty shot) the screen stays, with no result.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A null or empty shot comes from CameraManager when no camera is open, and it leaves the
        // screen in place.
        if (data == null || data.length == 0) {
            rootLayout.setClickable(true);
            return;
        }
        // A millisecond timestamp names the file, in the app cache directory.
        File file = new File(getCacheDir(), "ll_id_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            rootLayout.setClickable(true);
            return;
        }
        Intent result = new Intent();
        result.putExtra("photoPath", file.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * The back camera behind the preview. A device with no camera, or one that cannot be opened
     * (no permission, in use), gives no photo: takePicture then hands the activity no shot.
     */
    static class CameraManager {
        private Camera camera;

        /**
         * Releasing first means a second open, for example surfaceCreated followed by the
         * permission answer, never holds two cameras.
         */
        void open(SurfaceHolder holder) {
            release();
            try {
                if (Camera.getNumberOfCameras() > 0) {
                    // Camera.open() with no argument opens the first back-facing camera and
                    // returns null if there is none. The null then throws at setPreviewDisplay,
                    // and the catch handles that case too.
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                }
            } catch (Exception e) {
                // Any failure, such as a denied permission or a camera in use, frees what was
                // opened and leaves camera null.
                release();
            }
        }

        /**
         * Safe to call repeatedly; only a non-null camera is released.
         */
        void release() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        void takePicture(LLCameraActivity activity) {
            if (camera != null) {
                // The activity is the JPEG callback; the shutter and raw callbacks are not used.
                camera.takePicture(null, null, activity);
            } else {
                // Without a camera the activity is called back at once with no data, on the same
                // thread.
                activity.onPictureTaken(null, null);
            }
        }
    }
}
