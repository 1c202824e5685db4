/*
 * Exercises the square's notice list and a post's detail screen against the stub server. Posts,
 * likes and replies are seeded through server calls, and screens are built from the intents the
 * app starts. Each UI action is checked both on screen and in what the server stores. Notices are
 * reached through the feed banner after logging in, while the detail is built straight from an
 * info_id intent. postRow finds the post among the list's children by its reply button and is
 * called afresh after each action instead of holding on to a view.
 */
package com.zendatec.jingyinghui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alvotor.media.AudioPlayer;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.dynamic.DynamicActivity;
import com.zendatec.jingyinghui.dynamic.Feeds;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.reply.PublishReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The square's notices (SquareListActivity), from the feed's "N new" banner, and a post's detail (MySquareDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * Set in setUp from Feeds.server(); the reply helpers post through it as the replying user.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void noticesListTextAndVoiceRepliesAndOpenThePost() throws Exception {
        long me = Feeds.user("15700000401", "Amy");
        long bob = Feeds.friend(me, "15700000402", "Bob");
        long post = Feeds.post(me, "myguitar", Feeds.picture(200, 200));
        // One text reply and one 3-second voice reply, so the notice list holds two rows and the
        // voice row reads 3''.
        reply(bob, post, "play", 0);
        voiceReply(bob, post, "#!AMR bob sings".getBytes("UTF-8"), 3);

        SquareListActivity notices = openNotices("15700000401");
        ListView list = (ListView) notices.findViewById(R.id.square_listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View voice = Feeds.row(list, "3''");
        assertNotNull(voice);
        assertNotNull(Feeds.row(list, "play"));

        // Gives every media source a 3000 ms length and no preparation delay in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.findViewById(R.id.rl_text).performClick();
        AppTestSupport.waitFor(() -> AudioPlayer.getInstance().isPlaying());

        // Clicking the text notice opens the post detail with the post's id as info_id.
        list.performItemClick(Feeds.row(list, "play"), 1, 1);
        Intent detail = Feeds.next(notices);
        assertEquals(MySquareDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(post), detail.getStringExtra("info_id"));
        MySquareDetailActivity screen = openDetail(detail);
        View row = postRow(screen);
        assertNotNull(Feeds.find(row, "myguitar"));
        assertNotNull(Feeds.find(row, "play"));
        // The post has one picture, which appears in single_image. The post is mine, so the delete
        // button shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.single_image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void moreNoticesLoadOnTapAndClearingEmptiesTheList() throws Exception {
        long me = Feeds.user("15700000411", "Amy");
        long bob = Feeds.friend(me, "15700000412", "Bob");
        long post = Feeds.post(me, "poll");
        // Twelve replies: the first page shows 10, and load more brings the other 2.
        for (int i = 1; i <= 12; i++) reply(bob, post, "vote" + i, 0);
        SquareListActivity notices = openNotices("15700000411");
        ListView list = (ListView) notices.findViewById(R.id.square_listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        notices.findViewById(R.id.lin_load_more).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 12);

        // Clearing asks for confirmation. After the positive button the list is hidden and the
        // server's notice list for module 53 is empty.
        notices.findViewById(R.id.header_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(0, ((List<?>) server.callAs(me, "zendatec.notice", "getNoticeList", "module_id", "53")).size());
    }

    @Test
    public void detailLikeAndCommentAddToThePost() throws Exception {
        long me = Feeds.user("15700000421", "Amy");
        long bob = Feeds.friend(me, "15700000422", "Bob");
        long post = Feeds.post(bob, "bobscake");
        MySquareDetailActivity screen = openDetail(detailIntent("15700000421", post));
        View row = postRow(screen);

        // Liking from the reply button's popup adds one view to extra_grid and one entry to the
        // server's like_list.
        Feeds.popup(row.findViewById(R.id.square_list_item_reply_button), R.id.reply_pop_like);
        AppTestSupport.waitFor(() -> ((ViewGroup) postRow(screen).findViewById(R.id.extra_grid)).getChildCount() == 1);
        assertEquals(1, ((List<?>) Feeds.serverPost(me, post).get("like_list")).size());

        // The comment entry opens the reply composer. Sending "yummy" shows it under the post and
        // stores it as the first reply.
        Feeds.popup(postRow(screen).findViewById(R.id.square_list_item_reply_button), R.id.reply_pop_comment);
        Intent compose = Feeds.next(screen);
        assertEquals(PublishReplyActivity.class.getName(), compose.getComponent().getClassName());
        PublishReplyActivity reply = Robolectric.buildActivity(PublishReplyActivity.class, compose).setup().get();
        ((EditText) reply.findViewById(R.id.input_reply_panel)).setText("yummy");
        reply.findViewById(R.id.send_reply_btn).performClick();
        AppTestSupport.waitFor(() -> Feeds.find(postRow(screen), "yummy") != null);
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) Feeds.serverPost(me, post).get("reply_list")).get(0);
        assertEquals("yummy", stored.get("reply_content"));
    }

    @Test
    public void answeringAReplyDeletingMineAndThePost() throws Exception {
        long me = Feeds.user("15700000431", "Amy");
        long bob = Feeds.friend(me, "15700000432", "Bob");
        long post = Feeds.post(me, "sellingbike");
        // One reply from the other user and one of mine. Tapping the other user's reply starts an
        // answer to that user, and tapping mine shows a dialog whose negative button removes it.
        reply(bob, post, "howmuch", 0);
        reply(me, post, "oops", 0);
        MySquareDetailActivity screen = openDetail(detailIntent("15700000431", post));

        Feeds.tapSpan(Feeds.find(postRow(screen), "howmuch"));
        Intent answer = Feeds.next(screen);
        assertEquals(PublishReplyActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(String.valueOf(bob), answer.getStringExtra("source_cust_id"));

        Feeds.tapSpan(Feeds.find(postRow(screen), "oops"));
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> Feeds.find(postRow(screen), "oops") == null);
        assertEquals(1, ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size());

        // Deleting the post also goes through the dialog's negative button. Afterwards the adapter
        // is empty and the server returns null for the post.
        postRow(screen).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ListView list = (ListView) screen.findViewById(R.id.wall_list);
        AppTestSupport.waitFor(() -> screen.adapter.getCount() == 0);
        assertNull(Feeds.serverPost(me, post));
    }

    @Test
    public void longPressOnTheTextForwardsIt() throws Exception {
        long me = Feeds.user("15700000441", "Amy");
        long bob = Feeds.friend(me, "15700000442", "Bob");
        long post = Feeds.post(bob, "sharethis");
        MySquareDetailActivity screen = openDetail(detailIntent("15700000441", post));
        // Long-pressing the post text opens a menu, and its first entry forwards the text to the
        // chat picker as an EliteMsg.
        Feeds.find(postRow(screen), "sharethis").performLongClick();
        ShadowLooper.idleMainLooper();
        Feeds.menu(0);
        Intent forward = Feeds.next(screen);
        assertEquals(PickTalkActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("sharethis", ((EliteMsg) forward.getParcelableExtra("forwardMsg")).content);
    }

    @Test
    public void voiceAnswerToAMemberWhoseNameEndsInSpacesShows() throws Exception {
        // The member's name ends in two spaces, and the voice answer addressed to them must still
        // show its 2-second length.
        long me = Feeds.user("15700000451", "Amy  ");
        long bob = Feeds.friend(me, "15700000452", "Bob");
        long post = Feeds.post(me, "mysong");
        // Sent like voiceReply, but with source_cust_id set to this member, so the reply is
        // addressed to them.
        server.callAs(bob, "zendatec.reply", "setReply", "target_id", String.valueOf(post),
                "reply_content", server.addUpload("#!AMR bob hums".getBytes("UTF-8"), "clip.amr"), "type_id", "2",
                "record_time", "2", "module_id", "53", "source_cust_id", String.valueOf(me), "target_cust_id", "0",
                "is_anonymous", "0");
        MySquareDetailActivity screen = openDetail(detailIntent("15700000451", post));
        assertNotNull(Feeds.find(postRow(screen), "2''"));
    }

    /**
     * Posts a text reply through the dynamic API. The to argument goes in as source_cust_id, and
     * these tests pass 0.
     */
    private void reply(long from, long post, String text, long to) throws Exception {
        server.callAs(from, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", text, "source_cust_id", String.valueOf(to));
    }

    /**
     * Uploads the clip first and sends its returned reference as the reply content, with type_id 2
     * and the length in seconds as record_time.
     */
    private void voiceReply(long from, long post, byte[] clip, int seconds) throws Exception {
        server.callAs(from, "zendatec.reply", "setReply", "target_id", String.valueOf(post),
                "reply_content", server.addUpload(clip, "clip.amr"), "type_id", "2", "record_time", String.valueOf(seconds),
                "module_id", "53", "source_cust_id", "0", "target_cust_id", "0", "is_anonymous", "0");
    }

    /** Logs in, opens the feed and taps its "N new" banner. */
    private static SquareListActivity openNotices(String phone) throws Exception {
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn(phone));
        feed.findViewById(R.id.fdyn_notice_layout).performClick();
        return Robolectric.buildActivity(SquareListActivity.class, Feeds.next(feed)).setup().get();
    }

    /** The detail of a post, as a notice row opens it, after logging in. */
    private static Intent detailIntent(String phone, long post) throws Exception {
        // Only logs in and builds the intent; the caller builds the detail activity from it.
        Feeds.logIn(phone);
        return new Intent().putExtra("info_id", String.valueOf(post));
    }

    private static MySquareDetailActivity openDetail(Intent intent) throws Exception {
        MySquareDetailActivity screen = Robolectric.buildActivity(MySquareDetailActivity.class, intent).setup().get();
        // Returns once the adapter exists and the post row has been laid out.
        AppTestSupport.waitFor(() -> screen.adapter != null && postRow(screen) != null);
        return screen;
    }

    /** The post's row on screen. */
    static View postRow(MySquareDetailActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.wall_list);
        // Runs the main looper so pending list updates are laid out before the children are
        // searched. Returns null when no child has a reply button.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.square_list_item_reply_button) != null) return list.getChildAt(i);
        }
        return null;
    }

}
