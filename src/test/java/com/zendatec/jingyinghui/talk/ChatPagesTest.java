/*
 * Checks where a chat and the talk tab lead. A chat's title opens a request page for a stranger,
 * the settings for a group, or a profile page for a pushed sender. Pushed or relayed messages
 * appear in the talk list and open their own screens. Typing @ in a group chat starts a member
 * picker whose choice is put into the message. Each next activity is built from the intent the
 * previous one started, and results are fed back by hand with receiveResult, all against a stub
 * server shared by the class.
 */
package com.zendatec.jingyinghui.talk;

import static com.zendatec.jingyinghui.talk.Talk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.AddContactsVerificationActivity;
import com.zendatec.jingyinghui.activity.talk.EnterpriseNumberActivity;
import com.zendatec.jingyinghui.activity.talk.GroupMemberActivity;
import com.zendatec.jingyinghui.activity.talk.JYHTeamActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.TalkDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The pages a chat leads to: its title's targets, the team account, enterprise messages, @mentions. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagesTest {

    /**
     * Set once in startServer; every test adds its own accounts and groups to this shared server.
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

    /**
     * c was added without friendOf, so her one-to-one chat's title opens
     * AddContactsVerificationActivity for her id. The title of the type "2" group chat opens
     * TalkDetailActivity with the group's id and chat type.
     */
    @Test
    public void titleOpensTheStrangersRequestAndTheGroupsSettings() throws Exception {
        long a = server.addAccount("+113900000301", "secret1");
        long c = server.addAccount("+113900000302", "secret2");
        long b = friendOf(a, "+113900000303");
        long group = server.addGroup(a, "Rowing club", b);
        // A plain logIn: nothing in this test waits for a delivered chat.
        AppTestSupport.logIn("13900000301", "secret1");

        Intent request = tapOpens(openChat("1", c, "Carol"), R.id.chat_title, AddContactsVerificationActivity.class);
        // Ids travel as string extras, hence the + "" before comparing.
        assertEquals(c + "", request.getStringExtra("user_id"));
        Intent settings = tapOpens(openChat("2", group, null), R.id.chat_title, TalkDetailActivity.class);
        assertEquals(group + "", settings.getStringExtra("to_id"));
        assertEquals("2", settings.getStringExtra("chatType"));
    }

    /**
     * A push from id 10000 shows in the talk list. Opening it and then its title leads to
     * JYHTeamActivity, whose info row opens a help page on the server. Its member row, confirmed
     * in the dialog, empties that chat, and the chat stays empty when reopened.
     */
    @Test
    public void teamAccountPageShowsHelpAndClearsItsChat() throws Exception {
        long a = server.addAccount("+113900000311", "secret1");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000311", "secret1");
        // The push is sent only after the server counts a as online.
        AppTestSupport.waitFor(() -> server.online(a));
        server.push(10000, a, "{\"type\":1,\"content\":\"Welcome aboard\",\"from_cust_name\":\"Team\"}");
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // The list belongs to the tab clicked just before, at index 1, and must show the pushed
        // text before it can be tapped.
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);
        AppTestSupport.waitFor(() -> position(talks, "Welcome aboard") >= 0);
        // The tap starts the chat; its intent is taken from those the tab activity started and
        // built into a MessageListActivity.
        talks.performItemClick(null, position(talks, "Welcome aboard"), 0);
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();

        JYHTeamActivity team = Robolectric.buildActivity(JYHTeamActivity.class,
                tapOpens(chat, R.id.chat_title, JYHTeamActivity.class)).setup().get();
        assertEquals(team.getString(R.string.send_user_name), ((TextView) team.findViewById(R.id.nick_name)).getText().toString());
        Intent help = tapOpens(team, R.id.info_layout, WebViewActivity.class);
        // Only the prefix is checked, so any query after help.php is accepted; the failure message
        // shows the full URL.
        assertTrue(help.getStringExtra("url"), help.getStringExtra("url").startsWith(server.baseUrl() + "/help.php"));

        team.findViewById(R.id.rl_member).performClick();
        // The clear is confirmed through the dialog's negativeButton view.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> chat.chatAdapter.getCount() == 0);
        // Reopening the chat with id 10000 shows the clear was stored and not only shown on
        // screen.
        assertEquals(0, openChat("1", 10000, null).chatAdapter.getCount());
    }

    /**
     * A push from id 10005 and a chat from a company friend both carry type 34. The talk list
     * shows only the pushed summary, while EnterpriseNumberActivity lists the company's name and
     * last message in one row, whose tap opens the company page.
     */
    @Test
    public void enterpriseMessagesListTheirCompaniesAndOpenTheCompanyPage() throws Exception {
        long a = server.addAccount("+113900000321", "secret1");
        // The company is a friend account registered under an email address rather than a phone
        // number.
        long company = friendOf(a, "someone@example.com");
        server.account(company).profile.put("cust_name", "Acme Ltd");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000321", "secret1");
        AppTestSupport.waitFor(() -> server.online(a));
        server.push(10005, a, "{\"type\":34,\"content\":\"News from your companies\",\"from_cust_name\":\"Enterprise\"}");
        server.sendChat(1, 0, company, a, "{\"type\":34,\"content\":\"Spring fair on Friday\",\"from_cust_name\":\"Acme Ltd\"}");
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);
        AppTestSupport.waitFor(() -> position(talks, "News from your companies") >= 0);
        // -1 means no row has this text: the company's own message is not listed in the talk tab.
        assertEquals(-1, position(talks, "Spring fair on Friday"));

        talks.performItemClick(null, position(talks, "News from your companies"), 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(EnterpriseNumberActivity.class.getName(), open.getComponent().getClassName());
        EnterpriseNumberActivity enterprise = Robolectric.buildActivity(EnterpriseNumberActivity.class, open).setup().get();
        ListView companies = (ListView) enterprise.findViewById(R.id.simple_msg_list);
        int row = position(companies, "Acme Ltd");
        // Both texts found at the same position means they share one row.
        assertTrue(position(companies, "Spring fair on Friday") == row);
        companies.performItemClick(null, row, 0);
        Intent page = shadowOf(enterprise).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is checked whole, with the company's id as show_cust_id.
        assertEquals(server.baseUrl() + "/company.php?show_cust_id=" + company, page.getStringExtra("url"));
    }

    @Test
    public void typingAtPicksAGroupMemberIntoTheMessage() throws Exception {
        long a = server.addAccount("+113900000331", "secret1");
        long b = server.addAccount("+113900000332", "secret2");
        long c = server.addAccount("+113900000333", "secret3");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        long group = server.addGroup(a, "Choir", b, c);
        logInOnline("13900000331", a);
        MessageListActivity chat = openChat("2", group, null);
        EditText input = (EditText) chat.findViewById(R.id.input_message);
        // Setting the input's text to "@" is enough to start the picker, with no key event.
        input.setText("@");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupMemberActivity.class.getName(), pick.getComponent().getClassName());

        Robolectric.buildActivity(GroupMemberActivity.class, pick).setup();
        // The picker's own fetch stores the members on the device, and its list reloads on the broadcast
        // that follows; here that broadcast can come before the picker listens for it (onResume), so the
        // test waits for the members stored and opens the picker again, which reads them.
        AppTestSupport.waitFor(() -> new GroupTalkCustDao().getParticipants(group).stream().anyMatch(p -> p.custId == c));
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, pick).setup().get();
        ListView list = (ListView) members.findViewById(R.id.post_listview);
        AppTestSupport.waitFor(() -> position(list, "Carol") >= 0);
        // The group's own name must not be offered as a member.
        assertEquals(-1, position(list, "Choir"));
        list.performItemClick(null, position(list, "Carol"), 0);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // The inserted mention ends with a space, so the typed words follow it directly.
        assertEquals("@Carol ", input.getText().toString());

        send(chat, input.getText() + "see you at eight");
        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        assertEquals("@Carol see you at eight", new JSONObject((String) lastChatFrom(a).get("content")).getString("content"));
        // Carol's single pending chat shows the group message was routed to her.
        assertEquals(1, server.unackedChats(c).size());
    }
}
