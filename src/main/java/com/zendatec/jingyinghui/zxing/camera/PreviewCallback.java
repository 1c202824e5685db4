package com.zendatec.jingyinghui.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame, with its size, to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final Handler handler;
    private final int what;

    PreviewCallback(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame bytes carry no size, so the preview size is read from the camera parameters
        // when the frame arrives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // arg1 is the width, arg2 the height and obj the bytes, which is the layout DecodeHandler
        // reads for DECODE.
        Message.obtain(handler, what, size.width, size.height, data).sendToTarget();
    }
}
