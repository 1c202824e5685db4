/*
 * Drives the change-password screen to check how a failed request reaches the user. A refusal from
 * the stub server must show the server's own text as a toast. A call to a port where nothing
 * listens must show a fixed string resource. In both cases the submit button ends up enabled
 * again. passwordScreen logs in and broadcasts a connectivity change before it builds the screen,
 * and submit fills the three fields and clicks the header button.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.personal.ChangePasswordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.StubServer;

/**
 * The common request base (BaseRequest): the server's answer envelope read into code and dialog
 * text, and a call that gets no answer, seen on the change-password screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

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
    public void refusedCallShowsTheServersDialogText() throws Exception {
        long a = server.addAccount("+113860000001", "secret1");
        final ChangePasswordActivity screen = passwordScreen("13860000001", "secret1");
        // The wrong old password makes the server refuse, and the toast must carry the server's
        // text word for word.
        submit(screen, "wrong-old");
        AppTestSupport.waitFor(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.header_btn_text).isEnabled());
        // The refused call leaves the password stored on the server unchanged.
        assertEquals("secret1", server.account(a).password);
    }

    @Test
    public void callWithoutAnswerTellsTheUserAndAllowsRetry() throws Exception {
        server.addAccount("+113860000002", "secret2");
        final ChangePasswordActivity screen = passwordScreen("13860000002", "secret2");
        // Keeps the current API base, so the finally block can put it back for the tests that
        // follow.
        String api = System.getProperty("jingyinghui.api");
        // Binding port 0 on loopback yields a free port; closing it right away leaves nothing
        // listening there, so a connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        // The test relies on the app reading this property when it makes the call, so the submit
        // below goes to the dead port.
        System.setProperty("jingyinghui.api", "http://127.0.0.1:" + port);
        try {
            submit(screen, "secret2");
            AppTestSupport.waitFor(() -> screen.getString(R.string.old_password_noticial_3).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even if waitFor throws, so later tests in the same JVM reach the stub
            // server again.
            System.setProperty("jingyinghui.api", api);
        }
        // After a call that got no answer, the button must be usable again so the user can retry.
        assertTrue(screen.findViewById(R.id.header_btn_text).isEnabled());
    }

    private static void submit(ChangePasswordActivity screen, String oldPassword) {
        ((EditText) screen.findViewById(R.id.old_password_input)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.new_password_input)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.repeat_password_input)).setText("newpass1");
        // Only the old password varies between callers; the new password and its repeat are always
        // "newpass1".
        screen.findViewById(R.id.header_btn_text).performClick();
    }

    /** Logs in and opens the change-password screen on a device that reports its network. */
    private static ChangePasswordActivity passwordScreen(String phone, String password) throws Exception {
        // The number is typed without the leading "+1" that the stub account was created with.
        AppTestSupport.logIn(phone, password);
        // Sent before the screen is built, so it has already been delivered by the time submit
        // runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }
}
