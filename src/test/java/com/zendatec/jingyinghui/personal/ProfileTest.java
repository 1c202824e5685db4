/*
 * Tests editing the user's own profile from the Me tab against the server, which starts once for
 * the whole class. Each test creates an account, opens the tabs through Me and the profile form
 * through profile, then drives each kind of field through a helper: editText for typed values,
 * pickOne for a single choice that comes back as a new intent, pickMany for grid pickers that
 * return a result, Steps.pickFrom for three-level pickers, and changeAvatar for the photo and crop
 * steps. Answers are passed back by hand with receiveResult or onNewIntent, and the tests check
 * what the server saved and what the form and tab header show afterwards.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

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
        // host() runs before every test, unlike the server start.
        AppTestSupport.host();
    }

    @Test
    public void newUserNamesHimselfAndTheMeTabShowsIt() throws Exception {
        // An empty name makes the header show no name and the placeholder avatar.
        long me = Steps.account(server, "15900000101", "");
        ActivityController<TabMenuActivity> tabs = Me.tabs("15900000101");
        View meTab = Me.meTab(tabs);
        assertEquals("", Steps.text(tabs.get(), R.id.name));
        MaskImageView headerAvatar = (MaskImageView) meTab.findViewById(R.id.avatar_mask);
        // The placeholder is still a drawable, so both the flag and a non-null drawable are
        // checked.
        assertTrue(headerAvatar.showingPlaceholder && headerAvatar.getDrawable() != null);
        MeDetailActivity detail = Steps.tapOpens(tabs.get(), meTab.findViewById(R.id.detail_layout), MeDetailActivity.class);
        // The form counts as loaded once userInfo is set, and by then the progress view is hidden.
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
        // Pausing and resuming the tabs makes the Me tab show the new name and avatar.
        tabs.pause().resume();
        assertEquals("Wang Fang", Steps.text(tabs.get(), R.id.name));
        AppTestSupport.waitFor(() -> !headerAvatar.showingPlaceholder);
    }

    /** Avatar pane, the gallery, a picture, the crop app the device offers, and the cropped picture back. */
    static void changeAvatar(MeDetailActivity detail) throws Exception {
        // Registers a crop activity for the CROP action with an image MIME type, so the package
        // manager resolves one and the form can start it.
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.gallery";
        cropApp.activityInfo.name = "com.example.gallery.Crop";
        cropApp.activityInfo.applicationInfo = new ApplicationInfo();
        cropApp.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(crop, cropApp);

        Steps.pickPhoto(detail, detail.findViewById(R.id.me_detail_avatar_pane), Steps.jpeg(detail, "me.jpg"));
        // The intent started after the photo is picked targets the registered crop activity and
        // carries the output URI in MediaStore.EXTRA_OUTPUT.
        Intent cropping = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.example.gallery.Crop", cropping.getComponent().getClassName());
        Uri out = cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // JPEG bytes are written to the output file, as a crop app would, before the OK result
        // carrying crop=true is delivered.
        Files.write(new File(out.getPath()).toPath(), Steps.jpegBytes());
        shadowOf(detail).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("crop", true));
    }

    @Test
    public void textPickedAndRegionFieldsAreSavedAndLoadAgain() throws Exception {
        long me = Steps.account(server, "15900000102", "Zhao");
        ActivityController<TabMenuActivity> tabs = Me.tabs("15900000102");
        MeDetailActivity detail = profile(tabs);
        // Each editText call waits for the editor to finish and passes its result back before the
        // next row is tapped.
        editText(detail, R.id.me_detail_company_row, "Acme");
        editText(detail, R.id.me_detail_age_row, "28");
        editText(detail, R.id.me_detail_height_row, "170");
        editText(detail, R.id.me_detail_learn_row, "Physics");
        editText(detail, R.id.me_detail_job_row, "Engineer");
        editText(detail, R.id.me_detail_industry_intro_row, "Tools for builders");
        editText(detail, R.id.me_detail_intro_row, "Hello there");
        editText(detail, R.id.me_detail_email_row, "zhao@example.com");
        pickOne(detail, R.id.me_detail_gender_row, "Female");
        pickOne(detail, R.id.me_detail_constellation_row, "Leo");
        Steps.waitForText(detail, R.id.me_detail_constellation, "Leo");
        pickMany(detail, R.id.me_detail_industry_row, SelectIndustryActivity.class, R.id.actmore, "Software", "Banking");
        // Multiple picks are joined with U+3001, the ideographic comma, in the order tapped.
        Steps.waitForText(detail, R.id.me_detail_industry, "Software\u3001Banking");
        pickMany(detail, R.id.me_detail_interest_row, SelectInterestsActivity.class, R.id.actmore, "Reading");
        Steps.waitForText(detail, R.id.me_detail_interest, "Reading");
        pickMany(detail, R.id.me_detail_luxury_row, SelectLuxuriesActivity.class, R.id.text_setting, "Omega", "Hermes");
        Steps.waitForText(detail, R.id.me_detail_luxury, "Omega\u3001Hermes");
        pickMany(detail, R.id.me_detail_professional_row, SelectSpecialtyActivity.class, R.id.text_setting, "Music");
        Steps.waitForText(detail, R.id.me_detail_professional, "Music");
        // The row with id me_detail_birthday_row opens a three-level picker whose last pick fills
        // the school field.
        Steps.pickFrom(detail, detail.findViewById(R.id.me_detail_birthday_row), "China", "Shanghai", "Fudan University");
        Steps.waitForText(detail, R.id.me_detail_school, "Fudan University");
        Steps.pickFrom(detail, detail.findViewById(R.id.me_detail_home_address_row), "China", "Guangdong", "Shenzhen");
        // The address rows are checked on userInfo fields rather than on the screen text.
        AppTestSupport.waitFor(() -> "Shenzhen".equals(detail.userInfo.homeDistrictName));
        Steps.pickFrom(detail, detail.findViewById(R.id.me_detail_cur_address_row), "United States", "New York", "New York City");
        AppTestSupport.waitFor(() -> "New York City".equals(detail.userInfo.county));

        // The server's saved profile holds ids rather than names, such as sex 2 for the Female
        // pick and comma-joined ids for multiple picks.
        Map<String, Object> saved = server.account(me).profile;
        assertEquals("Acme", saved.get("company_name"));
        assertEquals("2", saved.get("sex"));
        assertEquals("5", saved.get("constellation_type_id"));
        assertEquals("101,201", saved.get("main_industry_id"));
        assertEquals("201", saved.get("interest_type_id"));
        assertEquals("102,201", saved.get("luxury_brand_id"));
        assertEquals("201", saved.get("specialty_type_id"));
        assertEquals("50301", saved.get("school_id"));
        // the addresses send the ids of the first two levels picked
        assertEquals("44", saved.get("hometown_city_id"));
        assertEquals("22", saved.get("city_id"));

        // A second form opened from the same tabs must show every value set above.
        MeDetailActivity again = profile(tabs);
        Steps.waitForText(again, R.id.me_detail_company, "Acme");
        assertEquals("Zhao", Steps.text(again, R.id.me_detail_name));
        assertEquals(again.getString(R.string.me_detail_gender_female), Steps.text(again, R.id.me_detail_gender));
        assertEquals("28", Steps.text(again, R.id.me_detail_age));
        assertEquals("170", Steps.text(again, R.id.me_detail_height));
        assertEquals("Leo", Steps.text(again, R.id.me_detail_constellation));
        assertEquals("Fudan University", Steps.text(again, R.id.me_detail_school));
        assertEquals("Physics", Steps.text(again, R.id.me_detail_learn));
        assertEquals("Music", Steps.text(again, R.id.me_detail_professional));
        assertEquals("Engineer", Steps.text(again, R.id.me_detail_job));
        assertEquals("Software\u3001Banking", Steps.text(again, R.id.me_detail_industry));
        assertEquals("Tools for builders", Steps.text(again, R.id.me_detail_industry_intro));
        assertEquals("zhao@example.com", Steps.text(again, R.id.me_detail_email));
        assertEquals("Reading", Steps.text(again, R.id.me_detail_interest));
        assertEquals("Omega\u3001Hermes", Steps.text(again, R.id.me_detail_luxury));
        assertEquals("Hello there", Steps.text(again, R.id.me_detail_intro));
    }

    @Test
    public void pickersWithNothingPickedSayWhatIsMissing() throws Exception {
        Steps.account(server, "15900000104", "Sun");
        MeDetailActivity detail = profile(Me.tabs("15900000104"));
        SelectLuxuriesActivity luxuries = Steps.tapOpens(detail, R.id.me_detail_luxury_row, SelectLuxuriesActivity.class);
        // Waits until the grid has its entries, so the confirm tap comes on a picker with choices
        // but none picked.
        AppTestSupport.waitFor(() -> grid(luxuries.getWindow().getDecorView(), "Rolex") != null);
        luxuries.findViewById(R.id.text_setting).performClick();
        assertEquals(luxuries.getString(2131231656), ShadowToast.getTextOfLatestToast());
        // With nothing picked the picker shows a warning toast and stays open.
        assertFalse(luxuries.isFinishing());
        SelectInterestsActivity interests = Steps.tapOpens(detail, R.id.me_detail_interest_row, SelectInterestsActivity.class);
        AppTestSupport.waitFor(() -> grid(interests.getWindow().getDecorView(), "Running") != null);
        interests.findViewById(R.id.actmore).performClick();
        assertEquals(interests.getString(R.string.select_interests_empty_warning), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row, taps these entries in the picker's grids, confirms, and hands the picker's answer back. */
    static void pickMany(MeDetailActivity detail, int row, Class<? extends Activity> screen, int confirm, String... names)
            throws Exception {
        detail.findViewById(row).performClick();
        // The intent the row started is used to build the picker activity.
        Intent started = Steps.next(detail, screen);
        Activity picker = Steps.open(started, screen);
        for (String name : names) {
            // Each entry is waited for because the picker fills its grids after opening; the grid
            // is then looked up again to click the entry.
            AppTestSupport.waitFor(() -> grid(picker.getWindow().getDecorView(), name) != null);
            AbsListView grid = grid(picker.getWindow().getDecorView(), name);
            grid.performItemClick(null, position(grid, name), 0);
        }
        picker.findViewById(confirm).performClick();
        // The answer is read only once the picker has finished, then handed to the form with
        // receiveResult, since the two activities are built separately.
        AppTestSupport.waitFor(() -> picker.isFinishing());
        shadowOf(detail).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The grid (or list) under the view that has an entry showing this text, or null. */
    static AbsListView grid(View v, String text) {
        // Depth-first: a view is returned if it is itself a list holding the entry, otherwise its
        // children are searched in order and the first match wins.
        if (v instanceof AbsListView && position((AbsListView) v, text) >= 0) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = grid(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int position(AbsListView grid, String text) {
        // A list without an adapter has no entries; otherwise each position is drawn fresh with a
        // null convertView so off-screen entries count too, and -1 means none shows the text.
        if (grid.getAdapter() == null) return -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Steps.shows(grid.getAdapter().getView(i, null, grid), text)) return i;
        }
        return -1;
    }

    /** Me tab, the profile row: the profile form, loaded. */
    static MeDetailActivity profile(ActivityController<TabMenuActivity> tabs) throws Exception {
        MeDetailActivity detail = Steps.tapOpens(tabs.get(), Me.meTab(tabs).findViewById(R.id.detail_layout), MeDetailActivity.class);
        // Each call taps the profile row again and so opens a new form.
        AppTestSupport.waitFor(() -> detail.userInfo != null);
        return detail;
    }

    /** Taps the row, picks the entry in the list it opens; the pick comes back to the form as a new intent. */
    static void pickOne(MeDetailActivity detail, int row, String name) throws Exception {
        // The list screen answers by starting MeDetailActivity rather than setting a result, so
        // that intent is handed to onNewIntent of the form under test.
        ChangeSelectItemActivity select = Steps.tapOpens(detail, row, ChangeSelectItemActivity.class);
        int at = Steps.waitForRow(select.listView, name);
        // The position is passed as both the position and the id of the click.
        select.listView.performItemClick(null, at, at);
        Intent back = Steps.next(select, MeDetailActivity.class);
        assertTrue(select.isFinishing());
        detail.onNewIntent(back);
    }

    /** Taps the row, types the text in the editor it opens, saves, and hands the editor's answer back. */
    static void editText(MeDetailActivity detail, int row, String text) throws Exception {
        detail.findViewById(row).performClick();
        Intent started = Steps.next(detail, ChangeEditItemActivity.class);
        ChangeEditItemActivity edit = Steps.open(started, ChangeEditItemActivity.class);
        Steps.type(edit, R.id.change_edit_item_input, text);
        edit.findViewById(R.id.change_edit_item_save).performClick();
        // Waits for the editor to finish so its result code and intent are set before they are
        // passed back.
        AppTestSupport.waitFor(() -> edit.isFinishing());
        shadowOf(detail).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
