/*
 * Tests the chat screen under Robolectric against one stub server that is created once for the
 * whole class, while the app is re-hosted before every test. Each test registers its own accounts,
 * logs in (online or not) and opens a chat with the statically imported Talk helpers. It then
 * drives the screen and checks both what reached the server, through lastChatFrom and
 * unackedChats, and what the message rows show. Results from picker and chooser screens are
 * returned with receiveResult, so the chat handles them as it would a real activity result.
 */
package com.zendatec.jingyinghui.talk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendatec.jingyinghui.talk.Talk.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.ChooseSendFileActivity;
import com.zendatec.jingyinghui.activity.talk.DownloadFileActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.activity.talk.TalkPersonalDetailActivity;
import com.zendatec.jingyinghui.entities.SendFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The chat screen (MessageListActivity): sending and receiving one-to-one and group messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void typedTextReachesTheFriendAndShowsSent() throws Exception {
        // Accounts are registered with a "+1" prefix, and login uses the same number without it.
        long a = server.addAccount("+113900000001", "secret1");
        long b = friendOf(a, "+113900000002");
        logInOnline("13900000001", a);
        // Chat type "1" is one-to-one; group chats below use "2", which the server then sees as
        // chat_type 2.
        MessageListActivity chat = openChat("1", b, null);
        send(chat, "hello B");

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        Map<String, Object> sent = lastChatFrom(a);
        assertEquals(b, ((Number) sent.get("to_cust_id")).longValue());
        // The server records content as a JSON string whose "content" key holds the typed text.
        assertEquals("hello B", new JSONObject((String) sent.get("content")).getString("content"));
        waitUntilSent(chat, "hello B");
        // The input box is cleared once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.input_message)).getText().toString());
    }

    @Test
    public void friendsMessageShowsInItsOpenChatOnly() throws Exception {
        long a = server.addAccount("+113900000011", "secret1");
        long b = friendOf(a, "+113900000012");
        long c = friendOf(a, "+113900000013");
        logInOnline("13900000011", a);
        MessageListActivity chat = openChat("1", b, null);

        // The chat from another friend and the group message go out before the open chat's own
        // message, so once that message shows, neither earlier one can still be missing by mere
        // delay.
        server.sendChat(c, a, "hi from C");
        server.sendGroupChat(b, server.addGroup(b, "Choir", a), "hi all");
        server.sendChat(b, a, "hi A");
        AppTestSupport.waitFor(() -> row(chat, "hi A") != null);
        assertEquals(null, row(chat, "hi from C"));
        assertEquals(null, row(chat, "hi all"));
        // Markup and a bare "<" must appear exactly as sent, not interpreted.
        server.sendChat(b, a, "<b>bold</b> stays as typed, 1<2");
        AppTestSupport.waitFor(() -> row(chat, "<b>bold</b> stays as typed, 1<2") != null);
        // The app must acknowledge every chat pushed to it.
        AppTestSupport.waitFor(() -> server.unackedChats(a).isEmpty());
    }

    @Test
    public void pickedPictureIsUploadedAndSent() throws Exception {
        long a = server.addAccount("+113900000021", "secret1");
        long b = friendOf(a, "+113900000022");
        logInOnline("13900000021", a);
        MessageListActivity chat = openChat("1", b, null);
        // Tapping the photos button must start PhotoActivity; its intent is kept to return the
        // result against.
        Intent picker = tapOpens(chat, R.id.show_all_photos, PhotoActivity.class);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 400x300 JPEG is written so the chat can upload it as a picture.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(photo.toPath(), jpeg.toByteArray());
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, photo.getAbsolutePath()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        // Type 2 marks a picture message whose content is a URL under the server's /file/ path.
        assertEquals(2, content.getInt("type"));
        assertTrue(content.getString("content"), content.getString("content").startsWith(server.baseUrl() + "/file/"));
    }

    @Test
    public void chosenFileIsUploadedAndSentWithItsName() throws Exception {
        long a = server.addAccount("+113900000031", "secret1");
        long b = friendOf(a, "+113900000032");
        logInOnline("13900000031", a);
        MessageListActivity chat = openChat("1", b, null);
        Intent chooser = tapOpens(chat, R.id.bt_takefile, ChooseSendFileActivity.class);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        byte[] bytes = "minutes of the meeting".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        SendFile chosen = new SendFile();
        chosen.fileName = "notes.txt";
        // The md5 field is given the absolute path, and the upload reads the file from it, as the
        // byte comparison below shows.
        chosen.md5 = file.getAbsolutePath();
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("send_file", chosen));

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        JSONObject content = new JSONObject((String) lastChatFrom(a).get("content"));
        // Type 6 marks a file message; its name is kept, and fetching its URL returns the original
        // bytes.
        assertEquals(6, content.getInt("type"));
        assertEquals("notes.txt", content.getString("name"));
        try (InputStream in = new URL(content.getString("content")).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void pictureChosenAsAFileKeepsItsName() throws Exception {
        ChooseSendFileActivity chooser = Robolectric.buildActivity(ChooseSendFileActivity.class).setup().get();
        Intent picker = tapOpens(chooser, R.id.pick_photo, PhotoActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.jpg");
        // The file holds plain text, not image data, yet the chooser still returns it under its
        // own name.
        Files.write(photo.toPath(), "a picture".getBytes("UTF-8"));
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, photo.getAbsolutePath()));
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));

        SendFile chosen = shadowOf(chooser).getResultIntent().getParcelableExtra("send_file");
        assertEquals("trip.jpg", chosen.fileName);
    }

    @Test
    public void groupMessageReachesTheOtherMembers() throws Exception {
        long a = server.addAccount("+113900000041", "secret1");
        long b = server.addAccount("+113900000042", "secret2");
        // The group id is set directly with its members rather than created through addGroup.
        long group = 7001;
        server.setGroupMembers(group, a, b);
        logInOnline("13900000041", a);
        MessageListActivity chat = openChat("2", group, null);
        send(chat, "hello group");

        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        Map<String, Object> sent = lastChatFrom(a);
        assertEquals(2, ((Number) sent.get("chat_type")).intValue());
        assertEquals(group, ((Number) sent.get("chat_id")).longValue());
        // The other member has exactly one chat waiting, the group message.
        assertEquals(1, server.unackedChats(b).size());
        waitUntilSent(chat, "hello group");
    }

    @Test
    public void messageSentOfflineGoesOutOnceConnected() throws Exception {
        long a = server.addAccount("+113900000051", "secret1");
        long b = friendOf(a, "+113900000052");
        // The network is off before login, and login does not wait to be online.
        setNetwork(false);
        AppTestSupport.logIn("13900000051", "secret1");
        MessageListActivity chat = openChat("1", b, null);
        send(chat, "while offline");
        AppTestSupport.waitFor(() -> row(chat, "while offline") != null);
        // The message sits in the chat with its spinner showing, and nothing has reached the
        // server yet.
        assertEquals(View.VISIBLE, row(chat, "while offline").findViewById(R.id.sending_progress).getVisibility());
        assertEquals(null, lastChatFrom(a));

        // Turning the network back on must send the queued message without any user action.
        setNetwork(true);
        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        assertEquals("while offline", new JSONObject((String) lastChatFrom(a).get("content")).getString("content"));
        waitUntilSent(chat, "while offline");
    }

    @Test
    public void messageToNonFriendShowsFailed() throws Exception {
        long a = server.addAccount("+113900000061", "secret1");
        long c = server.addAccount("+113900000062", "secret2");
        logInOnline("13900000061", a);
        // c has not been made a friend of a, so the send must fail.
        MessageListActivity chat = openChat("1", c, "Carol");
        send(chat, "hello stranger");

        waitUntilFailed(chat, "hello stranger");
        // After the failure the spinner is INVISIBLE, not GONE.
        assertEquals(chat.getString(R.string.send_friend_no_group_err), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastChatFrom(a));
        assertEquals(View.INVISIBLE, row(chat, "hello stranger").findViewById(R.id.sending_progress).getVisibility());
    }

    @Test
    public void failedMessageGoesOutWhenRetried() throws Exception {
        long a = server.addAccount("+113900000131", "secret1");
        long c = server.addAccount("+113900000132", "secret2");
        logInOnline("13900000131", a);
        MessageListActivity chat = openChat("1", c, "Carol");
        send(chat, "please add me");
        waitUntilFailed(chat, "please add me");

        // The friendship is made only after the failure; tapping the row's send status then
        // resends the same message to c.
        server.makeFriends(a, c);
        row(chat, "please add me").findViewById(R.id.send_status).performClick();
        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        assertEquals(c, ((Number) lastChatFrom(a).get("to_cust_id")).longValue());
        waitUntilSent(chat, "please add me");
    }

    @Test
    public void inputBarTogglesShowTheirWordsInEachState() throws Exception {
        long a = server.addAccount("+113900000141", "secret1");
        long b = friendOf(a, "+113900000142");
        AppTestSupport.logIn("13900000141", "secret1");
        MessageListActivity chat = openChat("1", b, null);
        View voice = chat.findViewById(R.id.btn_show_audio);
        TextView emoji = (TextView) chat.findViewById(R.id.btn_show_emoji);
        // The voice toggle shows its word through a label drawn over it, while the emoji toggle is
        // itself a TextView.
        assertEquals("Voice", wordOver(voice));
        assertEquals("Emoji", emoji.getText().toString());

        // Each word must stay the same after both toggles have switched state.
        voice.performClick();
        emoji.performClick();
        assertEquals("Voice", wordOver(voice));
        assertEquals("Emoji", emoji.getText().toString());
    }

    @Test
    public void plusBringsBackTheToolsAfterTheEmojiPanel() throws Exception {
        long a = server.addAccount("+113900000151", "secret1");
        long b = friendOf(a, "+113900000152");
        AppTestSupport.logIn("13900000151", "secret1");
        MessageListActivity chat = openChat("1", b, null);
        // Opening the emoji panel hides the tools, and tapping the input area brings them back, so
        // the file button opens its chooser again.
        chat.findViewById(R.id.btn_show_emoji).performClick();
        assertFalse(chat.findViewById(R.id.bt_takefile).isShown());

        chat.findViewById(R.id.input_layout).performClick();
        assertTrue(chat.findViewById(R.id.bt_takefile).isShown());
        tapOpens(chat, R.id.bt_takefile, ChooseSendFileActivity.class);
    }

    /** The word of the shown label that the layout draws over the view (a later sibling covering it), or null. */
    private static String wordOver(View view) {
        ShadowLooper.idleMainLooper();
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
            View label = parent.getChildAt(i);
            if (label instanceof TextView && label.isShown() && view.getWidth() > 0 && label.getLeft() <= view.getLeft()
                    && label.getTop() <= view.getTop() && label.getRight() >= view.getRight() && label.getBottom() >= view.getBottom()) {
                return ((TextView) label).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void unsentTextIsKeptAsDraft() throws Exception {
        long a = server.addAccount("+113900000071", "secret1");
        long b = friendOf(a, "+113900000072");
        AppTestSupport.logIn("13900000071", "secret1");
        // The full pause, stop and destroy sequence gives the screen its lifecycle callbacks
        // before the chat is opened again.
        ActivityController<MessageListActivity> first = chatController("1", b, null).setup();
        ((EditText) first.get().findViewById(R.id.input_message)).setText("half a thought");
        first.pause().stop().destroy();

        MessageListActivity again = openChat("1", b, null);
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.input_message)).getText().toString());
    }

    @Test
    public void receivedFileDownloadsAndOpens() throws Exception {
        long a = server.addAccount("+113900000081", "secret1");
        long b = friendOf(a, "+113900000082");
        logInOnline("13900000081", a);
        MessageListActivity chat = openChat("1", b, null);
        byte[] bytes = "quarterly figures".getBytes("UTF-8");
        String url = server.addUpload(bytes, "report.txt");
        // The incoming chat carries type-6 JSON with the upload URL, the name and the size as a
        // string, the same shape the app sends for files.
        server.sendChat(1, 0, b, a, "{\"type\":6,\"content\":\"" + url + "\",\"name\":\"report.txt\",\"size\":\"" + bytes.length + "\"}");
        AppTestSupport.waitFor(() -> row(chat, "report.txt") != null);

        // Tapping the received bubble starts DownloadFileActivity, which is built from that
        // intent.
        row(chat, "report.txt").findViewById(R.id.bubble_received).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), open.getComponent().getClassName());
        DownloadFileActivity download = Robolectric.buildActivity(DownloadFileActivity.class, open).setup().get();
        setNetwork(true);
        TextView action = (TextView) download.findViewById(R.id.download_action_button);
        action.performClick();
        // When the download finishes, the action button reads open_text, and a second click opens
        // the file with ACTION_VIEW.
        AppTestSupport.waitFor(() -> download.getString(R.string.open_text).equals(action.getText().toString()));
        action.performClick();
        Intent view = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewed file's path comes from the intent's data URI, and its bytes must equal the
        // upload's.
        assertArrayEquals(bytes, Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        // the download's last steps store the path and hand it to the chat (its thread must not outlive
        // the test): the bubble then opens the file without downloading it again
        AppTestSupport.waitFor(() -> {
            // Each attempt clicks the bubble again and builds a new download screen from the next
            // started intent; waitFor repeats until that screen opens already showing open_text.
            row(chat, "report.txt").findViewById(R.id.bubble_received).performClick();
            DownloadFileActivity again = Robolectric.buildActivity(DownloadFileActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            return again.getString(R.string.open_text).equals(
                    ((TextView) again.findViewById(R.id.download_action_button)).getText().toString());
        });
    }

    @Test
    public void clearingHistoryEmptiesTheChat() throws Exception {
        long a = server.addAccount("+113900000091", "secret1");
        long b = friendOf(a, "+113900000092");
        logInOnline("13900000091", a);
        MessageListActivity chat = openChat("1", b, null);
        server.sendChat(b, a, "old news");
        AppTestSupport.waitFor(() -> row(chat, "old news") != null);

        // Tapping the chat title opens the detail screen; its row with id relativelayout02 opens
        // the clear-history prompt, and the positive button confirms.
        Intent details = tapOpens(chat, R.id.chat_title, TalkPersonalDetailActivity.class);
        TalkPersonalDetailActivity detail = Robolectric.buildActivity(TalkPersonalDetailActivity.class, details).setup().get();
        detail.findViewById(R.id.relativelayout02).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> row(chat, "old news") == null);
        // Reopening the chat shows no old message either, so the clearing is stored and not only
        // removed from the screen.
        assertEquals(null, row(openChat("1", b, null), "old news"));
    }

    @Test
    public void forwardedMessageGoesToThePickedConversation() throws Exception {
        long a = server.addAccount("+113900000111", "secret1");
        long b = friendOf(a, "+113900000112");
        long c = friendOf(a, "+113900000113");
        // The picker's row is found by the conversation's last message, so c first sends a message
        // that opens a conversation with it.
        server.account(c).profile.put("cust_name", "Carol");
        logInOnline("13900000111", a);
        MessageListActivity chat = openChat("1", b, null);
        server.sendChat(c, a, "hello from Carol");
        server.sendChat(b, a, "pass this on");
        AppTestSupport.waitFor(() -> row(chat, "pass this on") != null);

        row(chat, "pass this on").findViewById(R.id.received_text).performLongClick();
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Menu item 3 is forward, and it starts PickTalkActivity.
        menu.performItemClick(null, 3, 3);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PickTalkActivity.class.getName(), pick.getComponent().getClassName());
        PickTalkActivity picker = Robolectric.buildActivity(PickTalkActivity.class, pick).setup().get();
        ListView talks = (ListView) picker.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> position(talks, "hello from Carol") >= 0);
        // Picks c's conversation by its row position, then confirms.
        talks.performItemClick(null, position(talks, "hello from Carol"), 0);
        picker.findViewById(R.id.confirm_button).performClick();

        Intent forward = shadowOf(picker).getNextStartedActivity();
        MessageListActivity toCarol = Robolectric.buildActivity(MessageListActivity.class, forward).setup().get();
        // The chat opened by the forward asks for confirmation, and only its positive button sends
        // the message to c.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(() -> lastChatFrom(a) != null);
        assertEquals(c, ((Number) lastChatFrom(a).get("to_cust_id")).longValue());
        assertEquals("pass this on", new JSONObject((String) lastChatFrom(a).get("content")).getString("content"));
        AppTestSupport.waitFor(() -> row(toCarol, "pass this on") != null);
    }
}
