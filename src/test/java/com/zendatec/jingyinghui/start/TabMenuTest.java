/*
 * Exercises the tab screen after a real login, with a fresh stub server for each test. The app is
 * pointed at that server through the jingyinghui.api property and pointed back at the shared
 * server in tearDown. Each test seeds the server with friends, notices, ads or versions, builds
 * TabMenuActivity, and waits for the result to show in views, in the chat database or on the
 * server. Tabs are found by their position in tab_container, and their fragments by the pager's
 * switcher tags.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.cache.DiskCacheManager;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.ADActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.fragment.MeFragment;
import com.zendatec.jingyinghui.fragment.RelationsFragment;
import com.zendatec.jingyinghui.fragment.SqFragment;
import com.zendatec.jingyinghui.fragment.TalkListFragment;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

/**
 * The main tabs after a login. Ads and app versions stay on a server once published, so each test
 * here has a server of its own, and the app is pointed back at the shared one afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMenuTest {

    /**
     * The server for the current test only; setUp replaces it and tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The shared server is made to exist first, because tearDown points the app back at its
        // URL.
        AppTestSupport.server();
        server = StubServer.start(0);
        // The app is pointed at this test's server before host() runs.
        System.setProperty("jingyinghui.api", server.baseUrl());
        AppTestSupport.host();
    }

    @After
    public void tearDown() throws Exception {
        // Points the app back at the shared server before this one stops, so the tests that follow
        // find the shared address.
        System.setProperty("jingyinghui.api", AppTestSupport.server().baseUrl());
        server.stop();
    }

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        logIn("15600060051");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // The fragment class each tab position is expected to show, in tab order.
        Class<?>[] screens = { SqFragment.class, TalkListFragment.class, RelationsFragment.class, MeFragment.class };
        ViewGroup tabBar = (ViewGroup) tabs.findViewById(R.id.tab_container);
        assertEquals(4, tabBar.getChildCount());
        // Tabs are visited out of order and end on the first, so each click is a real switch away
        // from the previous tab.
        for (int i : new int[] { 2, 1, 3, 0 }) {
            tabBar.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>,
            // which finds the fragment for tab i.
            Fragment shown = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isResumed() && shown.getUserVisibleHint());
            // Only the tab just clicked may be selected; for i = 2 the expected states are false,
            // false, true, false.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, tabBar.getChildAt(j).isSelected());
            }
        }
    }

    @Test
    public void firstRunGreetsWithAnUnreadWelcomeMessage() throws Exception {
        logIn("15600060052");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // Idling the main looper lets the start-up work run and the tab badge update.
        ShadowLooper.idleMainLooper();
        TextView unread = (TextView) ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1)
                .findViewById(R.id.unread_message_number);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // On child 1, the chats tab, the unread count reads 1 for the single welcome message.
        assertEquals("1", unread.getText().toString());
    }

    @Test
    public void friendsFromTheServerAreKept() throws Exception {
        long me = logIn("15600060053");
        long friend = server.addAccount("+115600060054", "pass54");
        server.account(friend).profile.put("cust_name", "Wang Wu");
        // The friendship exists only on the server, so the name can reach the app only through the
        // friend sync.
        server.makeFriends(me, friend);
        Robolectric.buildActivity(TabMenuActivity.class).setup();
        // Waits until the friend's row, with its name, is in the app's FRIENDS table.
        AppTestSupport.waitFor(() -> "Wang Wu".equals(friendName(friend)));
        // The sync also stores a last update id above 0.
        assertTrue(JingYingHuiApplication.userData.getFriendLastUpdateId() > 0);
    }

    @Test
    public void newNoticesShowOnTheContactsTab() throws Exception {
        long me = logIn("15600060055");
        long other = server.addAccount("+115600060056", "pass56");
        // One notice for this user from the other account, so the badge is expected to read 1.
        server.addNotice(me, 53, other, "commented", 1, 1);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        ViewGroup tabBar = (ViewGroup) tabs.findViewById(R.id.tab_container);
        tabBar.getChildAt(2).performClick();
        // The contacts tab's new_tip marker shows first; then the fragment's own relation_badge
        // shows the count.
        AppTestSupport.waitFor(() -> tabBar.getChildAt(2).findViewById(R.id.new_tip).getVisibility() == View.VISIBLE);
        Fragment contacts = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        TextView badge = (TextView) contacts.getView().findViewById(R.id.relation_badge);
        AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void squareShowsTheServersBanner() throws Exception {
        logIn("15600060057");
        // An uploaded PNG serves as the ad's image, so the banner has a real picture to show.
        server.addAd(5, "http://127.0.0.1/banner57", server.addUpload(png(), "banner57.png"), 3);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Fragment square = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // The banner counts as shown once empty_layout is visible and has at least one child view.
        AppTestSupport.waitFor(() -> {
            ViewGroup banner = (ViewGroup) square.getView().findViewById(R.id.empty_layout);
            return banner != null && banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0;
        });
    }

    @Test
    public void splashAdShowsOnReturnToTheTabsAndCountsAView() throws Exception {
        logIn("15600060058");
        String img = server.addUpload(png(), "splash58.png");
        long adId = server.addAd(6, "http://127.0.0.1/splash58", img, 2);
        ActivityController<TabMenuActivity> tabs = Robolectric.buildActivity(TabMenuActivity.class).setup();
        // The splash image must be in the disk cache before the return to the tabs is simulated.
        AppTestSupport.waitFor(() -> DiskCacheManager.getInstance().exists(img));
        // Pausing and resuming the tabs is the return to the screen that brings up the splash ad.
        tabs.pause().resume();
        Intent ad = next(tabs.get());
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        ADActivity screen = Robolectric.buildActivity(ADActivity.class, ad).setup().get();
        // Showing the ad screen counts one view on the server for this ad.
        AppTestSupport.waitFor(() -> server.adViews(adId) == 1);
        screen.findViewById(R.id.skip).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forcedUpdateLogsOutOnCancel() throws Exception {
        logIn("15600060060");
        // A forced version with no APK; the dialog awaited next is its update prompt.
        server.publishVersion("3.1.0", true, "Required update", null);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // positiveButton is the cancel choice. On a forced update it logs the user out, opens the
        // login screen and finishes the tabs.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(FirstLoginActivity.class.getName(), next(tabs).getComponent().getClassName());
        assertTrue(tabs.isFinishing());
        assertTrue(JingYingHuiApplication.appPrefs.isLogout());
    }

    /** A login through the login screen as far as the tabs; returns the cust_id. */
    private long logIn(String mobile) throws Exception {
        // The account is keyed as +1 plus the number, and the password is pw plus the number, so
        // each test needs only a mobile number.
        long custId = server.addAccount("+1" + mobile, "pw" + mobile);
        assertEquals(TabMenuActivity.class.getName(), AppTestSupport.logIn(mobile, "pw" + mobile).getComponent().getClassName());
        return custId;
    }

    private static String friendName(long custId) {
        // Reads the chat service's database directly and returns null while the friend row is
        // absent.
        Cursor c = JingYingHuiApplication.getInstance().getChatService().getDatabase()
                .rawQuery("SELECT cust_name FROM FRIENDS WHERE cust_id=?", new String[] { String.valueOf(custId) });
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // The cursor is closed even if moveToFirst or getString throws.
            c.close();
        }
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed as PNG gives small, valid image bytes for uploads.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Intent next(final Activity activity) throws Exception {
        // Kept in a one-element array because getNextStartedActivity removes each intent it
        // returns.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
