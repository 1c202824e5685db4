package com.zendatec.jingyinghui.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.SearchTalkMsgActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The conversation list tab (TalkListFragment). */
@RunWith(RobolectricTestRunner.class)
public class TalkListTest {

    /**
     * One server for the whole class, set up once; each test registers accounts under its own
     * phone numbers so they never clash.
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
    public void receivedMessageShowsUnreadAndOpensItsChat() throws Exception {
        // Accounts are registered with a leading "+1", but log-in takes the number without it.
        long a = server.addAccount("+113900000101", "secret1");
        long b = server.addAccount("+113900000102", "secret2");
        server.account(b).profile.put("cust_name", "Bob");
        server.makeFriends(a, b);
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000101", "secret1");
        // Waits until the server sees A online, so the chat below is sent to a connected client.
        AppTestSupport.waitFor(() -> server.online(a));
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // The tab container's child 1, clicked above, is the one that shows this list.
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);

        server.sendChat(b, a, "hi from B");
        // Rows appear only after the push arrives, so poll instead of reading the list once.
        AppTestSupport.waitFor(() -> talkRow(talks, "Bob") >= 0);
        int position = talkRow(talks, "Bob");
        // Passing a null convertView makes the adapter build a fresh row from its current data.
        View row = talks.getAdapter().getView(position, null, talks);
        assertEquals("hi from B", ((TextView) row.findViewById(R.id.autograph)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.msg_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_count).getVisibility());

        talks.performItemClick(row, position, talks.getAdapter().getItemId(position));
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        assertNotNull(find(chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList), "hi from B"));
        // The same row redrawn after the chat opens must hide the unread count.
        assertEquals(View.GONE, talks.getAdapter().getView(position, null, talks).findViewById(R.id.msg_count).getVisibility());
    }

    @Test
    public void searchFindsTheConversationByName() throws Exception {
        long a = server.addAccount("+113900000121", "secret1");
        long b = server.addAccount("+113900000122", "secret2");
        long c = server.addAccount("+113900000123", "secret3");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        server.makeFriends(a, b);
        server.makeFriends(a, c);
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000121", "secret1");
        AppTestSupport.waitFor(() -> server.online(a));
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);
        server.sendChat(b, a, "from Bob");
        server.sendChat(c, a, "from Carol");
        AppTestSupport.waitFor(() -> talkRow(talks, "Bob") >= 0 && talkRow(talks, "Carol") >= 0);

        // Row 0 is expected to open the search screen rather than a chat.
        talks.getAdapter().getView(0, null, talks).performClick();
        Intent search = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SearchTalkMsgActivity.class.getName(), search.getComponent().getClassName());
        SearchTalkMsgActivity searching = Robolectric.buildActivity(SearchTalkMsgActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.search_edit)).setText("bo");
        ListView results = (ListView) searching.findViewById(R.id.result_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.user_name)).getText().toString());

        results.performItemClick(row, 0, 0);
        Intent open = shadowOf(searching).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        // The chat is keyed by B's account id, passed as a string.
        assertEquals(b + "", open.getStringExtra("chat_id"));
    }

    // ---- helpers

    /** The list position of the conversation titled name, or -1. */
    private static int talkRow(ListView talks, String name) {
        // The adapter is null until the tab has loaded; -1 keeps waitFor polling.
        if (talks.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < talks.getAdapter().getCount(); i++) {
            View row = talks.getAdapter().getView(i, null, talks);
            TextView title = (TextView) row.findViewById(R.id.name);
            // Rows with no name view, such as a row of another kind, are skipped.
            if (title != null && name.equals(title.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first, the first TextView whose text is exactly this string; null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
