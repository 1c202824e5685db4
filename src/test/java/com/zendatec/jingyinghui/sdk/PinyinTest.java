/*
 * Checks that the classmates screen orders friends by pinyin and finds them by pinyin search. The
 * test creates a user and four friends with Chinese names on the local server, logs in, and waits
 * until the app has fetched all four. It then opens the third tab and the classmates screen from
 * there. rows reduces a ListView's adapter to the text each row shows, so both the full list and
 * the search result compare against plain string lists.
 */
package com.zendatec.jingyinghui.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.friend.ClassmatesActivity;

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
 * Friends in pinyin order (android.a.b, the pinyin helper, handing on to pinyin4j): the classmates
 * screen (Relations tab) groups the friends the app fetched under the first letter of their names'
 * pinyin, and its search box finds a friend by pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinTest {

    /**
     * Runs once before any test, so the server exists when the test adds accounts to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void classmatesAreGroupedByPinyinAndFoundByPinyin() throws Exception {
        StubServer server = AppTestSupport.server();
        // The account is stored with a +1 prefix, while logInToTabs later gets the bare number
        // 13800000401.
        long me = server.addAccount("+113800000401", "secret401");
        String[] names = { "王伟", "张敏", "李娜", "安琪" };
        for (int i = 0; i < names.length; i++) {
            // The loop index makes the friends' numbers +113800000410 through +113800000413, each
            // unique.
            long friend = server.addAccount("+11380000041" + i, "secret");
            server.account(friend).profile.put("cust_name", names[i]);
            server.makeFriends(me, friend);
        }
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13800000401", "secret401");
        // The screen lists only what loadFriends holds, so the test waits until all four are
        // fetched.
        AppTestSupport.waitFor(() -> AppUtils.loadFriends().size() == 4);

        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(2).performClick();
        // Runs the work posted by the tab switch so the classmates_entry view exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.classmates_entry).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ClassmatesActivity.class.getName(), open.getComponent().getClassName());
        ClassmatesActivity classmates = Robolectric.buildActivity(ClassmatesActivity.class, open).setup().get();

        // Each name falls under its pinyin initial: 安琪 An → A, 李娜 Li → L, 王伟 Wang → W, 张敏 Zhang →
        // Z. Every header row is followed by its one friend.
        assertEquals(Arrays.asList("A", "安琪", "L", "李娜", "W", "王伟", "Z", "张敏"),
                rows((ListView) classmates.findViewById(R.id.search_result_list)));

        ((EditText) classmates.findViewById(R.id.search_box)).setText("zhang");
        // Lets the search, posted after the text change, run before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Results appear in a separate list (R.id.list), which must turn visible; only 张敏 has the
        // pinyin zhang.
        ListView found = (ListView) classmates.findViewById(R.id.list);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(Arrays.asList("Z", "张敏"), rows(found));
    }

    /** What each row of a sectioned list shows: the section letters and the friends' names. */
    private static List<String> rows(ListView list) {
        // getView is called with no view to reuse, so each row is freshly inflated. The lookup
        // tries header_text, then item_name, then name. A row with none of these adds "?", which
        // then shows up in the failed assertion.
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.header_text);
            if (text == null) {
                text = (TextView) row.findViewById(R.id.item_name);
            }
            if (text == null) {
                text = (TextView) row.findViewById(R.id.name);
            }
            rows.add(text == null ? "?" : text.getText().toString());
        }
        return rows;
    }
}
