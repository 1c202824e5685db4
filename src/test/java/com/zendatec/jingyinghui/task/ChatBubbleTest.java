package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.talk.Talk.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.map.baidu.LocationNavigationActivity;
import com.zendatec.jingyinghui.personal.MeDetailActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The chat's rows (adapter/ChatMessageAdapter): the long-press menu of a bubble (copy, delete, share,
 * collect; forwarding is the talk tests'), taps on a location, a link and the avatars, and the @ of
 * a long-pressed avatar in a group, and a message of a type this version does not show.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBubbleTest {

    /**
     * Per-test fields; chatWithBob sets me and bob.
     */
    private StubServer server;
    private long me, bob;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    @Test
    public void textIsCopiedCollectedSharedAndDeleted() throws Exception {
        MessageListActivity chat = chatWithBob("15600190701");
        server.sendChat(bob, me, "Meet at noon");
        AppTestSupport.waitFor(() -> row(chat, "Meet at noon") != null);

        ListView menu = menu(chat, "Meet at noon");
        // The order matters: the taps below choose by position (0 copy, 1 delete, 2 share, 4
        // collect).
        assertEquals(entries(chat, R.string.copy_msg, R.string.delete, R.string.share_to_post_message, R.string.forward, R.string.collect),
                entries(menu));
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying must also close the menu dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        menu(chat, "Meet at noon").performItemClick(null, 4, 4);
        AppTestSupport.waitFor(() -> collected("Meet at noon") != null);
        // The collected item keeps the sender's name in md5.
        assertEquals("Bob", collected("Meet at noon").md5);

        menu(chat, "Meet at noon").performItemClick(null, 2, 2);
        Intent share = TaskScreens.next(chat, SendDynamicActivity.class);
        assertEquals("Meet at noon", share.getStringExtra("textContent"));

        menu(chat, "Meet at noon").performItemClick(null, 1, 1);
        AppTestSupport.waitFor(() -> row(chat, "Meet at noon") == null);
        // The deletion must be stored: reopening the chat must not bring the message back.
        assertNull(row(Talk.openChat("1", bob, null), "Meet at noon"));
    }

    @Test
    public void locationLinkAndAvatarsOpenTheirScreens() throws Exception {
        MessageListActivity chat = chatWithBob("15600190711");
        String fair = server.baseUrl() + "/fair.php";
        // This form of sendChat sends raw JSON content; the short form sends plain text.
        server.sendChat(1, 0, bob, me, "{\"type\":17,\"content\":\"1 Main Street\",\"latitude\":\"39.9\",\"longitude\":\"116.4\",\"from_cust_name\":\"Bob\"}");
        server.sendChat(1, 0, bob, me, "{\"type\":39,\"content\":\"Spring fair\",\"url\":\"" + fair + "\",\"from_cust_name\":\"Bob\"}");
        AppTestSupport.waitFor(() -> row(chat, "Spring fair") != null && row(chat, "1 Main Street") != null);

        row(chat, "1 Main Street").findViewById(R.id.bubble_received).performClick();
        Intent map = TaskScreens.next(chat, LocationNavigationActivity.class);
        assertEquals("39.9", map.getStringExtra("mineLat"));
        assertEquals("116.4", map.getStringExtra("mineLng"));
        // A location gets only delete and share, so the text menu's positions do not apply here.
        assertEquals(entries(chat, R.string.delete, R.string.share_to_post_message), entries(menu(chat, "1 Main Street")));
        // Dismissed so the next getLatestDialog is the new menu.
        ShadowDialog.getLatestDialog().dismiss();

        row(chat, "Spring fair").findViewById(R.id.bubble_received).performClick();
        assertEquals(fair, TaskScreens.next(chat, WebViewActivity.class).getStringExtra("url"));
        // Position 3 is collect in a link's menu.
        menu(chat, "Spring fair").performItemClick(null, 3, 3);
        // For a link, path holds the link's text and title holds its URL.
        AppTestSupport.waitFor(() -> collected(null) != null && "Spring fair".equals(collected(null).path));
        assertEquals(fair, collected(null).title);

        row(chat, "Spring fair").findViewById(R.id.avatar).performClick();
        assertEquals(String.valueOf(bob), TaskScreens.next(chat, UserDetailActivity.class).getStringExtra("custId"));
        Talk.send(chat, "On my way");
        AppTestSupport.waitFor(() -> row(chat, "On my way") != null);
        // Tapping your own avatar opens your own profile instead.
        row(chat, "On my way").findViewById(R.id.avatar).performClick();
        TaskScreens.next(chat, MeDetailActivity.class);
    }

    @Test
    public void longPressOnAMembersAvatarMentionsThemInTheGroup() throws Exception {
        me = server.addAccount("+115600190721", "secret1");
        long carol = friend(me, "+115600190722", "Carol");
        long group = server.addGroup(me, "Hikers", me, carol);
        Talk.logInOnline("15600190721", me);
        MessageListActivity chat = Talk.openChat("2", group, null);
        server.sendGroupChat(carol, group, "Who brings the map?");
        AppTestSupport.waitFor(() -> row(chat, "Who brings the map?") != null);
        // In a group, received rows show the sender's name.
        assertEquals(View.VISIBLE, row(chat, "Who brings the map?").findViewById(R.id.sender_name).getVisibility());

        row(chat, "Who brings the map?").findViewById(R.id.avatar).performLongClick();
        EditText input = (EditText) chat.findViewById(R.id.input_message);
        // The mention is "@", the name and a trailing space.
        AppTestSupport.waitFor(() -> "@Carol ".equals(input.getText().toString()));
    }

    @Test
    public void messageOfATypeThisVersionDoesNotKnowSaysSoOnceHoweverOftenDrawn() throws Exception {
        MessageListActivity chat = chatWithBob("15600190731");
        server.sendChat(1, 0, bob, me, "{\"type\":77,\"content\":\"A poll\",\"from_cust_name\":\"Bob\"}");
        // The expected text is a fixed prefix followed by the message's own content.
        String shown = "[\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u6b64\u6d88\u606f\u7c7b\u578b]A poll";
        AppTestSupport.waitFor(() -> row(chat, shown) != null);
        // Redrawn three times; the prefix must still appear once, not once per draw.
        for (int i = 0; i < 3; i++) chat.chatAdapter.notifyDataSetChanged();
        assertNotNull(row(chat, shown));
    }

    @Test
    public void pictureWhoseAddressEndsInANumberWithoutASizeIsShown() throws Exception {
        MessageListActivity chat = chatWithBob("15600190741");
        // The picture's address ends in a bare number with no size; the later text row must still
        // show.
        server.sendChat(1, 0, bob, me, "{\"type\":2,\"content\":\"" + server.baseUrl() + "/stage.jpg?1700000000\",\"from_cust_name\":\"Bob\"}");
        server.sendChat(bob, me, "That is the stage");
        AppTestSupport.waitFor(() -> row(chat, "That is the stage") != null);
    }

    /** Logs in as a new account with this phone and opens the chat with its friend Bob (the next phone number). */
    private MessageListActivity chatWithBob(String phone) throws Exception {
        me = server.addAccount("+1" + phone, "secret1");
        // Bob's phone is this number plus one, so each test passes a distinct base.
        bob = friend(me, "+1" + (Long.parseLong(phone) + 1), "Bob");
        Talk.logInOnline(phone, me);
        return Talk.openChat("1", bob, null);
    }

    private long friend(long of, String phone, String name) {
        long id = Talk.friendOf(of, phone);
        server.account(id).profile.put("cust_name", name);
        return id;
    }

    /** Long-presses the message's bubble; answers the menu it shows. */
    private static ListView menu(MessageListActivity chat, String text) {
        row(chat, text).findViewById(R.id.bubble_received).performLongClick();
        // The menu is the list inside the latest dialog's window.
        return Talk.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static List<String> entries(ListView menu) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) texts.add(String.valueOf(menu.getAdapter().getItem(i)));
        return texts;
    }

    private static List<String> entries(Context context, int... names) {
        List<String> texts = new ArrayList<String>();
        for (int name : names) texts.add(context.getString(name));
        return texts;
    }

    /** The newest item of the device's collection with this content (null: any), or null. */
    private static MediaInfo collected(String content) {
        for (MediaInfo item : MyCollectDao.getAll()) {
            // A null content matches any item.
            if (content == null || content.equals(item.mediaType)) return item;
        }
        return null;
    }
}
