/*
 * Runs a decode loop between the camera, a background decode thread and the main thread. The
 * constructor sets up the reader and thread, then asks CameraManager for one frame, which arrives
 * on decodeHandler as DECODE; decode tries it and posts DECODE_SUCCEEDED or DECODE_FAILED back to
 * this main-thread handler. A failure requests the next frame, a success stops the loop and goes
 * to the activity, and quit ends it early. The reader is used only on the decode thread.
 */
package com.mivonor.duoshoubang.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Feeds camera preview frames to a decode thread until one decodes, then hands the result to the
 * activity on the main thread.
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Read and written on the main thread; once false, late results and frame requests are
     * dropped.
     */
    private boolean running = true;

    /**
     * Null formats mean one-D, QR and Data Matrix; a null charset means zxing's default.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty list is replaced, not filled, so the caller's Vector is left as it was.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        activity.drawViewfinder();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager cameraManager = CameraManager.get();
        if (running && cameraManager != null) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Reset after each frame, decoded or not, so no state carries into the next attempt.
            reader.reset();
        }
        if (result != null) {
            // These messages target this handler, so handleMessage runs them on the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            // One result per handler; restartCamera builds a new one for the next scan.
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    public void quit() {
        running = false;
        // Quitting the thread drops DECODE messages not yet handled, and removing the pending
        // results keeps a decode that finished just before from reaching the activity.
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
