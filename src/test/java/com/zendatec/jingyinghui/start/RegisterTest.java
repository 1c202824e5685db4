/*
 * Drives the sign-up screens through Robolectric against the stub server, then checks both the
 * session the app stored and the account the server recorded. Phone sign-up runs in order:
 * sendCode types the number, confirms the send dialog and reads back the code the server recorded,
 * then the test fills in the password and code and submits. The company test signs up by e-mail on
 * its own screen, then opens the tabs to see how the Me tab looks for a company. next polls for
 * the activity a screen started, because the server's replies arrive after the click returns.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.login.CompanyRegisterActivity;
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

import stubserver.Store;

/** New accounts: by mobile phone with the code the server sends, and company accounts by email. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Makes sure the shared stub server exists before any test runs; the tests call the same
     * method to reach it for lookups.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void phoneRegistrationWithTheTextedCodeReachesTheTabs() throws Exception {
        RegisterFirstActivity screen = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        // The code is not known in advance. It is read from the server after the send request, so
        // the test does not depend on how the server picks it.
        String code = sendCode(screen, "15600060021");
        ((EditText) screen.findViewById(R.id.register_password)).setText("pass21");
        ((EditText) screen.findViewById(R.id.verify_code)).setText(code);
        screen.findViewById(R.id.register_submit).performClick();

        // Reaching TabMenuActivity shows that registration succeeded; the started intent is
        // awaited rather than read at once.
        assertEquals(TabMenuActivity.class.getName(), next(screen).getComponent().getClassName());
        // Phone accounts are looked up on the server under the number with +1 in front, so
        // 15600060021 becomes +115600060021.
        Store.Account account = AppTestSupport.server().account("+115600060021");
        assertNotNull(account);
        assertEquals("pass21", account.password);
        // The app's saved cust_id and token must equal what the server issued for this new
        // account, which ties the session to the registration reply.
        assertEquals(String.valueOf(account.custId), JingYingHuiApplication.appPrefs.getCustId());
        assertEquals(account.token, JingYingHuiApplication.appPrefs.getToken());
    }

    @Test
    public void wrongCodeCreatesNoAccount() throws Exception {
        RegisterFirstActivity screen = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        String code = sendCode(screen, "15600060022");
        ((EditText) screen.findViewById(R.id.register_password)).setText("pass22");
        ((EditText) screen.findViewById(R.id.verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.register_submit).performClick();

        // The toast appears only after the server refuses the code, so the test waits for it.
        // Afterwards the loading view must be hidden again and no screen may have started.
        AppTestSupport.waitFor(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(AppTestSupport.server().account("+115600060022"));
    }

    @Test
    public void submitWithoutTheCodeAsksForIt() throws Exception {
        RegisterFirstActivity screen = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.register_mobile)).setText("15600060023");
        ((EditText) screen.findViewById(R.id.register_password)).setText("pass23");
        // No code was requested or typed, so the screen rejects the submit by itself and the toast
        // can be read at once, without waiting.
        screen.findViewById(R.id.register_submit).performClick();
        assertEquals(screen.getString(R.string.verify_code_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void companyRegistrationByEmailReachesTheTabsWithTheCompanyMeTab() throws Exception {
        CompanyRegisterActivity screen = Robolectric.buildActivity(CompanyRegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.company_account)).setText("start23@example.com");
        ((EditText) screen.findViewById(R.id.company_password)).setText("pass23");
        // On the company screen the submit button has the id btn_login.
        screen.findViewById(R.id.btn_login).performClick();

        assertEquals(TabMenuActivity.class.getName(), next(screen).getComponent().getClassName());
        Store.Account account = AppTestSupport.server().account("start23@example.com");
        assertNotNull(account);
        assertEquals(String.valueOf(account.custId), JingYingHuiApplication.appPrefs.getCustId());
        assertEquals(account.token, JingYingHuiApplication.appPrefs.getToken());

        // The tabs are built afresh here. Child 3 of the tab bar is the Me tab; after the main
        // looper idles, company_auth_apply must show and publisher_layout must stay hidden.
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.company_auth_apply).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.publisher_layout).getVisibility());
    }

    /** Types the phone, taps send, confirms the number; returns the code the server texted. */
    private static String sendCode(RegisterFirstActivity screen, final String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.register_mobile)).setText(mobile);
        screen.findViewById(R.id.send_code_button).performClick();
        // The send tap opens a confirmation dialog, and its negativeButton is the one that goes
        // ahead with sending.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // First wait: the server has recorded a code for this number.
        AppTestSupport.waitFor(() -> AppTestSupport.server().lastCode("+1" + mobile) != null);
        // Second wait: the screen has handled the reply, with the send button disabled and the
        // loading view hidden, so the rest of the test starts from a settled screen.
        AppTestSupport.waitFor(() -> !screen.findViewById(R.id.send_code_button).isEnabled()
                && screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        return AppTestSupport.server().lastCode("+1" + mobile);
    }

    private static Intent next(final Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes each intent it returns, so a second call would not see it again.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
