package com.zendatec.jingyinghui.talk;

import static com.zendatec.jingyinghui.talk.Talk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.LaunchGroupActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.PickFriendsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Group chats: creating one, its members' settings, joining and leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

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
    public void groupIsCreatedWithPickedFriendsNameIntroAndPicture() throws Exception {
        long a = server.addAccount("+113900000401", "secret1");
        long b = friendOf(a, "+113900000402");
        long c = friendOf(a, "+113900000403");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000401", "secret1");
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        tabs.findViewById(R.id.img_menu_one).performClick();
        Intent pick = tapOpens(tabs, R.id.group_talk_button, PickFriendsActivity.class);

        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> position(friends, "Carol") >= 0);
        tapRow(friends, "Bob");
        tapRow(friends, "Carol");
        Intent launch = tapOpens(picker, R.id.confirm_button, LaunchGroupActivity.class);

        LaunchGroupActivity form = Robolectric.buildActivity(LaunchGroupActivity.class, launch).setup().get();
        ((EditText) form.findViewById(R.id.group_name)).setText("Rowing club");
        ((EditText) form.findViewById(R.id.group_desc)).setText("Mornings on the river");
        assertTrue(!form.findViewById(R.id.submit_button).isEnabled());
        pickCroppedPicture(form, R.id.group_avatar);
        assertTrue(form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        AppTestSupport.waitFor(() -> form.isFinishing());
        shadowOf(picker).receiveResult(launch, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        long group = Long.parseLong(open.getStringExtra("chat_id"));
        Map<String, Object> made = server.group(group);
        assertEquals("Rowing club", made.get("name"));
        assertEquals("Mornings on the river", made.get("introduce"));
        assertEquals(Arrays.asList(a, b, c), made.get("members"));
        assertTrue(((byte[]) made.get("avatar")).length > 0);
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        assertEquals("Rowing club", ((TextView) chat.findViewById(R.id.talk_name)).getText().toString());
    }

    // ---- helpers

    private static void tapRow(ListView list, String text) {
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Taps the picture view, picks a photo from the album and crops it as the device's crop app
     * would (writing the file the app asked for).
     */
    static void pickCroppedPicture(Activity screen, int viewId) throws Exception {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setType("image/*");
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.gallery3d";
        cropper.activityInfo.name = "com.android.gallery3d.CropImage";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(crop, cropper);

        screen.findViewById(viewId).performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int album = position(choices, screen.getString(R.string.photo_from_album));
        if (album < 0) {
            album = position(choices, screen.getString(R.string.action_pick_photo));
        }
        choices.performItemClick(null, album, album);
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(photo.toPath(), jpeg.toByteArray());
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, photo.getAbsolutePath()));
        shadowOf(screen).receiveResult(photos, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));

        Intent cropping = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        Uri output = (Uri) cropping.getParcelableExtra("output");
        Files.write(new File(output.getPath()).toPath(), jpeg.toByteArray());
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("output", output));
    }
}
