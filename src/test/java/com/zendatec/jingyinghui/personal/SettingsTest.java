/*
 * Robolectric tests of the settings screen opened from the Me tab, run against a stub server
 * shared by the whole class. Each test creates its own account, logs in through Me.tabs and opens
 * SetActivity with settings(). It then drives a switch, a dialog or a sub-screen and checks the
 * result both in the app's preferences or user data and in the server's copy of the account. The
 * update tests publish a version on the shared server and put 3.0.3 back in a finally block, so
 * the other tests see no newer version.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Settings from the Me tab: logout, update check, push, message switches, clearing messages, password, privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, while setUp calls host() before each one.
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void loggingOutLandsOnTheLoginScreenAndTheNextStartAsksForALogin() throws Exception {
        Steps.account(server, "15900000201", "Li");
        JingYingHuiApplication.appPrefs.initDisplayType(); // the guide was seen at the first start
        SetActivity settings = settings(Me.tabs("15900000201"));
        settings.findViewById(R.id.id_card_setting_item).performClick();
        // Choice 0 in the confirmation confirms the logout.
        Steps.choose(0);
        Intent login = Steps.next(settings, FirstLoginActivity.class);
        // The login screen is opened without a back button, and the settings screen finishes.
        assertFalse(login.getBooleanExtra("is_show_back", true));
        assertTrue(settings.isFinishing());
        assertTrue(JingYingHuiApplication.appPrefs.isLogout());

        // A fresh start after logout goes straight to the login screen, because the logout flag is
        // kept in the preferences.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.next(start, FirstLoginActivity.class);
    }

    @Test
    public void updateCheckDownloadsANewerVersionAndSaysWhenThereIsNone() throws Exception {
        Steps.account(server, "15900000202", "Zhou");
        server.publishVersion("3.0.3", false, "", null); // this version, whatever a test before published
        SetActivity settings = settings(Me.tabs("15900000202"));
        // With nothing newer published, the check only shows the already-latest toast.
        settings.findViewById(R.id.logout_item).performClick();
        Steps.waitForToast(settings.getString(R.string.set_version_is_lastest));

        byte[] apk = "the new version".getBytes("UTF-8");
        // The published APK bytes are what the app must download.
        server.publishVersion("3.1.0", false, "Faster chats.", apk);
        try {
            settings.findViewById(R.id.logout_item).performClick();
            // The update dialog shows the release notes, and its positive button starts the
            // download.
            Steps.dialog("Faster chats.").findViewById(R.id.positiveButton).performClick();
            Intent[] install = new Intent[1];
            // A one-element array carries the intent out of the lambda while the download finishes
            // in the background.
            AppTestSupport.waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is saved as jingyinghui.apk in the app directory and then handed to the
            // installer with the package-archive type.
            assertEquals(JingYingHuiApplication.userData.appDir + "jingyinghui.apk", install[0].getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        } finally {
            // Puts the shared server back to the installed version even if an assert above failed.
            server.publishVersion("3.0.3", false, "", null);
        }
    }

    @Test
    public void updateCheckOffersANewerVersionWithFewerParts() throws Exception {
        Steps.account(server, "15900000207", "Qian");
        SetActivity settings = settings(Me.tabs("15900000207"));
        // "3.1" has two parts against the three of the installed 3.0.3, yet the dialog is still
        // offered, so it counts as newer.
        server.publishVersion("3.1", false, "Shorter number.", null);
        try {
            settings.findViewById(R.id.logout_item).performClick();
            Steps.dialog("Shorter number.");
        } finally {
            server.publishVersion("3.0.3", false, "", null);
        }
    }

    @Test
    public void pushAndNewMessageSwitchesAreKept() throws Exception {
        long me = Steps.account(server, "15900000203", "Wu");
        SetActivity settings = settings(Me.tabs("15900000203"));
        // Turning the switch on sets the local push status to 1 and display_type_id to "1" on the
        // server.
        settings.findViewById(R.id.toggle_menu).performClick();
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.getPushStatus() == 1);
        assertEquals("1", server.account(me).profile.get("display_type_id"));
        settings.findViewById(R.id.profile_instruction).performClick();
        // Turning it off goes through a confirmation, where choice 0 confirms.
        Steps.choose(0);
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.getPushStatus() == 0);
        assertEquals("0", server.account(me).profile.get("display_type_id"));

        NewMessageSetActivity messages = Steps.tapOpens(settings, R.id.message_setting_item, NewMessageSetActivity.class);
        // The sound and notify switches are kept separately, so turning sound off leaves
        // notifications on.
        messages.findViewById(R.id.sound_button).performClick();
        assertFalse(JingYingHuiApplication.userData.isSoundEnabled());
        assertTrue(JingYingHuiApplication.userData.isNotifyEnabled());
        messages.findViewById(R.id.notify_button).performClick();
        assertFalse(JingYingHuiApplication.userData.isNotifyEnabled());
        messages.findViewById(R.id.notify_button).performClick();
        assertTrue(JingYingHuiApplication.userData.isNotifyEnabled());
    }

    @Test
    public void clearingMessagesEmptiesTheTalkList() throws Exception {
        Steps.account(server, "15900000204", "Zheng");
        SetActivity settings = settings(Me.tabs("15900000204"));
        // The new account starts with entries in the talk list; without them, the emptiness check
        // below would prove nothing.
        assertFalse(TopMsgDao.getAllTopMsgs().isEmpty());
        settings.findViewById(R.id.choice_item).performClick();
        Steps.choose(0);
        assertEquals(settings.getString(R.string.set_msg_clear_all_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(TopMsgDao.getAllTopMsgs().isEmpty());
    }

    @Test
    public void passwordChangesOnlyWithTheOldOneAndAMatchingRepeat() throws Exception {
        long me = Steps.account(server, "15900000205", "Feng");
        SetActivity settings = settings(Me.tabs("15900000205"));
        Talk.setNetwork(true);
        ChangePasswordActivity change = Steps.tapOpens(settings, R.id.change_password_item, ChangePasswordActivity.class);
        password(change, "pw15900000205", "secret9", "secret8");
        // A repeat that does not match is refused locally with a toast straight away, without
        // waiting for the server.
        assertEquals(change.getString(R.string.change_password_noticial_1), ShadowToast.getTextOfLatestToast());
        password(change, "wrong-one", "secret9", "secret9");
        // A wrong old password is refused by the server, and the send button is enabled again
        // afterwards.
        Steps.waitForToast("The password is wrong.");
        assertTrue(change.findViewById(R.id.header_btn_text).isEnabled());
        // The account's password is "pw" followed by its phone number.
        password(change, "pw15900000205", "secret9", "secret9");
        Steps.waitForToast(change.getString(R.string.password_noticial_2));
        assertTrue(change.isFinishing());
        // The server now holds the new password.
        assertEquals("secret9", server.account(me).password);
    }

    @Test
    public void privacyEditsTheEmailAndAboutUsOpensItsPage() throws Exception {
        long me = Steps.account(server, "15900000206", "Chu");
        SetActivity settings = settings(Me.tabs("15900000206"));
        SecretActivity secret = Steps.tapOpens(settings, R.id.secret_item, SecretActivity.class);
        secret.findViewById(R.id.actmoreimg).performClick();
        Intent started = Steps.next(secret, ChangeEditItemActivity.class);
        ChangeEditItemActivity edit = Steps.open(started, ChangeEditItemActivity.class);
        Steps.type(edit, R.id.change_edit_item_input, "chu@example.com");
        edit.findViewById(R.id.change_edit_item_save).performClick();
        AppTestSupport.waitFor(() -> edit.isFinishing());
        // The result of the edit screen is handed back to the privacy screen by the test itself,
        // which then shows the saved email.
        shadowOf(secret).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("chu@example.com", Steps.text(secret, R.id.secret_val));
        assertEquals("chu@example.com", server.account(me).profile.get("email"));

        settings.findViewById(R.id.about_us_item).performClick();
        Intent about = Steps.next(settings, WebViewActivity.class);
        // About us opens a WebViewActivity on the server's aboutus page, with a language
        // parameter.
        assertTrue(about.getStringExtra("url").startsWith(server.baseUrl() + "/aboutus.php?language="));
    }

    /** Me tab, settings. */
    static SetActivity settings(ActivityController<TabMenuActivity> tabs) throws Exception {
        // The setting view in the Me tab opens the settings screen, and other tests in the package
        // reuse this method.
        return Steps.tapOpens(tabs.get(), Me.meTab(tabs).findViewById(R.id.setting), SetActivity.class);
    }

    private static void password(Activity change, String old, String fresh, String repeat) {
        Steps.type(change, R.id.old_password_input, old);
        Steps.type(change, R.id.new_password_input, fresh);
        Steps.type(change, R.id.repeat_password_input, repeat);
        // All three fields are filled in before the header button submits them.
        change.findViewById(R.id.header_btn_text).performClick();
    }
}
