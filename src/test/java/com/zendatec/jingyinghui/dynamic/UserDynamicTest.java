/*
 * Exercises the single-user post page, reached by tapping one's own avatar in the friends' feed
 * header, against the stub server. Each test makes fresh accounts and puts posts and comments on
 * the server directly with Feeds.post or callAs. It then logs in and opens the page through
 * openMyPage, which waits for the loading view to go away. Actions go through the real views,
 * popups and dialogs. Results are checked both on screen and by reading the post back with
 * Feeds.serverPost. Rows are looked up again by their text after every change rather than kept,
 * since a ListView can rebind or reuse its row views.
 */
package com.zendatec.jingyinghui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.media.AudioPlayer;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.activity.talk.UserDynamicActivity;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** One user's posts (UserDynamicActivity), opened from the avatar in the friends' feed header. */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicTest {

    /**
     * Set before each test so tests can call the stub server as any of their accounts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void myPageListsMyPostsUnderMyCoverAndLoadsMore() throws Exception {
        long me = Feeds.user("15700000501", "Amy");
        long bob = Feeds.friend(me, "15700000502", "Bob");
        Feeds.post(bob, "bobsown");
        // Eleven own posts, one more than the 10 the page shows at first, so exactly one more
        // arrives with the next page.
        for (int i = 1; i <= 11; i++) Feeds.post(me, "mine" + i);
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000501"));
        // Tapping the cover and choosing the album sets a new cover. The picked photo is uploaded,
        // and the test waits until the user's background URL is no longer empty.
        feed.findViewById(R.id.fdyn_cover).performClick();
        Feeds.choose(1);
        Intent picker = Feeds.next(feed);
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, Feeds.photoFile("mycover.jpg", 640, 400).getAbsolutePath()));
        shadowOf(feed).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.getBgPicUrl().length() > 0);

        UserDynamicActivity page = openMyPage(feed);
        assertEquals("Amy", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // The page's cover view must end up showing that same URL.
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.getBgPicUrl().equals(
                ((MaskImageView) page.findViewById(R.id.image_cover)).url));
        ListView list = list(page);
        // The first page holds 10 posts, and the newest one, "mine11", is among them.
        assertEquals(10, items(page));
        assertNotNull(Feeds.row(list, "mine11"));
        // Drags the list at most six times, stopping as soon as the count moves off 10, to trigger
        // loading of the next page.
        for (int i = 0; i < 6 && items(page) == 10; i++) DynamicFeedTest.drag(list, 0.9f, 0.1f);
        AppTestSupport.waitFor(() -> items(page) == 11);
        // The friend's post shows in the friends' feed but not on this user's own page.
        assertNull(Feeds.row(list, "bobsown"));
    }

    @Test
    public void oneWithNoAvatarShowsTheDefaultOneInTheFeedAndOnTheirPage() throws Exception {
        long me = Feeds.user("15700000551", "Amy");
        Feeds.post(me, "nopicture");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000551"));
        View feedRow = Feeds.row((ListView) feed.findViewById(R.id.fdyn_list), "nopicture");
        UserDynamicActivity page = openMyPage(feed);
        // Checks all four places this user's avatar appears: the feed row, the feed header, the
        // page row and the page header. Each must be drawn from the default avatar resource.
        for (View avatar : new View[] { feedRow.findViewById(R.id.image_dynamic_avatar), feed.findViewById(R.id.fdyn_my_avatar),
                row(page, "nopicture").findViewById(R.id.image_dynamic_avatar), page.findViewById(R.id.image_avatar) }) {
            assertEquals(R.drawable.ic_default_avatar, shadowOf(((MaskImageView) avatar).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void likeCommentAndAnswerAComment() throws Exception {
        long me = Feeds.user("15700000511", "Amy");
        long bob = Feeds.friend(me, "15700000512", "Bob");
        long post = Feeds.post(me, "newjob");
        // The friend comments on the post directly through the server with source_cust_id "0". The
        // answer later in this test is expected to carry the friend's id there instead.
        server.callAs(bob, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", "congrats", "source_cust_id", "0");
        UserDynamicActivity page = openMyPage(Feeds.openFeed(Feeds.logIn("15700000511")));

        // The row's more button opens the like/comment popup. Liking must show the like area in
        // the row and add exactly one entry to the server's like_list.
        Feeds.popup(row(page, "newjob").findViewById(R.id.btn_add_edit), R.id.reply_pop_like);
        AppTestSupport.waitFor(() -> row(page, "newjob").findViewById(R.id.layout_feed_like).getVisibility() == View.VISIBLE);
        assertEquals(1, ((List<?>) Feeds.serverPost(me, post).get("like_list")).size());

        // Commenting from the popup opens the bottom input, which send() fills and submits.
        Feeds.popup(row(page, "newjob").findViewById(R.id.btn_add_edit), R.id.reply_pop_comment);
        send(page, "thanks");
        AppTestSupport.waitFor(() -> Feeds.find(row(page, "newjob"), "thanks") != null);

        // Tapping the friend's comment text starts an answer to it, so the next send reaches the
        // server with the friend as source_cust_id.
        Feeds.tapSpan(Feeds.find(row(page, "newjob"), "congrats"));
        send(page, "cheers");
        // The replies are, in order, congrats, thanks and cheers, so the answer sits at index 2.
        AppTestSupport.waitFor(() -> ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size() == 3);
        Map<?, ?> answer = (Map<?, ?>) ((List<?>) Feeds.serverPost(me, post).get("reply_list")).get(2);
        assertEquals("cheers", answer.get("reply_content"));
        assertEquals(bob, ((Number) answer.get("source_cust_id")).longValue());
    }

    @Test
    public void voiceCommentIsSentAndPlays() throws Exception {
        long me = Feeds.user("15700000521", "Amy");
        long post = Feeds.post(me, "karaoke");
        UserDynamicActivity page = openMyPage(Feeds.openFeed(Feeds.logIn("15700000521")));
        Feeds.popup(row(page, "karaoke").findViewById(R.id.btn_add_edit), R.id.reply_pop_comment);
        // This button switches the bottom input over to the voice bar.
        page.findViewById(R.id.btn_dynamic_emoji).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.voice_bar).getVisibility());

        byte[] clip = "#!AMR\n amy sings".getBytes("UTF-8");
        View hold = page.findViewById(R.id.btn_dynamic_send);
        long down = SystemClock.uptimeMillis();
        // Holding the send button records. The press is a raw ACTION_DOWN and the release a
        // matching ACTION_UP with an event time 2200 ms later.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // Writes the clip bytes to record.amr under the user's data path, so a file with content
        // exists there when the hold ends.
        Files.write(new File(JingYingHuiApplication.userData.dataPath + "record.amr").toPath(), clip);
        // Lets about 2.2 s of wall-clock time pass while advancing the main looper by 100 ms every
        // 50 ms of sleep, so the hold lasts that long for both time sources.
        for (long end = System.currentTimeMillis() + 2200; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down + 2200, MotionEvent.ACTION_UP, 5, 5, 0));
        // The comment_edit view may not exist in the row until it is rebuilt, hence the null check
        // before reading its visibility.
        AppTestSupport.waitFor(() -> row(page, "karaoke").findViewById(R.id.comment_edit) != null
                && row(page, "karaoke").findViewById(R.id.comment_edit).getVisibility() == View.VISIBLE);
        Map<?, ?> reply = (Map<?, ?>) ((List<?>) Feeds.serverPost(me, post).get("reply_list")).get(0);
        // The stored reply must have type_id 2.
        assertEquals(2, ((Number) reply.get("type_id")).intValue());

        // Gives every media source a length of 2000 ms so the shadow media player can prepare and
        // play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(page, "karaoke").findViewById(R.id.edit_play).performClick();
        AppTestSupport.waitFor(() -> AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void myCommentAndPostAreDeleted() throws Exception {
        long me = Feeds.user("15700000531", "Amy");
        long post = Feeds.post(me, "draft");
        server.callAs(me, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", "mistake", "source_cust_id", "0");
        UserDynamicActivity page = openMyPage(Feeds.openFeed(Feeds.logIn("15700000531")));

        // Tapping one's own comment offers to delete it; here the positive button confirms.
        Feeds.tapSpan(Feeds.find(row(page, "draft"), "mistake"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> Feeds.find(row(page, "draft"), "mistake") == null);
        assertEquals(0, ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size());

        // Deleting the post is confirmed with the negative button. After that, getDynamicDetail
        // fails and serverPost returns null.
        row(page, "draft").findViewById(R.id.text_feed_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> items(page) == 0);
        assertNull(Feeds.serverPost(me, post));
    }

    @Test
    public void picturesOpenAndAreCollectedOrForwarded() throws Exception {
        long me = Feeds.user("15700000541", "Amy");
        // Two uploaded pictures, each 300x200, passed to the post as their cache keys.
        Feeds.post(me, "view", Feeds.picture(300, 200), Feeds.picture(300, 200));
        UserDynamicActivity page = openMyPage(Feeds.openFeed(Feeds.logIn("15700000541")));
        ViewGroup grid = (ViewGroup) row(page, "view").findViewById(R.id.layout_image_grid);
        grid.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent viewer = Feeds.next(page);
        assertEquals(PictureShowActivity.class.getName(), viewer.getComponent().getClassName());

        // Long-pressing the second picture opens the collect/forward menu, where item 0 stores it
        // in the local collection.
        grid.getChildAt(1).performLongClick();
        Feeds.menu(0);
        AppTestSupport.waitFor(() -> MyCollectDao.getAll().size() == 1);
        // The collected URL must equal the second entry of the image list the viewer was given,
        // tying the collection to the picture that was pressed.
        assertEquals(viewer.getStringArrayListExtra("imgList").get(1), MyCollectDao.getAll().get(0).url);

        // Long-pressing the post's text opens its menu. Item 1 forwards it, starting the chat
        // picker with the post carried as an EliteMsg.
        Feeds.find(row(page, "view"), "view").performLongClick();
        Feeds.menu(1);
        Intent forward = Feeds.next(page);
        assertEquals(PickTalkActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("view", ((EliteMsg) forward.getParcelableExtra("forwardMsg")).content);
    }

    private static UserDynamicActivity openMyPage(DynamicActivity feed) throws Exception {
        feed.findViewById(R.id.fdyn_my_avatar).performClick();
        Intent intent = Feeds.next(feed);
        assertEquals(UserDynamicActivity.class.getName(), intent.getComponent().getClassName());
        UserDynamicActivity page = Robolectric.buildActivity(UserDynamicActivity.class, intent).setup().get();
        // Waits until the page's first load is done, so the list can be read right away.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return page;
    }

    private static ListView list(UserDynamicActivity page) {
        return (ListView) page.findViewById(R.id.list_dynamic);
    }

    private static int items(UserDynamicActivity page) {
        ListView list = list(page);
        // Header and footer views are subtracted so the result counts posts only; a page with no
        // posts gives 0.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(UserDynamicActivity page, String text) {
        return Feeds.row(list(page), text);
    }

    private static void send(UserDynamicActivity page, String text) {
        ((EditText) page.findViewById(R.id.edit_bottom_input)).setText(text);
        page.findViewById(R.id.btn_input_send).performClick();
        ShadowLooper.idleMainLooper();
    }

}
