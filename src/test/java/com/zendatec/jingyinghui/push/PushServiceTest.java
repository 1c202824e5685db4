/*
 * Drives PushService through the app's own screens against the shared test server. login() signs
 * in through the login screen, openChat() and its send button push text through the service's
 * socket, and server helpers inject incoming chats or a second login. Each test starts with
 * host(), which makes the screens reach the service only through parcelled binder calls, and
 * tearDown() destroys that service. Results are read from the server's records, the app's MSG
 * table through query(), and the broadcasts, notifications and started activities Robolectric
 * keeps.
 */
package com.zendatec.jingyinghui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.CurrentUser;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.login.AlreadySignInOnOtherDeviceDialog;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.zendatec.jingyinghui.protocol.MsgLoginSend;
import com.zendatec.jingyinghui.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

import stubserver.StubServer;

/**
 * The push service and its chat connection against the stand-in server's chat socket: a login
 * connects, a message typed in a chat reaches the friend and its status comes back, a message from
 * the server is saved, acked and notified, a login elsewhere kicks; and the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Both actions are matched by exact string against the app's broadcasts; any difference leaves
     * broadcastOrNull() finding nothing.
     */
    private static final String RECEIVE = "com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE";
    private static final String SEND_STATUS = "com.zendatec.jingyinghui.msg.UPDATE_MSG_SEND_STAUTS_ACTION";

    /**
     * Shared by every test in the class; each test registers its own phone numbers on it.
     */
    private static StubServer server;
    /**
     * Created in host() before each test and destroyed in tearDown() after it.
     */
    private ServiceController<PushService> push;
    private Application app;
    /**
     * Set only by the kick test; null in the others, hence the check in tearDown().
     */
    private Socket otherDevice;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before anything else, so every screen opened in the test binds to the parcelled
        // service.
        host();
        CurrentUser.reset();
    }

    @After
    public void tearDown() throws Exception {
        push.destroy();
        if (otherDevice != null) {
            otherDevice.close();
        }
    }

    // ---- the jobs

    @Test
    public void loginConnectsToTheChatServer() throws Exception {
        final long me = login("1390047001");
        // Passes only once the server sees this account logged in on its chat socket.
        AppTestSupport.waitFor(() -> server.online(me));
    }

    @Test
    public void messageTypedInAChatReachesTheFriend() throws Exception {
        final long me = login("1390047011");
        final long friend = server.addAccount("+11390047012", "secret");
        server.makeFriends(me, friend);
        AppTestSupport.waitFor(() -> server.online(me));

        MessageListActivity chat = openChat(friend);
        ((EditText) chat.findViewById(R.id.input_message)).setText("你好, over the socket");
        chat.findViewById(R.id.send).performClick();

        // The server's record is the proof the chat crossed the socket; content is checked with
        // contains, so the stored content may hold more than the typed text.
        AppTestSupport.waitFor(() -> lastChatTo(friend) != null);
        Map<String, Object> sent = lastChatTo(friend);
        assertEquals(me, sent.get("from_cust_id"));
        assertTrue(sent.get("content").toString().contains("你好, over the socket"));
        // send_status turns "y" in MSG once the outcome is known; the status broadcast then
        // carries 200 and the server's msg_no, compared as a String.
        AppTestSupport.waitFor(() -> "y".equals(query("select send_status from MSG where content='你好, over the socket'")));
        Intent status = broadcast(SEND_STATUS);
        assertEquals(200, status.getIntExtra("status_code", 0));
        assertEquals(sent.get("msg_no").toString(), status.getStringExtra("msg_no"));
    }

    @Test
    public void messageFromTheServerIsSavedAckedAndNotified() throws Exception {
        final long me = login("1390047021");
        final long friend = server.addAccount("+11390047022", "secret");
        server.makeFriends(me, friend);
        AppTestSupport.waitFor(() -> server.online(me));

        // The server pushes a chat from the friend to this account over its socket.
        server.sendChat(friend, me, "在吗? are you there");

        AppTestSupport.waitFor(() -> broadcastOrNull(RECEIVE) != null);
        assertEquals(friend, ((EliteMsg) broadcast(RECEIVE).getParcelableExtra("message")).fromCustId);
        assertEquals("在吗? are you there", query("select content from MSG where from_cust_id=" + friend));
        // Chat type 1 is the one-to-one kind that openChat() also passes; the conversation summary
        // counts exactly one message.
        EliteTopMsg top = TopMsgDao.getLastTopMsg(friend, 1);
        assertEquals("在吗? are you there", top.content);
        assertEquals(1, top.msgCount);
        // The server's unacked list for this account empties only after the app has acknowledged
        // the chat.
        AppTestSupport.waitFor(() -> server.unackedChats(me).isEmpty());
        // PushMsgReceiver turns it into a status-bar notification.
        AppTestSupport.waitFor(() -> !notifications().getAllNotifications().isEmpty());
        Notification n = notifications().getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("在吗? are you there"));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Counted as unread here, whereas messageInTheOpenChatIsNeitherNotifiedNorCounted expects
        // 0 with the chat open.
        assertEquals(1, JingYingHuiApplication.userData.getUnreadChatMsgCount());
    }

    @Test
    public void loginOnAnotherDeviceKicksThisOne() throws Exception {
        final long me = login("1390047031");
        AppTestSupport.waitFor(() -> server.online(me));

        // A second client logs in as the same account with the server's chat auth, over a raw
        // socket and encoded by the app's own encoder.
        MsgLoginSend other = new MsgLoginSend();
        other.fromCustId = me;
        other.loginAuth = server.chatAuth(me);
        otherDevice = new Socket("127.0.0.1", server.chatPort());
        OutputStream out = otherDevice.getOutputStream();
        out.write(AppUtils.encodeLoginSend(other));
        out.flush();

        // started() discards any screens started before the dialog.
        AppTestSupport.waitFor(() -> started(AlreadySignInOnOtherDeviceDialog.class) != null);
    }

    // ---- the rules they rest on

    @Test
    public void messageToAStrangerIsMarkedFailed() throws Exception {
        final long me = login("1390047041");
        // No makeFriends here, which is what this test relies on for the refusal.
        final long stranger = server.addAccount("+11390047042", "secret");
        AppTestSupport.waitFor(() -> server.online(me));

        MessageListActivity chat = openChat(stranger);
        ((EditText) chat.findViewById(R.id.input_message)).setText("hello stranger");
        chat.findViewById(R.id.send).performClick();

        // A refused message is marked "n", broadcast with status 403, and never recorded by the
        // server.
        AppTestSupport.waitFor(() -> "n".equals(query("select send_status from MSG where content='hello stranger'")));
        assertEquals(403, broadcast(SEND_STATUS).getIntExtra("status_code", 0));
        assertNull(lastChatTo(stranger));
    }

    @Test
    public void messageTypedWhileOfflineGoesOutWhenTheNetworkReturns() throws Exception {
        // Network off before login, so the test waits on TabMenuActivity instead of server.online.
        setNetwork(false);
        final long me = login("1390047051");
        final long friend = server.addAccount("+11390047052", "secret");
        server.makeFriends(me, friend);
        AppTestSupport.waitFor(() -> started(TabMenuActivity.class) != null);

        MessageListActivity chat = openChat(friend);
        final ListView list = (ListView) chat.findViewById(R.id.listview);
        // Row count before sending, so the added message can be seen.
        final int rows = list.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.input_message)).setText("sent while offline");
        chat.findViewById(R.id.send).performClick();
        // The row shows once the screen has handed the message to the service.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > rows);
        // Still offline here, so the message cannot have reached the server yet.
        assertFalse(server.online(me));

        // Only the network change happens between here and the server's record of the message.
        setNetwork(true);
        AppTestSupport.waitFor(() -> lastChatTo(friend) != null);
        assertTrue(lastChatTo(friend).get("content").toString().contains("sent while offline"));
        AppTestSupport.waitFor(() -> "y".equals(query("select send_status from MSG where content='sent while offline'")));
    }

    @Test
    public void groupMessageIsSavedUnderItsGroup() throws Exception {
        final long me = login("1390047061");
        final long member = server.addAccount("+11390047062", "secret");
        // Group 4700601 gets both accounts as members; no friendship is set up.
        server.setGroupMembers(4700601L, member, me);
        AppTestSupport.waitFor(() -> server.online(me));

        server.sendGroupChat(member, 4700601L, "hello group");

        AppTestSupport.waitFor(() -> broadcastOrNull(RECEIVE) != null);
        // Saved with the group id as chat_id and chat type 2. Its summary is kept under (group,
        // 2), and endsWith allows text ahead of the message there.
        assertEquals("4700601", query("select chat_id from MSG where content='hello group'"));
        assertEquals("2", query("select chat_type from MSG where content='hello group'"));
        EliteTopMsg top = TopMsgDao.getLastTopMsg(4700601L, 2);
        assertTrue(top.content.endsWith("hello group"));
        assertEquals(1, top.msgCount);
    }

    @Test
    public void messageInTheOpenChatIsNeitherNotifiedNorCounted() throws Exception {
        final long me = login("1390047071");
        final long friend = server.addAccount("+11390047072", "secret");
        server.makeFriends(me, friend);
        AppTestSupport.waitFor(() -> server.online(me));
        // The chat is already open when the message comes in.
        final ListView list = (ListView) openChat(friend).findViewById(R.id.listview);
        final int rows = list.getAdapter().getCount();

        server.sendChat(friend, me, "you have this chat open");

        // The open chat shows it once the broadcast has reached the receivers.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > rows);
        assertEquals("you have this chat open", query("select content from MSG where from_cust_id=" + friend));
        // Checked after the row appears, so the receivers have already run.
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertEquals(0, JingYingHuiApplication.userData.getUnreadChatMsgCount());
    }

    // ---- helpers

    /**
     * AppTestSupport.host(), then its service binding replaced by one closer to Android: the
     * manifest runs PushService in process ":push", so the screens reach it through the AIDL proxy
     * (the binder handed out answers no local interface, so every call is parcelled). This service is kept to be stopped after the test.
     */
    private void host() throws Exception {
        // Runs first, because its own service binding is replaced just below.
        AppTestSupport.host();
        push = Robolectric.buildService(PushService.class).create();
        final IBinder service = push.get().onBind(new Intent(app, PushService.class));
        IBinder otherProcess = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards every transaction code, request and reply unchanged to the service's
                // real binder.
                return service.transact(code, data, reply, flags);
            }
        };
        // From here on, binding to PushService hands out the forwarding binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), otherProcess);
    }

    /** Registers phone (+1 prefix) and logs in through the login screen; returns the cust_id. */
    private long login(String phone) throws Exception {
        // The server stores the number with +1 while the login screen takes it bare; for example,
        // 1390047001 signs in as +11390047001.
        long custId = server.addAccount("+1" + phone, "secret");
        FirstLoginActivity activity = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.mobile_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        // Returns without waiting for the login to finish; callers wait on server.online or a
        // started screen.
        activity.findViewById(R.id.btn_login).performClick();
        return custId;
    }

    /** The chat screen with one person, as the talk list opens it. */
    private MessageListActivity openChat(long custId) {
        Intent intent = new Intent(app, MessageListActivity.class);
        // Both extras are strings; for example, custId 4700901 goes in as "4700901".
        intent.putExtra("chatType", "1");
        intent.putExtra("chat_id", custId + "");
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    /** The device's network on or off, told to the app as Android tells it. */
    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network, connected or disconnected together with the on flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, on,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Broadcasts the change as the system would, then idles the main looper so the receivers
        // run before this returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the server accepted for custId, or null. */
    private static Map<String, Object> lastChatTo(long custId) {
        Map<String, Object> last = null;
        for (Map<String, Object> chat : server.chats()) {
            // custId is boxed to Long for equals, so it matches only a Long value in the record;
            // the loop keeps the last match.
            if (chat.get("to_cust_id").equals(custId)) {
                last = chat;
            }
        }
        return last;
    }

    /** The first column of the first row, or null. */
    private static String query(String sql) {
        // Reads through the app's own chat service, so it sees the database the app writes.
        Cursor c = JingYingHuiApplication.getInstance().getChatService().rawQuery(sql);
        try {
            // Values come back as strings (chat_type 2 reads as "2"), and an empty result gives
            // null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Intent broadcast(String action) {
        Intent found = broadcastOrNull(action);
        if (found == null) {
            // Fails the test with the name of the action that never came.
            throw new AssertionError("no broadcast " + action);
        }
        return found;
    }

    /** The first broadcast sent with this action, or null. */
    private Intent broadcastOrNull(String action) {
        // Robolectric keeps every broadcast sent during the test; the first match wins, so later
        // broadcasts with the same action are never looked at.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Takes started activities off the list until one of this class; null when none. */
    private Intent started(Class<?> activity) {
        Intent next;
        // Each call takes the activity off the started list, so one skipped here is gone for later
        // calls too.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }
}
