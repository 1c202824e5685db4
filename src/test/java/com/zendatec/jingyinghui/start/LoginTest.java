/*
 * Walks the guide to LoginRegisterActivity, then the choice between login and the two
 * registrations. It also covers what FirstLoginActivity does when the server refuses a login or
 * the account's registration is unfinished. Accounts are set up on AppTestSupport.server() before
 * the screens are built. choose answers the list dialog that the register tap raises, and next
 * polls until an activity has started another screen, taking that start off Robolectric's record.
 * The refusal tests wait for the login button to be enabled again, then check that no screen was
 * started.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.GuidActivity;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.login.CompanyRegisterActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.login.LoginRegisterActivity;
import com.zendatec.jingyinghui.login.RegisterFirstActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The way in: the guide, the login-or-register screen, and what the login screen says on a refusal. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void guideEndsOnTheLoginOrRegisterScreen() throws Exception {
        // Installs are counted before the guide, so the wait below needs a new one from this test,
        // whatever earlier tests sent.
        int installs = AppTestSupport.server().installs().size();
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.login).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Leaving the guide this way clears the first-launch flag and, shortly after, reports an
        // install to the server.
        assertFalse(JingYingHuiApplication.appPrefs.isFirstLaunch());
        AppTestSupport.waitFor(() -> AppTestSupport.server().installs().size() > installs);
    }

    @Test
    public void loginOrRegisterScreenOpensLoginWithBackAndEitherRegistration() throws Exception {
        LoginRegisterActivity screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        screen.findViewById(R.id.login_register_login).performClick();
        Intent login = next(screen);
        assertEquals(FirstLoginActivity.class.getName(), login.getComponent().getClassName());
        // Opened from this screen, login gets is_show_back set to true; because the default is
        // false, a missing extra fails.
        assertTrue(login.getBooleanExtra("is_show_back", false));

        // The register tap raises a choice dialog; row 0 leads to RegisterFirstActivity and row 1
        // to CompanyRegisterActivity, and each tap needs its own dialog.
        screen.findViewById(R.id.login_register_register).performClick();
        choose(0);
        assertEquals(RegisterFirstActivity.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.login_register_register).performClick();
        choose(1);
        assertEquals(CompanyRegisterActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        AppTestSupport.server().addAccount("+115600060011", "right11");
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("15600060011");
        ((EditText) login.findViewById(R.id.password)).setText("wrong11");
        login.findViewById(R.id.btn_login).performClick();
        // The button being enabled again is taken as the sign that the server's reply has been
        // handled.
        AppTestSupport.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("The account or password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty token means the refused login stored none.
        assertEquals("", JingYingHuiApplication.appPrefs.getToken());
    }

    @Test
    public void unfinishedRegistrationDoesNotOpenTheTabs() throws Exception {
        long custId = AppTestSupport.server().addAccount("+115600060012", "pass12");
        // Setting registerStatus to 0 leaves the server account with its registration unfinished.
        AppTestSupport.server().account(custId).registerStatus = 0;
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("15600060012");
        ((EditText) login.findViewById(R.id.password)).setText("pass12");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        // Two seconds of looper time let any delayed start run before the test checks that none
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Taps row index of the choice dialog on screen. */
    private static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list has the id iv_headicon; the click passes a null view, with position
        // and id both equal to index.
        ListView list = (ListView) dialog.findViewById(R.id.iv_headicon);
        list.performItemClick(null, index, index);
        // Picking a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Waits until the activity has started another screen, consuming that start; the array lets
     * the lambda hand the intent out.
     */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
