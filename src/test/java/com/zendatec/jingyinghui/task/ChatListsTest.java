/*
 * Drives two chat screens against the stub server, one test each. The first checks that the
 * conversations tab takes in a group the user was added to after logging in. The second sends a
 * file picked by walking the storage card's folders. setUp fetches a fresh server reference and
 * sets the host before each test. Messages and results arrive off the main thread, so both tests
 * poll. The file test hands each activity's result to the activity that started it by hand.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.ChooseSendFileActivity;
import com.zendatec.jingyinghui.activity.talk.FolderListActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/** Lists the chat shows: the conversation of a group the device did not know yet, and the storage card's files to send. */
@RunWith(RobolectricTestRunner.class)
public class ChatListsTest {

    /**
     * Reassigned in setUp before every test; both tests create their accounts on it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    @Test
    public void groupSomeoneAddedMeToShowsItsNameInTheConversations() throws Exception {
        // The account is created with a +1 prefix, while the login below uses the bare digits.
        long me = server.addAccount("+115600190801", "secret1");
        long bob = Talk.friendOf(me, "+115600190802");
        // The preview asserted below is built from this profile name, giving "Bob: See you all at
        // eight".
        server.account(bob).profile.put("cust_name", "Bob");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("15600190801", "secret1");
        AppTestSupport.waitFor(() -> server.online(me));
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // Read after clicking the tab bar's second child, which shows the conversations list.
        ListView talks = (ListView) tabs.findViewById(R.id.talk_listview);

        // The group is created only after login, so the list has to take in a group it did not
        // know at start.
        long group = server.addGroup(bob, "Hikers", me);
        server.sendGroupChat(bob, group, "See you all at eight");
        AppTestSupport.waitFor(() -> column(talks, R.id.name).contains("Hikers"));
        // Finds the group's row once, then reads the preview and the unread count at that same
        // position in the other columns.
        int row = column(talks, R.id.name).indexOf("Hikers");
        assertEquals("Bob: See you all at eight", column(talks, R.id.autograph).get(row));
        assertEquals("1", column(talks, R.id.msg_count).get(row));
    }

    @Test
    public void fileChosenOnTheStorageCardIsSent() throws Exception {
        long me = server.addAccount("+115600190811", "secret1");
        long bob = Talk.friendOf(me, "+115600190812");
        File card = Environment.getExternalStorageDirectory();
        File folder = new File(card, "Plans");
        // An empty folder beside Plans, used to check the toast shown for a folder with nothing in
        // it.
        new File(card, "Empty").mkdirs();
        folder.mkdirs();
        Files.write(new File(folder, "route.pdf").toPath(), "the route".getBytes("UTF-8"));
        Files.write(new File(folder, "map.png").toPath(), new byte[10]);
        Talk.logInOnline("15600190811", me);
        MessageListActivity chat = Talk.openChat("1", bob, null);
        Intent chooser = Talk.tapOpens(chat, R.id.bt_takefile, ChooseSendFileActivity.class);
        ChooseSendFileActivity hub = Robolectric.buildActivity(ChooseSendFileActivity.class, chooser).setup().get();
        Intent browse = Talk.tapOpens(hub, R.id.open_root_sd, FolderListActivity.class);
        FolderListActivity files = Robolectric.buildActivity(FolderListActivity.class, browse).setup().get();
        ListView list = (ListView) files.findViewById(R.id.listView1);
        // containsAll rather than equality, so other entries already on the card do not fail the
        // test.
        assertTrue(column(list, R.id.file_name).containsAll(Arrays.asList("Plans", "Empty")));

        tap(list, "Empty");
        assertEquals(files.getString(R.string.chat_empty_folder), ShadowToast.getTextOfLatestToast());
        tap(list, "Plans");
        // Sorted first, so the order in which the folder lists its files does not matter.
        assertEquals(Arrays.asList("map.png", "route.pdf"), sorted(column(list, R.id.file_name)));
        tap(list, "route.pdf");
        // With route.pdf chosen, the title bar's right button confirms, and the browser must then
        // finish.
        files.findViewById(R.id.tv_right).performClick();
        assertTrue(files.isFinishing());
        // The activities are built separately, so nothing passes results between them; the
        // browser's result goes to the hub by hand, the hub must end with RESULT_OK, and its
        // result is then passed to the chat.
        shadowOf(hub).receiveResult(browse, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, shadowOf(hub).getResultIntent());

        // Sending is asynchronous, so this polls the server until a message from this account
        // appears.
        AppTestSupport.waitFor(() -> Talk.lastChatFrom(me) != null);
        // The content is a JSON string; its type must be 6 and its name the chosen file.
        JSONObject sent = new JSONObject((String) Talk.lastChatFrom(me).get("content"));
        assertEquals(6, sent.getInt("type"));
        assertEquals("route.pdf", sent.getString("name"));
    }

    private static void tap(ListView list, String name) {
        int at = column(list, R.id.file_name).indexOf(name);
        // Builds the row's view through the adapter instead of reading a laid-out child, and
        // passes the position as the id too. The name must be listed, since indexOf returns -1
        // otherwise.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    /**
     * Sorts the given list in place and returns that same list, in ascending order.
     */
    private static java.util.List<String> sorted(java.util.List<String> names) {
        java.util.Collections.sort(names);
        return names;
    }
}
