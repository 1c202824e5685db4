package com.zendatec.jingyinghui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.alvotor.media.AudioPlayer;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.TestJingYingHuiApplication;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.service.PushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part of a start, for the tests and the start command: the stand-in server on a loopback
 * port with the app pointed at it, mounted storage, the install-time permissions that the manifest asks
 * for, and binding the app's own push service the way Android does.
 */
public final class AppTestSupport {

    /**
     * Static, so there is one server per sandbox's copy of this class.
     */
    private static StubServer server;

    /** The push service of the test before: Android ends it with its process, so the next start ends it too. */
    private static ServiceController<PushService> pushService;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server once per Robolectric sandbox and points the app at it (before the app is
     * created). Each sandbox has its own server, and the setting is JVM-wide: every call sets it again.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 takes any free loopback port, so runs never clash over a fixed one.
            server = StubServer.start(0);
        }
        // The property is JVM-wide and another sandbox may have set it to its own server, so it is
        // set on every call.
        System.setProperty("jingyinghui.api", server.baseUrl());
        return server;
    }

    /**
     * Ends the push service of the test before, as the end of its process would: its reconnect thread may still
     * post to the main looper once that test is over.
     */
    public static void endPushService() {
        if (pushService != null) {
            try {
                pushService.destroy();
            } catch (RuntimeException goneWithItsApplication) {
                // its receivers went with the application of the test before
            }
            // Cleared, so that a second call does not destroy the same service again.
            pushService = null;
        }
    }

    /** Storage, permissions and the push service binding, as the device gives them to an installed app. */
    public static void host() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for none.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // The old service ends before the new one is built, so its thread cannot post into this
        // test.
        endPushService();
        // a clip the test before left playing ends with its process too, and so do its tabs' refresh timers
        AudioPlayer.getInstance().stop();
        TestJingYingHuiApplication.endTabs();
        // The service is only created, not started; the app's bindService gets the binder from its
        // onBind.
        pushService = Robolectric.buildService(PushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                pushService.get().onBind(new Intent(app, PushService.class)));
    }

    /** Runs the main looper and waits (real time, for the server's answers) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A real-time deadline of 15 seconds, since the server answers on its own threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs 100 ms of looper time and sleeps 20 ms so the server's answers can
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Logs in through the login screen's own views, as a user does; returns the screen the app starts next. */
    public static Intent logIn(String phone, String password) throws Exception {
        final FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        // screens started earlier and not looked at are not the login's
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.mobile_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in (see logIn) and opens the main tabs the login goes on to. */
    public static TabMenuActivity logInToTabs(String phone, String password) throws Exception {
        Intent next = logIn(phone, password);
        assertEquals(TabMenuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TabMenuActivity.class, next).setup().get();
    }
}
