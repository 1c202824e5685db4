package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.broadcastreceiver.PushMsgReceiver;
import com.zendatec.jingyinghui.login.AlreadySignInOnOtherDeviceDialog;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;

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
        registerManifestReceiver();
    }

    /** The manifest's PushMsgReceiver, registered as the system does for an installed app (Robolectric reads no manifest here). */
    private static void registerManifestReceiver() {
        IntentFilter filter = new IntentFilter("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE");
        filter.addAction("com.zendatec.jingyinghui.friends.NEWS_FRIENDS_REQUEST_ACTION");
        RuntimeEnvironment.getApplication().registerReceiver(new PushMsgReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void signInOnAnotherPhoneShowsTheNoticeThenTheLoginScreen() throws Exception {
        StubServer server = AppTestSupport.server();
        long custId = server.addAccount("+113300000071", "pass71");
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13300000071");
        ((EditText) login.findViewById(R.id.password)).setText("pass71");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(TabMenuActivity.class.getName(), next(login).getComponent().getClassName());
        AppTestSupport.waitFor(() -> server.online(custId));

        try (Socket otherPhone = signInElsewhere(server, "+113300000071", "pass71")) {
            Application app = RuntimeEnvironment.getApplication();
            Intent notice = next(() -> shadowOf(app).getNextStartedActivity());
            assertEquals(AlreadySignInOnOtherDeviceDialog.class.getName(), notice.getComponent().getClassName());
            assertTrue(JingYingHuiApplication.appPrefs.isLogout());

            Activity screen = Robolectric.buildActivity(AlreadySignInOnOtherDeviceDialog.class, notice).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.you_existing_login).replace("{0}", app.getString(R.string.later)),
                    ((TextView) dialog.findViewById(R.id.description)).getText().toString());
            dialog.findViewById(R.id.button).performClick();
            assertEquals(FirstLoginActivity.class.getName(), next(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * What another phone does: logs in over HTTP, asks for the chat server, and logs in on its socket
     * (frame: 0x02 | body length + 5 | 1 | msgNo | type 1 | loginType, custId, auth | check code | 0x03).
     */
    private static Socket signInElsewhere(StubServer server, String userName, String password) throws Exception {
        JSONObject user = api(server.baseUrl() + "/api.php?language=en&version=3.0.3&type=login&method=zendatec.login&user_name="
                + URLEncoder.encode(userName, "UTF-8") + "&password=" + password + "&is_first_login=1").getJSONObject("user");
        JSONObject chat = api(server.baseUrl() + "/api.php?language=en&version=3.0.3&token=" + user.getString("token")
                + "&cust_id=" + user.getLong("cust_id") + "&display_id=" + user.getLong("display_id")
                + "&type=getChatServer&method=zendatec.chat");
        byte[] body = ByteBuffer.allocate(41).put((byte) 1).putLong(user.getLong("cust_id"))
                .put(chat.getString("auth").getBytes("UTF-8")).array();
        byte[] check = new byte[4];
        for (int i = 0; i < body.length; i++) {
            check[i % 4] ^= body[i];
        }
        Socket socket = new Socket("127.0.0.1", chat.getInt("port"));
        OutputStream out = socket.getOutputStream();
        out.write(ByteBuffer.allocate(body.length + 21).put((byte) 2).putInt(body.length + 5).put((byte) 1)
                .putLong(1).putShort((short) 1).put(body).put(check).put((byte) 3).array());
        out.flush();
        return socket;
    }

    private static JSONObject api(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
            assertEquals(StubServer.OK, answer.getInt("code"));
            return answer.getJSONObject("data");
        }
    }

    private static Intent next(final Activity activity) throws Exception {
        return next(() -> shadowOf(activity).getNextStartedActivity());
    }

    private static Intent next(java.util.concurrent.Callable<Intent> started) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = started.call()) != null);
        return next[0];
    }
}
