/*
 * Robolectric tests for the per-user chat database. They cover the friends cache that a tab-screen
 * login fills from the stub server's friend list, shown and later pruned in the classmates list.
 * They also cover MessageDao's conversation queries and send-status updates, per-account database
 * switching through saveAccount, and the result of a failed insert. Most tests open a fresh
 * account's database with openDatabase and save hand-built EliteMsg rows through MessageDao.
 */
package com.zendatec.jingyinghui.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.DatabaseManager;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.friend.ClassmatesActivity;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The per-user chat database: the friends cache fed by the server's friend list, and the message
 * queries the chat screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDbTest {

    /**
     * Set once in startServer and shared by every test in the class.
     */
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
    public void friendListFromTheServerIsStoredAndShownThenPruned() throws Exception {
        // Three accounts; the two friends get names on the server so the list can group them by
        // first letter.
        long a = server.addAccount("+113820000001", "secret1");
        long b = server.addAccount("+113820000002", "secret2");
        long c = server.addAccount("+113820000003", "secret3");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Zoe");
        server.makeFriends(a, b);
        server.makeFriends(a, c);
        Intent tabs = AppTestSupport.logIn("13820000001", "secret1");
        // Setting up the tab screen after login is what pulls the friend list into the local
        // cache, so the test waits until two friends are stored.
        Robolectric.buildActivity(TabMenuActivity.class, tabs).setup();
        AppTestSupport.waitFor(() -> AppUtils.loadFriends().size() == 2);
        final ClassmatesActivity classmates = Robolectric.buildActivity(ClassmatesActivity.class).setup().get();
        // Rows come out as a section letter followed by each name: "B", "Bob", "Z", "Zoe".
        assertEquals(Arrays.asList("B", "Bob", "Z", "Zoe"), rows(classmates));

        // After the unfriending, a new tab screen syncs again. The same classmates instance is
        // polled, so its list must refresh without being recreated.
        server.unfriend(a, c);
        Robolectric.buildActivity(TabMenuActivity.class, tabs).setup();
        AppTestSupport.waitFor(() -> rows(classmates).equals(Arrays.asList("B", "Bob")));
    }

    @Test
    public void conversationPageHoldsOnlyTheTwoPeoplesMessages() throws Exception {
        long me = openDatabase();
        MessageDao dao = new MessageDao();
        // Four messages: two between me and 501, one from me to 502, and one from 502 to 501. Only
        // the first two belong to the me-501 page.
        dao.saveMessage(message(me, 501, 0, "1", "to B"), true);
        dao.saveMessage(message(501, me, 0, "1", "from B"), true);
        dao.saveMessage(message(me, 502, 0, "1", "to C"), true);
        dao.saveMessage(message(502, 501, 0, "1", "C to B"), true);
        // contents() drops category "-1" entries, so only message texts are compared.
        assertEquals(Arrays.asList("to B", "from B"), contents(MessageDao.loadMessagePage(20, 0, me, 501, 0)));
    }

    @Test
    public void conversationPicturesLeaveOutTextAndOtherChats() throws Exception {
        long me = openDatabase();
        MessageDao dao = new MessageDao();
        // Category "2" marks the pictures here. The query must keep only the two pictures between
        // me and 501, in the order asserted below.
        dao.saveMessage(message(me, 501, 0, "2", "my picture"), true);
        dao.saveMessage(message(me, 501, 0, "1", "my text"), true);
        dao.saveMessage(message(501, me, 0, "2", "B's picture"), true);
        dao.saveMessage(message(501, me, 0, "1", "B's text"), true);
        dao.saveMessage(message(me, 502, 0, "2", "picture to C"), true);
        List<String> pictures = new ArrayList<String>();
        for (EliteMsg m : MessageDao.loadMessages(me, 501, 0)) {
            pictures.add(m.content);
        }
        assertEquals(Arrays.asList("B's picture", "my picture"), pictures);
    }

    @Test
    public void sendStatusIsStoredForTheAcknowledgedMessage() throws Exception {
        long me = openDatabase();
        MessageDao dao = new MessageDao();
        EliteMsg sent = message(me, 501, 0, "1", "hello");
        // A fixed msgNo lets updateSendStatus find this message by number and owner.
        sent.msgNo = "1700000000123";
        dao.saveMessage(sent, true);
        dao.updateSendStatus("1700000000123", me, "y", 1700000001L);
        // The saved message is read at index 1 of the page. Its status and time must be the "y"
        // and 1700000001 given to updateSendStatus, replacing the helper's 1700000000.
        EliteMsg stored = MessageDao.loadMessagePage(20, 0, me, 501, 0).getEntities().get(1).message;
        assertEquals("y", stored.sendStatus);
        assertEquals(1700000001L, stored.msgTime);
    }

    @Test
    public void eachAccountKeepsItsOwnDatabase() throws Exception {
        long me = openDatabase();
        FriendEntity friend = new FriendEntity();
        friend.custId = "501";
        friend.custName = "Bob";
        AppUtils.saveFriend(friend);
        // A second openDatabase switches to a new account whose database has no friends. Saving
        // the first account again switches back, and the friend is still there.
        openDatabase();
        assertEquals(0, AppUtils.loadFriends().size());
        JingYingHuiApplication.getInstance().saveAccount(String.valueOf(me), "1", "token");
        assertEquals("Bob", AppUtils.loadFriend("501").custName);
    }

    @Test
    public void anInsertThatFailsIsReportedAsMinusOne() throws Exception {
        openDatabase();
        DatabaseManager db = JingYingHuiApplication.getInstance().getChatService();
        ContentValues friend = new ContentValues();
        friend.put("cust_id", "501");
        // The first insert returns 1; the identical second one fails and is reported as -1.
        assertEquals(1, db.insert("FRIENDS", friend));
        assertEquals(-1, db.insert("FRIENDS", friend));
    }

    /** A user of the app whose chat database is open, as after a login; returns the cust id. */
    private static long openDatabase() {
        // The nanoTime remainder gives up to eight digits, so each call makes a new phone number
        // and account and thus its own database.
        long me = server.addAccount("+1138" + System.nanoTime() % 100000000L, "pw");
        JingYingHuiApplication.getInstance().saveAccount(String.valueOf(me), "1", "token");
        return me;
    }

    private static EliteMsg message(long from, long to, long chatId, String category, String content) {
        EliteMsg m = new EliteMsg();
        // chatId 0 means a one-to-one chat (type 1); any other chatId gives type 2.
        m.chatType = chatId == 0 ? 1 : 2;
        m.fromCustId = from;
        m.toCustId = to;
        m.chatId = chatId;
        m.category = category;
        m.content = content;
        // nanoTime keeps message numbers distinct within a test, since nothing else here sets
        // them.
        m.msgNo = String.valueOf(System.nanoTime());
        m.msgTime = 1700000000L;
        return m;
    }

    private static List<String> contents(com.selrelio.model.ChatPage page) {
        List<String> list = new ArrayList<String>();
        for (SquareMessageItem item : page.getEntities()) {
            // Entries of category "-1" are skipped, leaving only the message contents.
            if (!"-1".equals(item.message.category)) {
                list.add(item.message.content);
            }
        }
        return list;
    }

    /** The texts of the friend list's rows: section letters and names. */
    private static List<String> rows(ClassmatesActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh and walked for its texts, so section headers and names both
            // show up.
            collectTexts(adapter.getView(i, null, list), rows);
        }
        return rows;
    }

    /**
     * Collects texts depth-first in child order. Empty TextViews are skipped, so blank labels
     * never enter the list.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
