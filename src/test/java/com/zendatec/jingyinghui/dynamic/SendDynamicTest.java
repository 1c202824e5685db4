/*
 * Drives the post editor end to end against the stub server. Each test logs in a fresh account,
 * opens the friends' feed, picks an entry of the feed title's menu and builds the
 * SendDynamicActivity that this choice started. The tests then act on the editor's views. They
 * check either what the screen shows (toasts, dialogs, the photo grid) or what the server stored,
 * read back through newestPost. In these tests the photo grid ends with an add tile, so its child
 * count is the number of photos plus one.
 */
package com.zendatec.jingyinghui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writing a post (SendDynamicActivity), opened from the feed's title. */
@RunWith(RobolectricTestRunner.class)
public class SendDynamicTest {

    @Before
    public void setUp() throws Exception {
        Feeds.server();
        // Each test makes its own account with a distinct phone number, so tests never share users
        // or posts.
        AppTestSupport.host();
    }

    @Test
    public void postWithTextAndPicturesIsPublished() throws Exception {
        long me = Feeds.user("15700000301", "Amy");
        // Choice 0 picks the plain post entry of the feed title's menu.
        SendDynamicActivity send = open("15700000301", 0);
        ((EditText) send.findViewById(R.id.send_dynamic_content)).setText("Weekendhike");
        // The counter shows the characters left: 389 plus the 11 characters of "Weekendhike" gives
        // 400.
        assertEquals("389", ((TextView) send.findViewById(R.id.send_dynamic_count)).getText().toString());

        // With no photos yet, tile 0 opens the camera/album chooser, and item 1 of that chooser is
        // the album.
        tapTile(send, 0);
        Feeds.choose(1);
        Intent album = Feeds.next(send);
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        // The album is opened with a limit of 9 photos.
        assertEquals(9, album.getIntExtra("max_select_count", 0));
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, Feeds.photoFile("p1.jpg", 640, 480).getAbsolutePath()));
        picked.add(new PhotoItem(2, Feeds.photoFile("p2.jpg", 480, 640).getAbsolutePath()));
        // The album's answer is given directly: a list of PhotoItem under "gl_arr", each pointing
        // at a JPEG file written to the cache dir.
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
        ShadowLooper.idleMainLooper();
        // Two photos plus the add tile make 3 tiles.
        assertEquals(3, grid(send).getChildCount());

        // Tile 1 is now the second picked photo, so the tap opens the full-screen preview with
        // that file's path as "content" instead of the chooser.
        tapTile(send, 1);
        Intent preview = Feeds.next(send);
        assertEquals(PictureShowActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picked.get(1).getPath(), preview.getStringExtra("content"));

        // Removing the first photo asks for confirmation, and in this dialog the negative button
        // confirms. That leaves one photo plus the add tile.
        grid(send).getChildAt(0).findViewById(R.id.send_img_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid(send).getChildCount());

        // With one photo left, tile 1 is the add tile again, and item 0 of the chooser is the
        // camera.
        tapTile(send, 1);
        Feeds.choose(0);
        Intent camera = Feeds.next(send);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera reports its result as a file path under "big_pic_filename"; here it is a
        // square 720x720 JPEG.
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("big_pic_filename", Feeds.photoFile("shot.jpg", 720, 720).getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        assertEquals(3, grid(send).getChildCount());

        // Publishing finishes the editor with RESULT_OK. The server must then hold the text and
        // exactly the 2 photos left in the grid: p2 and the camera shot.
        send.findViewById(R.id.send_dynamic_publish).performClick();
        AppTestSupport.waitFor(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        Map<?, ?> post = newestPost(me);
        assertEquals("Weekendhike", post.get("content"));
        assertEquals(2, ((List<?>) post.get("file")).size());
        // Publishing must also have sent this broadcast; the check scans every broadcast the
        // application sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zendatec.com.PUBLISH_SQUARE_RESULT_ACTION".equals(i.getAction())));
    }

    @Test
    public void linkPostSharesTheTypedLink() throws Exception {
        long me = Feeds.user("15700000311", "Amy");
        // Choice 1 picks the link post entry, which shows the URL field.
        SendDynamicActivity send = open("15700000311", 1);
        EditText link = (EditText) send.findViewById(R.id.send_dynamic_link_url);
        assertEquals(View.VISIBLE, link.getVisibility());
        // Publishing with the URL field empty is refused with a toast and leaves the editor open.
        send.findViewById(R.id.send_dynamic_publish).performClick();
        assertEquals(send.getString(R.string.send_dynamic_link_empty), ShadowToast.getTextOfLatestToast());

        // The URL typed here is what the server stores under "url" for the new post.
        link.setText("http://127.0.0.1/news/1");
        ((EditText) send.findViewById(R.id.send_dynamic_content)).setText("Worthreading");
        send.findViewById(R.id.send_dynamic_publish).performClick();
        AppTestSupport.waitFor(send::isFinishing);
        assertEquals("http://127.0.0.1/news/1", newestPost(me).get("url"));
    }

    @Test
    public void emptyPostIsRefusedAndADraftIsKeptUntilConfirmed() throws Exception {
        Feeds.user("15700000321", "Amy");
        SendDynamicActivity send = open("15700000321", 0);
        // With no text and no photo, the editor refuses to publish.
        send.findViewById(R.id.send_dynamic_publish).performClick();
        assertEquals(send.getString(R.string.send_dynamic_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.send_dynamic_content)).setText("halfwritten");
        // Backing out with unsaved text shows the exit confirmation instead of closing. The
        // activity stays open until the negative button, the confirming one here, is pressed.
        send.findViewById(R.id.send_dynamic_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(send.getString(R.string.send_dynamic_exit),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(!send.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(send.isFinishing());
    }

    /** Logs in, opens the feed and its title's choice (0 post, 1 link post), then the send screen it starts. */
    private static SendDynamicActivity open(String phone, int choice) throws Exception {
        // Each step waits on the one before: openFeed waits for the first page, choose acts on the
        // title's dialog, and next waits until the feed has started the editor.
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn(phone));
        feed.findViewById(R.id.nav_nav_search).performClick();
        Feeds.choose(choice);
        return Robolectric.buildActivity(SendDynamicActivity.class, Feeds.next(feed)).setup().get();
    }

    private static ViewGroup grid(SendDynamicActivity send) {
        // The editor's photo tiles; each child holds a picture view and a remove button.
        return (ViewGroup) send.findViewById(R.id.send_dynamic_photos);
    }

    private static void tapTile(SendDynamicActivity send, int index) {
        // Taps the picture inside the tile rather than the tile itself, then runs the main looper
        // so the chooser or the started activity is in place.
        grid(send).getChildAt(index).findViewById(R.id.send_img_picture).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Map<?, ?> newestPost(long custId) throws Exception {
        // Takes the first entry of page 1 of the account's own list; the tests count on the server
        // putting the newest post first.
        return (Map<?, ?>) ((List<?>) Feeds.server().callAs(custId, "zendatec.friend", "getCustDynamicList",
                "page", "1", "show_cust_id", String.valueOf(custId))).get(0);
    }
}
