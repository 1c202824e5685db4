/*
 * Covers work the tab screen starts without any user input after a login: uploading leftover crash
 * logs, sending the first position fix, prompting users who have no star, and offering a newer app
 * version. Each test first sets up the server account, then logs in to the tabs and waits on
 * server records, files or dialogs. The helpers find a shown dialog by its message text, tap its
 * OK button, and read activities started from the application context. crashLog writes a log file
 * into the folder the upload reads.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import com.alvotor.state.UserSession;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** What the main tabs do on their own at start: crash reports, the position, the account's state. */
@RunWith(RobolectricTestRunner.class)
public class TabChecksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void crashLogOfAnEarlierRunIsUploadedThenDeleted() throws Exception {
        long me = AppTestSupport.server().addAccount("+115600060111", "pass111");
        File log = crashLog("java.lang.IllegalStateException: broken at start");
        // The log exists before login, as an earlier run would leave it, so the upload happens
        // during this start.
        AppTestSupport.logInToTabs("15600060111", "pass111");
        // The file disappearing shows that the upload finished and the log was removed.
        AppTestSupport.waitFor(() -> !log.exists());
        // The last entry in the server's crash list is the report this test caused.
        Map<String, String> report = AppTestSupport.server().crashes().get(AppTestSupport.server().crashes().size() - 1);
        assertEquals(String.valueOf(me), report.get("cust_id"));
        // The report carries the file's absolute path, its content and the cust_id of the
        // uploader.
        assertEquals(log.getAbsolutePath(), report.get("file_path"));
        assertEquals("java.lang.IllegalStateException: broken at start", report.get("content"));
    }

    @Test
    public void crashLogTheServerRefusesIsKeptForTheNextStart() throws Exception {
        long me = AppTestSupport.server().addAccount("+115600060112", "pass112");
        AppTestSupport.logIn("15600060112", "pass112");
        File log = crashLog("java.lang.NullPointerException");
        // The count of reports is taken before the tab screen is built, so it can be compared
        // afterwards.
        int reports = AppTestSupport.server().crashes().size();
        // Replacing the token on the server means the token the app holds no longer matches, so
        // the server refuses the upload.
        AppTestSupport.server().account(me).token = "logged-in-elsewhere";
        Robolectric.buildActivity(TabMenuActivity.class).setup();
        // A refused upload leaves no event to wait for. The test waits a fixed time, runs pending
        // main-thread work, then checks that the file is still there and no report was added.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertTrue(log.exists());
        assertEquals(reports, AppTestSupport.server().crashes().size());
    }

    @Test
    public void firstPositionFixIsSentToTheServer() throws Exception {
        long me = AppTestSupport.server().addAccount("+115600060113", "pass113");
        AppTestSupport.logInToTabs("15600060113", "pass113");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager delivers the fix to the app's listeners as if the GPS
        // provider had reported it.
        shadowOf(locations).simulateLocation(fix);
        // The server profile gains latitude only once the app has sent the fix.
        AppTestSupport.waitFor(() -> AppTestSupport.server().account(me).profile.containsKey("latitude"));
        // Coordinates are compared within 1e-9 because they pass through doubles.
        assertEquals(31.23, (Double) AppTestSupport.server().account(me).profile.get("latitude"), 1e-9);
        assertEquals(121.47, (Double) AppTestSupport.server().account(me).profile.get("longitude"), 1e-9);
        // The app also keeps the latitude in JingYingHuiApplication.latitude.
        assertEquals(31.23, JingYingHuiApplication.latitude, 1e-9);
    }

    @Test
    public void personWithoutAStarIsOfferedTheAssistantApplication() throws Exception {
        AppTestSupport.server().addAccount("+115600060114", "pass114");
        // setup() reports no window focus, so the test reports it itself before waiting for the
        // prompt.
        AppTestSupport.logInToTabs("15600060114", "pass114").onWindowFocusChanged(true);
        // A new account has no star, so the person prompt shows, and OK leads to the assistant
        // application screen.
        tapOk(prompt(PERSON_PROMPT));
        assertEquals(ApplyAssistantActivity.class.getName(), nextFromTheApp().getComponent().getClassName());
    }

    @Test
    public void companyWithoutAStarIsOfferedCompanyVerification() throws Exception {
        long me = AppTestSupport.server().addAccount("+115600060115", "pass115");
        // With user_type set to 6 in the profile, the expected prompt and target screen are the
        // company ones.
        AppTestSupport.server().account(me).profile.put("user_type", 6);
        AppTestSupport.logInToTabs("15600060115", "pass115").onWindowFocusChanged(true);
        tapOk(prompt("Your company is not verified yet. Verify it now to earn its star."));
        assertEquals(CompanyAuthApplyActivity.class.getName(), nextFromTheApp().getComponent().getClassName());
    }

    @Test
    public void promptClosesOnCancelAndUsersWithAStarGetNone() throws Exception {
        long me = AppTestSupport.server().addAccount("+115600060116", "pass116");
        AppTestSupport.logInToTabs("15600060116", "pass116").onWindowFocusChanged(true);
        Dialog prompt = prompt(PERSON_PROMPT);
        // On this prompt the view with id positiveButton carries the Cancel text; tapOk uses
        // negativeButton for OK.
        Button cancel = (Button) prompt.findViewById(R.id.positiveButton);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_cancel), cancel.getText().toString());
        cancel.performClick();
        assertFalse(prompt.isShowing());
        // Cancel closes the prompt and starts no screen.
        assertEquals(null, nextFromTheApp());

        // Giving the account star type 1 on the server and then building the tabs again checks
        // that no no-star prompt appears once the star is known.
        AppTestSupport.server().account(me).profile.put("star_type_id", 1);
        ActivityController<TabMenuActivity> tabs = Robolectric.buildActivity(TabMenuActivity.class).setup();
        tabs.windowFocusChanged(true);
        // The checks wait for pendingFlag to turn true; by then the star id read from the server
        // must be 1.
        AppTestSupport.waitFor(() -> JingYingHuiApplication.pendingFlag);
        assertEquals(1, JingYingHuiApplication.userData.getUserStarTypeId());
        // Every dialog shown so far is checked: only the earlier, cancelled prompt may carry the
        // person text.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == prompt || !PERSON_PROMPT.equals(message(shown)));
        }
    }

    @Test
    public void newerVersionDownloadsOnOkAndGoesToTheInstaller() throws Exception {
        AppTestSupport.server().addAccount("+115600060117", "pass117");
        byte[] apk = "the new version".getBytes("UTF-8");
        // The server publishes a higher version, not forced and with an APK, and the test expects
        // an update prompt whose text is the release notes.
        AppTestSupport.server().publishVersion("3.1.0", false, "Faster chats", apk);
        try {
            AppTestSupport.logInToTabs("15600060117", "pass117");
            Dialog update = prompt("Faster chats");
            // The red dot flag is set once the update is known.
            assertTrue(JingYingHuiApplication.appPrefs.hasRedDot());
            tapOk(update);
            Intent[] install = new Intent[1];
            AppTestSupport.waitFor(() -> (install[0] = nextFromTheApp()) != null);
            // The installer is reached through an intent with the APK MIME type that points at the
            // downloaded file, whose bytes must equal the published ones.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(JingYingHuiApplication.userData.appDir + "jingyinghui.apk", install[0].getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        } finally {
            // Restores the shared server's published version, because a published version stays
            // and would otherwise prompt in later tests.
            AppTestSupport.server().publishVersion("3.0.3", false, "", null);
        }
    }

    private static final String PERSON_PROMPT = "You have no star yet. Apply to be an assistant to earn one.";

    /** The status check's prompt with this text, once it shows. */
    private static Dialog prompt(String text) throws Exception {
        final Dialog[] prompt = new Dialog[1];
        // Polls all shown dialogs. A later match overwrites an earlier one, so the last showing
        // dialog with this text is the one returned.
        AppTestSupport.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && text.equals(message(shown))) prompt[0] = shown;
            }
            return prompt[0] != null;
        });
        return prompt[0];
    }

    private static String message(Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        // A dialog without a dialog_message view yields null, which never equals the wanted text.
        return message == null ? null : message.getText().toString();
    }

    private static void tapOk(Dialog prompt) {
        Button ok = (Button) prompt.findViewById(R.id.negativeButton);
        // The button text is checked, so if OK moves to another id the test fails here instead of
        // pressing the wrong button.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_ok), ok.getText().toString());
        ok.performClick();
        // Tapping OK must also close the prompt.
        assertFalse(prompt.isShowing());
    }

    private static Intent nextFromTheApp() {
        // Reads the application's shadow because these screens are started from the application
        // context; the call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A crash log as CrashHandler leaves it in its folder when the app dies. */
    private static File crashLog(String content) throws Exception {
        // The folder is the path returned by UserSession.getInstance().getToken(), created if it
        // is missing.
        File dir = new File(UserSession.getInstance().getToken());
        dir.mkdirs();
        // System.nanoTime in the name keeps the logs written by different tests apart.
        File log = new File(dir, "crash-2026-01-01-00-00-00-" + System.nanoTime() + ".log");
        Files.write(log.toPath(), content.getBytes("UTF-8"));
        return log;
    }
}
