/*
 * Starts the app through MainActivity again and again and checks which screen it moves to as
 * stored state changes. A fresh install goes to the guide, and once the guide has been built it
 * goes to first login. After a login it goes to the tab menu, and after the server disables the
 * account it goes back to login. The identity saved by login is read back through the Session
 * singleton and compared with the stub server's record. launch() and nextIs() both read started
 * activities from Robolectric's shadow queue.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.activity.GuidActivity;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The app's preferences and session as the start path reads them back: the first-launch flag, the
 * login saved for the push side (Session) and the next launch, and the account status.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionPrefsTest {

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
    public void guideIsShownOnlyOnTheFirstLaunch() throws Exception {
        // Nothing is stored yet, so the first launch must lead to the guide.
        assertEquals(GuidActivity.class.getName(), launch());
        // Just building the guide screen records it as seen, and the next launch skips it.
        Robolectric.buildActivity(GuidActivity.class).setup();
        assertEquals(FirstLoginActivity.class.getName(), launch());
    }

    @Test
    public void loginIsKeptForThePushSideAndTheNextLaunch() throws Exception {
        long a = server.addAccount("+113810000001", "secret1");
        Robolectric.buildActivity(GuidActivity.class).setup();
        // logIn returns the intent the login screen started; its target must be the tab menu.
        assertEquals(TabMenuActivity.class.getName(), AppTestSupport.logIn("13810000001", "secret1").getComponent().getClassName());
        Session session = Session.getInstance();
        assertEquals(String.valueOf(a), session.getCustId());
        // Token and display id must equal the server's values for account a.
        assertEquals(server.account(a).token, session.getToken());
        assertEquals(String.valueOf(server.account(a).displayId), session.getDisplayId());
        // With the login saved, the next launch goes straight to the tab menu.
        assertEquals(TabMenuActivity.class.getName(), launch());
    }

    @Test
    public void disabledAccountIsSentBackToLoginOnTheNextLaunch() throws Exception {
        long a = server.addAccount("+113810000002", "secret2");
        Robolectric.buildActivity(GuidActivity.class).setup();
        Intent tabs = AppTestSupport.logIn("13810000002", "secret2");
        // The account is disabled only on the server, after login, so the local saved login still
        // looks valid.
        server.account(a).custStatus = 0;
        final ActivityController<TabMenuActivity> menu = Robolectric.buildActivity(TabMenuActivity.class, tabs).setup();
        // Giving the window focus is what the test uses to start the tab menu's check; the check's
        // result arrives asynchronously.
        menu.get().onWindowFocusChanged(true);
        AppTestSupport.waitFor(() -> nextIs(menu.get(), FirstLoginActivity.class));
        // The next launch also goes to login, so the redirect changed what the launch path reads.
        assertEquals(FirstLoginActivity.class.getName(), launch());
    }

    /**
     * Pops started intents until one targets cls, then returns true. Popped intents that don't
     * match are discarded. False means the queue is empty for now, and waitFor asks again.
     */
    private static boolean nextIs(Activity activity, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app from the launcher; returns the class of the screen it goes on to. */
    private static String launch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array, because the lambda can capture only effectively final locals; it
        // carries the found intent out of the condition.
        final Intent[] next = new Intent[1];
        // Polls until MainActivity has started a screen; only the first started activity is
        // returned.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
