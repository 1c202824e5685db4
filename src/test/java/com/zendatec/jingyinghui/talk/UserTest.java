package com.zendatec.jingyinghui.talk;

import static com.zendatec.jingyinghui.talk.Talk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.AddContactsVerificationActivity;
import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;
import com.zendatec.jingyinghui.activity.talk.InfoReportActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.PickFriendsActivity;
import com.zendatec.jingyinghui.activity.talk.SearchUserResultActivity;
import com.zendatec.jingyinghui.activity.talk.TalkPersonalDetailActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.activity.talk.UserDynamicActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Other customers: one-to-one chat settings, adding a friend, a customer's page, reporting one. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * One server for the whole class; each test uses its own phone numbers.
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
    public void oneToOneSettingsOpenTheFriendsPageAndAddOthersToANewGroup() throws Exception {
        long a = server.addAccount("+113900000601", "secret1");
        // Bob and Carol must both be A's friends, since the picker below lists A's friends.
        long b = friendOf(a, "+113900000602");
        long c = friendOf(a, "+113900000603");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        AppTestSupport.logInToTabs("13900000601", "secret1");
        // "1" opens a one-to-one chat, as "2" opens a group chat elsewhere; tapping the chat title
        // opens its settings.
        Intent open = tapOpens(openChat("1", b, null), R.id.chat_title, TalkPersonalDetailActivity.class);
        TalkPersonalDetailActivity settings = Robolectric.buildActivity(TalkPersonalDetailActivity.class, open).setup().get();
        assertEquals("Bob", text(settings, R.id.personalnickname));

        Intent page = tapOpens(settings, R.id.mytransmitsave, UserDetailActivity.class);
        // The extra keys differ by screen: "custId" here, "cust_id" for the feed, "chat_id" for a
        // chat.
        assertEquals(b + "", page.getStringExtra("custId"));
        Intent pick = tapOpens(settings, R.id.chattingdetails_addfriend, PickFriendsActivity.class);
        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listView);
        // Friends load asynchronously; Bob, the partner of this chat, must not be offered.
        AppTestSupport.waitFor(() -> position(friends, "Carol") >= 0);
        assertEquals(-1, position(friends, "Bob"));
    }

    @Test
    public void friendFoundBySearchGetsTheRequestWithItsMessage() throws Exception {
        long a = server.addAccount("+113900000611", "secret1");
        long c = server.addAccount("+113900000612", "secret2");
        server.account(a).profile.put("cust_name", "Alice");
        server.account(c).profile.put("cust_name", "Carol Smith");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000611", "secret1");
        AppTestSupport.waitFor(() -> server.online(a));
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // The add-friend button is tapped only after this menu has been opened.
        tabs.findViewById(R.id.img_menu_one).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                tapOpens(tabs, R.id.add_friend_button, AddFriendActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.searchInputEdit)).setText("smith");
        SearchUserResultActivity results = Robolectric.buildActivity(SearchUserResultActivity.class,
                tapOpens(add, R.id.searchButton, SearchUserResultActivity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.contact_list);
        // Exactly one result: Alice, the searcher, does not match "smith".
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A null view is passed; the list's click handler works from the position alone.
        list.performItemClick(null, position(list, "Carol Smith"), 0);
        Intent page = shadowOf(results).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), page.getComponent().getClassName());

        UserDetailActivity carol = Robolectric.buildActivity(UserDetailActivity.class, page).setup().get();
        // The profile fills in asynchronously after the page opens.
        AppTestSupport.waitFor(() -> "Carol Smith".equals(text(carol, R.id.after_name_text)));
        assertEquals(carol.getString(R.string.relation_add_friend), text(carol, R.id.user_detail_relation_text));
        // not friends: chatting needs a friend request with a message first
        carol.findViewById(R.id.top_first_button).performClick();
        // The next screen starts only after a server round trip; peek polls without consuming it,
        // then getNext takes it.
        AppTestSupport.waitFor(() -> shadowOf(carol).peekNextStartedActivity() != null);
        Intent verify = shadowOf(carol).getNextStartedActivity();
        assertEquals(AddContactsVerificationActivity.class.getName(), verify.getComponent().getClassName());
        AddContactsVerificationActivity request = Robolectric.buildActivity(AddContactsVerificationActivity.class, verify).setup().get();
        ((EditText) request.findViewById(R.id.inputEdit)).setText("We met at the fair");
        request.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> request.isFinishing());

        // Carol never logs in, so the request is still an unacknowledged chat waiting for her.
        List<Map<String, Object>> pushed = server.unackedChats(c);
        assertEquals(1, pushed.size());
        assertEquals(a, ((Number) pushed.get(0).get("from_cust_id")).longValue());
        // The chat content is itself a JSON string holding the type, the typed message and the
        // sender's name.
        JSONObject content = new JSONObject((String) pushed.get(0).get("content"));
        assertEquals(28, content.getInt("type"));
        assertEquals("We met at the fair", content.getString("content"));
        assertEquals("Alice", content.getString("from_cust_name"));
    }

    @Test
    public void searchForAFullNameWithASpaceFindsTheCustomer() throws Exception {
        // The space in the query must survive the search, so the two-word name is found.
        server.addAccount("+113900000651", "secret1");
        long d = server.addAccount("+113900000652", "secret2");
        server.account(d).profile.put("cust_name", "Dora Lee");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000651", "secret1");
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        tabs.findViewById(R.id.img_menu_one).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                tapOpens(tabs, R.id.add_friend_button, AddFriendActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.searchInputEdit)).setText("Dora Lee");
        SearchUserResultActivity results = Robolectric.buildActivity(SearchUserResultActivity.class,
                tapOpens(add, R.id.searchButton, SearchUserResultActivity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.contact_list);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && position(list, "Dora Lee") >= 0);
    }

    @Test
    public void chatButtonOpensTheChatWhenTheOtherAskedFirst() throws Exception {
        long a = server.addAccount("+113900000621", "secret1");
        long c = server.addAccount("+113900000622", "secret2");
        // Carol asked to be friends (from her phone)
        AppTestSupport.logIn("13900000622", "secret2");
        AddContactsVerificationActivity ask = Robolectric.buildActivity(AddContactsVerificationActivity.class,
                new Intent().putExtra("user_id", a + "")).setup().get();
        ask.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> ask.isFinishing());

        AppTestSupport.logIn("13900000621", "secret1");
        UserDetailActivity carol = openUser(c);
        // The button that opened the request form for a stranger must now open the chat directly,
        // because Carol asked first, and the server must then count them as friends.
        carol.findViewById(R.id.top_first_button).performClick();
        AppTestSupport.waitFor(() -> shadowOf(carol).peekNextStartedActivity() != null);
        Intent chat = shadowOf(carol).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(c + "", chat.getStringExtra("chat_id"));
        assertTrue(server.areFriends(a, c));
    }

    @Test
    public void customersPageShowsTheProfileInvitesBySmsOpensTheFeedAndRemovesTheFriend() throws Exception {
        long a = server.addAccount("+113900000631", "secret1");
        long b = friendOf(a, "+113900000632");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(b).profile.put("company_name", "Acme Ltd");
        AppTestSupport.logInToTabs("13900000631", "secret1");
        UserDetailActivity bob = openUser(b);
        assertEquals("Acme Ltd", text(bob, R.id.user_detail_company_text));
        // The phone is shown as registered, "+1" included.
        assertEquals("+113900000632", text(bob, R.id.user_detail_phone_text));

        Intent feed = tapOpens(bob, R.id.lay_user_detail, UserDynamicActivity.class);
        assertEquals(b + "", feed.getStringExtra("cust_id"));

        setNetwork(true); // what Android tells a new receiver of the connectivity broadcast
        bob.findViewById(R.id.top_second_button).performClick();
        // In this dialog the negative button is the one that sends the SMS invite, as the toast
        // below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // String.valueOf turns a missing toast into "null" rather than throwing while polling.
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("An SMS has been sent"));

        assertEquals(bob.getString(R.string.relation_remove_friend), text(bob, R.id.user_detail_relation_text));
        // The relation text itself acts as the button; confirming removes the friend on the server
        // and closes the page.
        bob.findViewById(R.id.user_detail_relation_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> bob.isFinishing());
        assertTrue(!server.areFriends(a, b));
    }

    @Test
    public void reportNeedsAReasonAndAnAccountThenReachesTheServer() throws Exception {
        long a = server.addAccount("+113900000641", "secret1");
        long b = server.addAccount("+113900000642", "secret2");
        AppTestSupport.logIn("13900000641", "secret1");
        UserDetailActivity page = openUser(b);
        // The report button is tapped only after this.
        page.findViewById(R.id.menu_title_left_img).performClick();
        InfoReportActivity report = Robolectric.buildActivity(InfoReportActivity.class,
                tapOpens(page, R.id.user_detail_bottom_report_button, InfoReportActivity.class)).setup().get();

        // Submitting with no reason chosen must only toast reprot_choice_tip; with a reason but no
        // text it must toast reprot_tip.
        report.findViewById(R.id.tv_right).performClick();
        assertEquals(report.getString(R.string.reprot_choice_tip), ShadowToast.getTextOfLatestToast());
        // This choice is the one sent as the advertise_report text.
        report.findViewById(R.id.rl_check_2).performClick();
        report.findViewById(R.id.tv_right).performClick();
        assertEquals(report.getString(R.string.reprot_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.report_content)).setText("Sells things in every chat");
        report.findViewById(R.id.tv_right).performClick();
        AppTestSupport.waitFor(() -> report.isFinishing());

        Map<String, String> sent = server.reports().get(0);
        assertEquals(report.getString(R.string.advertise_report), sent.get("spam_type"));
        // Every field arrives at the server as a string.
        assertEquals("18", sent.get("module_id"));
        assertEquals(b + "", sent.get("target_id"));
        assertEquals(a + "", sent.get("cust_id"));
    }

    // ---- helpers

    private static UserDetailActivity openUser(long custId) throws Exception {
        Intent intent = com.zendatec.jingyinghui.activity.JingYingHuiApplication.getInstance().createIntentForUser(custId);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // Waits until the loading overlay is gone, so the profile fields are filled.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.user_detail_loading_layout).getVisibility() != android.view.View.VISIBLE);
        return page;
    }
}
