/*
 * Checks shared dialogs and views on real screens, with native graphics so views draw into real
 * bitmaps. It covers the registration option list and confirm dialog, the friend list's letter
 * bar, the picker's pinned section header and the home tab's ad banner. The friend-list tests call
 * seedFriends first, which makes a new current user and stores 31 local friends. Each dialog is
 * taken from ShadowDialog.getLatestDialog right after the click that opens it. Some registration
 * views are found by literal integer ids rather than R fields.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.PickFriendsActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.friend.ClassmatesActivity;
import com.zendatec.jingyinghui.login.CompanyRegisterActivity;
import com.zendatec.jingyinghui.login.LoginRegisterActivity;
import com.zendatec.jingyinghui.login.RegisterFirstActivity;
import com.zendatec.jingyinghui.views.SideBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The shared dialogs and views, each on a screen that uses it: the option list and the confirm
 * dialog of registration, the letter bar and the pinned section header of the friend lists, and
 * the ad banner of the home tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * 31 names: six under A and one for each of B to Z, so every letter has a section.
     */
    private static final String[] NAMES = { "Aaron", "Abby", "Adam", "Alice", "Amy", "Anna", "Ben", "Carl", "Dora",
            "Eve", "Finn", "Gina", "Hugo", "Ivy", "Jack", "Kim", "Leo", "Mia", "Nick", "Olga", "Paul", "Quinn",
            "Rita", "Sam", "Tom", "Uma", "Vic", "Walt", "Xena", "Yuri", "Zoe" };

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
    public void optionListChoosesCompanyRegistration() throws Exception {
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // The view with this literal id must open the option dialog that is read next.
        screen.findViewById(2131427641).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView list = (ListView) options.findViewById(R.id.iv_headicon);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks position 1 of the list's two options; the dialog must close and company
        // registration must start.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(options.isShowing());
        assertEquals(CompanyRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmDialogSendsTheRegistrationCode() throws Exception {
        RegisterFirstActivity screen = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) screen.findViewById(2131427583)).setText("13840000001");
        // Clicking this literal-id view must open a confirm dialog whose message ends with the
        // number, "+1" prepended.
        screen.findViewById(2131427893).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString().endsWith("+113840000001"));
        // In this dialog the negative button is the one that goes ahead: the dialog closes, and
        // the server must record a code for the number.
        confirm.findViewById(R.id.negativeButton).performClick();
        assertFalse(confirm.isShowing());
        AppTestSupport.waitFor(() -> server.lastCode("+113840000001") != null);
    }

    @Test
    public void letterBarMovesTheFriendListToTheLetter() throws Exception {
        seedFriends();
        ClassmatesActivity screen = Robolectric.buildActivity(ClassmatesActivity.class).setup().get();
        SideBar bar = (SideBar) screen.findViewById(R.id.sidebar);
        ListView list = (ListView) screen.findViewById(R.id.search_result_list);
        TextView hint = (TextView) screen.findViewById(R.id.act_sub_title);
        // "M" is the 13th of the bar's 27 letters.
        float m = bar.getHeight() * 12.5f / 27;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar, m));
        // Runs the work posted to the main thread, so the list jump and the hint update happen
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("M", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The first visible child shows header M, so the list moved to M's section.
        assertEquals("M", ((TextView) list.getChildAt(0).findViewById(R.id.header_text)).getText().toString());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, bar, m));
        // Lifting the finger hides the letter hint again.
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void sectionHeaderStaysPinnedOverTheScrolledList() throws Exception {
        seedFriends();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickFriendsActivity.class).putExtra("from", "chat");
        PickFriendsActivity screen = Robolectric.buildActivity(PickFriendsActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // 31 friends plus one header per letter: 31 + 26 = 57 = 2*26+5 rows once loading ends.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2 * 26 + 5);
        // The third friend of section A at the top: no header row is in view there.
        list.setSelectionFromTop(3, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is drawn into a bitmap. The pixel 2 px in from the top-right corner must have
        // the expected header colour, even though no header row is in view.
        Bitmap shot = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(shot));
        assertEquals(0xFFE0E0E0, shot.getPixel(list.getWidth() - 2, 2));
    }

    @Test
    public void bannerShowsTheAdAndOpensItsPage() throws Exception {
        server.addAccount("+113840000002", "secret2");
        // The ad's page on the stub server; this exact URL must arrive as the "url" extra of the
        // web view screen.
        String page = server.baseUrl() + "/help.php?ad=1";
        server.addAd(5, page, server.addUpload(png(), "ad.png"), 3);
        Intent tabs = AppTestSupport.logIn("13840000002", "secret2");
        final TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class, tabs).setup().get();
        // The pager may not exist until the home tab is built, so null is allowed. One child means
        // the single ad page is in.
        AppTestSupport.waitFor(() -> {
            ViewPager pager = (ViewPager) menu.findViewById(R.id.pager_view_pager);
            return pager != null && pager.getChildCount() == 1;
        });
        ViewPager pager = (ViewPager) menu.findViewById(R.id.pager_view_pager);
        assertNotNull(pager.getChildAt(0));
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Other screens may be started too; intents are skipped until one targets WebViewActivity.
        while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(page, next.getStringExtra("url"));
    }

    /** A logged-in user with one friend for each letter and six under "A". */
    private static void seedFriends() {
        // The number is built from nanoTime mod 10^8, so each call makes a new account on the
        // shared server.
        long me = server.addAccount("+1138" + System.nanoTime() % 100000000L, "pw");
        JingYingHuiApplication.getInstance().saveAccount(String.valueOf(me), "1", "token");
        ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
        for (int i = 0; i < NAMES.length; i++) {
            FriendEntity f = new FriendEntity();
            // These ids are not added to the stub server; only the local store holds these
            // friends.
            f.custId = String.valueOf(900000 + i);
            f.displayId = String.valueOf(800000 + i);
            f.custName = NAMES[i];
            friends.add(f);
        }
        AppUtils.saveFriends(friends);
    }

    private static MotionEvent touch(int action, View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at the view's horizontal centre, with down time and event time both
        // now, and meta state 0.
        return MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Filled with one opaque colour before encoding, so the ad picture is not blank.
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
