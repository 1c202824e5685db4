/*
 * Checks what happens when the account is signed in elsewhere. A phone account logs in through the
 * app, then a second connection logs in to the chat server as the same customer, using the chat
 * auth the server issued. The app must mark itself logged out and start the notice screen from the
 * application context. The notice's button then leads to the login screen and finishes the notice.
 * signInElsewhere writes the login frame on a raw socket, and the two next helpers poll for the
 * started activity.
 */
package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.login.AlreadySignInOnOtherDeviceDialog;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.protocol.MsgLoginSend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The same account signing in on another phone: this one is told so and sent to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignedInElsewhereTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void signInOnAnotherPhoneShowsTheNoticeThenTheLoginScreen() throws Exception {
        StubServer server = AppTestSupport.server();
        long custId = server.addAccount("+115600060071", "pass71");
        assertEquals(TabMenuActivity.class.getName(), AppTestSupport.logIn("15600060071", "pass71").getComponent().getClassName());
        // Waiting until the server counts this customer as online makes sure the app's own chat
        // login comes first, before the second one.
        AppTestSupport.waitFor(() -> server.online(custId));

        // try-with-resources keeps the second connection open through all the checks and closes it
        // when they end.
        try (Socket otherPhone = signInElsewhere(server, custId)) {
            Application app = RuntimeEnvironment.getApplication();
            // The notice is started from the application rather than from an activity, so the test
            // polls the application's shadow.
            Intent notice = next(() -> shadowOf(app).getNextStartedActivity());
            assertEquals(AlreadySignInOnOtherDeviceDialog.class.getName(), notice.getComponent().getClassName());
            assertTrue(JingYingHuiApplication.appPrefs.isLogout());

            Activity screen = Robolectric.buildActivity(AlreadySignInOnOtherDeviceDialog.class, notice).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The expected text is the you_existing_login string with its {0} placeholder replaced
            // by the later string.
            assertEquals(app.getString(R.string.you_existing_login).replace("{0}", app.getString(R.string.later)),
                    ((TextView) dialog.findViewById(R.id.description)).getText().toString());
            dialog.findViewById(R.id.button).performClick();
            assertEquals(FirstLoginActivity.class.getName(), next(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }


    /** Another phone of the same account logs in on the chat socket, with the auth the server handed out. */
    private static Socket signInElsewhere(StubServer server, long custId) throws Exception {
        MsgLoginSend login = new MsgLoginSend();
        login.fromCustId = custId;
        // The auth is fetched from the server for this customer, so the frame logs in as the same
        // account the app is using.
        login.loginAuth = server.chatAuth(custId);
        Socket socket = new Socket("127.0.0.1", server.chatPort());
        OutputStream out = socket.getOutputStream();
        // The frame is encoded with the app's own AppUtils.encodeLoginSend.
        out.write(AppUtils.encodeLoginSend(login));
        out.flush();
        return socket;
    }

    private static Intent next(final Activity activity) throws Exception {
        return next(() -> shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Shared polling for both cases. The intent is kept in a one-element array because each call
     * to getNextStartedActivity removes the intent it returns.
     */
    private static Intent next(Callable<Intent> started) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = started.call()) != null);
        return next[0];
    }
}
