package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.assistant.Steps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The own profile from the Me tab: its header, the profile form, the avatar and each kind of field. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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
    public void newUserNamesHimselfAndTheMeTabShowsIt() throws Exception {
        long me = Steps.account(server, "15900000101", "");
        ActivityController<TabMenuActivity> tabs = Me.tabs("15900000101");
        View meTab = Me.meTab(tabs);
        assertEquals("", Steps.text(tabs.get(), R.id.name));
        MaskImageView headerAvatar = (MaskImageView) meTab.findViewById(R.id.avatar_mask);
        assertTrue(headerAvatar.showingPlaceholder && headerAvatar.getDrawable() != null);
        MeDetailActivity detail = Steps.tapOpens(tabs.get(), meTab.findViewById(R.id.detail_layout), MeDetailActivity.class);
        AppTestSupport.waitFor(() -> detail.userInfo != null);
        assertEquals(View.GONE, detail.progressView.getVisibility());

        editText(detail, R.id.me_detail_name_row, "Wang Fang");
        Steps.waitForText(detail, R.id.me_detail_name, "Wang Fang");
        assertEquals("Wang Fang", server.account(me).profile.get("cust_name"));
        changeAvatar(detail);
        AppTestSupport.waitFor(() -> !detail.avatarImage.showingPlaceholder);
        assertTrue(server.account(me).avatarKey.length() > 0);
        detail.findViewById(R.id.header_back_to).performClick();
        assertTrue(detail.isFinishing());
        tabs.pause().resume();
        assertEquals("Wang Fang", Steps.text(tabs.get(), R.id.name));
        AppTestSupport.waitFor(() -> !headerAvatar.showingPlaceholder);
    }

    /** Avatar pane, the gallery, a picture, the crop app the device offers, and the cropped picture back. */
    static void changeAvatar(MeDetailActivity detail) throws Exception {
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.gallery";
        cropApp.activityInfo.name = "com.example.gallery.Crop";
        cropApp.activityInfo.applicationInfo = new ApplicationInfo();
        cropApp.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(crop, cropApp);

        Steps.pickPhoto(detail, detail.findViewById(R.id.me_detail_avatar_pane), Steps.jpeg(detail, "me.jpg"));
        Intent cropping = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.example.gallery.Crop", cropping.getComponent().getClassName());
        Uri out = cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), Steps.jpegBytes());
        shadowOf(detail).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("crop", true));
    }

    /** Taps the row, types the text in the editor it opens, saves, and hands the editor's answer back. */
    static void editText(MeDetailActivity detail, int row, String text) throws Exception {
        detail.findViewById(row).performClick();
        Intent started = Steps.next(detail, ChangeEditItemActivity.class);
        ChangeEditItemActivity edit = Steps.open(started, ChangeEditItemActivity.class);
        Steps.type(edit, R.id.change_edit_item_input, text);
        edit.findViewById(R.id.change_edit_item_save).performClick();
        AppTestSupport.waitFor(() -> edit.isFinishing());
        shadowOf(detail).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
