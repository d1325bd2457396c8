/*
 * Runs the camera scan screen, and also decodes a picture picked from the gallery. CameraManager
 * opens the camera once the preview surface exists, and live decoding is handed to
 * CaptureActivityHandler. A gallery image is decoded on a background task with a ZXing
 * MultiFormatReader. Both paths end in handleDecode, which beeps, vibrates and passes the result
 * to the static listener. onResume and onPause pair startPreview with stopPreview, and hasSurface
 * decides whether startPreview opens the camera at once or waits for surfaceCreated.
 */
package com.mivonor.duoshoubang.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.listener.OnScanResultListener;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.task.TaskFuture;
import com.mivonor.duoshoubang.task.TaskStarter;
import com.mivonor.duoshoubang.task.BackgroundTask;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Scan screen. The latest instance and the result listener are static, so callers can reach them
 * without holding a reference. Both are cleared in onDestroy.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, ClickUtil.OnNoFastClickListener {
    private static final String TAG = "CaptureActivity";
    /**
     * Set in initData and cleared in onDestroy only while it still points at the screen being
     * destroyed.
     */
    private static CaptureActivity instance = null;
    /**
     * Cleared in onDestroy, so it must be set again for each new scan screen; handleDecode skips
     * notification while it is null.
     */
    private static OnScanResultListener scanListener = null; //扫描结果监听器
    public final static int SCAN_MODE_BARCODE = 1;//扫描条形码
    public final static int SCAN_MODE_QRCODE = 2;//扫描二维码
    //扫描模式：1-扫描条形码；2-扫描二维码
    private int scanMode = SCAN_MODE_QRCODE;
    /**
     * Created in initCamera only after the camera opened and only when none exists; stopPreview
     * quits it and sets it to null, so the next start builds a fresh one.
     */
    private CaptureActivityHandler captureHandler = null;
    /**
     * Passed to CaptureActivityHandler and reset to null by every startPreview; it is a separate
     * list from the one built locally in initDecodeHints.
     */
    private Vector<BarcodeFormat> decodeFormats = null;
    private InactivityTimer scanTimer = null;//扫描计时器
    private MediaPlayer mediaPlayer = null;//声音播放器
    private String characterSet = null;
    /**
     * Turned back on by every startPreview, then turned off again unless the ringer mode is
     * normal.
     */
    private boolean playBeep = false;//是否需要播放声音
    private static final float BEEP_VOLUME = 0.10f;// 设置播放的音量
    private boolean vibrate = false;//是否需要震动
    private static final long VIBRATE_DURATION = 200L;//震动的时长，单位是毫秒
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview uses it to open the camera
     * now or wait for the callback.
     */
    private boolean hasSurface = false;//预览界面是否已创建
    /**
     * Set by initCamera; surfaceCreated lays out the scan line and tips only when it is false.
     */
    private boolean cameraError = false; //是否打开相机失败
    /**
     * Used only for gallery images; its hints are set once in initDecodeHints.
     */
    private MultiFormatReader multiFormatReader = new MultiFormatReader();
    private static final int REQUEST_CODE_PICK_IMAGE = 1001;

    public static CaptureActivity getInstance() {
        return instance;
    }

    public static void setScanListener(OnScanResultListener scanListener) {
        CaptureActivity.scanListener = scanListener;
    }

    /**
     * Wired by the generated view binding; ClickThrottle drops a repeated click so finish is not
     * run twice.
     */
    @OnClick(R.id.back)
    void doClick(View v) {
        if (!ClickThrottle.isClickAllowed(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private FrameLayout cameraContainer = null;//包含相机显示界面的容器布局
    private SurfaceView previewView = null;
    private ViewfinderView viewfinderView = null;
    private ViewLineView scanLineView = null;
    private FrameLayout scanTipsLayout = null;
    private LinearLayout albumLayout = null;//相册布局
    private ImageView albumIcon = null;//相册图标
    private TextView albumText = null;//相册文案
    private LinearLayout lightLayout = null;//手电筒布局
    private ImageView lightIcon = null;//手电筒图标
    private LinearLayout loadingLayout = null;//加载界面的布局
    private TextView lightText = null;//手电筒文案

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void init() {
        initData();
        initView();
        setListener();
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    /**
     * Must run before initView, because initView reads scanMode to pick the tip text.
     */
    protected void initData() {
        instance = this;
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            scanMode = bundle.getInt("param-value", SCAN_MODE_QRCODE);
        }
        initDecodeHints();
    }

    //初始化控件
    protected void initView() {
        // Without a camera the screen shows a toast and finishes, and none of the views below are
        // looked up.
        CameraManager.init(activity);
        if (!CameraManager.get().isCameraAvailable()) {
            String noCameraStr = ResourceUtil.getString(R.string.no_camera);
            ToastUtil.showToastRes(activity, R.string.no_camera);
            onBack();
        } else {
            cameraContainer = findViewById(R.id.flCamera);
            previewView = findViewById(R.id.preview_view);
            viewfinderView = findViewById(R.id.viewfinder_view);
            scanLineView = findViewById(R.id.viewline_view);
            scanTipsLayout = findViewById(R.id.flScanTips);
            TextView tips = this.findViewById(R.id.tvScanTipsText);

            albumLayout = findViewById(R.id.llAlbum);
            albumIcon = findViewById(R.id.ivAlbum);
            albumText = findViewById(R.id.tvAlbum);
            lightLayout = findViewById(R.id.llLight);
            lightIcon = findViewById(R.id.ivLight);
            lightText = findViewById(R.id.tvLight);
            loadingLayout = findViewById(R.id.llLoading);
            hasSurface = false;
            scanTimer = new InactivityTimer(CaptureActivity.this);
            //启动摄像头之前展示loading界面
            loadingLayout.setVisibility(View.VISIBLE);
            // Shows the camera container 500 ms after init and hides the loading layout 500 ms
            // after that, so the loading view stays up about one second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraContainer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 500);

                }
            }, 500);
            tips.setVisibility(View.VISIBLE);
            String scanTips = ResourceUtil.getString(R.string.msgScanQrcodeTips);
            // Only SCAN_MODE_BARCODE gets the barcode tip; any other value, including the default
            // QR mode, gets the QR tip.
            String scanTipBarCodeText = scanMode == SCAN_MODE_BARCODE ? ResourceUtil.getString(R.string.msgScanBarCodeTips) : scanTips;
            tips.setText(scanTipBarCodeText);
            tips.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 有效的解码格式
     */
    private void initDecodeHints() {
        // Builds hints allowing the one-dimensional, QR and Data Matrix formats, and sets UTF8 as
        // the character set for the gallery decoder.
        Map<DecodeHintType, Object> hints = new HashMap<>();
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);// 添加一维码
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);// 添加QR二维码
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);// 添加data
            // Matrix二维码
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");  // 设置二维码内容的编码
        multiFormatReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    /**
     * 重新启动相机预览
     */
    public void restartCamera() {
        // Waits 100 ms on the main thread, then closes the camera and reopens it through the
        // normal start path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPreview();
                startPreview();
            }
        }, 100);
    }

    /**
     * If the surface already exists the camera opens now; otherwise this registers itself as the
     * surface callback and surfaceCreated opens it later. Beep and vibration are re-armed on each
     * call.
     */
    public void startPreview() {
        if (previewView == null) {
            previewView = (SurfaceView) findViewById(R.id.preview_view);
        }
        previewView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A silent or vibrate-only ringer mode turns the beep off, but vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only the first time the beep is wanted, so repeated resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    /**
     * Quits the decode handler before the driver is closed, then puts the torch icon back to its
     * off image.
     */
    public void stopPreview() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        lightIcon.setImageResource(R.drawable.light_normal);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        // Releases the timer and sound player and drops the static references, so a destroyed
        // screen is not reached through getInstance or the listener.
        if (scanTimer != null) {
            scanTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != scanListener) {
            scanListener = null;
        }
        // A newer scan screen may already have replaced instance in its initData; this check keeps
        // that newer value.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Any exception while opening the camera sets cameraError and shows the no-permission dialog,
     * whose button finishes the screen. A success clears the flag.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 打开摄像头
            CameraManager.get().openDriver(surfaceHolder);
            cameraError = false;
        } catch (RuntimeException re) {
            cameraError = true;
            re.printStackTrace();
        } catch (Exception e) {
            cameraError = true;
            e.printStackTrace();
        }
        if (!cameraError) {
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);
            }
        } else {
            String errorMsg = ResourceUtil.getString(R.string.noCameraPower);
            showErrorDialog(errorMsg);
        }
    }

    private void showErrorDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogFactory.showAlert(activity, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Posts the finish so that it runs after the dismiss has been handled.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBack();
                        }
                    });

                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a second surfaceCreated from opening the camera twice while hasSurface
        // is still true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        if (!cameraError) {
            Rect frame = CameraManager.get().getFramingRect();
            if (null != frame) {
                // Example: with a frame of left 100, right 500, top 200 and bottom 600, the line
                // is 450 px wide and viewLineHeight is 80. The animation then moves it 600 - 80 -
                // 200 - 5 = 315 px down and back, taking 2500 ms each way, without end.
                int viewLineWidth = frame.right - frame.left + 50;
                int viewLineHeight = frame.height() / 5;
                FrameLayout.LayoutParams lineCaramaParams = new FrameLayout.LayoutParams(viewLineWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                scanLineView.setLayoutParams(lineCaramaParams);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, frame.bottom - viewLineHeight - frame.top - 5);
                animation.setDuration(2500);
                animation.setFillAfter(true);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                scanLineView.setAnimation(animation);
                scanLineView.startAnimation(animation);
                int tipViewTop = frame.bottom;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                int tipViewHeight = getResources().getDimensionPixelSize(R.dimen.dim_48dp);
                // The top margin is frame.bottom + 6dp - 48dp. At density 3 with bottom 600, that
                // is 600 + 18 - 144 = 474 px, so the tips start just inside the lower edge of the
                // frame.
                params.setMargins(0, tipViewTop + getResources().getDimensionPixelSize(R.dimen.dim_6dp) - tipViewHeight, 0, 0);
                scanTipsLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * For a gallery decode the barcode is null, and the result is null when decoding failed; the
     * listener is still called with that null result.
     */
    public void handleDecode(final Result result, Bitmap barcode) {
        if(null!=result) {
            LogUtil.debug(TAG, "result：" + result.getText() + " BarcodeFormat:" + result.getBarcodeFormat().toString());
        }
        scanTimer.onActivity();
        playBeepAndVibrate();
        //通知扫描结果监听器
        if (null != scanListener) {
            scanListener.onScanResult(activity, result, barcode);
        }
    }

    /**
     * 初始化声音
     */
    private void initBeepSound() {
        // On any failure the player is released and set to null, so playBeepAndVibrate plays no
        // sound but can still vibrate.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            AssetFileDescriptor file = null;
            try {
                file = getResources().getAssets().openFd("sound/beep.ogg");
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The player already holds the descriptor range from setDataSource, so the asset
                // descriptor is closed straight away.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException ignored) {
                    }
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 播放声音和震动手机
     */
    private void playBeepAndVibrate() {
        // The beep needs both the ringer check in playBeep and a prepared player; a failing start
        // is logged and vibration still runs.
        if (playBeep && mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                LogUtil.debug(TAG, "播放声音失败");
                e.printStackTrace();
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinding after each play makes the next start play the beep from the beginning.
            mp.seekTo(0);
        }
    };

    /**
     * 解码图片
     *
     * @param path
     */
    private void decodeImage(final String path) {
        // Shows a progress dialog and decodes on a background task. The TaskStarter callback then
        // dismisses the dialog and passes the result, possibly null, to handleDecode.
        ProgressDialogHelper.showProgress(activity);
        MyApplication.getInstance().getDataManager().execute(new BackgroundTask<Result>() {

            @Override
            public Result run() {
                return decodeInBackground();
            }

            public Result decodeInBackground() {
                Result result = null;
                Bitmap bitmap = null;
                boolean hasError = false;
                // An empty path skips reading and returns null.
                if (!TextUtils.isEmpty(path)) {
                    try {
                        byte[] data = ImageUtil.readFileBytes(path);
                        bitmap = ImageUtil.bytesToBitmap(data);
                        if (null != bitmap) {
                            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
                            BinaryBitmap bitmapBinary = new BinaryBitmap(new HybridBinarizer(source));
                            result = multiFormatReader.decodeWithState(bitmapBinary);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (NotFoundException e) {
                        hasError = true;
                        LogUtil.debug(TAG, "NotFoundException，可能选择的图片不是二维码图片");
                        e.printStackTrace();
                    } catch (IOException e) {
                        hasError = true;
                        LogUtil.debug(TAG, "IOException");
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        hasError = true;
                        LogUtil.debug(TAG, "内存啊内存！");
                        e.printStackTrace();
                    }
                    // After any caught error the result is forced to null, so the caller sees only
                    // a null for every failure.
                    if (hasError) {
                        result = null;
                    }
                }
                return result;
            }
        }, new TaskStarter<Result>() {
            @Override
            public void start(final TaskFuture<Result> future) {
                ProgressDialogHelper.dismissProgress(activity);
                Result result = future.get();
                handleDecode(result, null);
            }
        });
    }

    private void openAlbum() {
        //打开相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back in onActivityResult under REQUEST_CODE_PICK_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * The container, icon and text of each action share one handler, so tapping any of the three
     * does the same thing.
     */
    protected void setListener() {
        ClickUtil.setOnNoFastClickListener(albumLayout, this);
        ClickUtil.setOnNoFastClickListener(albumIcon, this);
        ClickUtil.setOnNoFastClickListener(albumText, this);
        ClickUtil.setOnNoFastClickListener(lightLayout, this);
        ClickUtil.setOnNoFastClickListener(lightIcon, this);
        ClickUtil.setOnNoFastClickListener(lightText, this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llAlbum:
            case R.id.ivAlbum:
            case R.id.tvAlbum:
                openAlbum();
                break;
            case R.id.llLight:
            case R.id.ivLight:
            case R.id.tvLight:
                // Reads the torch state back after toggling, so the icon shows the state
                // CameraManager reports rather than the one requested.
                CameraManager.get().setTorch(!CameraManager.get().isTorchOn());
                boolean isOpen = CameraManager.get().isTorchOn();
                int lightIconId = isOpen ? R.drawable.light_selected : R.drawable.light_normal;
                lightIcon.setImageResource(lightIconId);
                break;
        }
    }

    private void onBack() {
        CaptureActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The path is read from the DATA column; when that is empty,
                    // ImageUtil.getPathFromUri is tried instead. If the cursor is null or has no
                    // row, the path stays empty and decodeImage ends with a null result.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = this.getContentResolver()
                            .query(data.getData(), proj, null, null, null);
                    String path = "";
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // 按我个人理解 这个是获得用户选择的图片的索引值
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 最后根据索引值获取图片路径
                            path = cursor.getString(column_index);
                            if (TextUtils.isEmpty(path)) {
                                path = ImageUtil.getPathFromUri(data.getData(), getApplicationContext());
                            }
                        }
                        cursor.close();
                    }
                    decodeImage(path);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // Back finishes the screen directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            onKeyDown = false;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

}
