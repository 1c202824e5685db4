/*
 * Walks the company verification form from the Me tab, with each test on its own server from the
 * OwnServer rule. One test fills in the details, asks for a code and reads it back from the
 * server. It picks a logo from the gallery and a licence that goes on to a registered crop
 * activity, then submits and reopens the form to find the saved values. The other test covers the
 * empty-phone toast, a submit with no logo and a wrong code. Both pictures are picked the same
 * way: tap the slot, choose row 0 of the source dialog, and return a PhotoItem list as the
 * gallery's result.
 */
package com.zendatec.jingyinghui.task;

import static com.zendatec.jingyinghui.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * A company verifies itself from the Me tab: its details, the code texted to its phone, its logo and
 * its business licence (picked, then cropped by the device's crop app), uploaded before the application.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyAuthTest {

    /**
     * A separate server for each test; own.server supplies accounts, issued codes and profiles.
     */
    @Rule
    public final TaskScreens.OwnServer own = new TaskScreens.OwnServer();

    @Test
    public void companyIsVerifiedWithItsCodeLogoAndLicenceAndFindsThemWhenItComesBack() throws Exception {
        TabMenuActivity tabs = TaskScreens.logIn(own.server, "15600190301", true);
        CompanyAuthApplyActivity form = openForm(tabs);
        fill(form, "13900190301");
        TaskScreens.tap(form.findViewById(R.id.btn_confirm));
        // The code is sent asynchronously, so this polls for the toast naming the phone.
        AppTestSupport.waitFor(() -> "A verification code has been sent to 13900190301.".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code has been sent, the send button must be disabled.
        assertFalse(form.findViewById(R.id.btn_confirm).isEnabled());
        // The code the server actually issued to this phone, so the submission passes the check.
        input(form, R.id.et_security_code, own.server.lastCode("13900190301"));
        pickPicture(form, R.id.imgv_logo_hint);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgv_logo_show).getVisibility());

        // The licence goes through the device's crop app.
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.gallery";
        cropApp.activityInfo.name = "com.example.gallery.CropActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);
        pickPicture(form, R.id.imgv_busines_licence_hint);
        // Picking the licence does not show it yet; the next activity started for a result must be
        // the registered crop activity.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.example.gallery.CropActivity", crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real JPEG is written at the path the crop intent names as its output, and the same Uri
        // is returned, as a crop app would.
        writePicture(new File(output.getPath()));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgv_busines_licence_show).getVisibility());

        TaskScreens.tap(form.findViewById(R.id.btn_select));
        // Submitting involves the server, so this polls until the form finishes.
        AppTestSupport.waitFor(form::isFinishing);
        assertEquals("Acme Trading is verified.", ShadowToast.getTextOfLatestToast());
        Map<String, Object> profile = own.server.account("+115600190301").profile;
        // The stored profile must hold auth_type_id 2 and the typed company name.
        assertEquals(2, profile.get("auth_type_id"));
        assertEquals("Acme Trading", profile.get("company_name"));

        CompanyAuthApplyActivity again = openForm(tabs);
        // The reopened form fills in asynchronously; once the name shows, the other fields and
        // both pictures are expected to be there too.
        AppTestSupport.waitFor(() -> "Acme Trading".equals(text(again, R.id.et_company_name)));
        assertEquals("Li Ming", text(again, R.id.et_company_linkman));
        assertEquals("13900190301", text(again, R.id.et_company_phone));
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgv_logo_show).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgv_busines_licence_show).getVisibility());
    }

    @Test
    public void codeIsSentOnlyToAPhoneAndMustMatchAndTheLogoIsNeeded() throws Exception {
        CompanyAuthApplyActivity form = openForm(TaskScreens.logIn(own.server, "15600190302", true));
        TaskScreens.tap(form.findViewById(R.id.btn_confirm));
        // With no phone typed, tapping send only shows this toast.
        assertEquals(form.getString(R.string.company_auth_phone_empty), ShadowToast.getTextOfLatestToast());

        fill(form, "13900190302");
        TaskScreens.tap(form.findViewById(R.id.btn_confirm));
        AppTestSupport.waitFor(() -> own.server.lastCode("13900190302") != null);
        input(form, R.id.et_security_code, "000000"); // the server's codes are 100000 to 999999
        // Submitted with no logo picked, after which content_view must be GONE.
        TaskScreens.tap(form.findViewById(R.id.btn_select));
        assertEquals(View.GONE, form.findViewById(R.id.content_view).getVisibility());

        pickPicture(form, R.id.imgv_logo_hint);
        TaskScreens.tap(form.findViewById(R.id.btn_select));
        // With a logo but the wrong code, the server's answer is shown as a toast and the form
        // stays open.
        AppTestSupport.waitFor(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The refused application leaves auth_type_id at 0.
        assertEquals(0, own.server.account("+115600190302").profile.get("auth_type_id"));
    }

    /** The Me tab's company verification entry. */
    private static CompanyAuthApplyActivity openForm(TabMenuActivity tabs) throws Exception {
        // Child 3 of the tab bar is the Me tab, which holds the company verification entry.
        TaskScreens.tap(((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(3));
        TaskScreens.tap(tabs.findViewById(R.id.company_auth_apply));
        // Builds the form from the intent the tabs activity started, so it gets whatever extras
        // were put on it.
        return Robolectric.buildActivity(CompanyAuthApplyActivity.class,
                TaskScreens.next(tabs, CompanyAuthApplyActivity.class)).setup().get();
    }

    /**
     * Types the four details both tests use; only the phone differs between them.
     */
    private static void fill(CompanyAuthApplyActivity form, String phone) {
        input(form, R.id.et_company_name, "Acme Trading");
        input(form, R.id.et_address, "1 Harbour Road");
        input(form, R.id.et_company_linkman, "Li Ming");
        input(form, R.id.et_company_phone, phone);
    }

    /** Taps the picture's slot, chooses the gallery and picks a picture there. */
    private static void pickPicture(CompanyAuthApplyActivity form, int slot) throws Exception {
        TaskScreens.tap(form.findViewById(slot));
        // Row 0 of the picture-source dialog's list is the gallery; the next lines check that
        // PhotoActivity was started.
        TaskScreens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_headicon), 0);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        // Named after the slot id, so the logo and the licence get different files.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + slot + ".jpg");
        writePicture(picture);
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, picture.getAbsolutePath()));
        // Returns the picture the way the gallery does: a PhotoItem list under the gl_arr extra.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
        // Runs whatever is queued on the main looper, so the picture view has changed before the
        // caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static void writePicture(File file) throws Exception {
        // A single-colour 64 by 48 bitmap, enough to be a decodable picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        // The crop's output path may lie in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Sets the text directly, which fires the field's text watchers but no key events.
     */
    private static void input(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
