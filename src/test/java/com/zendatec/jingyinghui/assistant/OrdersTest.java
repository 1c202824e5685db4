/*
 * Runs order flows with two users on the shared server. A publisher publishes a task from My
 * orders, and an assistant applies from the Home tab. The publisher then chooses, pays, confirms,
 * scores and tips. publish fills the task form and passes the ID card upload the server asks for.
 * applyFromHome applies as another user, applicantRow finds an applicant's row, and last reads the
 * newest order number. Money is checked on screen with a yen sign and one decimal, and in the
 * server's balances with two decimals.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.task.MePublisherActivity;
import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;
import com.zendatec.jingyinghui.activity.task.TaskDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Orders: the publisher's orders, the assistant's tasks, and the order detail with its actions. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Shared by the class, so orders from earlier tests stay on it, and phone numbers differ per
     * test.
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
    public void myTasksListTheTasksTheAssistantAppliedFor() throws Exception {
        Steps.account(server, "15800000401", "Boss");
        FeeTest.assistant(server, "15800000402", "Jun", "40", "1");
        // The publisher logs in and publishes a task with price 30 and count 3; the assistant then
        // applies under a second login.
        publish(myOrders(Steps.logIn("15800000401")), "Hand out flyers", "30", "3");
        applyFromHome("15800000402", "Hand out flyers");

        TabMenuActivity tabs = Steps.logIn("15800000402");
        MyAssistantActivity hub = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.assistant_layout), MyAssistantActivity.class);
        MyTaskListActivity tasks = Steps.tapOpens(hub, R.id.assistant_task, MyTaskListActivity.class);
        int row = Steps.waitForRow(tasks.listView, "Hand out flyers");
        tasks.listView.performItemClick(null, row, row);
        OrdersDetailActivity detail = Steps.open(Steps.next(tasks, OrdersDetailActivity.class), OrdersDetailActivity.class);
        applicantRow(detail, "Jun");
        // From the assistant's side, the detail lists the applicant but hides its bottom layout.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());

        tasks.findViewById(R.id.task_filter_doing).performClick();
        // After the doing filter is tapped, the test waits for the load to end with an empty list.
        AppTestSupport.waitFor(() -> tasks.loadingView.getVisibility() == View.GONE && tasks.adapter.getCount() == 0);
    }

    @Test
    public void chosenApplicantIsPaidCompletedScoredAndTipped() throws Exception {
        long boss = Steps.account(server, "15800000411", "Chen");
        long helper = FeeTest.assistant(server, "15800000412", "Ling", "60", "1");
        publish(myOrders(Steps.logIn("15800000411")), "Count the votes", "50", "1");
        // Read right after publishing, before this test adds any other order, so it is this task's
        // number.
        String orderNo = last();
        applyFromHome("15800000412", "Count the votes");
        // Applicants are keyed by the assistant's id as a string.
        assertTrue(((Map<?, ?>) server.order(orderNo).get("applicants")).containsKey(String.valueOf(helper)));

        MyOrdersListActivity orders = myOrders(Steps.logIn("15800000411"));
        int row = Steps.waitForRow(orders.listView, "Count the votes");
        orders.listView.performItemClick(null, row, row);
        Intent opened = Steps.next(orders, OrdersDetailActivity.class);
        OrdersDetailActivity detail = Steps.open(opened, OrdersDetailActivity.class);
        View applicant = applicantRow(detail, "Ling");
        // Checking the one applicant gives quantity 1 and a total of 1 × 50 = ¥50.0.
        applicant.findViewById(R.id.check_image).performClick();
        assertEquals("1", Steps.text(detail, R.id.order_quantity_detail));
        assertEquals("\u00a550.0", Steps.text(detail, R.id.order_total_price_detail));

        detail.findViewById(R.id.order_action_button).performClick();
        // The pay screen's intent is kept so that its result can be replayed into the detail
        // later.
        Intent payScreen = Steps.next(detail, PayOrderActivity.class);
        PayOrderActivity pay = Steps.open(payScreen, PayOrderActivity.class);
        Steps.waitForText(pay, R.id.remaining_money, "\u00a550.0");
        pay.findViewById(R.id.second_pay_button).performClick();
        Intent alipay = Steps.next(pay, com.zendatec.activity.alipay.ExternalPartner.class);
        // The server marks the order paid before the payment result reaches the app, so anything
        // the app checks after that result finds it paid.
        server.paid(orderNo);
        Steps.payWithAlipay(alipay, true);
        AppTestSupport.waitFor(() -> pay.isFinishing());
        // Results are replayed by hand between activities built apart; afterwards the order has
        // status 3 and the button shows the checking text.
        shadowOf(detail).receiveResult(payScreen, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(3, server.order(orderNo).get("status_id"));
        assertEquals(detail.getString(R.string.order_checking), Steps.text(detail, R.id.order_action_button));

        detail.findViewById(R.id.order_action_button).performClick();
        // Confirming through the dialog moves the status to 4 and leaves the assistant's balance
        // at 50.00, the full price of one place.
        Steps.dialog(detail.getString(R.string.order_confirm_message)).findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> Integer.valueOf(4).equals(server.order(orderNo).get("status_id")));
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.order_action_button).getVisibility() == View.GONE);
        assertEquals("50.00", server.balance(helper));
        // Replaying the detail's result into the list drops the order from the current filter.
        shadowOf(orders).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(-1, Steps.row(orders.listView, "Count the votes"));

        // The complete order, opened from its tab: a comment with stars and a tip for the assistant.
        orders.findViewById(R.id.order_filter_doing).performClick();
        int done = Steps.waitForRow(orders.listView, "Count the votes");
        orders.listView.performItemClick(null, done, done);
        OrdersDetailActivity complete = Steps.open(Steps.next(orders, OrdersDetailActivity.class), OrdersDetailActivity.class);
        View ling = applicantRow(complete, "Ling");
        assertEquals(complete.getString(R.string.order_give_comment), ((android.widget.TextView) ling.findViewById(R.id.list_item_status)).getText().toString());
        CommentAssistantActivity comment = Steps.tapOpens(complete, ling.findViewById(R.id.list_item_status), CommentAssistantActivity.class);
        // Waits for the comment screen to load before tapping the fourth star.
        AppTestSupport.waitFor(() -> comment.progressView.getVisibility() == View.GONE);
        comment.fourthStar.performClick();
        Steps.type(comment, 2131427439, "Quick and careful");
        comment.submitButton.performClick();
        AppTestSupport.waitFor(() -> comment.submitButton.getVisibility() == View.GONE);
        Map<?, ?> scored = (Map<?, ?>) ((Map<?, ?>) server.order(orderNo).get("applicants")).get(String.valueOf(helper));
        assertEquals(4, scored.get("score"));
        assertEquals("Quick and careful", scored.get("score_content"));
        // The score is stored on the applicant entry, and the assistant's star becomes 4, held as
        // a Long.
        assertEquals(4L, server.account(helper).profile.get("assistant_star"));

        // The tip is opened from the hint view of a row built afresh from the adapter; typing 10
        // shows ¥10.0.
        GiveAssistantTipActivity tip = Steps.tapOpens(complete, applicantRow(complete, "Ling").findViewById(R.id.list_item_hint), GiveAssistantTipActivity.class);
        Steps.type(tip, R.id.order_amount, "10");
        Steps.waitForText(tip, 2131427596, "\u00a510.0");
        tip.alipayButton.performClick();
        Intent wechat = Steps.next(tip, com.zendatec.activity.wxpay.PayActivity.class);
        // The started payment screen's out_trade_no extra is the number the server marks paid.
        server.paid(wechat.getStringExtra("out_trade_no"));
        Steps.payWithWeChat(wechat, true);
        AppTestSupport.waitFor(() -> tip.isFinishing());
        // The tip raises the balance by 10, from 50.00 to 60.00.
        assertEquals("60.00", server.balance(helper));
    }

    @Test
    public void tipLeftToPayAfterPartOfTheBalanceIsShownInCents() throws Exception {
        long helper = Steps.account(server, "15800000432", "Yun");
        long boss = Steps.account(server, "15800000431", "Han");
        // With a balance of 5 on the server, the tip screen shows its confirm layout, which the
        // test waits for.
        server.setBalance(boss, "5");
        TabMenuActivity tabs = Steps.logIn("15800000431");
        Intent intent = new Intent(tabs, GiveAssistantTipActivity.class)
                .putExtra("cust_id", String.valueOf(helper)).putExtra("cust_name", "Yun").putExtra("order_no", "1");
        GiveAssistantTipActivity tip = Steps.open(intent, GiveAssistantTipActivity.class);
        AppTestSupport.waitFor(() -> tip.findViewById(R.id.layout_confirm).getVisibility() == View.VISIBLE);
        Steps.type(tip, R.id.order_amount, "10.3");
        Steps.type(tip, R.id.et_confirm, "0.1");
        // A tip of 10.3, less 0.1 taken from the balance, leaves 10.2 to pay, shown as ¥10.2.
        assertEquals("\u00a510.2", Steps.text(tip, 2131427596));
    }

    @Test
    public void taskAsksForAnApplicantAndACertifiedAssistant() throws Exception {
        Steps.account(server, "15800000421", "Guo");
        Steps.account(server, "15800000422", "Tian");
        MyOrdersListActivity orders = myOrders(Steps.logIn("15800000421"));
        publish(orders, "Carry the chairs", "20", "4");
        orders.findViewById(R.id.order_filter_all).performClick();
        int row = Steps.waitForRow(orders.listView, "Carry the chairs");
        orders.listView.performItemClick(null, row, row);
        OrdersDetailActivity detail = Steps.open(Steps.next(orders, OrdersDetailActivity.class), OrdersDetailActivity.class);
        AppTestSupport.waitFor(() -> detail.loadingView.getVisibility() == View.GONE);
        detail.findViewById(R.id.order_action_button).performClick();
        // With no applicant chosen, the action button only shows a toast asking for one.
        assertEquals(detail.getString(R.string.select_place_invite_people), ShadowToast.getTextOfLatestToast());

        // Only certified assistants may apply; the others are offered the application form.
        TabMenuActivity tabs = Steps.logIn("15800000422");
        android.widget.ListView tasks = (android.widget.ListView) Steps.tab(tabs, 0).findViewById(R.id.squares);
        int at = Steps.waitForRow(tasks, "Carry the chairs");
        tasks.performItemClick(null, at, at);
        TaskDetailActivity task = Steps.open(Steps.next(tabs, TaskDetailActivity.class), TaskDetailActivity.class);
        AppTestSupport.waitFor(() -> task.findViewById(R.id.applyButton).isEnabled());
        task.findViewById(R.id.applyButton).performClick();
        // The dialog is matched by its full text; accepting it opens the application form, and no
        // applicant is recorded.
        Steps.dialog("Only certified assistants can apply for tasks. Apply to be an assistant now?")
                .findViewById(R.id.positiveButton).performClick();
        Steps.next(task, ApplyAssistantActivity.class);
        assertTrue(((Map<?, ?>) server.order(last()).get("applicants")).isEmpty());
    }

    /** The order number of the task published last. */
    static String last() {
        java.util.List<String> all = server.orderNumbers();
        // Relies on orderNumbers listing orders in the order they were published; with no orders,
        // get(-1) throws.
        return all.get(all.size() - 1);
    }

    /** The assistant logs in, finds the task on the Home tab and applies for it. */
    static void applyFromHome(String phone, String title) throws Exception {
        // Logs in afresh, so the tabs belong to this user.
        TabMenuActivity tabs = Steps.logIn(phone);
        android.widget.ListView tasks = (android.widget.ListView) Steps.tab(tabs, 0).findViewById(R.id.squares);
        int row = Steps.waitForRow(tasks, title);
        tasks.performItemClick(null, row, row);
        TaskDetailActivity detail = Steps.open(Steps.next(tabs, TaskDetailActivity.class), TaskDetailActivity.class);
        // The apply button is enabled once the detail has loaded, and after the click the test
        // waits for it to become disabled.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.applyButton).isEnabled());
        detail.findViewById(R.id.applyButton).performClick();
        AppTestSupport.waitFor(() -> !detail.findViewById(R.id.applyButton).isEnabled());
    }

    /** The applicant's row in the order detail. */
    public static View applicantRow(OrdersDetailActivity detail, String name) throws Exception {
        android.widget.ListView list = (android.widget.ListView) detail.findViewById(R.id.order_task_list);
        // Rows are built straight from the adapter with no recycled view, so they need not be on
        // screen; the first row showing the name is returned, and an absent name ends in
        // AssertionError.
        AppTestSupport.waitFor(() -> detail.taskAdapter.getCount() > 0);
        for (int i = 0; i < detail.taskAdapter.getCount(); i++) {
            View row = detail.taskAdapter.getView(i, null, list);
            if (Steps.shows(row, name)) return row;
        }
        throw new AssertionError("no applicant " + name);
    }

    /** Me tab, the publisher's page, my orders. */
    public static MyOrdersListActivity myOrders(TabMenuActivity tabs) throws Exception {
        // Goes through the publish shortcut on the tab at index 3, then the my orders entry of the
        // publisher page.
        MePublisherActivity publisher = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.publish_task_shortcut), MePublisherActivity.class);
        return Steps.tapOpens(publisher, R.id.rl_myorders, MyOrdersListActivity.class);
    }

    /** Publishes a task from my orders, uploading the ID card when the server asks for it. */
    static void publish(MyOrdersListActivity orders, String title, String price, String count) throws Exception {
        orders.findViewById(R.id.publishtask_text).performClick();
        Intent started = Steps.next(orders, PublishTaskActivity.class);
        PublishTaskActivity form = Steps.open(started, PublishTaskActivity.class);
        form.findViewById(R.id.et_type).performClick();
        Steps.choose(2);
        Steps.pickFrom(form, form.findViewById(R.id.btn_cancel), "Hosting");
        // Ids and values do not match by name: et_phone takes the title, et_order_price a
        // description, et_parent_name the price and et_orders_address the count. Keep this mapping
        // when changing the form.
        Steps.type(form, R.id.et_phone, title);
        Steps.type(form, R.id.et_order_price, "Welcome the visitors");
        Steps.type(form, R.id.et_parent_name, price);
        Steps.type(form, R.id.et_orders_address, count);
        // Each date dialog is confirmed with the date it opens on.
        form.findViewById(R.id.start_date_choose_ll).performClick();
        Steps.dialog().findViewById(R.id.btn_confirm).performClick();
        form.findViewById(R.id.end_date_ll).performClick();
        Steps.dialog().findViewById(R.id.btn_confirm).performClick();
        // The region goes through three levels: country, province and city.
        Steps.pickFrom(form, form.findViewById(R.id.ll_region2), "China", "Shanghai", "Shanghai City");
        Steps.type(form, R.id.et_email, "1 Century Avenue");
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.btn_submit).performClick();
        // The first submit is refused until an ID card is uploaded; the dialog's negative button
        // is the one that leads to the upload screen.
        Steps.dialog("Please upload your ID card before you publish a task.").findViewById(R.id.negativeButton).performClick();
        UploadIDCardActivity upload = Steps.open(Steps.next(form, UploadIDCardActivity.class), UploadIDCardActivity.class);
        Steps.uploadIdCard(upload);
        // The upload ends with a tip dialog. The form is then submitted again and finishes, and
        // its result is replayed into the list.
        Steps.dialog(upload.getString(R.string.idcard_upload_tip));
        form.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.waitFor(() -> form.isFinishing());
        shadowOf(orders).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
