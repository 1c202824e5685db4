/*
 * Checks where the QR scanner sends each kind of scanned text. openScanner builds
 * ScanQRCodeActivity and fires surfaceCreated on its preview surface, which starts the camera
 * preview. sendFrame draws the QR code of some text into one NV21 preview frame and hands it to
 * the shadow camera's preview callback. scan waits for the activity the app starts in response,
 * and the tests check its target and extras. setUp puts the ringer on silent before any scanner
 * opens.
 */
package com.zendatec.jingyinghui.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.zxing.OtherContentActivity;
import com.zendatec.jingyinghui.zxing.ScanQRCodeActivity;
import com.zendatec.jingyinghui.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scanning a QR code (ScanQRCodeActivity, from the Talk and Me tabs): the camera's preview frames go
 * through the app's decoder (CaptureActivityHandler / DecodeHandler, zxing) and the result is routed:
 * a user card (JSON with cust_id and auth) to the user's page, a web address to the in-app browser,
 * other text to the plain text screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Runs once before any test, so the server exists when a test adds an account.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
        // The phone is on silent: the scanner loads no beep. (Loading it closes an AssetFileDescriptor,
        // which Robolectric on JDK 17 cannot do without --add-opens java.base/java.io.)
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @Test
    public void userCardOpensTheUsersPage() throws Exception {
        ScanQRCodeActivity scanner = openScanner();
        // A JSON text with both cust_id and auth counts as a user card; cust_id becomes the custId
        // extra and display_id becomes user_id.
        Intent next = scan(scanner, "{\"cust_id\":\"1001\",\"auth\":\"a1b2c3\",\"display_id\":\"JYH1001\"}");
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("custId"));
        assertEquals("JYH1001", next.getStringExtra("user_id"));
        // After routing a card, the scanner closes itself.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void webAddressFromTheTalkTabOpensInTheBrowserWithTheUsersId() throws Exception {
        // A logged-in account is needed, because its displayId is appended to the scanned address.
        long me = AppTestSupport.server().addAccount("+113800000301", "secret301");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13800000301", "secret301");
        tabs.findViewById(R.id.scan_button).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), open.getComponent().getClassName());

        ScanQRCodeActivity scanner = openScanner(open);
        Intent next = scan(scanner, "https://www.example.com/event/42");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The scanned address had no query, yet the expected URL adds "?&" before zendatec_id.
        assertEquals("https://www.example.com/event/42?&zendatec_id=" + AppTestSupport.server().account(me).displayId,
                next.getStringExtra("url"));
    }

    @Test
    public void otherTextIsShownAsItIs() throws Exception {
        ScanQRCodeActivity scanner = openScanner();
        // Non-ASCII text checks that the code is encoded and decoded as UTF-8 end to end.
        String text = "会议室 3, 12 楼";
        Intent next = scan(scanner, text);
        assertEquals(OtherContentActivity.class.getName(), next.getComponent().getClassName());
        OtherContentActivity shown = Robolectric.buildActivity(OtherContentActivity.class, next).setup().get();
        assertEquals(text, ((TextView) shown.findViewById(R.id.scan_tv_content)).getText().toString());
    }

    @Test
    public void jsonThatIsNoUserCardIsOnlyToasted() throws Exception {
        ScanQRCodeActivity scanner = openScanner();
        // cust_id without auth is not a card: the raw text is toasted, no screen opens, and the
        // scanner stays open.
        String text = "{\"cust_id\":\"1001\"}";
        sendFrame(scanner, text);
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    // ---- the camera

    /** Opens the scanner and gives it its preview surface, as the window does. */
    private static ScanQRCodeActivity openScanner() {
        return openScanner(new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class));
    }

    private static ScanQRCodeActivity openScanner(Intent intent) {
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup().get();
        // A scanner that closes during setup could never get a frame.
        assertFalse("scanner closed at once", scanner.isFinishing());
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated. Without this the camera is never opened,
        // and sendFrame's isPreviewing check fails.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    private static Intent scan(ScanQRCodeActivity scanner, String text) throws Exception {
        sendFrame(scanner, text);
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the intent goes into a one-element array while
        // waitFor polls until an activity has been started.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The camera delivers one preview frame (NV21) that shows the QR code of text. */
    private static void sendFrame(ScanQRCodeActivity scanner, String text) throws Exception {
        // The camera lives in a private field of the CameraManager returned by get(), so
        // reflection opens it.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        assertTrue("the camera is not previewing", shadowOf(camera).isPreviewing());
        // The frame is built at the preview size the app configured, so its length matches what
        // the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();

        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The code fills three quarters of the shorter side; for a 640x480 preview that gives
        // 480*3/4 = 360 pixels.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        // An NV21 frame holds a full width*height luma plane and then a half-size interleaved
        // chroma plane, for 1.5 bytes per pixel; 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 in the chroma bytes means no colour; the luma bytes are all overwritten below.
        Arrays.fill(frame, (byte) 128);
        // The offsets centre the code. For 640x480 with side 360, left = 140 and top = 60.
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A pixel is dark only inside the square and where the matrix bit is set, so the
                // border around the code stays light.
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // 16 and 235 are the black and white limits of video-range luma.
                frame[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        }
        // The frame reaches the app's registered preview callback, as a real camera frame would.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
