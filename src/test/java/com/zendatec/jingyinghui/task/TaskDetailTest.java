/*
 * Tests the task detail screen opened from a row of the task list, under Robolectric against a
 * stub server of the test's own. The first test follows a certified assistant through the shown
 * fields, the long-press copy menu, the task's web page, the publisher's profile and the apply
 * button. It then reopens the row to see the applied state come back from the server. The second
 * test has a publisher try to apply for his own task, then pays for another task behind the loaded
 * list and checks that its detail shows it closed. openRow and listIn hold the steps both tests
 * share.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.task.TaskDetailActivity;
import com.zendatec.jingyinghui.activity.task.TaskListActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A task opened from the task list: its fields, copying them, its link, its publisher, and its apply button's states. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {

    /**
     * Each test gets a fresh stub server, so the tasks and accounts made here are gone once it
     * ends.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void taskShowsItsFieldsCopiesItsTitleAndOpensItsPageAndPublisher() throws Exception {
        long boss = Steps.account(own.server, "15600190401", "Boss Ma");
        // The price is sent as 120 and shown with two decimals, as 120.00.
        own.server.addTask(boss, "Proofread the report", "120", 3101, "101", 0);
        long me = Steps.account(own.server, "15600190402", "Xiao");
        own.server.certifyAssistant(me);
        // The assistant, not the publisher, logs in; TaskListTest.open returns only after the
        // first page has loaded, so row 0 is the only task.
        TaskListActivity list = TaskListTest.open(Steps.logIn("15600190402"));
        TaskDetailActivity detail = openRow(list, 0);
        assertEquals("Proofread the report", text(detail, R.id.title));
        assertEquals("Boss Ma", text(detail, R.id.subtitle));
        assertEquals("Translation", text(detail, R.id.type));
        assertEquals("120.00", text(detail, R.id.price));
        // This task fills neither the optional panel nor the count panel, so both stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.optionalPanel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.countPanel).getVisibility());

        // A long press on the title opens a menu dialog titled with task_copy; listIn finds its
        // ListView in the dialog's view tree, and entry 0 copies the title.
        detail.findViewById(R.id.title).performLongClick();
        Dialog menu = Steps.dialog(detail.getString(R.string.task_copy));
        ListView entries = listIn(menu.getWindow().getDecorView());
        entries.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy lands on the system clipboard, a toast confirms it, and picking the entry
        // closes the menu.
        assertEquals("Proofread the report", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.copied_text), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        // The link starts a web screen whose page, fetched from the server, names the task and
        // states the pay per person; the contact button starts the publisher's profile with the
        // publisher's id.
        TaskScreens.tap(detail.findViewById(R.id.link));
        String page = TaskScreens.page(TaskScreens.next(detail, WebViewActivity.class));
        assertTrue(page, page.contains("Proofread the report") && page.contains("Boss Ma pays 120.00 a person."));
        TaskScreens.tap(detail.findViewById(R.id.contactButton));
        assertEquals(String.valueOf(boss), TaskScreens.next(detail, UserDetailActivity.class).getStringExtra("custId"));

        // Applied: the task says so when opened again, with how many applied.
        TaskScreens.tap(detail.findViewById(R.id.applyButton));
        // As soon as the server accepts, the button is disabled on this screen.
        Steps.waitForToast("You have applied for the task.");
        assertFalse(detail.findViewById(R.id.applyButton).isEnabled());
        // A second detail screen is built from the same row, so the applied label, the disabled
        // button and the count of 1 all come from the server rather than from the first screen.
        TaskDetailActivity again = openRow(list, 0);
        assertEquals(again.getString(R.string.task_detail_applied), text(again, R.id.applyButton));
        assertFalse(again.findViewById(R.id.applyButton).isEnabled());
        assertEquals("Applicants: 1", text(again, R.id.requirement));
    }

    @Test
    public void ownTaskCannotBeAppliedForAndOnePaidForMeanwhileIsClosed() throws Exception {
        // Two tasks of one publisher; only Wash the cars gets an applicant and a payment.
        long boss = Steps.account(own.server, "15600190411", "Boss Qi");
        String taken = own.server.addTask(boss, "Wash the cars", "30", 1101, "202", 1);
        own.server.addTask(boss, "Paint the fence", "40", 1101, "202", 0);
        long helper = Steps.account(own.server, "15600190412", "Hu");
        own.server.certifyAssistant(helper);
        // The publisher himself logs in, so every task in the list is his own.
        TaskListActivity list = TaskListTest.open(Steps.logIn("15600190411"));

        TaskDetailActivity mine = openRow(list, 0);
        // The app refuses with a toast and, unlike a successful apply, leaves the button enabled.
        TaskScreens.tap(mine.findViewById(R.id.applyButton));
        Steps.waitForToast("You can't apply for your own task.");
        assertTrue(mine.findViewById(R.id.applyButton).isEnabled());

        // While the list shows it, the publisher pays for its applicant out of the balance.
        TaskScreens.api(own.server, helper, "zendatec.task", "apply", "orders_no", taken);
        // A balance of 30 equals the amount paid below.
        own.server.setBalance(boss, "30");
        TaskScreens.api(own.server, boss, "zendatec.task", "pay", "orders_no", taken, "to_cust_id", String.valueOf(helper),
                "pay_type", "1", "balance_amount", "30");
        // The list was loaded before the payment, but the detail screen fetches the task again and
        // shows it closed, with its button disabled.
        TaskDetailActivity closed = openRow(list, 1);
        assertEquals("Wash the cars", text(closed, R.id.title));
        assertEquals(closed.getString(R.string.task_detail_status_closed), text(closed, R.id.applyButton));
        assertFalse(closed.findViewById(R.id.applyButton).isEnabled());
    }

    /**
     * Searches the view tree depth first and returns the first ListView, or null if there is none.
     * The loop's instanceof test ends the loop at once for a view that is not a ViewGroup.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row and opens the detail it starts, once loaded. */
    private static TaskDetailActivity openRow(TaskListActivity list, int row) throws Exception {
        // tapRow adds the list's header count to the row and waits a second after the last tap;
        // next waits for the started intent and checks that it targets the detail screen, which
        // Steps.open then builds.
        TaskScreens.tapRow((ListView) list.findViewById(R.id.listView), row);
        Intent opened = TaskScreens.next(list, TaskDetailActivity.class);
        TaskDetailActivity detail = Steps.open(opened, TaskDetailActivity.class);
        // Waiting for the content to be visible lets callers read its fields without polling.
        AppTestSupport.waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return detail;
    }
}
