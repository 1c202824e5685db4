/*
 * Runs MainActivity the way the launcher or a tapped notification would, after GuidActivity has
 * been set up and, in most tests, after a login has reached the tabs, and checks which screen
 * MainActivity starts next. logIn creates the server account and walks the login as far as
 * TabMenuActivity. launch builds a plain MainActivity and hands it to next, which polls until
 * Robolectric has recorded a start. AppTestSupport.server() is reached once before the class and
 * AppTestSupport.host() before each test. The later MainActivity start depends on the login state
 * that logIn leaves behind.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.GuidActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.service.PushService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starting the app again, from the launcher or a notification, after the guide and a login. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void loggedInUserStartsStraightIntoTheTabs() throws Exception {
        logIn("15600060041", "pass41");
        assertEquals(TabMenuActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesTheTabsWhenThePushServiceCannotBeBound() throws Exception {
        logIn("15600060045", "pass45");
        // Robolectric then refuses any bind to PushService, so this checks that MainActivity still
        // moves on to the tabs when binding the push service fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), PushService.class));
        assertEquals(TabMenuActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launchWithoutALoginOpensTheLoginScreen() throws Exception {
        // Only the guide is set up here, with no login, so the launch is expected to pick the
        // login screen.
        Robolectric.buildActivity(GuidActivity.class).setup();
        assertEquals(FirstLoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void eachGuidePageHasItsBackground() throws Exception {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
        ImageView background = (ImageView) guide.findViewById(R.id.bgImage);
        // Three pages are checked, and each switch must leave a live bitmap in the one background
        // view; a drawable that is not a BitmapDrawable fails the cast.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
            assertTrue(shown.getWidth() > 0 && !shown.isRecycled());
        }
    }

    @Test
    public void launcherOnARunningAppReturnsToItWithoutAnotherStart() throws Exception {
        logIn("15600060043", "pass43");
        // An ACTION_MAIN launcher intent flagged as brought to front, as when the app is already
        // running.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Two seconds of main-looper time let delayed work in MainActivity run, so a late start
        // would show before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing());
        // getNextStartedActivity removes what it returns, so null here means MainActivity started
        // nothing at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tappedChatNotificationOpensTheChatsTab() throws Exception {
        logIn("15600060044", "pass44");
        // These extras mark a tapped notification; with these category and msg_type values the
        // tabs are expected to open on pager page 1.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification", true).putExtra("category", "1").putExtra("msg_type", "5");
        Intent tabs = next(Robolectric.buildActivity(MainActivity.class, notification).setup().get());
        assertEquals(TabMenuActivity.class.getName(), tabs.getComponent().getClassName());
        TabMenuActivity screen = Robolectric.buildActivity(TabMenuActivity.class, tabs).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void accountTheServerNoLongerAcceptsIsSentBackToLogin() throws Exception {
        long custId = logIn("15600060042", "pass42");
        // Setting custStatus to 0 on the server account makes the server stop accepting it; the
        // tabs screen acts on this only once it gets window focus below.
        AppTestSupport.server().account(custId).custStatus = 0;
        ActivityController<TabMenuActivity> tabs = Robolectric.buildActivity(TabMenuActivity.class).setup();
        tabs.windowFocusChanged(true);
        assertEquals(FirstLoginActivity.class.getName(), next(tabs.get()).getComponent().getClassName());

        // A later cold launch also goes to login, and the prefs record the logout.
        assertEquals(FirstLoginActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(JingYingHuiApplication.appPrefs.isLogout());
    }

    /** Guide seen, then a login through the login screen as far as the tabs; returns the cust_id. */
    private static long logIn(String mobile, String password) throws Exception {
        // The server account holds the mobile with a +1 prefix while the login screen is given it
        // without one, so this relies on the login screen's default prefix being +1.
        long custId = AppTestSupport.server().addAccount("+1" + mobile, password);
        Robolectric.buildActivity(GuidActivity.class).setup();
        assertEquals(TabMenuActivity.class.getName(), AppTestSupport.logIn(mobile, password).getComponent().getClassName());
        return custId;
    }

    /** The launcher's start of MainActivity; the screen it moves on to. */
    private static Intent launch() throws Exception {
        // A MainActivity built with no intent stands for a plain launcher start.
        return next(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Polls through AppTestSupport.waitFor until the activity has started something; the
     * one-element array lets the lambda store the intent, since a lambda can only capture
     * effectively final locals. Each call consumes one recorded start, so repeated calls return
     * successive screens.
     */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
