/*
 * Exercises the photo picker, the camera screen and the picture viewer under Robolectric. setUp
 * starts the feed's stub server, hosts the app and installs DeviceMediaStore, whose records are
 * what the picker lists. Each test reaches a screen through the feed and its option dialogs
 * (Feeds.choose), builds the next activity from the intent the previous one started, and returns
 * results with receiveResult, as the system would. Results are then checked both in the returned
 * extras and in the screen that receives them.
 */
package com.zendatec.jingyinghui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.CameraActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoGridItem;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.dynamic.DynamicActivity;
import com.zendatec.jingyinghui.dynamic.Feeds;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Choosing photos by album (PhotoActivity), taking one (CameraActivity) and viewing pictures (PictureShowActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Kept so the viewer test can count saved pictures through media.saved().
     */
    private DeviceMediaStore media;

    @Before
    public void setUp() throws Exception {
        Feeds.server();
        AppTestSupport.host();
        media = DeviceMediaStore.install();
    }

    @Test
    public void photosAreGroupedByAlbumAndThePickedOnesGoBack() throws Exception {
        // The last argument decides the order: the grid below lists the 3000 photo before the 1000
        // one.
        String older = DeviceMediaStore.photo("Camera", "a.jpg", 400, 300, 1000);
        String newer = DeviceMediaStore.photo("Camera", "b.jpg", 400, 300, 3000);
        DeviceMediaStore.photo("Screenshots", "c.jpg", 300, 600, 2000);
        // Two bare records are added to Camera, yet the picker counts 3 photos in all and 2 in
        // Camera, so neither of them is listed.
        DeviceMediaStore.record("Camera", "/sdcard/DCIM/Camera/empty.jpg", 0, 4000);
        DeviceMediaStore.record("Camera", "/sdcard/DCIM/Camera/deleted.jpg", 1234, 5000);
        Feeds.user("15700000701", "Amy");
        SendDynamicActivity send = openSend("15700000701");
        ((ViewGroup) send.findViewById(R.id.send_dynamic_photos)).getChildAt(0).findViewById(R.id.send_img_picture).performClick();
        Feeds.choose(1);
        Intent pick = Feeds.next(send);
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, pick).setup().get();
        TextView album = (TextView) picker.findViewById(R.id.album_title);
        // 3 counts the a, b and c photos across both albums.
        assertEquals("All photos (3)", album.getText().toString());

        album.performClick();
        ListView albums = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The album list adapter fills only after the main looper runs, hence the idle before the
        // count check.
        ShadowLooper.idleMainLooper();
        assertEquals(3, albums.getAdapter().getCount());
        // The dialog row writes the count with spaces ("Camera ( 2 )"), while the title writes it
        // without ("Camera (2)").
        Feeds.row(albums, "Camera ( 2 )").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Camera (2)", album.getText().toString());
        GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, ((PhotoItem) grid.getAdapter().getItem(0)).getPath());

        // The first photo is checked through the helper, which idles the looper; the second is
        // clicked directly on the laid-out grid.
        check(grid, 0);
        grid.getChildAt(1).findViewById(R.id.check_icon).performClick();
        assertTrue(((PhotoGridItem) grid.getChildAt(1)).isChecked());
        // The button shows the number checked against this picker's limit of 9.
        assertEquals("Done(2/9)", ((TextView) picker.findViewById(R.id.btn_confirm)).getText().toString());
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        // The result extra "gl_arr" is an ArrayList of PhotoItem in grid order, newest first.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("gl_arr");
        assertEquals(newer, ((PhotoItem) picked.get(0)).getPath());
        assertEquals(older, ((PhotoItem) picked.get(1)).getPath());
        // Passing the original request intent lets the send screen match the result to the request
        // it made.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The strip holds the picked photos plus the add slot: 2 photos give 3 children here, and
        // 1 photo gives 2 in the camera test.
        assertEquals(3, ((ViewGroup) send.findViewById(R.id.send_dynamic_photos)).getChildCount());
    }

    @Test
    public void aPickerForOnePhotoStopsAtOneAndPreviewsOnTap() throws Exception {
        DeviceMediaStore.photo("Camera", "d.jpg", 400, 300, 1000);
        DeviceMediaStore.photo("Camera", "e.jpg", 400, 300, 2000);
        Feeds.user("15700000711", "Amy");
        // The cover picker started from the feed accepts only one photo.
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000711"));
        feed.findViewById(R.id.fdyn_cover).performClick();
        Feeds.choose(1);
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, Feeds.next(feed)).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        ShadowLooper.idleMainLooper();
        check(grid, 0);
        check(grid, 1);
        // Checking a second photo is refused with this toast, and the first stays the only one
        // checked.
        assertEquals("You can choose at most 1 photos", ShadowToast.getTextOfLatestToast());

        // Tapping the image itself, not its check icon, opens the preview and passes the photo
        // path in the "content" extra.
        grid.getChildAt(1).findViewById(R.id.photo_image).performClick();
        Intent preview = Feeds.next(picker);
        assertEquals(PictureShowActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(((PhotoItem) grid.getAdapter().getItem(1)).getPath(), preview.getStringExtra("content"));
    }

    @Test
    public void cameraReturnsTheTakenPhotoResizedAndACancelClosesIt() throws Exception {
        Feeds.user("15700000721", "Amy");
        SendDynamicActivity send = openSend("15700000721");
        ((ViewGroup) send.findViewById(R.id.send_dynamic_photos)).getChildAt(0).findViewById(R.id.send_img_picture).performClick();
        Feeds.choose(0);
        Intent cameraIntent = Feeds.next(send);
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent capture = Feeds.next(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 1600x1200 JPEG to the path the capture intent named in EXTRA_OUTPUT, then
        // reports RESULT_OK with no data, as a camera app writing there does.
        Files.write(new File(output.getPath()).toPath(), Feeds.jpeg(1600, 1200));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.img_preview).getVisibility());

        camera.findViewById(R.id.tv_choose).performClick();
        assertTrue(camera.isFinishing());
        String taken = shadowOf(camera).getResultIntent().getStringExtra("big_pic_filename");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills in the size, which shows the
        // 1600-wide shot was scaled to at most 720 wide.
        BitmapFactory.decodeFile(taken, size);
        assertTrue(size.outWidth > 0 && size.outWidth <= 720);
        shadowOf(send).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewGroup) send.findViewById(R.id.send_dynamic_photos)).getChildCount());

        // A second camera screen is built from the same intent; a cancelled capture must close it
        // without a result.
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        shadowOf(again).receiveResult(Feeds.next(again), Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void viewerShowsThePictureAndForwardsOrSavesIt() throws Exception {
        long me = Feeds.user("15700000731", "Amy");
        // Posts a two-picture message (300x200 and 200x300) so the viewer has two items to page
        // through.
        Feeds.post(me, "gallery", Feeds.picture(300, 200), Feeds.picture(200, 300));
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn("15700000731"));
        ViewGroup grid = (ViewGroup) Feeds.row((ListView) feed.findViewById(R.id.fdyn_list), "gallery").findViewById(R.id.layout_image_grid);
        // Tapping the second image must open the viewer with position 1 selected.
        grid.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        PictureShowActivity viewer = Robolectric.buildActivity(PictureShowActivity.class, Feeds.next(feed)).setup().get();
        Gallery gallery = (Gallery) viewer.findViewById(R.id.picture_gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        // Long clicks are sent only after the loading indicator is hidden.
        AppTestSupport.waitFor(() -> viewer.findViewById(R.id.picture_loading).getVisibility() == View.GONE);

        // The long-click menu offers forward as option 0 and save as option 1.
        gallery.getSelectedView().performLongClick();
        Feeds.choose(0);
        Intent forward = Feeds.next(viewer);
        assertEquals(PickTalkActivity.class.getName(), forward.getComponent().getClassName());
        // The forwarded message's content is the gallery's selected item itself.
        assertEquals(gallery.getSelectedItem(), ((EliteMsg) forward.getParcelableExtra("forwardMsg")).content);

        gallery.getSelectedView().performLongClick();
        Feeds.choose(1);
        assertEquals(viewer.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
        // The save reaches the installed media store exactly once.
        assertEquals(1, media.saved());

        // A plain tap on the picture closes the viewer.
        gallery.getSelectedView().performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Logs in, opens the feed's "post" screen. */
    private static SendDynamicActivity openSend(String phone) throws Exception {
        DynamicActivity feed = Feeds.openFeed(Feeds.logIn(phone));
        // Tapping this view and then option 0 of its dialog opens the post screen, which is built
        // from the started intent.
        feed.findViewById(R.id.nav_nav_search).performClick();
        Feeds.choose(0);
        return Robolectric.buildActivity(SendDynamicActivity.class, Feeds.next(feed)).setup().get();
    }

    /**
     * Idles before the click so the grid has its children, and idles after it so the checked state
     * and any toast are applied.
     */
    private static void check(GridView grid, int index) {
        ShadowLooper.idleMainLooper();
        grid.getChildAt(index).findViewById(R.id.check_icon).performClick();
        ShadowLooper.idleMainLooper();
    }
}
