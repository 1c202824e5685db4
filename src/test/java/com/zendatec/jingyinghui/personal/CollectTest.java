/*
 * Tests the favourites list end to end against the server: a message collected from a chat's
 * long-press menu appears in the list, opens its detail screen and, after a confirmed long-press
 * delete, is gone from both the local MyCollectDao table and the server. Favourites can also be
 * written straight into the local table with keep, so a picture favourite and two kinds of failed
 * delete are tested without a chat. Each test logs in its own phone number and builds
 * MyCollectActivity directly with Robolectric.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.dynamic.Feeds;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.mycollect.MyCollectActivity;
import com.zendatec.jingyinghui.mycollect.MyCollectContentDetailActivity;
import com.zendatec.jingyinghui.talk.Talk;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * My favourites (MyCollectActivity): what the user collected, its detail, and deleting it on the
 * server. Nothing in the app starts the list, so the tests open it after collecting in a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Set anew before each test and used to push chat messages, check who is online and call the
     * favourite API as a given user.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    @Test
    public void aCollectedMessageListsOpensItsDetailAndIsDeletedOnTheServer() throws Exception {
        long me = Feeds.user("15922000011", "Amy");
        long bob = Feeds.friend(me, "15922000012", "Bob");
        Feeds.logIn("15922000011");
        // Waits until the server sees the user online, so the message sent below is delivered
        // while the chat is open.
        AppTestSupport.waitFor(() -> server.online(me));
        MessageListActivity chat = Talk.openChat("1", bob, null);
        server.sendChat(bob, me, "Meet at noon");
        AppTestSupport.waitFor(() -> Talk.row(chat, "Meet at noon") != null);
        // Long-pressing the received bubble opens the message menu as a dialog.
        Talk.row(chat, "Meet at noon").findViewById(R.id.bubble_received).performLongClick();
        // Clicks position 4 of the dialog's list; the wait below, for exactly one stored
        // favourite, is what shows this entry collects the message.
        Talk.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 4, 4);
        AppTestSupport.waitFor(() -> MyCollectDao.getAll().size() == 1);
        // The local row's id is used as the server's favourite_id at the end, to check the delete
        // reached the server.
        int favoriteId = MyCollectDao.getAll().get(0).id;

        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        // The row is found by its message text, and the same row must also show the sender's name.
        View row = Feeds.row(list, "Meet at noon");
        assertNotNull(Feeds.find(row, "Bob"));
        // The item click starts the detail screen; the intent it started is taken with Feeds.next
        // and used to build that screen.
        list.performItemClick(row, 0, 0);
        MyCollectContentDetailActivity detail = Robolectric.buildActivity(MyCollectContentDetailActivity.class,
                Feeds.next(screen)).setup().get();
        assertEquals("Meet at noon", Talk.text(detail, R.id.tv_content));
        assertEquals("Bob", Talk.text(detail, R.id.tv_user_name));

        // The long-press listener is invoked directly, and the positive button of the dialog it
        // opens starts the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Footer views stay in the adapter, so an emptied list has a count equal to the footer
        // count rather than zero.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
        assertEquals(screen.getString(R.string.mycollect_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyCollectDao.getAll().size());
        // Deleting the same id again must fail: an IllegalStateException from callAs is taken as
        // proof the server no longer has it, while a normal return fails the test.
        try {
            server.callAs(me, "zendatec.favorite", "deleteFavorite", "favorite_id", String.valueOf(favoriteId));
            fail("the favourite is still on the server");
        } catch (IllegalStateException gone) {
        }
    }

    @Test
    public void aPictureFavouriteShowsThePictureAndOpensTheViewer() throws Exception {
        long me = Feeds.user("15922000021", "Bea");
        Feeds.logIn("15922000021");
        String pic = server.addUpload(Feeds.jpeg(60, 40), "pic.jpg");
        // setFavorite with type_id 2 and a pic_url makes a picture favourite; the favorite_id in
        // the returned map is read as a Number and stored locally with keep so the list shows the
        // same item the server has.
        int id = ((Number) ((java.util.Map<?, ?>) server.callAs(me, "zendatec.favorite", "setFavorite", "type_id", "2",
                "pic_url", pic, "source_cust_id", "0")).get("favorite_id")).intValue();
        keep(id, 2, pic);

        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        // With a single favourite, the first child is its row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyCollectContentDetailActivity detail = Robolectric.buildActivity(MyCollectContentDetailActivity.class,
                Feeds.next(screen)).setup().get();
        // A picture favourite shows the image view and hides the text view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_chat_detail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_content).getVisibility());
        detail.findViewById(R.id.iv_chat_detail).performClick();
        // Tapping the picture starts PictureShowActivity with the picture URL in the content
        // extra.
        Intent viewer = Feeds.next(detail);
        assertEquals(PictureShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pic, viewer.getStringExtra("content"));
    }

    @Test
    public void aFailedDeleteKeepsTheFavourite() throws Exception {
        long me = Feeds.user("15922000031", "Cleo");
        Feeds.logIn("15922000031");
        keep(424242, 1, null); // deleted on the server already (from another device)
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        // First attempt: keep wrote only the local table, so the server has no favourite with this
        // id and the delete cannot succeed there.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The loading indicator going away marks the request as finished, whatever its outcome;
        // the local favourite must still be there.
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.pg_loading).getVisibility() == View.GONE);
        assertEquals(1, MyCollectDao.getAll().size());

        // Second attempt: the dialog is opened before the API address is swapped, so only the
        // confirming click runs against the unreachable address.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        String api = System.getProperty("jingyinghui.api");
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("jingyinghui.api", "http://127.0.0.1:" + closedPort); // the server can't be reached
        // The finally block restores the previous API address even if the click throws, so later
        // calls reach the server again.
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        } finally {
            System.setProperty("jingyinghui.api", api);
        }
        // The failed delete ends in the network-error toast, and the favourite stays in the local
        // table.
        AppTestSupport.waitFor(() -> screen.getString(R.string.app_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MyCollectDao.getAll().size());
    }

    /** The favourite as the device keeps it after collecting (MY_COLLECT). */
    private static void keep(int favoriteId, int typeId, String picUrl) {
        // keep fills a MediaInfo and inserts it through MyCollectDao: the favourite id goes in id,
        // the type id in duration, the picture URL (null when there is none) in url, and the
        // current time in whole seconds, as a string, in thumbnail.
        MediaInfo item = new MediaInfo();
        item.id = favoriteId;
        item.duration = typeId;
        item.url = picUrl;
        item.md5 = "Dan";
        item.mediaType = "Old note";
        // Milliseconds divided by 1000 drop the remainder, e.g. 1700000000123 ms becomes the
        // string 1700000000.
        item.thumbnail = String.valueOf(System.currentTimeMillis() / 1000);
        new MyCollectDao().insert(item);
    }
}
