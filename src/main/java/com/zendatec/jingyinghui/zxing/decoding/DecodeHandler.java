/*
 * Runs on the decode thread's looper. Each DECODE message carries one frame (bytes in obj, width
 * in arg1, height in arg2), and a decoded result is answered with DECODE_SUCCEEDED and a null one
 * with DECODE_FAILED, which makes the capture handler request another frame. QUIT stops the looper
 * so the decode thread can end.
 */
package com.zendatec.jingyinghui.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * On the decode thread: looks for a QR code in a preview frame (its luminance plane) with zxing,
 * and tells the capture handler whether it found one.
 */
final class DecodeHandler extends Handler {
    private final Handler captureHandler;
    /**
     * One reader serves every frame, and it is touched only on this thread.
     */
    private final QRCodeReader reader = new QRCodeReader();

    DecodeHandler(Looper looper, Handler captureHandler) {
        super(looper);
        this.captureHandler = captureHandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
                if (result != null) {
                    Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
                }
                break;
            case CaptureActivityHandler.QUIT:
                // This is the decode thread's own looper; quitting it lets the join in
                // CaptureActivityHandler.quit() return.
                Looper.myLooper().quit();
                break;
        }
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            // The crop is the whole frame with no mirroring, so only the first width times height
            // bytes, the luminance plane, are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // a frame smaller than the size it claims
            return null;
        } finally {
            // Runs after every attempt, failed or not, so no state carries over to the next frame.
            reader.reset();
        }
    }
}
