package com.zendatec.jingyinghui.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.zendatec.jingyinghui.zxing.ScanQRCodeActivity;
import com.zendatec.jingyinghui.zxing.camera.CameraManager;

/**
 * Runs a scan on the main thread: starts the camera preview, passes frames one at a time to the
 * decoder on its own thread until one holds a QR code, then gives the result to the activity's
 * handleDecode. quit() stops the preview and the decoder.
 */
public final class CaptureActivityHandler extends Handler {
    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;

    private final ScanQRCodeActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private boolean scanning;

    public CaptureActivityHandler(ScanQRCodeActivity activity) {
        // Uses the main looper, so handleDecode and drawViewfinder run on the UI thread whichever
        // thread creates this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
        // The preview must be running first, because requestPreviewFrame does nothing without it.
        CameraManager.get().startPreview();
        scanning = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        // After a success or quit(), results that arrive late are dropped.
        if (!scanning) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Cleared before handleDecode so that a second success cannot reach the activity.
                // No further frame is requested.
                scanning = false;
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                // The next frame is asked for only after a failure, so at most one frame is ever
                // being decoded.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    public void quit() {
        scanning = false;
        // The preview is stopped first so that no new frame is queued to the decoder.
        CameraManager.get().stopPreview();
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to finish its current frame and handle
            // QUIT.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decoder posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
