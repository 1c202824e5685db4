/*
 * Drives the assistant application through the app's own views. A user made on the server logs in,
 * opens the form from the tab at index 3, crops an avatar, fills each field and submits. The test
 * then reads the stored profile and reopens the form to see the values come back. A second test
 * checks the toasts for missing fields and that nothing reaches the server. A third follows the
 * hub's status text from pending to certified, then its task list and payroll link. The server is
 * shared by the class, and host() runs before each test.
 */
package com.zendatec.jingyinghui.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.personal.SelectPartTimeDirectionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** Applying to be an assistant from the Me tab, and the "My assistant" hub with its status. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAssistantTest {

    /**
     * Shared by every test here, so each test uses its own phone number to keep accounts apart.
     */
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
    public void applicationFromTheMeTabIsStoredAndPending() throws Exception {
        // Steps.account returns the new account's id, which is used below to read what the server
        // stored.
        long me = Steps.account(server, "15800000001", "Lin");
        TabMenuActivity tabs = Steps.logIn("15800000001");
        View meTab = Steps.tab(tabs, 3);
        ApplyAssistantActivity form = Steps.tapOpens(tabs, meTab.findViewById(R.id.status_layout), ApplyAssistantActivity.class);
        // Waits until the form's loading view is gone before touching any field.
        AppTestSupport.waitFor(() -> form.loadingView.getVisibility() == View.GONE);
        // cropAvatar returns once the crop result is delivered, but the upload goes on afterwards,
        // so cropDone is polled until it reaches 1.
        cropAvatar(form);
        AppTestSupport.waitFor(() -> form.cropDone == 1);
        // A non-empty avatar key shows that the cropped picture reached the server.
        assertTrue(server.account(me).avatarKey.length() > 0);
        Steps.type(form, 2131427399, "Lin Hua");
        // The save button opens a choice that Steps.choose(1) answers; the sex asserted below
        // depends on this answer.
        form.saveButton.performClick();
        Steps.choose(1);
        Steps.type(form, 2131427401, "22");
        Steps.type(form, 2131427402, "170");
        // pickFrom goes through the dictionary picker one level per name (country, province,
        // city); the reopened form shows the last two joined by a space.
        Steps.pickFrom(form, form.regionText, "China", "Guangdong", "Shenzhen");
        // The school goes through the same three-level picker and ends at the university name.
        Steps.pickFrom(form, form.categoryText, "China", "Beijing", "Peking University");
        Steps.type(form, 2131427408, "Economics");
        Steps.type(form, 2131427413, "80");
        pickDirection(form, "Translation");
        // The front photo is a generated JPEG file.
        Steps.pickPhoto(form, form.frontPhotoPlaceholder, Steps.jpeg(form, "card.jpg"));
        Steps.type(form, 2131427430, "I translate English and Chinese.");
        form.findViewById(2131428447).performClick();

        // String.valueOf lets the check pass whether the profile holds the number 1 or the text
        // "1".
        AppTestSupport.waitFor(() -> "1".equals(String.valueOf(server.account(me).profile.get("assistant_status"))));
        Map<String, Object> p = server.account(me).profile;
        assertEquals("Lin Hua", p.get("cust_name"));
        assertEquals("2", p.get("sex"));
        assertEquals("Shenzhen", p.get("city_name"));
        assertEquals("Peking University", p.get("school_name"));
        assertEquals("80", p.get("expected_salary"));
        // The direction is stored by its type id, not by its name.
        assertEquals("101", p.get("part_time_direction_type_id"));

        // Opened again, the form shows what was sent.
        ApplyAssistantActivity again = Steps.tapOpens(tabs, meTab.findViewById(R.id.status_layout), ApplyAssistantActivity.class);
        // The reopened form loads the stored profile, so it is checked only after its loading view
        // hides.
        AppTestSupport.waitFor(() -> again.loadingView.getVisibility() == View.GONE);
        assertEquals("22", Steps.text(again, 2131427401));
        assertEquals("170", Steps.text(again, 2131427402));
        assertEquals("Guangdong Shenzhen", again.regionText.getText().toString());
        assertEquals("Peking University", again.categoryText.getText().toString());
        // The reopened form counts the stored front photo as already uploaded.
        assertEquals(1, again.frontPhotoUploaded);
        assertEquals(2, again.quantity);
    }

    @Test
    public void formAsksForWhatIsMissing() throws Exception {
        long me = Steps.account(server, "15800000003", "Ma");
        // The avatar is put on the server directly, so no crop step is run; the test still waits
        // for cropDone to reach 1 before editing.
        server.setAvatar(me, Steps.jpegBytes(), "face.jpg");
        TabMenuActivity tabs = Steps.logIn("15800000003");
        ApplyAssistantActivity form = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.status_layout), ApplyAssistantActivity.class);
        AppTestSupport.waitFor(() -> form.cropDone == 1);
        // Each submit stops at a local check with its own string toast: first the emptied name,
        // then, with the name filled, a later check.
        Steps.type(form, 2131427399, "");
        form.findViewById(2131428447).performClick();
        assertEquals(form.getString(2131231153), ShadowToast.getTextOfLatestToast());
        Steps.type(form, 2131427399, "Ma Li");
        form.findViewById(2131428447).performClick();
        assertEquals(form.getString(2131230896), ShadowToast.getTextOfLatestToast());
        // The profile still holds the name given at account creation, which shows neither submit
        // reached the server.
        assertEquals("Ma", server.account(me).profile.get("cust_name"));
    }

    @Test
    public void hubShowsTheReviewOfTheApplication() throws Exception {
        long me = Steps.account(server, "15800000002", "Zhou");
        // Status 1 is written straight into the stored profile, the value the submit in the first
        // test leaves.
        server.account(me).profile.put("assistant_status", 1);
        TabMenuActivity tabs = Steps.logIn("15800000002");
        View meTab = Steps.tab(tabs, 3);
        MyAssistantActivity hub = Steps.tapOpens(tabs, meTab.findViewById(R.id.assistant_layout), MyAssistantActivity.class);
        Steps.waitForText(hub, R.id.assistant_text, hub.getString(R.string.assistant_pending));
        // While the server holds 1, the hub shows the pending text and the app's user data reports
        // status 0.
        assertEquals(0, JingYingHuiApplication.userData.getAssistantStatus());

        server.certifyAssistant(me);
        // A fresh hub is opened after certifying so that it reads the new status; the app's user
        // data then reports 1.
        MyAssistantActivity later = Steps.tapOpens(tabs, meTab.findViewById(R.id.assistant_layout), MyAssistantActivity.class);
        Steps.waitForText(later, R.id.assistant_text, hub.getString(R.string.assistant_certified));
        assertEquals(1, JingYingHuiApplication.userData.getAssistantStatus());
        // Once certified, the hub's task entry opens the task list.
        Steps.tapOpens(later, R.id.assistant_task, MyTaskListActivity.class);
        later.findViewById(R.id.assistant_payroll).performClick();
        // The payroll entry opens the web view on a URL under the server's base address.
        assertTrue(Steps.next(later, WebViewActivity.class).getStringExtra("url").startsWith(server.baseUrl() + "/person_payroll.php"));
    }

    /** Opens the part-time directions, picks one and hands it back to the form. */
    private static void pickDirection(ApplyAssistantActivity form, String name) throws Exception {
        form.findViewById(2131427414).performClick();
        // Steps.next checks the class of the started screen and returns its intent; that same
        // intent must be handed back in receiveResult.
        Intent started = Steps.next(form, SelectPartTimeDirectionActivity.class);
        SelectPartTimeDirectionActivity picker = Steps.open(started, SelectPartTimeDirectionActivity.class);
        android.view.ViewGroup directions = (android.view.ViewGroup) picker.findViewById(R.id.select_container);
        // The rows come from the server, so the loop waits until at least one exists; every row
        // showing the name is clicked.
        AppTestSupport.waitFor(() -> directions.getChildCount() > 0);
        for (int i = 0; i < directions.getChildCount(); i++) {
            if (Steps.shows(directions.getChildAt(i), name)) directions.getChildAt(i).performClick();
        }
        // text_setting confirms the choice. The picker's result code and intent are then replayed
        // into the form, because activities built apart do not pass results to each other under
        // Robolectric.
        picker.findViewById(R.id.text_setting).performClick();
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, Steps.text(form, 2131427415));
    }

    /** Picks a picture for the avatar and crops it in the device's crop app, which writes its output file. */
    private static void cropAvatar(ApplyAssistantActivity form) throws Exception {
        // Registers a crop activity for the CROP action with an image type, so the package manager
        // resolves the crop intent the app builds.
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setType("image/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.gallery";
        app.activityInfo.name = "com.example.gallery.CropActivity";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(crop, app);

        Steps.pickPhoto(form, form.avatarImage, Steps.jpeg(form, "face.jpg"));
        // The next started screen must be the crop request; its output extra names the file the
        // crop app is to fill.
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", started.getAction());
        File out = new File(((Uri) started.getParcelableExtra("output")).getPath());
        // REPLACE_EXISTING lets the copy succeed if the output file already exists.
        Files.copy(Steps.jpeg(form, "cropped.jpg").toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result is delivered only after the file is written, so the form reads the cropped
        // picture; the result carries crop=true.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("crop", true));
    }
}
