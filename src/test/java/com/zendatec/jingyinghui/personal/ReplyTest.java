/*
 * Robolectric tests of replying to a square post, covering a voice reply that is uploaded and
 * stored, replies refused before sending, and the server's refusal for a deleted post. Feeds
 * helpers create users, friendships and posts, and compose() reaches PublishReplyActivity through
 * the post detail's reply popup. Stored replies are checked through the server's copy of the post.
 * The voice test holds the record button with raw touch events while advancing both the main
 * looper's clock and the wall clock.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicActivity;
import com.zendatec.jingyinghui.dynamic.Feeds;
import com.zendatec.jingyinghui.reply.PublishReplyActivity;
import com.zendatec.jingyinghui.square.MySquareDetailActivity;
import com.zendatec.jingyinghui.square.SquareListActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Publishing a reply to a square post (PublishReplyActivity, from the post's detail): text and voice. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    /**
     * Unlike the sibling test classes, this field is an instance field fetched again in setUp
     * before every test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    @Test
    public void aHeldRecordingIsUploadedAndRepliedAsVoice() throws Exception {
        long me = Feeds.user("15922000101", "Amy");
        long bob = Feeds.friend(me, "15922000102", "Bob");
        long post = Feeds.post(me, "myguitar");
        // Bob's reply is the only notice for me, so the notice list below waits for exactly one
        // row.
        server.callAs(bob, "zendatec.dynamic", "replyFeedByDynamic", "info_id", String.valueOf(post), "content", "play");
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15922000101"));
        feed.findViewById(R.id.fdyn_notice_layout).performClick();
        // The notice list is built from the intent the feed just started, not launched by
        // Robolectric itself.
        SquareListActivity notices = Robolectric.buildActivity(SquareListActivity.class, Feeds.next(feed)).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.square_listview);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(Feeds.row(list, "play"), 0, 0);
        // Tapping the notice row starts the post detail, and compose() goes from there to the
        // reply screen.
        PublishReplyActivity reply = compose(Robolectric.buildActivity(MySquareDetailActivity.class, Feeds.next(notices)).setup().get());

        // Switching to voice mode shows the hold-to-record button.
        reply.findViewById(R.id.bt_voice_reply).performClick();
        View hold = reply.findViewById(R.id.voice_reply_btn);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // The bytes begin with the AMR file header, and the test expects this same content back
        // after the upload.
        byte[] voice = "#!AMR\n my answer".getBytes("UTF-8");
        touch(hold, MotionEvent.ACTION_DOWN);
        idle(Duration.ofMillis(300));
        // The record panel shows once 300 ms of looper time has passed with the finger down.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.record_panel).getVisibility());
        // what the microphone wrote to the recorder's file
        Files.write(new File(JingYingHuiApplication.userData.cachePath, "record.amr").toPath(), voice);
        Thread.sleep(2100); // the recorder's clock is the wall clock
        // Looper time is advanced along with the wall-clock sleep, so timers on the main thread
        // also run past two seconds.
        idle(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP);

        // Two replies are expected: Bob's text reply "play" and this voice reply, which is stored
        // second.
        AppTestSupport.waitFor(() -> replies(me, post).size() == 2);
        Map<?, ?> stored = replies(me, post).get(1);
        // A voice reply is stored with type_id 2.
        assertEquals(2, ((Number) stored.get("type_id")).intValue());
        int seconds = ((Number) stored.get("record_time")).intValue();
        // About 2.1 s of wall clock plus the 300 ms before it is accepted if it is stored as 2 or
        // 3 seconds.
        assertTrue(String.valueOf(seconds), seconds >= 2 && seconds <= 3);
        // reply_content holds a URL to the uploaded file, whose bytes must match what was written
        // to record.amr.
        try (InputStream in = new URL((String) stored.get("reply_content")).openStream()) {
            assertTrue(java.util.Arrays.equals(voice, Talk.readAll(in)));
        }
        AppTestSupport.waitFor(() -> reply.isFinishing());
    }

    @Test
    public void tooLongEmptyAndTooShortRepliesAreNotSent() throws Exception {
        long me = Feeds.user("15922000111", "Bea");
        long post = Feeds.post(me, "quiet");
        PublishReplyActivity reply = compose(detail("15922000111", post));
        EditText input = (EditText) reply.findViewById(R.id.input_reply_panel);
        // new char[141] is all '\0' characters, so replacing them gives 141 letters 'a'.
        input.setText(new String(new char[141]).replace('\0', 'a'));
        reply.findViewById(R.id.send_reply_btn).performClick();
        assertEquals(reply.getString(R.string.hint_illegal_input_text_number), ShadowToast.getTextOfLatestToast());
        input.setText("   ");
        reply.findViewById(R.id.send_reply_btn).performClick();
        // A text of spaces alone sends nothing and leaves the send button enabled.
        assertTrue(reply.findViewById(R.id.send_reply_btn).isEnabled());

        reply.findViewById(R.id.bt_voice_reply).performClick();
        View hold = reply.findViewById(R.id.voice_reply_btn);
        touch(hold, MotionEvent.ACTION_DOWN);
        idle(Duration.ofMillis(300));
        // Releasing after 300 ms of looper time counts as too short, so nothing is uploaded.
        touch(hold, MotionEvent.ACTION_UP);
        assertEquals(reply.getString(R.string.hint_record_too_short), ShadowToast.getTextOfLatestToast());
        // One more second of looper time gives any delayed send a chance to run before the test
        // checks that none reached the server.
        idle(Duration.ofSeconds(1));
        assertEquals(0, replies(me, post).size());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void aReplyToADeletedPostShowsTheServersWordAndStaysOpen() throws Exception {
        long me = Feeds.user("15922000121", "Cleo");
        long bob = Feeds.friend(me, "15922000122", "Bob");
        long post = Feeds.post(bob, "gone soon");
        PublishReplyActivity reply = compose(detail("15922000121", post));
        // The post is deleted after the detail has shown it but before sending, so the refusal
        // comes from the server.
        server.callAs(bob, "zendatec.dynamic", "deleteDynamic", "info_id", String.valueOf(post));
        ((EditText) reply.findViewById(R.id.input_reply_panel)).setText("nice");
        reply.findViewById(R.id.send_reply_btn).performClick();
        // The send button is enabled again only once the server's answer has arrived. The toast
        // text is that answer, and the screen stays open.
        AppTestSupport.waitFor(() -> reply.findViewById(R.id.send_reply_btn).isEnabled());
        assertEquals("This post has been deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }

    /** The post's detail, opened as a notice row opens it, after logging in. */
    private static MySquareDetailActivity detail(String phone, long post) throws Exception {
        Feeds.logIn(phone);
        // The detail needs only the post id, passed as a string under info_id.
        return Robolectric.buildActivity(MySquareDetailActivity.class,
                new Intent().putExtra("info_id", String.valueOf(post))).setup().get();
    }

    /** The post row's comment button in the detail, and the reply screen it opens. */
    private static PublishReplyActivity compose(MySquareDetailActivity detail) throws Exception {
        // The detail loads the post before its row exists, so the test waits for a row with a
        // reply button.
        AppTestSupport.waitFor(() -> postRow(detail) != null);
        // The row's reply button opens a popup, and its comment entry starts PublishReplyActivity.
        Feeds.popup(postRow(detail).findViewById(R.id.square_list_item_reply_button), R.id.reply_pop_comment);
        return Robolectric.buildActivity(PublishReplyActivity.class, Feeds.next(detail)).setup().get();
    }

    private static View postRow(MySquareDetailActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.wall_list);
        // Idling first runs pending layout and adapter work. The method then returns the first
        // visible child that has a reply button, or null if none does.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.square_list_item_reply_button) != null) return list.getChildAt(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<?, ?>> replies(long custId, long post) throws Exception {
        // The post as the server holds it for custId, whose reply_list keeps replies in the order
        // they were stored.
        return (List<Map<?, ?>>) Feeds.serverPost(custId, post).get("reply_list");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up each take the uptime at the moment of the call, so the hold length is
        // whatever clock time passed between the two calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static void idle(Duration time) {
        // Advances the main looper's clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
