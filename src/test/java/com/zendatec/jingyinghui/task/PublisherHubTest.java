/*
 * Tests, under Robolectric against a stub server of the test's own, the publisher page reached
 * from the fourth tab. One test seeds three tasks of one publisher in three states (completed and
 * scored, applied for only, paid but not completed) through API calls made in each user's session.
 * It then logs the publisher in and checks the talent pool's rows on each of its tabs. The other
 * test checks that the payroll and invoice rows start web screens whose pages come from that
 * server.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.activity.task.MePublisherActivity;
import com.zendatec.jingyinghui.activity.task.TalentPoolActivity;
import com.zendatec.jingyinghui.assistant.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The publisher's page from the Me tab: its payroll and invoice pages, and the talent pool with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class PublisherHubTest {

    /**
     * Each test gets a fresh StubServer, and the app's API property points at it until the rule
     * restores the shared one, so the accounts and tasks made here stay out of other tests.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void talentPoolListsTheAssistantsOfMyTasksUnderAllPendingAndDone() throws Exception {
        // All seeding is done on the server before any screen opens, so the pool's first load
        // already sees the final state.
        long boss = Steps.account(own.server, "15600190601", "Boss Yu");
        String done = own.server.addTask(boss, "Type the minutes", "40", 1101, "102", 2);
        String open = own.server.addTask(boss, "Guide the guests", "30", 1101, "202", 1);
        String working = own.server.addTask(boss, "Film the talk", "50", 1101, "203", 0);
        // Each helper is certified and applies for one task; only An and Cai are paid for below,
        // so Bo stays an applicant.
        long an = helper("15600190602", "An", done);
        helper("15600190603", "Bo", open);
        long cai = helper("15600190604", "Cai", working);
        // A balance of 90 exactly covers both payments below: 40 for the done task and 50 for the
        // working one.
        own.server.setBalance(boss, "90");
        pay(boss, done, an, "40");
        // The task is completed before its assistant is scored; setScore gives An 4.0, which the
        // status line shows as score 4.
        TaskScreens.api(own.server, boss, "zendatec.task", "submitComplete", "orders_no", done);
        TaskScreens.api(own.server, boss, "zendatec.task", "setScore", "orders_no", done, "to_cust_id", String.valueOf(an),
                "score", "4.0", "score_content", "Neat");
        pay(boss, working, cai, "50");

        // Index 3 is the Me tab, whose shortcut opens the publisher page.
        TabMenuActivity tabs = Steps.logIn("15600190601");
        MePublisherActivity hub = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.publish_task_shortcut), MePublisherActivity.class);
        TalentPoolActivity pool = Steps.tapOpens(hub, R.id.rl_talentpooll, TalentPoolActivity.class);
        ListView list = (ListView) pool.findViewById(R.id.remind_listview);
        // names waits for the loading mask before reading rows; the All tab lists every applicant,
        // with Bo, who was never paid for, last.
        assertEquals(Arrays.asList("An", "Cai", "Bo"), names(pool, list));
        // Row 0 is An, with one completed task scored 4.0; row 2 is Bo, who only applied, so both
        // numbers are 0.
        assertEquals("Joined 1 tasks, score 4", column(list, R.id.talent_status).get(0));
        assertEquals("Joined 0 tasks, score 0", column(list, R.id.talent_status).get(2));

        // Switching tabs reloads the list, so the rows are polled rather than read once: Pending
        // holds Cai and Bo, whose tasks are not completed, and Done holds only An.
        TaskScreens.tap(pool.findViewById(R.id.tab_item2));
        AppTestSupport.waitFor(() -> names(pool, list).equals(Arrays.asList("Cai", "Bo")));
        assertTrue(pool.findViewById(R.id.tab_item2).isSelected());
        TaskScreens.tap(pool.findViewById(R.id.tab_item3));
        AppTestSupport.waitFor(() -> names(pool, list).equals(Arrays.asList("An")));

        // Row 0 of the Done tab is An, and the profile screen it starts gets An's id as its custId
        // extra.
        TaskScreens.tapRow(list, 0);
        assertEquals(String.valueOf(an), TaskScreens.next(pool, UserDetailActivity.class).getStringExtra("custId"));
    }

    @Test
    public void payrollAndInvoicesOpenTheirPagesOnTheServer() throws Exception {
        // TaskScreens.logIn makes a new account on this server and sends the connectivity
        // broadcast, so the app sees the device as online.
        TabMenuActivity tabs = TaskScreens.logIn(own.server, "15600190611");
        MePublisherActivity hub = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.publish_task_shortcut), MePublisherActivity.class);
        TaskScreens.tap(hub.findViewById(R.id.rl_paylog));
        // page asserts that the started screen is the web screen and fetches its url extra
        // directly, so the check reads the server's HTML; the page is passed as the assert
        // message, so a failure prints it.
        String payroll = TaskScreens.page(TaskScreens.next(hub, WebViewActivity.class));
        assertTrue(payroll, payroll.contains("<h1>Payroll</h1>"));
        TaskScreens.tap(hub.findViewById(R.id.rl_invoice));
        String invoices = TaskScreens.page(TaskScreens.next(hub, WebViewActivity.class));
        assertTrue(invoices, invoices.contains("<h1>Invoice</h1>"));
    }

    /** A certified assistant who applied for the task. */
    private long helper(String phone, String name, String task) throws Exception {
        // The apply call runs in the helper's own session and fails the test unless the reply's
        // code is 2000.
        long id = Steps.account(own.server, phone, name);
        own.server.certifyAssistant(id);
        TaskScreens.api(own.server, id, "zendatec.task", "apply", "orders_no", task);
        return id;
    }

    /** The publisher chooses the applicant and pays out of the balance. */
    private void pay(long boss, String task, long applicant, String amount) throws Exception {
        // The call runs in the publisher's session, so the test fails here unless the server
        // accepts the payment.
        TaskScreens.api(own.server, boss, "zendatec.task", "pay", "orders_no", task, "to_cust_id", String.valueOf(applicant),
                "pay_type", "1", "balance_amount", amount);
    }

    /** The names the pool shows once loaded. */
    private static List<String> names(TalentPoolActivity pool, ListView list) throws Exception {
        // Waiting for the mask to go stops the column being read while an earlier load's rows, or
        // none, are shown.
        AppTestSupport.waitFor(() -> pool.findViewById(R.id.mask_loading_view).getVisibility() == View.GONE);
        return column(list, R.id.talent_name);
    }
}
