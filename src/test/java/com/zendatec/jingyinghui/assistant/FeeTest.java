/*
 * Robolectric tests that drive the assistant fee from end to end against a stub server. A payer
 * opens a chat, opens the fee screen, fills in dates, voucher, discount and memo, uploads an ID
 * card when asked and pays, and the order is sent back into the chat. The assistant then opens
 * that chat message and claims the fee. Each next screen is built from the intent the previous one
 * started, and results are handed back by hand with receiveResult. The helpers at the end create
 * certified assistants with a rate, open chats and read the messages the server stored.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.StubServer;

/** Paying an assistant's fee from the chat and claiming it from the chat message. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {

    /**
     * Set only in startServer, so every test and the static assistant(...) overload use this one
     * instance.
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
    public void feeIsPaidFromTheChatAndSentAsAMessage() throws Exception {
        long payer = Steps.account(server, "15800000301", "Wang");
        // The rate is 50 with salary type 2 (per day). The payer gets 30 in balance and a coupon
        // whose amount argument is 20.
        long assistant = assistant("15800000302", "Helen", "50", "2");
        server.makeFriends(payer, assistant);
        server.setBalance(payer, "30");
        long coupon = server.addCoupon(payer, "Twenty off", "20", "100");
        Steps.logIn("15800000301");
        MessageListActivity chat = openChat(assistant);

        // The fee screen is reached through the chat's bt_photo_pick button. The started intent is
        // kept in feeScreen so the fee result can be delivered back to the chat later.
        chat.findViewById(R.id.bt_photo_pick).performClick();
        Intent feeScreen = Steps.next(chat, SendAssistantFeeActivity.class);
        SendAssistantFeeActivity fee = Steps.open(feeScreen, SendAssistantFeeActivity.class);
        // Dates are picked only after the rate label shows, so the amount is computed from the
        // loaded rate.
        Steps.waitForText(fee, R.id.aaf_duration_label, "\u00a550 per day");
        Steps.pickDate(fee.findViewById(R.id.aaf_start_date_layout), 2026, 5, 1);
        Steps.pickDate(fee.findViewById(R.id.aaf_end_date_layout), 2026, 5, 3);
        // The two picks span three days, inclusive: 3 × 50 = 150.0.
        assertEquals("150.0", Steps.text(fee, R.id.aaf_amount_input));
        // Opens the voucher dialog; the next line clicks the first entry in its list.
        fee.findViewById(R.id.aaf_voucher_panel_wrapper).performClick();
        ((ListView) Steps.dialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals("Twenty off", Steps.text(fee, R.id.aaf_voucher_hint));
        Steps.type(fee, R.id.aaf_discount_input, "30");
        Steps.type(fee, R.id.aaf_memo_input, "Three days of translation");
        // 150.0 less the 20 voucher and the 30 typed discount gives the ¥100.0 total shown.
        assertEquals("\u00a5100.0", Steps.text(fee, R.id.aaf_amount_label));

        // Paying someone needs the ID card: the app asks for it, then sends the order again.
        fee.findViewById(R.id.aaf_pay_remain).performClick();
        // Paying first starts UploadIDCardActivity. Once the upload finishes, its result code and
        // intent are handed to the fee screen by hand, which then starts the payment intent.
        Intent card = Steps.next(fee, UploadIDCardActivity.class);
        UploadIDCardActivity upload = Steps.open(card, UploadIDCardActivity.class);
        Steps.uploadIdCard(upload);
        AppTestSupport.waitFor(() -> upload.isFinishing());
        shadowOf(fee).receiveResult(card, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        Intent pay = nextStarted(fee);
        // The order number travels as out_trade_no and the price as a two-decimal string.
        String orderNo = pay.getStringExtra("out_trade_no");
        assertEquals("100.00", pay.getStringExtra("price"));

        // The first attempt is run with false. The pay button is then enabled again, and the stub
        // still reports status_id 1 for that order.
        Steps.payWithWeChat(pay, false);
        assertTrue(fee.findViewById(R.id.aaf_pay_remain).isEnabled());
        assertEquals(1, server.order(orderNo).get("status_id"));
        // A second attempt starts a new intent with a new order number. The stub marks it paid
        // before payWithWeChat(..., true), and the fee screen finishes with RESULT_OK.
        fee.findViewById(R.id.aaf_pay_remain).performClick();
        pay = nextStarted(fee);
        orderNo = pay.getStringExtra("out_trade_no");
        server.paid(orderNo);
        Steps.payWithWeChat(pay, true);
        AppTestSupport.waitFor(() -> fee.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
        // The payer's balance ends at 0.00 and the second order's status_id at 2.
        assertEquals("0.00", server.balance(payer));
        assertEquals(2, server.order(orderNo).get("status_id"));

        // Back in the chat, the order goes to the assistant as a fee message.
        shadowOf(chat).receiveResult(feeScreen, Activity.RESULT_OK, shadowOf(fee).getResultIntent());
        // orderNo is reassigned above, so a lambda cannot capture it; this effectively final copy
        // can be.
        String sent = orderNo;
        // The server's chat log is polled until the payer's latest message content equals the
        // order number.
        AppTestSupport.waitFor(() -> lastContentFrom(payer) != null && sent.equals(lastContentFrom(payer).optString("content")));
        assertEquals(38, lastContentFrom(payer).getInt("type"));
    }

    @Test
    public void orderCardIsSentOnceWhenTheChatIsRecreated() throws Exception {
        long payer = Steps.account(server, "15800000341", "Wang");
        long assistant = Steps.account(server, "15800000342", "Helen");
        server.makeFriends(payer, assistant);
        Steps.logIn("15800000341");
        // The order_no extra makes the chat send an order card as it opens, without any fee
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("chatType", "1").putExtra("chat_id", assistant + "").putExtra("order_no", "JYH-1");
        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        // Waits until some message from the payer, the card, has reached the server before
        // recreating.
        AppTestSupport.waitFor(() -> lastContentFrom(payer) != null);
        // After recreation a plain text is sent. Waiting for it to be the payer's latest message
        // means any send from the recreated activity has gone through before the count.
        chat.recreate();
        Talk.send(chat.get(), "rotated");
        AppTestSupport.waitFor(() -> "rotated".equals(lastContentFrom(payer).optString("content")));
        // Counts the payer's messages whose JSON type is 38; exactly one is expected despite the
        // recreation.
        int cards = 0;
        for (Map<String, Object> c : server.chats()) {
            if (((Number) c.get("from_cust_id")).longValue() == payer
                    && new JSONObject((String) c.get("content")).optInt("type") == 38) cards++;
        }
        assertEquals(1, cards);
    }

    @Test
    public void shorteningATooLongMemoLetsTheFeeBePaid() throws Exception {
        long payer = Steps.account(server, "15800000321", "Qian");
        long helper = assistant("15800000322", "Lan", "50", "2");
        server.makeFriends(payer, helper);
        Steps.logIn("15800000321");
        MessageListActivity chat = openChat(helper);
        chat.findViewById(R.id.bt_photo_pick).performClick();
        SendAssistantFeeActivity fee = Steps.open(Steps.next(chat, SendAssistantFeeActivity.class), SendAssistantFeeActivity.class);
        Steps.waitForText(fee, R.id.aaf_duration_label, "\u00a550 per day");
        Steps.pickDate(fee.findViewById(R.id.aaf_start_date_layout), 2026, 7, 1);
        Steps.pickDate(fee.findViewById(R.id.aaf_end_date_layout), 2026, 7, 2);
        // Builds a 101-character memo of 'a's by replacing every NUL in a 101-char array.
        Steps.type(fee, R.id.aaf_memo_input, new String(new char[101]).replace('\0', 'a'));
        fee.findViewById(R.id.aaf_pay_button).performClick();
        // The too-long memo blocks payment with the activity_detail_release_output_long toast.
        Steps.waitForToast(fee.getString(R.string.activity_detail_release_output_long));

        // After shortening the memo, the same button leads on to the ID card upload, which shows
        // the payment went ahead.
        Steps.type(fee, R.id.aaf_memo_input, "Two days");
        assertTrue(fee.findViewById(R.id.aaf_pay_button).isEnabled());
        fee.findViewById(R.id.aaf_pay_button).performClick();
        Steps.next(fee, UploadIDCardActivity.class);
    }

    @Test
    public void assistantClaimsTheFeeFromTheMessage() throws Exception {
        long payer = Steps.account(server, "15800000311", "Zhao");
        long helper = assistant("15800000312", "Mei", "80", "2");
        server.makeFriends(payer, helper);
        // Balance 80 and a rate of 80 per day: the one-day fee in payFromBalance is paid entirely
        // from balance, so the order reaches status_id 2 without WeChat.
        server.setBalance(payer, "80");
        String orderNo = payFromBalance("15800000311", helper);
        assertEquals(2, server.order(orderNo).get("status_id"));

        // The second login switches to the assistant, and the test waits until the stub sees it
        // online before opening the chat.
        AppTestSupport.logIn("15800000312", "pw15800000312");
        AppTestSupport.waitFor(() -> server.online(helper));
        MessageListActivity chat = openChat(payer);
        // The fee row appears only once the chat has loaded the payer's message, so the test polls
        // for it.
        AppTestSupport.waitFor(() -> feeRow(chat) != null);
        feeRow(chat).findViewById(R.id.bubble_received).performClick();
        AssistantFeeDialogActivity claim = Steps.open(Steps.next(chat, AssistantFeeDialogActivity.class), AssistantFeeDialogActivity.class);
        Steps.waitForText(claim, 2131427480, "Zhao");
        // The one-day fee of 80 is shown with a yuan sign and two decimals.
        assertEquals("\u00a580.00", Steps.text(claim, 2131427481));

        // Taking money needs the ID card too: the app offers the upload.
        claim.payButton.performClick();
        // Without an ID card, the first claim tap shows this dialog; its positive button opens the
        // upload screen.
        Steps.dialog("Please upload your ID card to claim the fee.").findViewById(R.id.positiveButton).performClick();
        UploadIDCardActivity upload = Steps.open(Steps.next(claim, UploadIDCardActivity.class), UploadIDCardActivity.class);
        Steps.uploadIdCard(upload);
        // Waits for the idcard_upload_tip dialog to confirm the upload before the claim button is
        // tapped again.
        Steps.dialog(upload.getString(R.string.idcard_upload_tip));
        // With the card uploaded the claim goes through: the assistant's balance becomes 80.00 and
        // the order records it as receiver.
        claim.payButton.performClick();
        AppTestSupport.waitFor(() -> claim.isFinishing());
        assertEquals("80.00", server.balance(helper));
        assertEquals(helper, ((Number) server.order(orderNo).get("receiver_id")).longValue());

        // Claimed once: opened again, the message says who took it.
        AssistantFeeDialogActivity again = Steps.open(claim.getIntent(), AssistantFeeDialogActivity.class);
        AppTestSupport.waitFor(() -> !again.payButton.isEnabled());
        assertEquals(again.getString(R.string.assistant_has_claim).replace("{0}", "Mei"), again.payButton.getText().toString());
    }

    /**
     * The payer logs in and pays the assistant one day of its rate from the chat, the balance
     * covering all of it; returns the order sent in the chat.
     */
    private static String payFromBalance(String phone, long assistant) throws Exception {
        // Logs in with the "pw"-prefixed password, so this helper works only for accounts made
        // with that convention.
        AppTestSupport.logIn(phone, "pw" + phone);
        MessageListActivity chat = openChat(assistant);
        chat.findViewById(R.id.bt_photo_pick).performClick();
        Intent feeScreen = Steps.next(chat, SendAssistantFeeActivity.class);
        SendAssistantFeeActivity fee = Steps.open(feeScreen, SendAssistantFeeActivity.class);
        // Waits until the discount label is visible and unitPrice is no longer "0", so the rate
        // has loaded before dates are picked.
        AppTestSupport.waitFor(() -> fee.discountLabel.getVisibility() == android.view.View.VISIBLE && !"0".equals(fee.unitPrice));
        Steps.pickDate(fee.findViewById(R.id.aaf_start_date_layout), 2026, 6, 1);
        // Start and end on the same day make one day, so the amount equals the daily rate.
        Steps.pickDate(fee.findViewById(R.id.aaf_end_date_layout), 2026, 6, 1);
        // Copies the amount field's text into the discount field; the order then goes through
        // without a WeChat intent.
        Steps.type(fee, R.id.aaf_discount_input, Steps.text(fee, R.id.aaf_amount_input));
        fee.findViewById(R.id.aaf_pay_button).performClick();
        Intent card = Steps.next(fee, UploadIDCardActivity.class);
        UploadIDCardActivity upload = Steps.open(card, UploadIDCardActivity.class);
        Steps.uploadIdCard(upload);
        AppTestSupport.waitFor(() -> upload.isFinishing());
        // The upload result is handed to the fee screen by hand, as in the first test, and the
        // screen then finishes.
        shadowOf(fee).receiveResult(card, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        AppTestSupport.waitFor(() -> fee.isFinishing());
        shadowOf(chat).receiveResult(feeScreen, Activity.RESULT_OK, shadowOf(fee).getResultIntent());
        // The order number is read from the fee screen's result intent under order_no.
        String orderNo = shadowOf(fee).getResultIntent().getStringExtra("order_no");
        // The stub keys accounts by phone with a "+1" prefix. Waiting for the payer's message
        // keeps the caller from racing the send.
        AppTestSupport.waitFor(() -> lastContentFrom(server.account("+1" + phone).custId) != null);
        return orderNo;
    }

    /** The fee message's row in the chat, or null. */
    private static android.view.View feeRow(MessageListActivity chat) {
        // Each row is built fresh with a null convertView, and the first one that shows the
        // chat_assistant_fee text is returned.
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) {
            android.view.View row = chat.chatAdapter.getView(i, null, chat.chatList);
            if (row != null && Steps.shows(row, chat.getString(R.string.chat_assistant_fee))) return row;
        }
        return null;
    }

    /** A certified assistant with this rate (salary type 1 per hour, 2 per day); returns its id. */
    static long assistant(String phone, String name, String price, String salaryType) {
        // Delegates to the overload with the class's shared server.
        return assistant(server, phone, name, price, salaryType);
    }

    /**
     * Takes the server as a parameter, so it does not depend on this class's static field.
     */
    static long assistant(StubServer server, String phone, String name, String price, String salaryType) {
        long id = Steps.account(server, phone, name);
        // The rate is written straight into the stub's profile map as strings before the account
        // is certified.
        Map<String, Object> p = server.account(id).profile;
        p.put("expected_salary", price);
        p.put("salary_type_id", salaryType);
        server.certifyAssistant(id);
        return id;
    }

    /** The chat with this friend, opened as the talk list opens it. */
    private static MessageListActivity openChat(long friend) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        intent.putExtra("chatType", "1");
        intent.putExtra("chat_id", friend + "");
        // setup() runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    private static Intent nextStarted(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it found, since lambdas cannot
        // assign local variables.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The content of the last chat message the server took from this customer, or null. */
    private static JSONObject lastContentFrom(long custId) throws Exception {
        // Scans the server's chats in order, so the last match wins; returns null when this
        // customer has sent nothing.
        JSONObject last = null;
        for (Map<String, Object> c : server.chats()) {
            if (((Number) c.get("from_cust_id")).longValue() == custId) last = new JSONObject((String) c.get("content"));
        }
        return last;
    }
}
