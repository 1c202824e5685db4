/*
 * Checks both user cards against the stub server, which is started once for the class; each test
 * makes its own account through Steps and logs in. The first test reads the QR card's bitmap pixel
 * by pixel and decodes it with ZXing. It then hands the result to the app's own scanner, which
 * must open the matching user's detail screen. The second test opens the profile page and shares
 * it to the third target of the share grid. It checks the title, text, link and cached picture
 * passed to the share screen, then waits for the success toast.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alvotor.ui.MaskImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.share.ShareToSinaWeiboActivity;
import com.zendatec.jingyinghui.zxing.ScanQRCodeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The user's cards from the Me tab: the QR card (getCustQRCode, the code another phone's scanner
 * opens as this user) and the profile card shared from the profile page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    /**
     * Shared by all tests; they use distinct phone numbers so their accounts never collide.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void qrCardIsTheCodeAScannerOpensAsThisUser() throws Exception {
        long me = Steps.account(server, "15933000101", "Lin Qing");
        TabMenuActivity tabs = Steps.logIn("15933000101");
        // Tab 3 is the Me tab.
        View meTab = Steps.tab(tabs, 3);
        // Tapping the avatar shows an overlay holding the QR entry, and opening the card hides
        // that overlay again.
        meTab.findViewById(R.id.avatar).performClick();
        assertEquals(View.VISIBLE, meTab.findViewById(R.id.overlay_layout).getVisibility());
        TwoDimensionalCodeActivity card = Steps.tapOpens(tabs, meTab.findViewById(R.id.two_dimensional_code),
                TwoDimensionalCodeActivity.class);
        assertEquals(View.GONE, meTab.findViewById(R.id.overlay_layout).getVisibility());
        assertEquals("Lin Qing", Steps.text(card, R.id.text_name));

        MaskImageView code = (MaskImageView) card.findViewById(R.id.image_qr_picture);
        // The QR image loads asynchronously, and until then the view shows a placeholder.
        AppTestSupport.waitFor(() -> !code.showingPlaceholder);
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The code is drawn at half the screen width.
        assertEquals(AppUtils.getScreenWidth(card) / 2, shown.getWidth());
        // ZXing reads ARGB ints, so getPixels fills them row by row using the bitmap width as the
        // stride. The NATIVE graphics mode on the class makes the bitmap hold real pixels.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels))));

        // Another phone's scanner reads it and opens this user's page.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        // handleDecode takes the decoded result directly, with no camera involved.
        scanner.handleDecode(read);
        Intent user = Steps.next(scanner, UserDetailActivity.class);
        assertEquals(String.valueOf(me), user.getStringExtra("custId"));
        // The scanner passes on both the internal cust_id and the account's public display id.
        assertEquals(String.valueOf(server.account(me).displayId), user.getStringExtra("user_id"));
    }

    @Test
    public void profileCardIsSharedWithTheCachedAvatar() throws Exception {
        long me = Steps.account(server, "15933000102", "Gao Yan");
        // Gives the account a real PNG avatar taken from the app's resources, so the profile has a
        // picture to cache.
        server.setAvatar(me, Files.readAllBytes(Paths.get("src/main/res/drawable/ic_logo.png")), "me.png");
        TabMenuActivity tabs = Steps.logIn("15933000102");
        MeDetailActivity detail = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.detail_layout), MeDetailActivity.class);
        // Waits for both the profile data and the avatar image, because the share uses the cached
        // avatar file.
        AppTestSupport.waitFor(() -> detail.userInfo != null && !detail.avatarImage.showingPlaceholder);

        detail.findViewById(R.id.header_btn_text).performClick();
        GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
        // Item 2 of the share grid is the one that opens the Sina Weibo share screen; the adapter
        // builds the view passed as the clicked item.
        targets.performItemClick(targets.getAdapter().getView(2, null, targets), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent weibo = Steps.next(detail, ShareToSinaWeiboActivity.class);
        assertEquals("Gao Yan", weibo.getStringExtra("share_title"));
        assertEquals(detail.getString(R.string.me_share_content), weibo.getStringExtra("description"));
        // The link is the server's person_card page for the display id, followed by the app's
        // current language setting.
        assertEquals(server.baseUrl() + "/person_card.php?display_id=" + server.account(me).displayId
                + "&language=" + JingYingHuiApplication.appPrefs.getLanguage(), weibo.getStringExtra("share_url"));
        // share_pic must name an existing file on the device.
        assertTrue(new File(weibo.getStringExtra("share_pic")).isFile());

        ActivityController<ShareToSinaWeiboActivity> sent = Robolectric.buildActivity(ShareToSinaWeiboActivity.class, weibo).setup();
        // The intent the share screen started is delivered back to it as a new intent, after which
        // the success toast is expected.
        sent.newIntent(shadowOf(sent.get()).getNextStartedActivity());
        Steps.waitForToast(detail.getString(R.string.share_success));
    }
}
