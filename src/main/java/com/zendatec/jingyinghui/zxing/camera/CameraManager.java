package com.zendatec.jingyinghui.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the QR scanner: opens it onto the preview surface, runs the preview and hands
 * single preview frames to the decoder.
 */
public final class CameraManager {
    /**
     * Created only by init. get() returns null until init has run.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
    }

    public static void init(Context context) {
        // Later calls keep the first instance. The context is not stored.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface; the camera focuses by itself
     * where it can.
     */
    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The focus mode is set only when it is listed as supported, because setParameters
            // throws for unsupported values.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // When a camera is already open, this call does nothing, even if a different holder is
            // passed.
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeCamera() {
        if (camera != null) {
            // The preview is stopped before release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // The previewing flag makes repeated start and stop calls no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so that no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height as
     * arg1 and arg2 and its bytes (YUV, NV21) as obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // One-shot means one frame per call, so the caller asks again for each frame. The
            // request is ignored when no preview is running.
            camera.setOneShotPreviewCallback(new PreviewCallback(handler, what));
        }
    }
}
