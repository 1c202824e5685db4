/*
 * Tests the news channel, whose messages the server pushes as account 10002 in the JSON built by
 * news: type 11 with a list of headline entries, each with its own uploaded picture. Pushed news
 * is stored in the NEWS table, which newsRows counts, shows a News row in the talk list, and opens
 * in NewsActivity as cards that link to a web page. The tests also check paging, where the newest
 * three show first and older ones load on scrolling to the top, the clear-record setting with both
 * dialog answers, and that a news message with no headlines does not stop the others showing. Each
 * test waits for the user to be online before pushing.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.database.TopMsgDao;
import com.zendatec.jingyinghui.dynamic.Feeds;
import com.zendatec.jingyinghui.news.NewsActivity;
import com.zendatec.jingyinghui.news.NewsSettingActivity;
import com.zendatec.jingyinghui.protocol.ChatRecord;
import com.zendatec.jingyinghui.talk.Talk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The news channel: news pushed by account 10002, opened from the talk list, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set anew before each test; pushes messages as account 10002 and provides the uploads and the
     * base URL the news links use.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
        // as on a device, where the user's taps put the window in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void pushedNewsOpenFromTheTalkListAsCardsAndClearInTheSettings() throws Exception {
        long me = Feeds.user("15922000001", "Amy");
        TabMenuActivity tabs = Feeds.logIn("15922000001");
        AppTestSupport.waitFor(() -> server.online(me));
        // After this push, child 1 of the tab container is clicked to show the talk list, where
        // the News row is waited for.
        server.push(10002, me, news("Fair opens", "Stands announced"));

        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);
        AppTestSupport.waitFor(() -> Talk.position(talks, "News") >= 0);
        // the row previews the first headline
        assertEquals(Talk.position(talks, "News"), Talk.position(talks, "Fair opens"));
        // performItemClick with a null view clicks the News row by position; the intent it started
        // is used to build NewsActivity.
        talks.performItemClick(null, Talk.position(talks, "News"), 0);
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, Feeds.next(tabs)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.news_list);
        // Runs work the screen posts to the main looper within the next second, so the cards are
        // in the list before rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View card = Feeds.row(list, "Fair opens");
        assertNotNull(card);
        assertNotNull(Feeds.find(card, "Stands announced"));

        // Tapping a card's headline area starts WebViewActivity with type news and the entry's
        // URL.
        card.findViewById(R.id.news_case_title_container).performClick();
        Intent page = Feeds.next(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("news", page.getStringExtra("type"));
        assertEquals(server.baseUrl() + "/news.php?id=Fair opens", page.getStringExtra("url"));

        // The title bar's right-hand view opens the news settings.
        screen.findViewById(R.id.xml_tv_title_rt).performClick();
        NewsSettingActivity settings = Robolectric.buildActivity(NewsSettingActivity.class, Feeds.next(screen)).setup().get();
        settings.findViewById(R.id.xml_ly_newssetting_clear_record).performClick();
        // In this dialog the negative button confirms the clearing: the NEWS table empties, the
        // unread count for 10002 becomes an empty string, and the News row leaves the talk list.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(0, newsRows());
        assertEquals("", TopMsgDao.getMsgCount(10002, 1));
        AppTestSupport.waitFor(() -> Talk.position(talks, "News") < 0);
    }

    @Test
    public void newsShowThreeAtATimeOldestFirstAndOnlyTheNewsCategoryIsStored() throws Exception {
        long me = Feeds.user("15922000002", "Bea");
        Feeds.logIn("15922000002");
        AppTestSupport.waitFor(() -> server.online(me));
        // Five news messages, then one plain text message of type 1 from the same account; only
        // the five type-11 messages are counted in NEWS.
        for (int i = 1; i <= 5; i++) server.push(10002, me, news("Item " + i));
        server.push(10002, me, "{\"type\":1,\"content\":\"Plain text\",\"from_cust_name\":\"News\"}");
        AppTestSupport.waitFor(() -> newsRows() == 5);

        // The screen is built directly with category 11 and chat id 10002 as extras.
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("category", "11").putExtra("chat_id", "10002")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.news_list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the newest three load first, listed oldest to newest.
        assertEquals("[Item 3, Item 4, Item 5]", shown(list));
        assertNotNull(Feeds.row(list, "Item 5")); // the newest, scrolled into view

        list.setSelection(0); // the user scrolls to the top: the older page loads above
        // Two seconds on the main looper let the older page load above, after which all five show
        // in order.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[Item 1, Item 2, Item 3, Item 4, Item 5]", shown(list));
    }

    @Test
    public void answeringNoKeepsTheNews() throws Exception {
        long me = Feeds.user("15922000003", "Cleo");
        Feeds.logIn("15922000003");
        AppTestSupport.waitFor(() -> server.online(me));
        server.push(10002, me, news("Keep me"));
        AppTestSupport.waitFor(() -> newsRows() == 1);

        NewsSettingActivity settings = Robolectric.buildActivity(NewsSettingActivity.class).setup().get();
        settings.findViewById(R.id.xml_ly_newssetting_clear_record).performClick();
        // Here the positive button is the no answer, and the stored news stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(1, newsRows());
    }

    @Test
    public void newsWithoutHeadlinesShowNoCardAndTheOthersStillShow() throws Exception {
        long me = Feeds.user("15922000004", "Dee");
        Feeds.logIn("15922000004");
        AppTestSupport.waitFor(() -> server.online(me));
        // news() with no titles pushes a message whose list is empty.
        server.push(10002, me, news());
        server.push(10002, me, news("Still here"));
        AppTestSupport.waitFor(() -> newsRows() == 2);

        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("category", "11").putExtra("chat_id", "10002")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.news_list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(Feeds.row(list, "Still here"));
    }

    /** A news message as account 10002 pushes it: the headline card and the smaller ones under it. */
    private String news(String... titles) throws Exception {
        // Each title gets its own uploaded 120 by 80 JPEG; the title also serves as news_id and as
        // the id in the URL, e.g. title Fair opens gives the base URL followed by
        // /news.php?id=Fair opens.
        JSONArray list = new JSONArray();
        for (String title : titles) {
            list.put(new JSONObject().put("news_id", title).put("title", title)
                    .put("url", server.baseUrl() + "/news.php?id=" + title)
                    .put("pic", server.addUpload(Feeds.jpeg(120, 80), "news.jpg")));
        }
        // The list sits inside a content object, and the whole message is returned as a string for
        // server.push.
        return new JSONObject().put("type", 11).put("from_cust_name", "News")
                .put("content", new JSONObject().put("list", list)).toString();
    }

    /** The headlines of the news in the list, top to bottom. */
    private static String shown(ListView list) throws Exception {
        List<String> titles = new ArrayList<String>();
        // Starts after the header views and reads each item as a ChatRecord whose avatar field
        // holds a JSON object with the list; each message is named by its first entry's title.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            ChatRecord news = (ChatRecord) list.getAdapter().getItem(i);
            titles.add(new JSONObject(news.avatar).getJSONArray("list").getJSONObject(0).getString("title"));
        }
        return titles.toString();
    }

    /**
     * Counts every row of the NEWS table through the app's chat database and closes the cursor
     * before returning.
     */
    private static int newsRows() {
        Cursor c = JingYingHuiApplication.getInstance().getChatService().rawQuery("select * from NEWS");
        int n = c.getCount();
        c.close();
        return n;
    }
}
