/*
 * Checks the assistant list opened from the tab at index 0 against a server of its own. That
 * server holds one searching user and twelve assistants of known age, sex, province and direction,
 * eleven of them certified. The test checks by row counts the first page, the next page after a
 * scroll to the end, and each filter in turn, then taps through to a user's detail. setUp points
 * the app at the private server, and tearDown points it back at the shared one before stopping the
 * private one.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/**
 * Finding assistants from the Home tab: the list of certified assistants, its three filters, the
 * age range and paging. The list holds every certified assistant, so this test has a server of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAssistantsTest {

    /**
     * A new server for each test, so the list holds only the assistants made here.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Called first so the shared server exists for tearDown to point back at; the property is
        // then overwritten with this test's address.
        AppTestSupport.server();
        server = StubServer.start(0);
        System.setProperty("jingyinghui.api", server.baseUrl());
        AppTestSupport.host();
    }

    @After
    public void tearDown() throws Exception {
        // The shared address is restored before stopping, so later test classes do not call a
        // stopped server.
        System.setProperty("jingyinghui.api", AppTestSupport.server().baseUrl());
        server.stop();
    }

    @Test
    public void listFiltersAndPages() throws Exception {
        Steps.account(server, "15800000101", "Me");
        // Phones run from 15800000211 to 15800000222. For example, i=1 gives age 21, sex 1 and
        // province 44, and i=10 to 12 have province 11. Only i=12 has Hosting (type 202), and i=7
        // stays uncertified.
        for (int i = 1; i <= 12; i++) {
            long id = Steps.account(server, "158000002" + (10 + i), "Assistant " + i);
            Map<String, Object> p = server.account(id).profile;
            p.put("age", String.valueOf(20 + i));
            p.put("sex", String.valueOf(i % 2 == 1 ? 1 : 2));
            p.put("province_id", i <= 9 ? "44" : "11");
            p.put("part_time_direction", i == 12 ? "Hosting" : "Translation");
            p.put("part_time_direction_type_id", i == 12 ? "202" : "101");
            p.put("school_name", "Fudan University");
            if (i != 7) server.certifyAssistant(id);
        }
        TabMenuActivity tabs = Steps.logIn("15800000101");
        AssistantListActivity list = Steps.tapOpens(tabs, Steps.tab(tabs, 0).findViewById(R.id.mend_label), AssistantListActivity.class);
        Steps.waitForRow(list.resultList, "Assistant 1");
        // The first page holds 10 rows; scrolling to the end loads the eleventh certified
        // assistant, and the uncertified seventh never appears.
        assertEquals(10, list.listAdapter.getCount());
        scrollToEnd(list.resultList);
        AppTestSupport.waitFor(() -> list.listAdapter.getCount() == 11);
        assertEquals(-1, Steps.row(list.resultList, "Assistant 7"));

        list.findViewById(R.id.assistant_tab_1).performClick();
        choose(list, "Beijing");
        // Beijing leaves 3 rows, the count of assistants made with province 11 (i=10 to 12).
        AppTestSupport.waitFor(() -> list.listAdapter.getCount() == 3);
        assertEquals("Beijing", Steps.text(list, R.id.assistant_tab_1_text));
        list.findViewById(R.id.assistant_tab_2).performClick();
        choose(list, "Translation");
        // Translation drops assistant 12, the Hosting one, which leaves 10 and 11.
        AppTestSupport.waitFor(() -> list.listAdapter.getCount() == 2);
        list.findViewById(R.id.assistant_tab_4).performClick();
        Steps.type(list, R.id.assistant_keyword_min, "31");
        Steps.type(list, R.id.assistant_keyword_max, "40");
        list.findViewById(R.id.assistant_keyword_confirm).performClick();
        // Ages 31 to 40 keep only assistant 11, aged 31; assistant 10 is 30.
        AppTestSupport.waitFor(() -> list.listAdapter.getCount() == 1);
        assertEquals("31-40", Steps.text(list, R.id.assistant_tab_4_text));
        // The third filter is sent as the sex: its second and third options stand for 1 and 2.
        list.findViewById(R.id.assistant_tab_3).performClick();
        choose(list, list.getString(R.string.academies));
        // Assistant 11, the only one left, has sex 1 (odd i), so the academies option must send
        // another sex for the list to empty; the areas option brings the row back.
        AppTestSupport.waitFor(() -> list.listAdapter.getCount() == 0);
        list.findViewById(R.id.assistant_tab_3).performClick();
        choose(list, list.getString(R.string.areas));
        int row = Steps.waitForRow(list.resultList, "Assistant 11");
        list.resultList.performItemClick(null, row, row);
        // The row opens the user detail with that assistant's custId as a string extra.
        assertEquals(String.valueOf(server.account("+115800000221").custId),
                Steps.next(list, UserDetailActivity.class).getStringExtra("custId"));
    }

    /** Picks the option of the open filter. */
    private static void choose(AssistantListActivity list, String name) throws Exception {
        // Options load asynchronously, so the row is awaited before it is clicked.
        int at = Steps.waitForRow(list.optionList, name);
        list.optionList.performItemClick(null, at, at);
    }

    /** The user scrolls to the end of the list. */
    private static void scrollToEnd(ListView list) {
        // The ListView itself must be the scroll listener, or the casts fail. It is told of a
        // touch scroll whose last visible row is the last row: with 10 rows, onScroll(list, 9, 1,
        // 10). That is what makes it ask for the next page.
        int total = list.getCount();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        ((AbsListView.OnScrollListener) list).onScroll(list, total - 1, 1, total);
    }
}
