/*
 * Tests the friends' feed screen against a new stub server for each test. Feeds helpers make
 * users, post, log in, open the feed and find rows by their text. It covers who sees which posts,
 * pull-to-refresh and paging driven by drag(), a cover taken from the album or the camera, the
 * new-notices banner, and reloading after publishing. Each picker is reached by a click, then
 * Feeds.choose with an option index. The result is handed back through receiveResult on the intent
 * that was started.
 */
package com.zendatec.jingyinghui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.square.SquareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/** The friends' feed (DynamicActivity) from the Contacts tab: its list, pages, cover, banner and the way to post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {

    /**
     * An instance field filled in setUp, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void feedShowsMyAndMyFriendsPostsOnly() throws Exception {
        long me = Feeds.user("15700000101", "Amy");
        long friend = Feeds.user("15700000102", "Bob");
        long stranger = Feeds.user("15700000103", "Cat");
        // Only me and friend are made friends, so stranger's post must stay out of the feed.
        server.makeFriends(me, friend);
        // A 200x150 picture is attached, so the row must show its single-image view.
        Feeds.post(friend, "Bob'sholiday", Feeds.picture(200, 150));
        Feeds.post(stranger, "Notforyou");
        Feeds.post(me, "Amy'snote");

        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000101"));
        ListView list = (ListView) feed.findViewById(R.id.fdyn_list);
        View bobs = Feeds.row(list, "Bob'sholiday");
        assertNotNull(bobs);
        assertNotNull(Feeds.find(bobs, "Bob"));
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.image_single_dynamic).getVisibility());
        // Delete is hidden on a friend's post and shown on the user's own post.
        assertEquals(View.GONE, bobs.findViewById(R.id.text_feed_delete).getVisibility());
        assertEquals(View.VISIBLE, Feeds.row(list, "Amy'snote").findViewById(R.id.text_feed_delete).getVisibility());
        assertNull(Feeds.row(list, "Notforyou"));
    }

    @Test
    public void pullingDownShowsANewPostAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        long me = Feeds.user("15700000111", "Amy");
        long friend = Feeds.user("15700000112", "Bob");
        server.makeFriends(me, friend);
        // 12 posts against a first page of 10 leaves 2 for a later page.
        for (int i = 1; i <= 12; i++) Feeds.post(friend, "post" + i);
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000111"));
        ListView list = (ListView) feed.findViewById(R.id.fdyn_list);
        assertEquals(10, feed.feedAdapter.getCount());

        Feeds.post(friend, "justnow");
        // Dragging down from 20% to 90% of the list's height pulls to refresh.
        drag(list, 0.2f, 0.9f);
        // 13 posts now exist. After the refresh the first page still holds 10, newest first:
        // justnow, then post12 down to post4.
        AppTestSupport.waitFor(() -> feed.feedAdapter.getCount() == 10 && "justnow".equals(feed.feedAdapter.getFeed(0).content));
        assertNotNull(Feeds.row(list, "justnow"));

        // Drags up from 90% to 10% as many as six times, stopping as soon as the count leaves 10,
        // to reach the end of the list.
        for (int i = 0; i < 6 && feed.feedAdapter.getCount() == 10; i++) drag(list, 0.9f, 0.1f);
        // 10 + the 3 left over (post3, post2, post1) = 13, with the oldest, post1, at index 12.
        AppTestSupport.waitFor(() -> feed.feedAdapter.getCount() == 13);
        assertEquals("post1", feed.feedAdapter.getFeed(12).content);
    }

    @Test
    public void albumPictureBecomesTheCover() throws Exception {
        Feeds.user("15700000121", "Amy");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000121"));
        // The hint shows while no cover is set; it must be gone once the cover is saved.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.fdyn_cover_hint).getVisibility());
        feed.findViewById(R.id.fdyn_cover).performClick();
        // Option 1 leads to the album picker; the camera test picks option 0.
        Feeds.choose(1);
        Intent picker = Feeds.next(feed);
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, Feeds.photoFile("cover.jpg", 800, 600).getAbsolutePath()));
        // The picked photo goes back under the "gl_arr" extra, as the picker's result.
        shadowOf(feed).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
        // The upload is asynchronous; polls until the user data holds a cover URL.
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.getBgPicUrl().length() > 0);
        // Reads the cover back from the server as this user; it must equal the URL held locally.
        String cover = (String) ((Map<?, ?>) server.callAs(server.account("+115700000121").custId, "zendatec.friend",
                "getFriendDynamicBgPic")).get("url");
        assertEquals(cover, JingYingHuiApplication.userData.getBgPicUrl());
        assertEquals(View.GONE, feed.findViewById(R.id.fdyn_cover_hint).getVisibility());
    }

    @Test
    public void cameraPhotoBecomesTheCover() throws Exception {
        long me = Feeds.user("15700000131", "Amy");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000131"));
        feed.findViewById(R.id.fdyn_cover).performClick();
        Feeds.choose(0);
        Intent camera = Feeds.next(feed);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        String photo = Feeds.photoFile("shot.jpg", 720, 720).getAbsolutePath();
        // The photo path goes back under "big_pic_filename"; only the server gaining a cover URL
        // is checked.
        shadowOf(feed).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("big_pic_filename", photo));
        AppTestSupport.waitFor(() -> ((String) ((Map<?, ?>) server.callAs(me, "zendatec.friend", "getDynamicBgPic",
                "to_cust_id", String.valueOf(me))).get("url")).length() > 0);
    }

    @Test
    public void newNoticesBannerOpensTheNoticeList() throws Exception {
        long me = Feeds.user("15700000141", "Amy");
        long friend = Feeds.user("15700000142", "Bob");
        server.makeFriends(me, friend);
        long post = Feeds.post(me, "mine");
        // A reply and a like from the friend make two notices, which gives "2 new messages".
        server.callAs(friend, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", "great", "source_cust_id", "0");
        server.callAs(friend, "zendatec.dynamic", "likeFeedByDynamic", "info_id", String.valueOf(post));

        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000141"));
        View banner = feed.findViewById(R.id.fdyn_notice_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("2 new messages", ((TextView) feed.findViewById(R.id.fdyn_notice_text)).getText().toString());
        banner.performClick();
        Intent notices = Feeds.next(feed);
        assertEquals(SquareListActivity.class.getName(), notices.getComponent().getClassName());
        // The notice list gets module_id 53 and new_count 2, and the banner hides once it is
        // tapped.
        assertEquals(53, notices.getIntExtra("module_id", 0));
        assertEquals(2, notices.getIntExtra("new_count", 0));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void publishingFromTheTitleReloadsTheFeed() throws Exception {
        long me = Feeds.user("15700000151", "Amy");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000151"));
        // The title's button opens a chooser, and option 1 opens the post screen with is_link set
        // to true.
        feed.findViewById(R.id.nav_nav_search).performClick();
        Feeds.choose(1);
        Intent send = Feeds.next(feed);
        assertEquals(SendDynamicActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(send.getBooleanExtra("is_link", false));

        // The post is made on the server before the result arrives, so the reload caused by
        // RESULT_OK must show it.
        Feeds.post(me, "postedjustnow");
        shadowOf(feed).receiveResult(send, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> Feeds.row((ListView) feed.findViewById(R.id.fdyn_list), "postedjustnow") != null);
    }

    /** A finger dragged over the list from one share of its height to another. */
    static void drag(ListView list, float from, float to) {
        // Sends DOWN, then ten MOVEs 10 ms apart in equal steps, then UP at 120 ms. For example, a
        // height of 1000 from 0.2 to 0.9 moves y 200, 270, … 900. Idling the main looper
        // afterwards runs the work the drag posted.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y0 = list.getHeight() * from;
        float y1 = list.getHeight() * to;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y1, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
