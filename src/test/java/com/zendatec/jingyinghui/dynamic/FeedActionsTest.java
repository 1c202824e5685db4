/*
 * Robolectric tests of what a user can do with a post in the friends' feed, each against a fresh
 * stub server. Posts, friends and logins come from the Feeds helper. Some comments are placed
 * directly through server.callAs. Each test then opens DynamicActivity, finds the post's row by
 * its text and taps views, popups, spans or menus. Results are checked in the stub's stored post
 * and in the rebuilt rows. The voice tests press and release the record button with real
 * MotionEvents, through hold, while the looper is advanced by hand.
 */
package com.zendatec.jingyinghui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.media.AudioPlayer;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.entities.MediaInfo;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** What a user does with a post in the friends' feed: like, comment, voice comments, delete, pictures, collect, forward. */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Unlike the other test classes, the server is made anew before each test and kept in an
        // instance field.
        server = Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void likeFromTheMoreMenuAddsMyName() throws Exception {
        long me = Feeds.user("15700000201", "Amy");
        long bob = Feeds.friend(me, "15700000202", "Bob");
        long post = Feeds.post(bob, "sunset");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000201"));
        View row = row(feed, "sunset");
        // With no likes yet the like bar is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.layout_feed_like).getVisibility());

        // Likes through the more button's popup; the row's like bar then turns visible.
        Feeds.popup(row.findViewById(R.id.btn_add_edit), R.id.reply_pop_like);
        AppTestSupport.waitFor(() -> row.findViewById(R.id.layout_feed_like).getVisibility() == View.VISIBLE);
        // The stub post's like_list holds one entry, and the bar shows the liker's name.
        assertEquals(1, ((List<?>) Feeds.serverPost(me, post).get("like_list")).size());
        assertEquals("Amy", ((TextView) row.findViewById(R.id.text_feed_like_count)).getText().toString());

        // A second like is refused, with the dynamic_like toast.
        Feeds.popup(row.findViewById(R.id.btn_add_edit), R.id.reply_pop_like);
        assertEquals(feed.getString(R.string.dynamic_like), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentFromTheMoreMenuIsSentAndShown() throws Exception {
        long me = Feeds.user("15700000211", "Amy");
        long bob = Feeds.friend(me, "15700000212", "Bob");
        long post = Feeds.post(bob, "newbike");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000211"));
        Feeds.popup(row(feed, "newbike").findViewById(R.id.btn_add_edit), R.id.reply_pop_comment);
        // Choosing comment shows the input panel.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.fdyn_input_panel).getVisibility());

        // Whitespace-only text is rejected with the comment_empty toast.
        send(feed, "   ");
        assertEquals(feed.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) feed.findViewById(R.id.fdyn_input_edit);
        // 141 characters are typed; the field keeps 140, and the toast is input_length_too_long
        // with 140 appended.
        input.setText(new String(new char[141]).replace('\0', 'x'));
        assertEquals(140, input.getText().length());
        assertEquals(feed.getString(R.string.input_length_too_long) + 140, ShadowToast.getTextOfLatestToast());

        // A valid comment appears as a row, is the only reply on the server with this content, and
        // clears the input.
        send(feed, "lovely");
        AppTestSupport.waitFor(() -> row(feed, "lovely") != null);
        List<?> replies = (List<?>) Feeds.serverPost(me, post).get("reply_list");
        assertEquals(1, replies.size());
        assertEquals("lovely", ((Map<?, ?>) replies.get(0)).get("reply_content"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void tappingAFriendsCommentAnswersThem() throws Exception {
        long me = Feeds.user("15700000221", "Amy");
        long bob = Feeds.friend(me, "15700000222", "Bob");
        long post = Feeds.post(me, "mytrip");
        // The friend comments on my post directly through the server API, with source_cust_id "0".
        server.callAs(bob, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", "wherewasit", "source_cust_id", "0");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000221"));
        // Tapping the friend's comment makes the input a reply to them. The hint reads "Reply
        // toBob:" with no space after "to".
        Feeds.tapSpan(Feeds.find(row(feed, "mytrip"), "wherewasit"));
        EditText input = (EditText) feed.findViewById(R.id.fdyn_input_edit);
        assertEquals("Reply toBob:", input.getHint().toString());

        send(feed, "Paris");
        AppTestSupport.waitFor(() -> row(feed, "Reply to Bob: Paris") != null);
        // The answer is the post's second reply, after the friend's comment, and it records the
        // friend as source_cust_id.
        Map<?, ?> reply = (Map<?, ?>) ((List<?>) Feeds.serverPost(me, post).get("reply_list")).get(1);
        assertEquals(bob, ((Number) reply.get("source_cust_id")).longValue());
    }

    @Test
    public void myCommentAndMyPostAreDeletedOnceConfirmed() throws Exception {
        long me = Feeds.user("15700000231", "Amy");
        long post = Feeds.post(me, "oldnews");
        server.callAs(me, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                "content", "typo", "source_cust_id", "0");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000231"));

        // Tapping my own comment opens a dialog, and its negativeButton confirms the deletion. The
        // server's reply list ends up empty.
        Feeds.tapSpan(Feeds.find(row(feed, "oldnews"), "typo"));
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> row(feed, "typo") == null);
        assertEquals(0, ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size());

        // The post's delete link uses the same dialog; once confirmed, the stub no longer has the
        // post.
        row(feed, "oldnews").findViewById(R.id.text_feed_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> row(feed, "oldnews") == null);
        assertNull(Feeds.serverPost(me, post));
    }

    @Test
    public void twoCommentsDeletedBeforeEitherAnswerAreBothRemoved() throws Exception {
        long me = Feeds.user("15700000232", "Amy");
        long post = Feeds.post(me, "oldnews");
        for (String comment : new String[] {"typo", "typo again"}) {
            server.callAs(me, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post),
                    "content", comment, "source_cust_id", "0");
        }
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000232"));

        // Both comment views are looked up before either deletion. The second dialog is then
        // confirmed while the first delete may still be pending.
        TextView[] comments = {Feeds.find(row(feed, "oldnews"), "typo"), Feeds.find(row(feed, "oldnews"), "typo again")};
        for (TextView comment : comments) {
            Spanned text = (Spanned) comment.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            // Clicks the last clickable span in the comment's text, which opens the delete dialog
            // here.
            spans[spans.length - 1].onClick(comment);
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        }
        AppTestSupport.waitFor(() -> row(feed, "typo") == null && row(feed, "typo again") == null);
        assertEquals(0, ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size());
    }

    @Test
    public void heldRecordButtonSendsAVoiceCommentThatPlaysOnTap() throws Exception {
        long me = Feeds.user("15700000241", "Amy");
        long bob = Feeds.friend(me, "15700000242", "Bob");
        long post = Feeds.post(bob, "singalong");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000241"));
        Feeds.popup(row(feed, "singalong").findViewById(R.id.btn_add_edit), R.id.reply_pop_comment);
        // The voice button swaps the text input for the voice bar that holds the record button.
        feed.findViewById(R.id.fdyn_voice_button).performClick();
        View record = feed.findViewById(R.id.fdyn_record_button);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.fdyn_voice_bar).getVisibility());

        // The clip starts with the AMR file header, so the file looks like an AMR recording.
        byte[] clip = "#!AMR\n voice of Amy".getBytes("UTF-8");
        // A 2200 ms hold must send a voice reply with type_id 2 and a record_time of at least 2
        // seconds.
        hold(record, feed.recordPath, clip, 2200);
        AppTestSupport.waitFor(() -> ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size() == 1);
        Map<?, ?> reply = (Map<?, ?>) ((List<?>) Feeds.serverPost(me, post).get("reply_list")).get(0);
        assertEquals(2, ((Number) reply.get("type_id")).intValue());
        assertTrue(((Number) reply.get("record_time")).intValue() >= 2);
        View voice = row(feed, "singalong").findViewById(R.id.play_layout);
        AppTestSupport.waitFor(() -> row(feed, "singalong").findViewById(R.id.revert_audio_view) != null
                && row(feed, "singalong").findViewById(R.id.revert_audio_view).getVisibility() == View.VISIBLE);

        // The media player shadow is told the clip lasts 2000 ms, so playback can start under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(feed, "singalong").findViewById(R.id.play_layout).performClick();
        AppTestSupport.waitFor(() -> AudioPlayer.getInstance().isPlaying());
        // The played file is expected to have as many bytes as the recorded clip; the failure
        // message is its path.
        assertTrue(feed.playingReply.localPath, Files.readAllBytes(new File(feed.playingReply.localPath).toPath()).length == clip.length);
    }

    @Test
    public void aPressOfASecondSendsNoVoiceComment() throws Exception {
        long me = Feeds.user("15700000251", "Amy");
        long post = Feeds.post(me, "quick");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000251"));
        Feeds.popup(row(feed, "quick").findViewById(R.id.btn_add_edit), R.id.reply_pop_comment);
        feed.findViewById(R.id.fdyn_voice_button).performClick();
        // A 300 ms hold is too short: the voice_too_short toast shows and no reply is sent.
        hold(feed.findViewById(R.id.fdyn_record_button), feed.recordPath, new byte[] { 1, 2, 3 }, 300);
        assertEquals(feed.getString(R.string.voice_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) Feeds.serverPost(me, post).get("reply_list")).size());
    }

    @Test
    public void picturesOpenTheViewerAndCanBeCollectedOrForwarded() throws Exception {
        long me = Feeds.user("15700000261", "Amy");
        long bob = Feeds.friend(me, "15700000262", "Bob");
        // Two pictures, 300×200 and 200×300, make the image grid visible.
        Feeds.post(bob, "twocats", Feeds.picture(300, 200), Feeds.picture(200, 300));
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000261"));
        View row = row(feed, "twocats");
        View grid = row.findViewById(R.id.layout_image_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());

        ((android.view.ViewGroup) grid).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent viewer = Feeds.next(feed);
        assertEquals(PictureShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("imgList").size());
        assertEquals(viewer.getStringArrayListExtra("imgList").get(1), viewer.getStringExtra("content"));

        ((android.view.ViewGroup) grid).getChildAt(0).performLongClick();
        Feeds.menu(0);
        AppTestSupport.waitFor(() -> MyCollectDao.getAll().size() == 1);
        MediaInfo collected = MyCollectDao.getAll().get(0);
        // The stored MediaInfo has duration 2, the first picture's URL as url, and the poster's
        // name in md5.
        assertEquals(2, collected.duration);
        assertEquals(viewer.getStringArrayListExtra("imgList").get(0), collected.url);
        assertEquals("Bob", collected.md5);

        // Long-pressing the post text and choosing menu item 1 forwards it through
        // PickTalkActivity, with the text as the message content.
        Feeds.find(row, "twocats").performLongClick();
        Feeds.menu(1);
        Intent forward = Feeds.next(feed);
        assertEquals(PickTalkActivity.class.getName(), forward.getComponent().getClassName());
        EliteMsg msg = forward.getParcelableExtra("forwardMsg");
        assertEquals("twocats", msg.content);
    }

    @Test
    public void linkCardOpensThePageAndAvatarTheAuthor() throws Exception {
        long me = Feeds.user("15700000271", "Amy");
        long bob = Feeds.friend(me, "15700000272", "Bob");
        // Posts a link directly through the server API so the row shows a link card with its
        // title.
        server.callAs(bob, "zendatec.dynamic", "setDynamic", "module_id", "53", "content", "readthis",
                "url", "http://127.0.0.1/article", "url_title", "Anarticle");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000271"));
        View row = row(feed, "readthis");
        assertNotNull(Feeds.find(row, "Anarticle"));
        // Tapping the card opens WebViewActivity with the URL; tapping the avatar starts a screen
        // with the author's custId.
        row.findViewById(R.id.layout_url).performClick();
        Intent page = Feeds.next(feed);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/article", page.getStringExtra("url"));

        row.findViewById(R.id.image_dynamic_avatar).performClick();
        Intent author = Feeds.next(feed);
        assertEquals(String.valueOf(bob), author.getStringExtra("custId"));
    }

    private static View row(DynamicActivity feed, String text) {
        // Finds, in the feed's list, the row that shows this text, or null when no row shows it.
        return Feeds.row((ListView) feed.findViewById(R.id.fdyn_list), text);
    }

    private static void send(DynamicActivity feed, String text) {
        ((EditText) feed.findViewById(R.id.fdyn_input_edit)).setText(text);
        feed.findViewById(R.id.fdyn_send_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger held on the record button for heldMillis: the device's recorder writes clip to the
     * file the app records into while it is held.
     */
    private static void hold(View button, String recordPath, byte[] clip, long heldMillis) throws Exception {
        // A down event starts recording, and 250 ms of idle lets the press take effect before the
        // clip is written.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The clip replaces whatever is in the app's record file, so the bytes sent are the known
        // ones.
        Files.write(new File(recordPath).toPath(), clip);
        // Real time passes for heldMillis while the looper advances in 100 ms steps, so duration
        // checks made on release see a real hold.
        long end = System.currentTimeMillis() + heldMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The up event's time is down plus heldMillis, so the gesture lasts as long as the hold.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMillis, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }
}
