/*
 * Drives the red-packet screens end to end under Robolectric against one stub server shared by
 * every test in the class, which seeds accounts, friends, groups, balances and packets, then
 * reports balances and delivered chats back. Each test logs in, opens a chat or packet screen,
 * fills fields and taps buttons, then waits on visible state, since network work finishes
 * asynchronously. A packet screen's result is handed back to its chat by hand through
 * receiveResult, which is what makes the chat post the packet message. The helpers cover the
 * Alipay round trip and the intent that opens a packet.
 */
package com.zendatec.jingyinghui.talk;

import static com.zendatec.jingyinghui.talk.Talk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.RedPacketGroupActivity;
import com.zendatec.jingyinghui.activity.talk.RedPacketPersonalActivity;
import com.zendatec.jingyinghui.activity.talk.RedPacketdetailActivity;
import com.zendatec.jingyinghui.activity.talk.RobRedPacketDialogActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** Red packets: sending one to a friend or a group, opening one, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Static, so the server from startServer lives across all tests; each test creates accounts
     * with its own numbers so data from other tests does not collide.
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
    public void friendsPacketIsSentOnceAlipayHasItPaid() throws Exception {
        long a = server.addAccount("+113900000701", "secret1");
        long b = friendOf(a, "+113900000702");
        logInOnline("13900000701", a);
        // The first argument is "1" here and "2" in the group test, the same values the packet
        // intent carries as from_chat_type.
        MessageListActivity chat = openChat("1", b, null);
        // Kept because receiveResult below must be given the same intent the chat started.
        Intent open = tapOpens(chat, R.id.bt_picture, RedPacketPersonalActivity.class);
        RedPacketPersonalActivity packet = Robolectric.buildActivity(RedPacketPersonalActivity.class, open).setup().get();
        ((EditText) packet.findViewById(R.id.input_amount)).setText("8.88");
        ((EditText) packet.findViewById(R.id.memo)).setText("Happy new year");
        // The typed amount is echoed with the ¥ sign and two decimals.
        assertEquals("¥8.88", text(packet, R.id.amount));

        // cancelled in Alipay: the screen stays, ready to try again
        Intent alipay = payWithAlipay(packet);
        assertEquals("8.88", alipay.getStringExtra("price"));
        runAlipay(alipay);
        AppTestSupport.waitFor(() -> packet.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(!packet.isFinishing());

        // Queues a paid answer for the next pay call only, so it must come before the second
        // payWithAlipay.
        PayTask.answerNextPaid();
        alipay = payWithAlipay(packet);
        runAlipay(alipay);
        // The packet screen finishes only after this notify call succeeds on the server side.
        providerNotifies(alipay);
        AppTestSupport.waitFor(() -> packet.isFinishing());
        // Passing the packet's result back to the chat is what triggers the chat message checked
        // below.
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, shadowOf(packet).getResultIntent());

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        // Type 40 marks a red-packet message; its content is the pay order number, which a
        // receiver uses to open it.
        assertEquals(40, content.getInt("type"));
        assertEquals(alipay.getStringExtra("out_trade_no"), content.getString("content"));
        assertEquals("Happy new year", content.getString("memo"));
    }

    @Test
    public void groupPacketIsPaidFromTheBalance() throws Exception {
        long a = server.addAccount("+113900000711", "secret1");
        long b = server.addAccount("+113900000712", "secret2");
        long c = server.addAccount("+113900000713", "secret3");
        server.setBalance(a, "25.00");
        long group = server.addGroup(a, "Choir", b, c);
        logInOnline("13900000711", a);
        MessageListActivity chat = openChat("2", group, null);
        Intent open = tapOpens(chat, R.id.bt_picture, RedPacketGroupActivity.class);
        RedPacketGroupActivity packet = Robolectric.buildActivity(RedPacketGroupActivity.class, open).setup().get();
        ((EditText) packet.findViewById(R.id.package_count)).setText("2");
        ((EditText) packet.findViewById(R.id.input_amount)).setText("10");
        assertEquals("¥10.00", text(packet, R.id.amount));
        // equal parts: the amount is each packet's
        packet.findViewById(R.id.send).performClick();
        assertEquals("¥20.00", text(packet, R.id.amount));

        packet.findViewById(R.id.send_button).performClick();
        // The btn_cancel choice in this dialog pays from the balance, with no Alipay screen
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppTestSupport.waitFor(() -> packet.isFinishing());
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, shadowOf(packet).getResultIntent());

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        assertEquals(40, content.getInt("type"));
        assertEquals(packet.getString(2131231038), content.getString("memo"));
        // Balance 25.00 minus the 20.00 total gives 5.00.
        assertEquals("5.00", server.balance(a));
        // One packet message each for the two other group members.
        assertEquals(2, server.unackedChats(b).size() + server.unackedChats(c).size());
    }

    @Test
    public void receivedPacketOpensIntoItsDetail() throws Exception {
        long a = server.addAccount("+113900000721", "secret1");
        long b = friendOf(a, "+113900000722");
        // Names are set so the dialog and detail screen have a sender and receiver name to show.
        server.account(a).profile.put("cust_name", "Alice");
        server.account(b).profile.put("cust_name", "Bob");
        // A single share of 6.66.
        String order = server.addRedPacket(a, "6.66", 1, "For the taxi");
        AppTestSupport.logIn("13900000722", "secret2");
        // The chat is pushed only to an online account, so wait before sending it.
        AppTestSupport.waitFor(() -> server.online(b));
        MessageListActivity chat = openChat("1", a, null);
        // The row is later found by its memo text, so the memo in the message must match.
        server.sendChat(1, 0, a, b, "{\"type\":40,\"content\":\"" + order + "\",\"memo\":\"For the taxi\"}");
        AppTestSupport.waitFor(() -> row(chat, "For the taxi") != null);

        row(chat, "For the taxi").findViewById(R.id.bubble_received).performClick();
        // Tapping the received bubble starts the open-packet dialog.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(RobRedPacketDialogActivity.class.getName(), open.getComponent().getClassName());
        RobRedPacketDialogActivity dialog = Robolectric.buildActivity(RobRedPacketDialogActivity.class, open).setup().get();
        AppTestSupport.waitFor(() -> dialog.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        // amountRMBText shows the sender's name here, not an amount.
        assertEquals("Alice", text(dialog, R.id.amountRMBText));
        assertEquals("For the taxi", text(dialog, R.id.messageText));
        dialog.findViewById(R.id.openButton).performClick();
        // Opening finishes the dialog and starts the detail screen, fetched just below.
        AppTestSupport.waitFor(() -> dialog.isFinishing());

        RedPacketdetailActivity detail = Robolectric.buildActivity(RedPacketdetailActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        ListView received = (ListView) detail.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> received.getAdapter().getCount() == 1);
        assertEquals("Alice", text(detail, R.id.name));
        assertEquals("¥6.66", text(detail, R.id.amount));
        // "1/1" means one of one share taken.
        assertEquals("1/1", text(detail, R.id.status));
        View row = received.getAdapter().getView(0, null, received);
        assertEquals("Bob", text(row, R.id.title_view));
        assertEquals("6.66", text(row, R.id.amount_view));
        // The opened share is credited to the receiver's balance.
        assertEquals("6.66", server.balance(b));
    }

    @Test
    public void openedPacketGoesToItsDetailAndAnEmptyOneSaysSo() throws Exception {
        long a = server.addAccount("+113900000731", "secret1");
        long b = server.addAccount("+113900000732", "secret2");
        long c = server.addAccount("+113900000733", "secret3");
        // One share only, so whoever opens second finds it taken.
        String order = server.addRedPacket(a, "3.00", 1, "First come");
        AppTestSupport.logIn("13900000732", "secret2");
        RobRedPacketDialogActivity first = openPacket(order);
        first.findViewById(R.id.openButton).performClick();
        AppTestSupport.waitFor(() -> first.isFinishing());
        // opened already: straight to the detail
        RobRedPacketDialogActivity again = Robolectric.buildActivity(RobRedPacketDialogActivity.class, packetIntent(order)).setup().get();
        AppTestSupport.waitFor(() -> again.isFinishing());
        assertEquals(RedPacketdetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.logIn("13900000733", "secret3");
        // A different user, c, now tries the packet that b has already taken.
        RobRedPacketDialogActivity late = openPacket(order);
        assertEquals(View.VISIBLE, late.findViewById(R.id.resultLayout).getVisibility());
        assertEquals(View.GONE, late.findViewById(R.id.openButton).getVisibility());
        // c gets nothing, so the balance stays at 0.00.
        assertEquals("0.00", server.balance(c));
    }

    // ---- helpers

    /** Taps send, chooses Alipay; returns the pay screen the app starts. */
    private static Intent payWithAlipay(Activity packet) throws Exception {
        packet.findViewById(R.id.send_button).performClick();
        // btn_takephoto is the Alipay choice in the payment dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
        // The pay screen starts asynchronously, so wait for it before taking it.
        AppTestSupport.waitFor(() -> shadowOf(packet).peekNextStartedActivity() != null);
        Intent pay = shadowOf(packet).getNextStartedActivity();
        // ExternalPartner is the app screen that hands the order to Alipay.
        assertEquals(ExternalPartner.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    private static void runAlipay(Intent pay) throws Exception {
        // setup runs the pay screen, which finishes whether the queued answer is paid or not.
        ActivityController<ExternalPartner> alipay = Robolectric.buildActivity(ExternalPartner.class, pay).setup();
        AppTestSupport.waitFor(() -> alipay.get().isFinishing());
    }

    /** What Alipay's servers do once paid: call the notify URL the order gave. */
    private static void providerNotifies(Intent pay) throws Exception {
        // notify_url comes from the order; the stub server answers code 2000 once it has recorded
        // the payment.
        try (InputStream in = new URL(pay.getStringExtra("notify_url")).openStream()) {
            assertEquals(2000, new JSONObject(new String(readAll(in), "UTF-8")).getInt("code"));
        }
    }

    private static Intent packetIntent(String order) {
        // Builds the same kind of intent a chat bubble starts, with a fixed chat id "0" and type
        // "1".
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RobRedPacketDialogActivity.class);
        intent.putExtra("order_no", order);
        intent.putExtra("from_chat_id", "0");
        intent.putExtra("from_chat_type", "1");
        return intent;
    }

    private static RobRedPacketDialogActivity openPacket(String order) throws Exception {
        RobRedPacketDialogActivity dialog = Robolectric.buildActivity(RobRedPacketDialogActivity.class, packetIntent(order)).setup().get();
        // Returns only after loading hides, so callers can check whether the open button or the
        // result layout is shown.
        AppTestSupport.waitFor(() -> dialog.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return dialog;
    }
}
