/*
 * Drives the skill screens end to end under Robolectric against a stub server. Each test seeds
 * accounts and skills through server calls, then walks the UI from the tab screen, building each
 * next activity from the intent the previous one started. setUp fetches the shared StubServer from
 * Feeds and calls AppTestSupport.host before any account is created. Helpers open the skill list
 * through the Home tab only after the account's skill function is on and the tabs have resumed
 * again. Other helpers pick filter entries, register a crop activity and wrap picked photo files
 * in a "gl_arr" extra. Activity results are handed back by hand through receiveResult, so each
 * publish step depends on the one before it.
 */
package com.zendatec.jingyinghui.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.AddContactsVerificationActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.assistant.DictionaryActivity;
import com.zendatec.jingyinghui.assistant.MyAssistantActivity;
import com.zendatec.jingyinghui.assistant.SendAssistantFeeActivity;
import com.zendatec.jingyinghui.dynamic.Feeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Skills: the list from the Home tab with its two filters, a skill's detail, my skills and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {

    /**
     * Stub back end taken from Feeds.server() in setUp; tests seed data through it and read stored
     * data back with callAs.
     */
    private StubServer server;

    /**
     * Runs before each test and fetches the server first, so the seeding helpers below can use it.
     */
    @Before
    public void setUp() throws Exception {
        server = Feeds.server();
        AppTestSupport.host();
    }

    @Test
    public void listFromTheHomeTabFiltersByTypeAndPrice() throws Exception {
        // Three skills from one owner. Two share type id 1 and differ in price (80 and 300), and
        // the third has type id 5, so each filter is expected to drop a different one.
        long bob = Feeds.user("15700000601", "Bob");
        skill(bob, "Logos", "80", "1");
        skill(bob, "Posters", "300", "1");
        skill(bob, "Englishlessons", "50", "5");
        SkillActivity skills = openSkills(amy("15700000602"));
        AppTestSupport.waitFor(() -> titles(skills).containsAll(java.util.Arrays.asList("Logos", "Posters", "Englishlessons")));
        assertNotNull(Feeds.row(list(skills), "Logos"));

        // The second tab filters by type. Picking Design must drop the type-5 skill while both
        // type-1 skills stay, and the tab label takes the picked name.
        skills.findViewById(R.id.ll_tabs_second).performClick();
        pick(skills, "Design");
        AppTestSupport.waitFor(() -> !titles(skills).contains("Englishlessons"));
        assertTrue(titles(skills).containsAll(java.util.Arrays.asList("Logos", "Posters")));
        assertEquals("Design", ((TextView) skills.findViewById(R.id.txv_tabs_second)).getText().toString());

        // The first tab filters by price. With Under 100, the 300 skill must go and the 80 skill
        // must stay.
        skills.findViewById(R.id.ll_tabs_first).performClick();
        pick(skills, "Under 100");
        AppTestSupport.waitFor(() -> !titles(skills).contains("Posters"));
        assertTrue(titles(skills).contains("Logos"));
    }

    /**
     * Collects the titles of the list adapter's items in adapter order. Reading adapter.items
     * rather than row views means the check does not depend on which rows are laid out.
     */
    private static List<String> titles(SkillActivity skills) {
        List<String> titles = new ArrayList<String>();
        for (SkillItem item : skills.adapter.items) titles.add(item.title);
        return titles;
    }

    @Test
    public void detailShowsTheSkillAndOpensChatOrderShareAndOwner() throws Exception {
        long bob = Feeds.user("15700000611", "Bob");
        // Three pictures are given. The first is the cover, and the detail pager is expected to
        // hold only the other two.
        skill(bob, "Portraits", "200", "4", Feeds.picture(400, 400), Feeds.picture(300, 200), Feeds.picture(300, 200));
        long me = amy("15700000612");
        SkillActivity skills = openSkills(me);
        AppTestSupport.waitFor(() -> Feeds.row(list(skills), "Portraits") != null);
        // Tapping the row's left_bg view opens the detail, and the intent it starts is built into
        // the activity.
        Feeds.row(list(skills), "Portraits").findViewById(R.id.left_bg).performClick();
        SkillDetailActivity detail = Robolectric.buildActivity(SkillDetailActivity.class, Feeds.next(skills)).setup().get();
        AppTestSupport.waitFor(() -> "Portraits".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        assertEquals("200", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.cust_name)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());

        // Before the two users are friends, the chat button leads to the friend-request screen
        // with the owner's id. After makeFriends, the same button opens the chat with the owner as
        // chat_id.
        detail.findViewById(R.id.chat_button).performClick();
        Intent verify = Feeds.next(detail);
        assertEquals(AddContactsVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(String.valueOf(bob), verify.getStringExtra("user_id"));
        server.makeFriends(me, bob);
        detail.findViewById(R.id.chat_button).performClick();
        Intent chat = Feeds.next(detail);
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(bob), chat.getStringExtra("chat_id"));

        // The order button opens the fee screen with "from" set to "order".
        detail.findViewById(R.id.send_assistant_fee).performClick();
        Intent order = Feeds.next(detail);
        assertEquals(SendAssistantFeeActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("order", order.getStringExtra("from"));

        // The share button shows a dialog, and the share URL must point at skill.php on the stub
        // server's base URL.
        detail.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(detail.shareInfo.url, detail.shareInfo.url.startsWith(server.baseUrl() + "/skill.php?id="));

        // Tapping the owner's avatar opens the owner's profile with custId set to the owner's id.
        detail.avatarView.performClick();
        Intent owner = Feeds.next(detail);
        assertEquals(UserDetailActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(String.valueOf(bob), owner.getStringExtra("custId"));
    }

    @Test
    public void mySkillsFromTheMeTabAreListedAndDeleted() throws Exception {
        // Two skills are mine and one belongs to another user, which must not appear under my
        // skills.
        long me = Feeds.user("15700000621", "Amy");
        long gone = skill(me, "Violin", "500", "5");
        skill(me, "Piano", "400", "5");
        skill(Feeds.user("15700000622", "Bob"), "Guitar", "300", "5");
        TabMenuActivity tabs = Feeds.logIn("15700000621");
        ViewGroup tabBar = (ViewGroup) tabs.findViewById(R.id.tab_container);
        // Child 3 of the tab bar opens the Me tab. That pager fragment is found by the tag
        // FragmentPagerAdapter gives it, so the looper runs first to attach it.
        tabBar.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        Fragment meTab = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        meTab.getView().findViewById(R.id.assistant_layout).performClick();
        MyAssistantActivity assistant = Robolectric.buildActivity(MyAssistantActivity.class, Feeds.next(tabs)).setup().get();
        assistant.findViewById(R.id.assistant_skill).performClick();
        MySkillActivity mine = Robolectric.buildActivity(MySkillActivity.class, Feeds.next(assistant)).setup().get();
        AppTestSupport.waitFor(() -> mine.adapter.items.size() == 2);
        assertNull(Feeds.row((ListView) mine.findViewById(R.id.resource_listview), "Guitar"));

        // The long press goes to the parent of the title view, which is the whole row. Menu entry
        // 0 is taken as delete, as the server check afterwards confirms.
        View violin = Feeds.find(mine.findViewById(R.id.resource_listview), "Violin");
        ((View) violin.getParent()).performLongClick();
        Feeds.menu(0);
        AppTestSupport.waitFor(() -> mine.adapter.items.size() == 1);
        // Reaching the AssertionError means the skill could still be read. A deleted skill comes
        // back as an IllegalStateException carrying the server's message, which is checked
        // exactly.
        try {
            server.callAs(me, "zendatec.skill", "getInfo", "skill_id", String.valueOf(gone));
            throw new AssertionError("still there");
        } catch (IllegalStateException deleted) {
            assertEquals("This skill has been deleted.", deleted.getMessage());
        }
    }

    @Test
    public void publishedSkillWithTypeCroppedPictureAndPhotosShowsInTheList() throws Exception {
        long me = amy("15700000631");
        SkillActivity skills = openSkills(me);
        // On the list screen, txv_category_first opens the publish form.
        skills.findViewById(R.id.txv_category_first).performClick();
        Intent publishIntent = Feeds.next(skills);
        PublishSkillActivity publish = Robolectric.buildActivity(PublishSkillActivity.class, publishIntent).setup().get();

        ((EditText) publish.findViewById(R.id.skill_title_edit)).setText("Cakes");
        // On the form the same id submits. With only a title filled in, it stops at the missing
        // type and shows a toast.
        publish.findViewById(R.id.txv_category_first).performClick();
        assertEquals(publish.getString(R.string.skill_type_required), ShadowToast.getTextOfLatestToast());

        // publish_button opens the type dictionary. The dictionary's result is passed back to the
        // form by hand with receiveResult.
        publish.findViewById(R.id.publish_button).performClick();
        Intent typeIntent = Feeds.next(publish);
        DictionaryActivity types = Robolectric.buildActivity(DictionaryActivity.class, typeIntent).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.dictionary_list);
        // The dictionary fills its list asynchronously, so the test waits for both the adapter and
        // the Tutoring row.
        AppTestSupport.waitFor(() -> typeList.getAdapter() != null && Feeds.row(typeList, "Tutoring") != null);
        View tutoring = Feeds.row(typeList, "Tutoring");
        typeList.performItemClick(tutoring, typeList.getPositionForView(tutoring), 0);
        shadowOf(publish).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("Tutoring", ((EditText) publish.findViewById(R.id.skill_type_edit)).getText().toString());
        ((EditText) publish.findViewById(R.id.skill_price_edit)).setText("60");
        ((EditText) publish.findViewById(R.id.skill_description_edit)).setText("Bakinglessons");

        // With type, price and description set, the next required field reported is the cover
        // picture.
        publish.findViewById(R.id.txv_category_first).performClick();
        assertEquals(publish.getString(R.string.skill_avatar_required), ShadowToast.getTextOfLatestToast());
        // A crop activity is registered before the cover is picked, so the form's crop intent has
        // an activity to resolve to.
        cropApp();
        publish.findViewById(R.id.avatar_view).performClick();
        // Choice 1 is taken as the album, as the PhotoActivity check that follows confirms.
        Feeds.choose(1);
        Intent album = Feeds.next(publish);
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, photos("cake.jpg"));
        Intent crop = Feeds.next(publish);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The form names the file the crop should write. The test writes a 400x400 JPEG there
        // itself, in place of the crop app, then returns the same URI.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), Feeds.jpeg(400, 400));
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        ViewGroup grid = (ViewGroup) publish.findViewById(R.id.photo_grid);
        // The first grid cell's thumb adds photos, and the album is opened with a limit of 9.
        grid.getChildAt(0).findViewById(R.id.profile_photo_thumb).performClick();
        Feeds.choose(1);
        Intent photoAlbum = Feeds.next(publish);
        assertEquals(9, photoAlbum.getIntExtra("max_select_count", 0));
        shadowOf(publish).receiveResult(photoAlbum, Activity.RESULT_OK, photos("kitchen.jpg", "oven.jpg"));

        // With every field set, submitting finishes the form. Its result is then handed to the
        // list, which must show the new skill.
        publish.findViewById(R.id.txv_category_first).performClick();
        AppTestSupport.waitFor(publish::isFinishing);
        shadowOf(skills).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        AppTestSupport.waitFor(() -> Feeds.row(list(skills), "Cakes") != null);
        // The server copy keeps the chosen type's name, the type id "5", and the two grid photos
        // as content_pic.
        Map<?, ?> info = (Map<?, ?>) server.callAs(me, "zendatec.skill", "getInfo", "skill_id", skills.adapter.items.get(0).skillId);
        assertEquals("Tutoring", info.get("type_name"));
        assertEquals("5", info.get("type_id"));
        assertEquals(2, ((List<?>) info.get("content_pic")).size());
    }

    @Test
    public void filterTabTappedBeforeItsEntriesArriveStaysClosed() throws Exception {
        Feeds.user("15700000641", "Amy");
        Feeds.logIn("15700000641");
        // The network is down as the list opens, so the filter entries never arrive.
        String api = System.getProperty("jingyinghui.api");
        // Points the app at an address that does not answer. The finally block restores the old
        // value so later code reaches the stub server again.
        System.setProperty("jingyinghui.api", "http://127.0.0.1:9");
        try {
            SkillActivity skills = Robolectric.buildActivity(SkillActivity.class).setup().get();
            // Tapping the type tab while it has no entries must leave the drop-down container
            // hidden.
            skills.findViewById(R.id.ll_tabs_second).performClick();
            assertEquals(View.GONE, skills.findViewById(R.id.sublist_container).getVisibility());
        } finally {
            System.setProperty("jingyinghui.api", api);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoThatDoesNotDecodeIsLeftOutAndTheRestAreAdded() throws Exception {
        Feeds.user("15700000642", "Amy");
        Feeds.logIn("15700000642");
        PublishSkillActivity publish = Robolectric.buildActivity(PublishSkillActivity.class).setup().get();
        ((ViewGroup) publish.findViewById(R.id.photo_grid)).getChildAt(0).findViewById(R.id.profile_photo_thumb).performClick();
        Feeds.choose(1);
        Intent album = Feeds.next(publish);
        // A text file named .jpg stands for a picture that cannot be decoded. It is picked first,
        // ahead of a real 640x480 photo.
        File broken = new File(publish.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, broken.getAbsolutePath()));
        picked.add(new PhotoItem(2, Feeds.photoFile("kitchen.jpg", 640, 480).getAbsolutePath()));
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));
        // Only the decodable photo is kept, both in the path list and in the picked count.
        assertEquals(1, publish.photoPaths.size());
        assertEquals(1, publish.pickedCount);
    }

    /** An account with the skill function open (getCustStatus open_function), as the Home tab's skill entry needs. */
    private long amy(String phone) throws Exception {
        long id = Feeds.user(phone, "Amy");
        server.account(id).openFunctions.add("skill");
        return id;
    }

    /** custId publishes a skill as its app would (the cover picture first, then the photos); returns its id. */
    private long skill(long custId, String title, String price, String typeId, String... pictureKeys) throws Exception {
        // With no keys given, a single 200x200 picture serves as the cover.
        if (pictureKeys.length == 0) pictureKeys = new String[] { Feeds.picture(200, 200) };
        StringBuilder pics = new StringBuilder("[");
        // Builds a JSON array of cache_key objects. A comma goes before every entry after the
        // first, because the builder is longer than "[" once one entry is in. For keys a and b
        // this gives [{"cache_key":"a"},{"cache_key":"b"}].
        for (String key : pictureKeys) pics.append(pics.length() > 1 ? "," : "").append("{\"cache_key\":\"").append(key).append("\"}");
        // Content is "About" plus the title, and type_name is "type" plus the id, so every seeded
        // skill has predictable fields.
        server.callAs(custId, "zendatec.skill", "save", "title", title, "price", price, "content", "About" + title,
                "type_id", typeId, "type_name", "type" + typeId, "pic", pics.append("]").toString());
        // The new id is read from the first entry of page 1 of the owner's list, which is taken to
        // be the skill just saved.
        List<?> mine = (List<?>) server.callAs(custId, "zendatec.skill", "getCustList", "page", "1");
        return Long.parseLong(String.valueOf(((Map<?, ?>) mine.get(0)).get("skill_id")));
    }

    /**
     * Logs in and taps the Home tab's skill entry. The tabs ask for the open functions once they
     * have the window focus, and the Home tab shows the entry from its next resume on.
     */
    private static SkillActivity openSkills(long custId) throws Exception {
        // substring(2) drops the first two characters of the stored mobile number before logging
        // in. The password is "pw" plus that shortened number.
        String phone = Feeds.server().account(custId).mobilePhone.substring(2);
        ActivityController<TabMenuActivity> controller = Robolectric.buildActivity(TabMenuActivity.class,
                AppTestSupport.logIn(phone, "pw" + phone)).setup().windowFocusChanged(true);
        // The pause and resume pair is the next resume the Home tab needs. Without it the entry
        // stays hidden and the VISIBLE check below fails.
        AppTestSupport.waitFor(() -> JingYingHuiApplication.userData.hasFlag("skill"));
        controller.pause().resume();
        TabMenuActivity tabs = controller.get();
        // a splash ad cached by an earlier start may be shown on the return; it is not this job
        shadowOf(tabs).clearNextStartedActivities();
        // Pager fragment 0 is the Home tab.
        Fragment home = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        View entry = home.getView().findViewById(R.id.layout_skill);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        SkillActivity skills = Robolectric.buildActivity(SkillActivity.class, Feeds.next(tabs)).setup().get();
        // Returns only once categories holds two entries; a filter tab tapped before its entries
        // arrive stays closed.
        AppTestSupport.waitFor(() -> skills.categories.size() == 2);
        return skills;
    }

    private static ListView list(SkillActivity skills) {
        return (ListView) skills.findViewById(R.id.listview_skill);
    }

    /** An entry of the open filter tab. */
    private static void pick(SkillActivity skills, String name) {
        // The looper runs first, so the drop-down list has laid out its rows before one is looked
        // up by name.
        ListView sub = (ListView) skills.findViewById(R.id.sublist);
        ShadowLooper.idleMainLooper();
        View item = Feeds.row(sub, name);
        sub.performItemClick(item, sub.getPositionForView(item), 0);
    }

    /** A crop app on the device that answers "com.android.camera.action.CROP" for pictures. */
    private static void cropApp() throws Exception {
        // Adds an activity with a CROP intent filter for image data to the shadow package manager.
        // It also creates the external storage directory.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName crop = new ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        pm.addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(crop, filter);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    /**
     * Each name becomes a 640x480 photo file with ids counted from 1, in the order given, under
     * the "gl_arr" extra that the album result carries.
     */
    private static Intent photos(String... names) throws Exception {
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        for (int i = 0; i < names.length; i++) picked.add(new PhotoItem(i + 1, Feeds.photoFile(names[i], 640, 480).getAbsolutePath()));
        return new Intent().putExtra("gl_arr", picked);
    }

}
