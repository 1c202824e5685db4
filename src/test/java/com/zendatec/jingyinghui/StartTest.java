/*
 * Checks two start paths against the shared StubServer: a fresh MainActivity goes on to the guide
 * screen, and an account on the server logs in through the login screen to the main tabs. The
 * server is started once per class, and host state is rebuilt before each test.
 */
package com.zendatec.jingyinghui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendatec.jingyinghui.activity.GuidActivity;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void firstLaunchReachesTheGuide() throws Exception {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Intent[] next = new Intent[1];
        // Only the first screen MainActivity starts is checked; waitFor fails after 15 seconds if
        // none starts.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(GuidActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInToTheMainTabs() throws Exception {
        // The stored number is "+1" followed by the digits typed at login, the same form the other
        // tests use to look accounts up.
        AppTestSupport.server().addAccount("+113800000001", "secret1");
        Intent next = AppTestSupport.logIn("13800000001", "secret1");
        assertEquals(TabMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
