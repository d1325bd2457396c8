/*
 * Keeps one camera session for the scan screen behind a process-wide instance that init creates
 * and get returns. openDriver opens and configures the camera once, then attaches the surface and
 * starts the preview; closeDriver stops and releases it so a later openDriver starts afresh. While
 * previewing, requestPreviewFrame delivers single frames to a handler, and buildLuminanceSource
 * cuts the upright part under getFramingRect, the same rect ViewfinderView draws. The camera, the
 * previewing flag and the cached rect are guarded by the instance lock.
 */
package com.mivonor.duoshoubang.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the portrait scan screen: opens it on a surface, serves preview frames
 * for decoding and switches the torch. The framing rect is in screen pixels.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;

    private CameraManager(Context context) {
        // The application context lets the static instance outlive any activity without holding on
        // to it.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /** Null before {@link #init(Context)}. */
    public static CameraManager get() {
        return instance;
    }

    public boolean isCameraAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && Camera.getNumberOfCameras() > 0;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("no back camera");
            }
            configure(camera);
        }
        // The display is set on every call, even when the camera is already open, so a new surface
        // holder takes effect.
        camera.setPreviewDisplay(holder);
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    private void configure(Camera camera) {
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The sensor is landscape, so the screen's height matches the preview width.
        float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels)
                / Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        // Picks the size whose width/height ratio is closest to the screen's, ignoring widths over
        // 1920 and preferring the wider on a tie; e.g. on a 1080x2160 screen (ratio 2.0), 1440x720
        // (diff 0) beats 1920x1080 (diff about 0.22).
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width > 1920) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                if (best == null || diff < bestDiff
                        || (diff == bestDiff && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // With no supported sizes listed, the camera keeps its default preview size.
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                // The preview is stopped before release, and camera is nulled so openDriver opens
                // it again.
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message what with arg1 width, arg2 height and obj
     * the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Without an open, previewing camera no frame is requested and the handler gets no
        // message.
        if (camera == null || !previewing) {
            return;
        }
        // The callback is one-shot, so each further frame needs another call.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * The square scan window: five eighths of the screen width, centred.
     */
    public synchronized Rect getFramingRect() {
        // Computed once and cached; e.g. a 1080x1920 screen gives size 675 and the rect 202,622 to
        // 877,1297.
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int size = dm.widthPixels * 5 / 8;
            int left = (dm.widthPixels - size) / 2;
            int top = (dm.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rect's part of a landscape preview frame, turned upright like the screen.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Rotate the luminance plane a quarter turn clockwise: the frame becomes height x width.
        byte[] rotated = new byte[width * height];
        // Pixel (x, y) of the width x height frame lands at row x, column height-1-y; e.g. with
        // width 4 and height 3, data index 0 goes to rotated index 2, the end of the first row.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Rect frame = getFramingRect();
        // Screen x scales to the rotated width (height) and screen y to its height (width); on a
        // 1080x1920 screen with a 1920x1080 preview the rect stays 202,622 to 877,1297.
        int left = frame.left * height / dm.widthPixels;
        int right = frame.right * height / dm.widthPixels;
        int top = frame.top * width / dm.heightPixels;
        int bottom = frame.bottom * width / dm.heightPixels;
        return new PlanarYUVLuminanceSource(rotated, height, width, left, top,
                right - left, bottom - top, false);
    }

    public synchronized boolean isTorchOn() {
        // False while the camera is closed.
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera doesn't list is ignored, so on a camera without a flash the torch
        // stays off.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }
}
