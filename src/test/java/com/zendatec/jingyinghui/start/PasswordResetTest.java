/*
 * Follows the forgot-password path from FirstLoginActivity through GetPasswordActivity and
 * SecurityCodeActivity to SetPasswordActivity, then logs in with the new password through
 * AppTestSupport.logIn. codeScreenFor takes a fresh login screen as far as the code screen for a
 * given mobile. After that, the server holds a code that tests read back with lastCode under the
 * +1 form of the number. next polls until a screen has started another and returns that intent,
 * which is then used to build the following screen.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.login.GetPasswordActivity;
import com.zendatec.jingyinghui.login.SecurityCodeActivity;
import com.zendatec.jingyinghui.login.SetPasswordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: a code texted to the phone, then a new password that logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void textedCodeLetsTheUserSetANewPasswordThatLogsIn() throws Exception {
        AppTestSupport.server().addAccount("+115600060031", "old31");
        // The account is stored under +1 followed by the number, while the code screen is reached
        // with the bare number.
        SecurityCodeActivity codeScreen = codeScreenFor("15600060031");
        // The code may reach the server after the screen is built, so the test waits for it to be
        // recorded.
        AppTestSupport.waitFor(() -> AppTestSupport.server().lastCode("+115600060031") != null);
        ((EditText) codeScreen.findViewById(R.id.verify_code)).setText(AppTestSupport.server().lastCode("+115600060031"));
        // nav_nav_search serves as the submit button on both the code screen and the set-password
        // screen.
        codeScreen.findViewById(R.id.nav_nav_search).performClick();
        Intent toSet = next(codeScreen);
        assertEquals(SetPasswordActivity.class.getName(), toSet.getComponent().getClassName());

        final SetPasswordActivity setScreen = Robolectric.buildActivity(SetPasswordActivity.class, toSet).setup().get();
        ((EditText) setScreen.findViewById(R.id.new_password)).setText("new31");
        ((EditText) setScreen.findViewById(R.id.confirm_password)).setText("new31");
        setScreen.findViewById(R.id.nav_nav_search).performClick();
        // On success the set-password screen finishes, so the test waits for that before reading
        // the toast.
        AppTestSupport.waitFor(setScreen::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // The new password must now log in through the normal login path and reach the tabs.
        assertEquals(TabMenuActivity.class.getName(), AppTestSupport.logIn("15600060031", "new31").getComponent().getClassName());
    }

    @Test
    public void wrongCodeStaysOnTheCodeScreen() throws Exception {
        AppTestSupport.server().addAccount("+115600060032", "old32");
        SecurityCodeActivity codeScreen = codeScreenFor("15600060032");
        AppTestSupport.waitFor(() -> AppTestSupport.server().lastCode("+115600060032") != null);
        String code = AppTestSupport.server().lastCode("+115600060032");
        ((EditText) codeScreen.findViewById(R.id.verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        codeScreen.findViewById(R.id.nav_nav_search).performClick();
        // The wrong-code toast comes after the server answers, so the test waits for it instead of
        // asserting at once.
        AppTestSupport.waitFor(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        assertFalse(codeScreen.isFinishing());
    }

    @Test
    public void differingNewPasswordsAreRefused() throws Exception {
        // No account or intent is set up, and the toast is checked straight after the click with
        // no wait, so the refusal is expected during the click itself.
        SetPasswordActivity setScreen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        ((EditText) setScreen.findViewById(R.id.new_password)).setText("new33");
        ((EditText) setScreen.findViewById(R.id.confirm_password)).setText("new34");
        setScreen.findViewById(R.id.nav_nav_search).performClick();
        assertEquals(setScreen.getString(R.string.set_password_mismatch), ShadowToast.getTextOfLatestToast());
        // After the refusal the submit button is still enabled and the screen stays open.
        assertTrue(setScreen.findViewById(R.id.nav_nav_search).isEnabled());
        assertFalse(setScreen.isFinishing());
    }

    /** From the login screen: forgot password, by mobile, the phone number, next; the code screen it opens. */
    private static SecurityCodeActivity codeScreenFor(String mobile) throws Exception {
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        // Forgot password raises a list dialog; row 0 is clicked with a null view to choose the
        // mobile route.
        login.findViewById(R.id.forget_password).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_headicon)).performItemClick(null, 0, 0);
        Intent toGet = next(login);
        assertEquals(GetPasswordActivity.class.getName(), toGet.getComponent().getClassName());

        GetPasswordActivity get = Robolectric.buildActivity(GetPasswordActivity.class, toGet).setup().get();
        ((EditText) get.findViewById(R.id.forget_password_phone)).setText(mobile);
        // third_button moves on to the code screen once the phone number has been entered.
        get.findViewById(R.id.third_button).performClick();
        Intent toCode = next(get);
        assertEquals(SecurityCodeActivity.class.getName(), toCode.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityCodeActivity.class, toCode).setup().get();
    }

    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
