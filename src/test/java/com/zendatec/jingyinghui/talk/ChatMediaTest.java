/*
 * Drives the chat screen under Robolectric against a stub server shared by the whole class. Each
 * test creates fresh accounts, logs in through helpers statically imported from Talk, opens a
 * MessageListActivity and acts on its views. The recording tests press and release the hold button
 * with synthetic touch events. They advance the main looper with idle and the wall clock with
 * Thread.sleep, then read the sent chat back from the server. The receiving tests have the server
 * deliver a chat and wait for the adapter to show it before inspecting the built row.
 */
package com.zendatec.jingyinghui.talk;

import static com.zendatec.jingyinghui.talk.Talk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvotor.media.AudioPlayer;
import com.alvotor.ui.GifImageView;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.map.baidu.GaoDeLocationReportActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/** The chat screen's voice messages, locations and stickers. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /**
     * Set once in startServer and used by every test; each test registers accounts under its own
     * phone numbers so they do not meet on the shared server.
     */
    private static StubServer server;

    /**
     * Runs once before any test of the class; the returned server stays in the static field for
     * all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * Runs before each test, after startServer has filled the server field.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    /**
     * Holds the record button for just over two seconds with a recording file in place. The upload
     * must reach the server as a type 4 chat whose second field is 2 or 3 and whose URL serves
     * exactly the written bytes.
     */
    @Test
    public void heldRecordingIsUploadedAndSentAsVoice() throws Exception {
        // a is the sender and b a friend made by the Talk helper; the chat is opened with chat
        // type "1" towards b.
        long a = server.addAccount("+113900000201", "secret1");
        long b = friendOf(a, "+113900000202");
        // Logs in with the number without the leading "+1" that addAccount received.
        logInOnline("13900000201", a);
        MessageListActivity chat = openChat("1", b, null);
        // Switching to voice input must reveal the hold button before it can be touched.
        chat.findViewById(R.id.btn_show_audio).performClick();
        View hold = chat.findViewById(R.id.askquestion2_bt);
        assertEquals(View.VISIBLE, hold.getVisibility());

        // These bytes only need to come back unchanged from the upload URL.
        byte[] voice = "#!AMR\n voice frames".getBytes("UTF-8");
        touch(hold, MotionEvent.ACTION_DOWN);
        // 300 ms of looper time after the press lets the app show the recording overlay.
        idle(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_layout).getVisibility());
        // what the microphone wrote to the recorder's file
        Files.write(new File(JingYingHuiApplication.userData.rootPath, "record.amr").toPath(), voice);
        Thread.sleep(2100); // the recorder's clock is the wall clock
        // Moves looper time on as well, so work the app posted on the main thread during the hold
        // runs before the release.
        idle(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_UP);

        // Sending is asynchronous; waitFor polls until the server has a chat from a.
        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        // The chat's content field is itself a JSON string, so it is parsed a second time.
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        assertEquals(4, content.getInt("type"));
        // The length comes from wall time, which is at least 2.1 s here plus whatever the other
        // steps take, so both 2 and 3 are accepted; the failure message shows the whole content.
        assertTrue(content.toString(), content.getInt("second") >= 2 && content.getInt("second") <= 3);
        // The content holds a URL served by the stub server; reading it back proves the upload is
        // byte for byte the recorder's file.
        try (InputStream in = new URL(content.getString("content")).openStream()) {
            assertTrue(java.util.Arrays.equals(voice, readAll(in)));
        }
        // Releasing must also hide the overlay again.
        assertEquals(View.GONE, chat.findViewById(R.id.recording_layout).getVisibility());
    }

    /**
     * A release after only 300 ms of looper time, with no sleep and no recording file, must raise
     * a toast and add nothing, neither to the local list nor on the server.
     */
    @Test
    public void tooShortRecordingIsNotSent() throws Exception {
        long a = server.addAccount("+113900000211", "secret1");
        long b = friendOf(a, "+113900000212");
        logInOnline("13900000211", a);
        MessageListActivity chat = openChat("1", b, null);
        chat.findViewById(R.id.btn_show_audio).performClick();
        View hold = chat.findViewById(R.id.askquestion2_bt);
        touch(hold, MotionEvent.ACTION_DOWN);
        idle(Duration.ofMillis(300));
        touch(hold, MotionEvent.ACTION_UP);

        // The expected toast text is looked up by a literal resource id rather than an R constant.
        assertEquals(chat.getString(2131231602), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.chatAdapter.getCount());
        assertEquals(null, lastChatFrom(a));
    }

    /**
     * Same hold as the sent recording, but ended with ACTION_CANCEL: the overlay must close, the
     * button must stay enabled and no message may appear.
     */
    @Test
    public void cancelledHoldStopsTheRecordingAndSendsNothing() throws Exception {
        long a = server.addAccount("+113900000251", "secret1");
        long b = friendOf(a, "+113900000252");
        logInOnline("13900000251", a);
        MessageListActivity chat = openChat("1", b, null);
        chat.findViewById(R.id.btn_show_audio).performClick();
        View hold = chat.findViewById(R.id.askquestion2_bt);
        touch(hold, MotionEvent.ACTION_DOWN);
        idle(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_layout).getVisibility());
        Files.write(new File(JingYingHuiApplication.userData.rootPath, "record.amr").toPath(), "#!AMR\n voice frames".getBytes("UTF-8"));
        Thread.sleep(2100); // the recorder's clock is the wall clock
        idle(Duration.ofSeconds(2));
        touch(hold, MotionEvent.ACTION_CANCEL);

        assertEquals(View.GONE, chat.findViewById(R.id.recording_layout).getVisibility());
        assertTrue(hold.isEnabled());
        // Polls for 2 s of wall time, idling the looper between 50 ms sleeps, so any upload or
        // send the app had queued would have time to show before the negative checks.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle(Duration.ofMillis(100));
        }
        assertEquals(0, chat.chatAdapter.getCount());
        assertEquals(null, lastChatFrom(a));
    }

    /**
     * The server delivers a voice chat pointing at an uploaded file. The row must show its
     * duration, and tapping the bubble must start the shared AudioPlayer with the file saved on
     * the device.
     */
    @Test
    public void receivedVoiceIsFetchedAndPlayed() throws Exception {
        long a = server.addAccount("+113900000221", "secret1");
        long b = friendOf(a, "+113900000222");
        logInOnline("13900000221", a);
        MessageListActivity chat = openChat("1", b, null);
        // the device's decoder: any voice file plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        String url = server.addUpload("#!AMR\n hello".getBytes("UTF-8"), "v.amr");
        // Delivers from b to a a content whose second field is 3; the row renders it as 3''.
        server.sendChat(1, 0, b, a, "{\"type\":4,\"content\":\"" + url + "\",\"second\":3}");
        AppTestSupport.waitFor(() -> chat.chatAdapter.getCount() > 0);
        // getView with a null convertView builds a fresh row for the newest message, whatever the
        // ListView has laid out.
        View row = chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);
        assertEquals("3''", ((android.widget.TextView) row.findViewById(R.id.received_voice_duration)).getText().toString());

        row.findViewById(R.id.bubble_received).performClick();
        AppTestSupport.waitFor(() -> AudioPlayer.getInstance().isPlaying());
        // The newest message's filePath must then name a real file on the device.
        assertTrue(new File(chat.chatAdapter.messages.get(chat.chatAdapter.getCount() - 1).message.filePath).isFile());
    }

    /**
     * Taps the location button, picks a named place on the map screen and returns the result to
     * the chat by hand. The server must then hold a type 17 chat with the place's name and
     * coordinates.
     */
    @Test
    public void pickedLocationIsSentWithItsCoordinates() throws Exception {
        long a = server.addAccount("+113900000231", "secret1");
        long b = friendOf(a, "+113900000232");
        logInOnline("13900000231", a);
        MessageListActivity chat = openChat("1", b, null);
        // tapOpens asserts that the tap starts GaoDeLocationReportActivity and returns its intent,
        // which is reused to build that activity and later to return the result.
        Intent pick = tapOpens(chat, R.id.bt_location, GaoDeLocationReportActivity.class);

        GaoDeLocationReportActivity map = Robolectric.buildActivity(GaoDeLocationReportActivity.class, pick).setup().get();
        ListView places = (ListView) map.findViewById(R.id.location_exist_list);
        int palace = position(places, "故宫博物院");
        // The click is given a row built from the adapter at the place's position, with that
        // position as both position and id.
        places.performItemClick(places.getAdapter().getView(palace, null, places), palace, palace);
        map.findViewById(R.id.back).performClick();
        // Robolectric does not pass results between activities, so the map's result intent is
        // handed to the chat under the same request intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        assertEquals(17, content.getInt("type"));
        assertEquals("故宫博物院", content.getString("content"));
        // Coordinates go through JSON as doubles and are compared within 1e-6.
        assertEquals(39.916345, content.getDouble("latitude"), 1e-6);
        assertEquals(116.397155, content.getDouble("longitude"), 1e-6);
        // Then waits, through the Talk helper, until the chat screen itself reports the place as
        // sent.
        waitUntilSent(chat, "故宫博物院");
    }

    /**
     * Receives a type 16 sticker chat and waits for the row's GIF view to become visible; the
     * image it then holds must be 64 pixels wide.
     */
    @Test
    public void stickerMissingFromTheAssetsIsFetchedFromTheServer() throws Exception {
        long a = server.addAccount("+113900000241", "secret1");
        long b = friendOf(a, "+113900000242");
        logInOnline("13900000241", a);
        MessageListActivity chat = openChat("1", b, null);
        server.sendChat(1, 0, b, a, "{\"type\":16,\"content\":\"yutumei_50.gif\"}");
        AppTestSupport.waitFor(() -> chat.chatAdapter.getCount() > 0);

        View row = chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);
        GifImageView gif = (GifImageView) row.findViewById(R.id.received_gif);
        AppTestSupport.waitFor(() -> gif.getVisibility() == View.VISIBLE);
        assertEquals(64, gif.getDrawable().getIntrinsicWidth());
    }

    // ---- helpers

    private static void touch(View view, int action) {
        // Each event is a new single-pointer event at (10, 10) with equal down and event times,
        // dispatched straight to the view rather than through the window.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static void idle(Duration time) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due; the
        // wall clock does not move, which is why the recording tests also sleep.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
