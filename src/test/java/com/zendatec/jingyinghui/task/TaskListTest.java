/*
 * Tests the task list opened from the Home tab's all-tasks button, under Robolectric against a
 * stub server of the test's own. One test seeds twelve tasks that differ in age, pay, region and
 * job, and places the device near their publisher. It then checks paging, the distance column and
 * four filters that narrow the rows together. The two other tests point the app's API property at
 * a closed local port while the list opens and then point it back. One shows that a tap on the
 * error panel reloads the list, the other that a filter tab whose entries never arrived does not
 * open.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.column;
import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.task.TaskListActivity;
import com.zendatec.jingyinghui.assistant.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The task list from the Home tab: its pages, its four filters, and its retry after a network error. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Each test gets its own stub server; the error tests change the same jingyinghui.api property
     * that this rule sets and restores.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void allTasksArePagedAndNarrowedByTimeRegionRewardAndJob() throws Exception {
        long boss = Steps.account(own.server, "15600190301", "Boss Li");
        // The publisher's stored latitude is 0.01 degrees north of the device's below, about 1.11
        // km, which the first row's status column shows as 1.1km.
        own.server.account(boss).profile.put("latitude", 31.24);
        own.server.account(boss).profile.put("longitude", 121.47);
        // Task i: published i days ago, paying 50 * i, in Shanghai (even i) or Beijing, hosting (i a multiple of 3) or translation.
        for (int i = 11; i >= 0; i--) {
            // Tasks are added oldest first, yet the list shows Task 0, the newest, first.
            own.server.addTask(boss, "Task " + i, String.valueOf(50 * i), i % 2 == 0 ? 3101 : 1101, i % 3 == 0 ? "202" : "101", i);
        }
        // A second account logs in, so the tasks it sees belong to another user.
        TabMenuActivity tabs = TaskScreens.logIn(own.server, "15600190302");
        // The phone knows where it is: the list is sent its place and shows how far each task is.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // The location is simulated before the list opens, so the list's first request already
        // carries it.
        shadowOf((LocationManager) tabs.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TaskListActivity list = open(tabs);
        assertEquals(list.getString(R.string.task_list_all_regions), text(list, R.id.requirementText));
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The first page holds ten rows, Task 0 to Task 9; row 3 pays 50 * 3 = 150, shown as
        // 150.00.
        assertEquals(titles(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), column(rows, R.id.title));
        assertEquals("Boss Li", column(rows, R.id.name).get(0));
        assertEquals("150.00", column(rows, R.id.price).get(3));
        assertEquals(list.getString(R.string.group_activity), column(rows, R.id.level).get(0));
        assertEquals("1.1km", column(rows, R.id.status).get(0));

        // scrollToEnd calls the list's own scroll listener as if the last row had come into view,
        // which loads the last two tasks; a second scroll finds nothing more and shows the end
        // marker.
        TaskScreens.scrollToEnd(rows);
        AppTestSupport.waitFor(() -> column(rows, R.id.title).size() == 12);
        assertEquals(titles(10, 11), column(rows, R.id.title).subList(10, 12));
        TaskScreens.scrollToEnd(rows);
        AppTestSupport.waitFor(() -> list.findViewById(R.id.load_end).getVisibility() == View.VISIBLE);

        // The filters narrow together: Last 7 days keeps Task 0 to 6, Shanghai keeps 0, 2, 4 and
        // 6, and 100 to 500 drops Task 0, which pays 0, leaving pay of 100, 200 and 300. Hosting
        // then keeps only Task 6, the one multiple of three left.
        filter(list, R.id.typeButton, "Last 7 days");
        AppTestSupport.waitFor(() -> column(rows, R.id.title).equals(titles(0, 1, 2, 3, 4, 5, 6)));
        assertEquals("Last 7 days", text(list, R.id.typeText));
        filter(list, R.id.requirementButton, "Shanghai City");
        AppTestSupport.waitFor(() -> column(rows, R.id.title).equals(titles(0, 2, 4, 6)));
        filter(list, R.id.jobLevelButton, "100 to 500");
        AppTestSupport.waitFor(() -> column(rows, R.id.title).equals(titles(2, 4, 6)));
        filter(list, R.id.salaryButton, "Hosting");
        AppTestSupport.waitFor(() -> column(rows, R.id.title).equals(titles(6)));
        // Picking an entry closes the filter panel again.
        assertEquals(View.GONE, list.findViewById(R.id.filterPanel).getVisibility());
    }

    @Test
    public void listThatCouldNotLoadIsLoadedAgainByATapOnItsPanel() throws Exception {
        long boss = Steps.account(own.server, "15600190311", "Boss Wu");
        own.server.addTask(boss, "Sort the mail", "80", 1101, "102", 0);
        TabMenuActivity tabs = TaskScreens.logIn(own.server, "15600190312");
        // The network goes down as the list opens.
        System.setProperty("jingyinghui.api", "http://127.0.0.1:9");
        TaskListActivity list = Steps.tapOpens(tabs, Steps.tab(tabs, 0).findViewById(R.id.task_all_button), TaskListActivity.class);
        View panel = list.findViewById(R.id.loadingPanel);
        // errorText reads the panel's third child, where the error message appears.
        AppTestSupport.waitFor(() -> list.getString(R.string.network_error).equals(errorText(panel)));

        // The property is set back to this test's server, not the shared one, which the rule
        // restores after the test.
        System.setProperty("jingyinghui.api", own.server.baseUrl());
        // The tap on the panel loads the list again, and the panel hides once the single task has
        // arrived.
        TaskScreens.tap(panel);
        AppTestSupport.waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Sort the mail"), column((ListView) list.findViewById(R.id.listView), R.id.title));
    }

    @Test
    public void filterTabWithoutItsEntriesStaysClosed() throws Exception {
        Steps.account(own.server, "15600190321", "Boss Gu");
        TabMenuActivity tabs = TaskScreens.logIn(own.server, "15600190322");
        // The network goes down as the list opens, so the filter entries never arrive.
        System.setProperty("jingyinghui.api", "http://127.0.0.1:9");
        TaskListActivity list = Steps.tapOpens(tabs, Steps.tab(tabs, 0).findViewById(R.id.task_all_button), TaskListActivity.class);
        View panel = list.findViewById(R.id.loadingPanel);
        AppTestSupport.waitFor(() -> list.getString(R.string.network_error).equals(errorText(panel)));
        // The server is reachable again before the tap, so this checks a tab whose entries are
        // missing while the network works.
        System.setProperty("jingyinghui.api", own.server.baseUrl());

        TaskScreens.tap(list.findViewById(R.id.typeButton));
        assertEquals(View.GONE, list.findViewById(R.id.filterPanel).getVisibility());
    }

    /** Home tab, All tasks: the list once its first page has loaded. */
    static TaskListActivity open(TabMenuActivity tabs) throws Exception {
        // TaskDetailTest uses this too; because it waits on the loading panel, callers can read
        // rows without polling.
        TaskListActivity list = Steps.tapOpens(tabs, Steps.tab(tabs, 0).findViewById(R.id.task_all_button), TaskListActivity.class);
        AppTestSupport.waitFor(() -> list.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        return list;
    }

    /** Opens the filter tab and picks the entry. */
    private static void filter(TaskListActivity list, int tab, String entry) throws Exception {
        // The tap shows the option list; the entry's index in its nameText column serves as both
        // position and id for the click, which matches only while the option list has no header
        // rows.
        TaskScreens.tap(list.findViewById(tab));
        ListView options = (ListView) list.findViewById(R.id.optionList);
        int at = column(options, R.id.nameText).indexOf(entry);
        options.performItemClick(null, at, at);
    }

    /**
     * Builds the expected titles; titles(2, 4) gives Task 2 and Task 4.
     */
    private static List<String> titles(int... numbers) {
        String[] titles = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++) titles[i] = "Task " + numbers[i];
        return Arrays.asList(titles);
    }

    private static String errorText(View panel) {
        // Relies on the panel's child order: the message TextView must be its third child, at
        // index 2.
        return ((android.widget.TextView) ((android.view.ViewGroup) panel).getChildAt(2)).getText().toString();
    }
}
