/*
 * Exercises the task form PublishTaskActivity with each test on its own server, in three ways. It
 * publishes a new task from the Home tab, edits a stored task from its order, and refuses zero
 * people before an applicant is chosen and the payment comes back unpaid. Steps provides the
 * accounts, login, pickers and waits, and every test reads the server back to check what was
 * stored. Several field ids do not match what they hold: et_phone holds the title, et_order_price
 * the description, et_parent_name the reward, et_orders_address the number of people and et_email
 * the address.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;
import com.zendatec.jingyinghui.activity.task.TaskDetailActivity;
import com.zendatec.jingyinghui.activity.task.TaskListActivity;
import com.zendatec.jingyinghui.assistant.MyOrdersListActivity;
import com.zendatec.jingyinghui.assistant.OrderEntity;
import com.zendatec.jingyinghui.assistant.OrdersDetailActivity;
import com.zendatec.jingyinghui.assistant.OrdersTest;
import com.zendatec.jingyinghui.assistant.PayOrderActivity;
import com.zendatec.jingyinghui.assistant.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;


/**
 * Publishing a task from the Home tab with its pickers, changing it from its order, and paying for
 * its applicant when the pay provider answers unpaid. (The ID-card step before one's first task,
 * applying and a paid payment are the assistant tests'.)
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    /**
     * A separate server for each test, holding only that test's accounts and tasks.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void taskPublishedFromTheHomeTabIsStoredAndShownToOthers() throws Exception {
        // The ID card is put on file before login; the ID-card step is left to other tests.
        own.server.idCardOnFile(Steps.account(own.server, "15600190501", "Boss Zhao"));
        TabMenuActivity tabs = Steps.logIn("15600190501");
        // The new-task button sits in the first tab's view.
        PublishTaskActivity form = Steps.tapOpens(tabs, Steps.tab(tabs, 0).findViewById(R.id.task_new_button), PublishTaskActivity.class);
        assertEquals(form.getString(R.string.publish_task_title_text), text(form, R.id.title_text));
        fill(form, "Usher at the fair", "Greet and guide the visitors", "60", "2", "8 Harbour Road");
        // Submit is still off after the text, and again after type, category and dates; it turns
        // on only after the region is picked.
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.et_type).performClick();
        // Index 2 of the type choices, which must show publish_task_type_project.
        Steps.choose(2);
        assertEquals(form.getString(R.string.publish_task_type_project), text(form, R.id.et_type));
        // The category picker is opened through the view with id btn_cancel.
        Steps.pickFrom(form, form.findViewById(R.id.btn_cancel), "Hosting");
        // Starts tomorrow and ends the day after; checked below against day(1) and day(2).
        pickDay(form.findViewById(R.id.start_date_choose_ll), 1);
        pickDay(form.findViewById(R.id.end_date_ll), 2);
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        Steps.pickFrom(form, form.findViewById(R.id.ll_region2), "China", "Shanghai", "Shanghai City");
        // Three levels are picked, but the field shows only the last two.
        assertEquals("Shanghai Shanghai City", text(form, R.id.et_region2));
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());

        form.findViewById(R.id.btn_submit).performClick();
        Steps.waitForToast("Your task has been published.");
        AppTestSupport.waitFor(() -> form.isFinishing());
        // The result intent carries the new order, and its number is used to read the task back
        // from the server.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String no = ((OrderEntity) shadowOf(form).getResultIntent().getSerializableExtra("order")).orderNo;
        Map<String, Object> task = own.server.order(no);
        assertEquals("Usher at the fair", task.get("title"));
        assertEquals("Greet and guide the visitors", task.get("memo"));
        // The reward typed as 60 is stored with two decimals.
        assertEquals("60.00", task.get("price"));
        assertEquals(2, task.get("person_count"));
        assertEquals("8 Harbour Road", task.get("address"));
        // Stored dates have a time after a space, so only the day prefix is compared; on failure
        // the message shows the stored value.
        assertTrue(task.get("start_date") + "", ((String) task.get("start_date")).startsWith(day(1) + " "));
        assertTrue(task.get("end_date") + "", ((String) task.get("end_date")).startsWith(day(2) + " "));
        assertEquals(3101L, task.get("city_id"));
        assertEquals("Hosting", task.get("category_name"));
        assertEquals("3", task.get("price_type"));

        // Another user finds it in the task list.
        TaskListActivity list = TaskListTest.open(TaskScreens.logIn(own.server, "15600190502"));
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Row 0 of another user's list must be this task, labelled with multi_task.
        assertEquals(list.getString(R.string.multi_task), TaskScreens.column(rows, R.id.level).get(0));
        TaskScreens.tapRow(rows, 0);
        TaskDetailActivity detail = Steps.open(TaskScreens.next(list, TaskDetailActivity.class), TaskDetailActivity.class);
        // The detail content stays hidden until it has loaded.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("Hosting", text(detail, R.id.type));
        assertEquals("Greet and guide the visitors", text(detail, R.id.optionalText));
        assertEquals("8 Harbour Road", text(detail, R.id.extraText));
    }

    @Test
    public void taskIsChangedFromItsOrderFilledWithWhatItHolds() throws Exception {
        long boss = Steps.account(own.server, "15600190511", "Boss Fan");
        own.server.idCardOnFile(boss);
        // Seeded straight on the server, so the form has to be filled from the stored task rather
        // than from typing.
        String no = own.server.addTask(boss, "Move the desks", "25", 3101, "102", 0);
        OrdersDetailActivity order = order(OrdersTest.myOrders(Steps.logIn("15600190511")), "Move the desks");
        order.findViewById(R.id.publishtask_text).performClick();
        Intent started = Steps.next(order, PublishTaskActivity.class);
        PublishTaskActivity form = Steps.open(started, PublishTaskActivity.class);
        // In edit mode, submit reads publish_task_title_btn2.
        assertEquals(form.getString(R.string.publish_task_title_btn2), text(form, R.id.btn_submit));
        assertEquals("Move the desks", text(form, R.id.et_phone));
        // The stored price 25 comes back with two decimals, and the count field shows 1.
        assertEquals("25.00", text(form, R.id.et_parent_name));
        assertEquals("1", text(form, R.id.et_orders_address));
        assertEquals("Data entry", text(form, R.id.et_orders_name));
        assertEquals("Shanghai Shanghai City", text(form, R.id.et_region2));
        assertEquals(form.getString(R.string.publish_task_type_course), text(form, R.id.et_type));
        // Only checked to be filled in.
        assertFalse(text(form, R.id.et_publisher_city).isEmpty());

        Steps.type(form, R.id.et_phone, "Move the desks and chairs");
        Steps.type(form, R.id.et_parent_name, "35");
        Steps.type(form, R.id.et_orders_address, "3");
        Steps.type(form, R.id.et_email, "2 Bund Street");
        // The edit updates the same order, which is read back below by its number.
        form.findViewById(R.id.btn_submit).performClick();
        Steps.waitForToast("Your task has been changed.");
        AppTestSupport.waitFor(() -> form.isFinishing());
        assertEquals("Move the desks and chairs", own.server.order(no).get("title"));
        assertEquals("35.00", own.server.order(no).get("price"));
        assertEquals(3, own.server.order(no).get("person_count"));
        assertEquals("2 Bund Street", own.server.order(no).get("address"));
        // Passes the form's result back to the order, whose header must then show the new address,
        // price and count.
        shadowOf(order).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView header = (ListView) order.findViewById(R.id.order_task_list);
        // The header row is built through the adapter; only the endings of price and count are
        // checked.
        View shown = header.getAdapter().getView(0, null, header);
        assertEquals("2 Bund Street", text(shown, R.id.order_address));
        assertTrue(text(shown, R.id.order_price).endsWith("35"));
        assertTrue(text(shown, R.id.order_count).endsWith("3"));
    }

    @Test
    public void formRefusesNobodyNeededAndAnUnpaidPaymentLeavesTheTaskRecruiting() throws Exception {
        long boss = Steps.account(own.server, "15600190521", "Boss He");
        own.server.idCardOnFile(boss);
        String no = own.server.addTask(boss, "Hand out leaflets", "20", 1101, "201", 0);
        long helper = Steps.account(own.server, "15600190522", "Lu");
        own.server.certifyAssistant(helper);
        // The helper applies through the API as a certified assistant before the boss logs in.
        TaskScreens.api(own.server, helper, "zendatec.task", "apply", "orders_no", no);
        OrdersDetailActivity order = order(OrdersTest.myOrders(TaskScreens.online(Steps.logIn("15600190521"))), "Hand out leaflets");

        order.findViewById(R.id.publishtask_text).performClick();
        PublishTaskActivity form = Steps.open(Steps.next(order, PublishTaskActivity.class), PublishTaskActivity.class);
        // Zero people is refused with a toast, the form stays open, and the stored count stays 1.
        Steps.type(form, R.id.et_orders_address, "0");
        form.findViewById(R.id.btn_submit).performClick();
        Steps.waitForToast("Please enter how many people you need.");
        assertFalse(form.isFinishing());
        assertEquals(1, own.server.order(no).get("person_count"));

        // Ticks Lu's check image; the order's action button then leads to payment.
        OrdersTest.applicantRow(order, "Lu").findViewById(R.id.check_image).performClick();
        order.findViewById(R.id.order_action_button).performClick();
        PayOrderActivity pay = Steps.open(Steps.next(order, PayOrderActivity.class), PayOrderActivity.class);
        // The remaining ¥20.0 matches the task's reward of 20.
        Steps.waitForText(pay, R.id.remaining_money, "\u00a520.0");
        pay.findViewById(R.id.first_pay_button).performClick();
        // The pay step is given false; afterwards the pay button must be enabled again and the
        // screen must stay open.
        Steps.payWithWeChat(Steps.next(pay, com.zendatec.activity.wxpay.PayActivity.class), false);
        AppTestSupport.waitFor(() -> pay.findViewById(R.id.first_pay_button).isEnabled());
        assertFalse(pay.isFinishing());
        // The unpaid payment leaves status_id at 1 and the applicant's is_use false.
        assertEquals(1, own.server.order(no).get("status_id"));
        assertEquals(false, ((Map<?, ?>) ((Map<?, ?>) own.server.order(no).get("applicants")).get(String.valueOf(helper))).get("is_use"));
    }

    /** Turns the day wheel of the date picker the view opens to today + days, and confirms. */
    private static void pickDay(View view, int days) throws Exception {
        view.performClick();
        Dialog picker = Steps.dialog();
        // The first child of the picker container is taken as the day wheel.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.datetimepicker_container)).getChildAt(0);
        // Calls the listener days times with 3 to 4, one step up each time, without moving the
        // wheel. The test relies on each call advancing the day by one, so days = 2 gives the day
        // after tomorrow.
        for (int i = 0; i < days; i++) shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 3, 4);
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    /** Today + days as yyyy-MM-dd. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Locale.ROOT keeps this pattern and ASCII digits whatever the device locale, so the
        // result matches the stored date prefix.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** Types the form's fields: title, description, reward, number of people, address. */
    private static void fill(PublishTaskActivity form, String title, String memo, String price, String count, String address) {
        Steps.type(form, R.id.et_phone, title);
        Steps.type(form, R.id.et_order_price, memo);
        Steps.type(form, R.id.et_parent_name, price);
        Steps.type(form, R.id.et_orders_address, count);
        Steps.type(form, R.id.et_email, address);
    }

    /** Opens the order of the task in my orders, once its applicants have loaded. */
    private static OrdersDetailActivity order(MyOrdersListActivity orders, String title) throws Exception {
        ListView list = (ListView) orders.findViewById(R.id.task_list);
        // Waits until the task's row is listed and returns its position.
        int row = Steps.waitForRow(list, title);
        // No row view is passed, only the position, which also serves as the id.
        list.performItemClick(null, row, row);
        OrdersDetailActivity detail = Steps.open(Steps.next(orders, OrdersDetailActivity.class), OrdersDetailActivity.class);
        // Returns only once the loading layout is gone, so the header and applicants are in place.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return detail;
    }
}
