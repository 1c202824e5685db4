/*
 * Walks through group chats against a stub server shared by the class. The tests create a group
 * from picked friends, edit its name, introduction, display mode and picture, and flip switches
 * kept on the device. They also leave a group, set admins, answer join requests, remove and add
 * members, hand a group over or disband it, and use the introduction page and the groups list.
 * Most tests reach the settings through openSettings, which opens the chat, taps its title and
 * waits until TalkDetailActivity has loaded. Each next activity is built from the intent the
 * current one started, and its result is returned with receiveResult, since Robolectric does not
 * pass results between activities. Many tests end by reading the group record the server holds.
 */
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoActivity;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.activity.talk.ChangeGroupTalkDisplayTypeActivity;
import com.zendatec.jingyinghui.activity.talk.ChooseNewGroupAdminActivity;
import com.zendatec.jingyinghui.activity.talk.EditGroupIntroduceActivity;
import com.zendatec.jingyinghui.activity.talk.LaunchGroupActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.activity.talk.PickFriendsActivity;
import com.zendatec.jingyinghui.activity.talk.SetGroupManagerActivity;
import com.zendatec.jingyinghui.activity.talk.TalkApplyFriendsListActivity;
import com.zendatec.jingyinghui.activity.talk.TalkDetailActivity;
import com.zendatec.jingyinghui.activity.talk.TalkDetailNotJoinActivity;
import com.zendatec.jingyinghui.activity.talk.TalkGroupsListActivity;
import com.zendatec.jingyinghui.activity.talk.TalkPersonIntroduceActivity;
import com.zendatec.jingyinghui.activity.talk.UpdateNickNameActivity;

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

    /**
     * Set once in startServer; each test adds its own accounts and groups, so none depends on
     * another's data.
     */
    private static StubServer server;

    /**
     * Runs once before any test; the server it returns is kept for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    /**
     * Picks Bob and Carol in PickFriendsActivity and fills in LaunchGroupActivity, then confirms
     * the dialog that follows. The chat that opens must name a server group with the given name,
     * introduction, members a, b and c, and a non-empty avatar.
     */
    @Test
    public void groupIsCreatedWithPickedFriendsNameIntroAndPicture() throws Exception {
        long a = server.addAccount("+113900000401", "secret1");
        long b = friendOf(a, "+113900000402");
        long c = friendOf(a, "+113900000403");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("13900000401", "secret1");
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // The menu button is clicked first so the group button is there to start
        // PickFriendsActivity.
        tabs.findViewById(R.id.img_menu_one).performClick();
        Intent pick = tapOpens(tabs, R.id.group_talk_button, PickFriendsActivity.class);

        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listView);
        // Friends load asynchronously; Carol being listed is the signal that the list is complete
        // enough to tap.
        AppTestSupport.waitFor(() -> position(friends, "Carol") >= 0);
        tapRow(friends, "Bob");
        tapRow(friends, "Carol");
        Intent launch = tapOpens(picker, R.id.confirm_button, LaunchGroupActivity.class);

        LaunchGroupActivity form = Robolectric.buildActivity(LaunchGroupActivity.class, launch).setup().get();
        ((EditText) form.findViewById(R.id.group_name)).setText("Rowing club");
        ((EditText) form.findViewById(R.id.group_desc)).setText("Mornings on the river");
        // Name and introduction are filled, yet submit stays disabled until a picture is also set.
        assertTrue(!form.findViewById(R.id.submit_button).isEnabled());
        pickCroppedPicture(form, R.id.group_avatar);
        assertTrue(form.findViewById(R.id.submit_button).isEnabled());
        form.findViewById(R.id.submit_button).performClick();
        // The form finishes only after its asynchronous submit; its result is then passed to the
        // picker by hand.
        AppTestSupport.waitFor(() -> form.isFinishing());
        shadowOf(picker).receiveResult(launch, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // After the form's result, the picker shows a dialog whose positive button opens the new
        // group's chat.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        // chat_id is a string extra holding the new group's id, used to read the group back from
        // the server.
        long group = Long.parseLong(open.getStringExtra("chat_id"));
        Map<String, Object> made = server.group(group);
        assertEquals("Rowing club", made.get("name"));
        assertEquals("Mornings on the river", made.get("introduce"));
        // The server must list a, b and c in exactly this order.
        assertEquals(Arrays.asList(a, b, c), made.get("members"));
        assertTrue(((byte[]) made.get("avatar")).length > 0);
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        // The opened chat's title must already show the new group's name.
        assertEquals("Rowing club", ((TextView) chat.findViewById(R.id.talk_name)).getText().toString());
    }

    /**
     * The owner renames the group in UpdateNickNameActivity, saved by its header subtitle. Then
     * the owner sets the introduction in EditGroupIntroduceActivity and picks the second display
     * type. Each change must show in settings once the result is fed back, and be saved on the
     * server.
     */
    @Test
    public void ownerRenamesTheGroupAndSetsItsIntroductionAndDisplay() throws Exception {
        long a = server.addAccount("+113900000411", "secret1");
        long b = server.addAccount("+113900000412", "secret2");
        long group = server.addGroup(a, "Rowing club", b);
        AppTestSupport.logIn("13900000411", "secret1");
        TalkDetailActivity settings = openSettings(group);
        assertEquals("Rowing club", text(settings, R.id.name_tx));
        // The subtitle counts the two members, owner a and b, over 100.
        assertEquals("2/100", text(settings, R.id.subtitle_tx));

        Intent rename = tapOpens(settings, R.id.edit_name_layout, UpdateNickNameActivity.class);
        UpdateNickNameActivity name = Robolectric.buildActivity(UpdateNickNameActivity.class, rename).setup().get();
        ((EditText) name.findViewById(R.id.edittext)).setText("Sculling club");
        name.findViewById(R.id.header_subtitle).performClick();
        AppTestSupport.waitFor(() -> name.isFinishing());
        // The rename result is returned as RESULT_OK; the next two screens pass on the result code
        // they set themselves.
        shadowOf(settings).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("Sculling club", text(settings, R.id.name_tx));

        Intent intro = tapOpens(settings, R.id.name_layout_notice, EditGroupIntroduceActivity.class);
        EditGroupIntroduceActivity editor = Robolectric.buildActivity(EditGroupIntroduceActivity.class, intro).setup().get();
        ((EditText) editor.findViewById(R.id.inputEdit)).setText("Mornings on the river");
        editor.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> editor.isFinishing());
        // The introduction editor's own result code and intent are returned, so settings sees
        // exactly what the editor reported.
        shadowOf(settings).receiveResult(intro, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Mornings on the river", text(settings, R.id.group_edit_notice_tx));

        Intent display = tapOpens(settings, R.id.display_mode_row, ChangeGroupTalkDisplayTypeActivity.class);
        ChangeGroupTalkDisplayTypeActivity types = Robolectric.buildActivity(ChangeGroupTalkDisplayTypeActivity.class, display).setup().get();
        types.findViewById(R.id.disp_type_second_layout).performClick();
        AppTestSupport.waitFor(() -> types.isFinishing());
        shadowOf(settings).receiveResult(display, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Choosing the second layout must show the just-topic mode text in settings.
        assertEquals(settings.getString(R.string.talk_display_mode_just_topic), text(settings, R.id.talk_display_mode_tx));

        Map<String, Object> saved = server.group(group);
        assertEquals("Sculling club", saved.get("name"));
        assertEquals("Mornings on the river", saved.get("introduce"));
        // The second choice is stored as display_type_id 2, compared as an Integer from the
        // server's map.
        assertEquals(2, saved.get("display_type_id"));
    }

    /**
     * a is only a member, since b owns the group. The top-message and reminder switches change
     * their backgrounds when tapped and keep them when settings are opened again; the server is
     * not checked.
     */
    @Test
    public void membersSwitchesAreKeptOnTheDevice() throws Exception {
        long a = server.addAccount("+113900000421", "secret1");
        long b = server.addAccount("+113900000422", "secret2");
        server.account(b).profile.put("cust_name", "Bob");
        long group = server.addGroup(b, "Choir", a);
        AppTestSupport.logIn("13900000421", "secret1");
        TalkDetailActivity settings = openSettings(group);
        GridView members = (GridView) settings.findViewById(R.id.group_participants_grid);
        assertTrue(position(members, "Bob") >= 0);
        // Switch state is read as the drawable resource its background was created from; the
        // reminder starts off.
        assertEquals(R.drawable.group_set_remind_img_off, backgroundOf(settings, R.id.img_set_remind));

        // The notice switch's first state is not fixed by the test; only a change is required.
        int notice = backgroundOf(settings, R.id.shield_topmsg);
        settings.findViewById(R.id.shield_topmsg).performClick();
        settings.findViewById(R.id.img_set_remind).performClick();
        int noticeNow = backgroundOf(settings, R.id.shield_topmsg);
        assertTrue(notice != noticeNow);
        assertEquals(R.drawable.group_set_remind_img_on, backgroundOf(settings, R.id.img_set_remind));

        // A new settings screen, reached through a new chat, must read back both new states.
        TalkDetailActivity again = openSettings(group);
        assertEquals(noticeNow, backgroundOf(again, R.id.shield_topmsg));
        assertEquals(R.drawable.group_set_remind_img_on, backgroundOf(again, R.id.img_set_remind));
    }

    /**
     * A plain member leaves through the add_friend view and the dialog's negative button. The
     * server must keep only b, and settings must finish with result code 101.
     */
    @Test
    public void memberLeavesTheGroup() throws Exception {
        long a = server.addAccount("+113900000431", "secret1");
        long b = server.addAccount("+113900000432", "secret2");
        long group = server.addGroup(b, "Choir", a);
        AppTestSupport.logIn("13900000431", "secret1");
        TalkDetailActivity settings = openSettings(group);
        settings.findViewById(R.id.add_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();

        AppTestSupport.waitFor(() -> settings.isFinishing());
        assertEquals(Arrays.asList(b), server.group(group).get("members"));
        assertEquals(101, shadowOf(settings).getResultCode());
    }

    /**
     * The owner opens SetGroupManagerActivity, marks Carol and confirms through the first item of
     * the dialog's list. The server's admins must become just c, and the reopened list must place
     * Carol above Bob.
     */
    @Test
    public void ownerMakesAMemberAnAdmin() throws Exception {
        long a = server.addAccount("+113900000441", "secret1");
        long b = server.addAccount("+113900000442", "secret2");
        long c = server.addAccount("+113900000443", "secret3");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        long group = server.addGroup(a, "Choir", b, c);
        AppTestSupport.logIn("13900000441", "secret1");
        TalkDetailActivity settings = openSettings(group);

        Intent set = tapOpens(settings, R.id.members_wrapper_item, SetGroupManagerActivity.class);
        SetGroupManagerActivity admins = Robolectric.buildActivity(SetGroupManagerActivity.class, set).setup().get();
        ListView members = (ListView) admins.findViewById(R.id.talk_group_manager_view);
        AppTestSupport.waitFor(() -> position(members, "Carol") >= 0);
        tapRow(members, "Carol");
        admins.findViewById(R.id.right_tv_act).performClick();
        // findList, from Talk, finds the ListView inside the dialog's decor view; position 0 is
        // its first option.
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(null, 0, 0);
        // The manager screen finishes once the server has taken the change, so the admins are read
        // only after that.
        AppTestSupport.waitFor(() -> admins.isFinishing());
        assertEquals(Arrays.asList(c), server.group(group).get("admins"));
        // The result goes back to settings before the same row is tapped again to reopen the list.
        shadowOf(settings).receiveResult(set, Activity.RESULT_OK, shadowOf(admins).getResultIntent());

        // the owner and the admins are listed first, under "#"
        SetGroupManagerActivity again = Robolectric.buildActivity(SetGroupManagerActivity.class,
                tapOpens(settings, R.id.members_wrapper_item, SetGroupManagerActivity.class)).setup().get();
        ListView listed = (ListView) again.findViewById(R.id.talk_group_manager_view);
        assertTrue(position(listed, "Carol") < position(listed, "Bob"));
    }

    /**
     * Dan and Eve each ask to join from the group's preview, and the owner's request list shows
     * both. action_button on Dan's row lets him in, and apply_detail on Eve's removes her request
     * without joining, leaving members a, b, d and no applies.
     */
    @Test
    public void askingToJoinReachesTheOwnerWhoAgreesOrRefuses() throws Exception {
        long a = server.addAccount("+113900000451", "secret1");
        long b = server.addAccount("+113900000452", "secret2");
        long d = server.addAccount("+113900000453", "secret3");
        long e = server.addAccount("+113900000454", "secret4");
        server.account(d).profile.put("cust_name", "Dan");
        server.account(e).profile.put("cust_name", "Eve");
        long group = server.addGroup(a, "Choir", b);
        // askToJoin logs in as each applicant in turn; the later logInOnline switches back to the
        // owner.
        askToJoin("13900000453", "secret3", group);
        askToJoin("13900000454", "secret4", group);
        // Requests are kept on the server in the order they were made.
        assertEquals(Arrays.asList(d, e), server.group(group).get("applies"));

        logInOnline("13900000451", a);
        TalkDetailActivity settings = openSettings(group);
        Intent open = tapOpens(settings, R.id.remind_friends_layout, TalkApplyFriendsListActivity.class);
        TalkApplyFriendsListActivity requests = Robolectric.buildActivity(TalkApplyFriendsListActivity.class, open).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.apply_list);
        // The adapter is set asynchronously, hence the null check before counting.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A row is built for Dan's position to reach its button; the list shrinks by one when the
        // answer is taken.
        list.getAdapter().getView(position(list, "Dan"), null, list).findViewById(R.id.action_button).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Eve's position is looked up again because the list has changed since Dan's row went
        // away.
        list.getAdapter().getView(position(list, "Eve"), null, list).findViewById(R.id.apply_detail).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);

        Map<String, Object> now = server.group(group);
        assertEquals(Arrays.asList(a, b, d), now.get("members"));
        assertEquals(Arrays.asList(), now.get("applies"));
    }

    /**
     * The owner removes Bob through the grid's remove mode and adds friend Carol through
     * PickFriendsActivity. The server's members go to just a, then a and c, and the grid and
     * subtitle follow.
     */
    @Test
    public void ownerRemovesAMemberAndAddsAFriend() throws Exception {
        long a = server.addAccount("+113900000461", "secret1");
        long b = server.addAccount("+113900000462", "secret2");
        long c = friendOf(a, "+113900000463");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        long group = server.addGroup(a, "Choir", b);
        AppTestSupport.logInToTabs("13900000461", "secret1");
        TalkDetailActivity settings = openSettings(group);
        GridView members = (GridView) settings.findViewById(R.id.group_participants_grid);
        // the last cell turns on removing, the one before it adds
        members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
        members.performItemClick(null, position(members, "Bob"), 0);
        // Removal is asynchronous; the grid drops Bob once the server has answered.
        AppTestSupport.waitFor(() -> position(members, "Bob") < 0);
        assertEquals(Arrays.asList(a), server.group(group).get("members"));
        // Only the owner is left, so the count reads 1.
        assertEquals("1/100", text(settings, R.id.subtitle_tx));

        // out of removing (the last cell), then the adding cell
        members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
        members.performItemClick(null, members.getAdapter().getCount() - 2, 0);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(PickFriendsActivity.class.getName(), pick.getComponent().getClassName());
        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> position(friends, "Carol") >= 0);
        tapRow(friends, "Carol");
        picker.findViewById(R.id.confirm_button).performClick();
        // The picker finishes after the server has added Carol, so the members can be checked
        // right away.
        AppTestSupport.waitFor(() -> picker.isFinishing());
        assertEquals(Arrays.asList(a, c), server.group(group).get("members"));
        // A null result intent is passed; settings must still show Carol afterwards.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> position(members, "Carol") >= 0);
    }

    /**
     * Setting a cropped picture from the settings' head view must upload it, seen as a non-null
     * avatar on the server.
     */
    @Test
    public void ownerChangesTheGroupsPicture() throws Exception {
        long a = server.addAccount("+113900000471", "secret1");
        long b = server.addAccount("+113900000472", "secret2");
        long group = server.addGroup(a, "Choir", b);
        AppTestSupport.logIn("13900000471", "secret1");
        TalkDetailActivity settings = openSettings(group);
        pickCroppedPicture(settings, R.id.head);
        AppTestSupport.waitFor(() -> server.group(group).get("avatar") != null);
    }

    /**
     * Leaving Choir as its owner opens ChooseNewGroupAdminActivity, and choosing Bob makes him
     * creator and sole member. In Band, the rootview row with the dialog's negative button
     * disbands the group, after which the server no longer has it.
     */
    @Test
    public void ownerHandsTheGroupOverBeforeLeavingOrDisbandsIt() throws Exception {
        long a = server.addAccount("+113900000481", "secret1");
        long b = server.addAccount("+113900000482", "secret2");
        server.account(b).profile.put("cust_name", "Bob");
        long group = server.addGroup(a, "Choir", b);
        long other = server.addGroup(a, "Band", b);
        AppTestSupport.logIn("13900000481", "secret1");
        TalkDetailActivity settings = openSettings(group);
        settings.findViewById(R.id.add_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // Here the leave dialog starts the heir chooser instead of finishing settings at once.
        Intent choose = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseNewGroupAdminActivity.class.getName(), choose.getComponent().getClassName());
        ChooseNewGroupAdminActivity heirs = Robolectric.buildActivity(ChooseNewGroupAdminActivity.class, choose).setup().get();
        tapRow((ListView) heirs.findViewById(R.id.new_admin_list), "Bob");
        heirs.findViewById(R.id.save).performClick();
        // Settings finishes only after the chooser's result is fed back to it.
        shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, shadowOf(heirs).getResultIntent());
        AppTestSupport.waitFor(() -> settings.isFinishing());
        assertEquals(b, server.group(group).get("creator"));
        assertEquals(Arrays.asList(b), server.group(group).get("members"));

        TalkDetailActivity band = openSettings(other);
        band.findViewById(R.id.rootview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppTestSupport.waitFor(() -> band.isFinishing());
        // Once the group is disbanded, the server's lookup gives null.
        assertEquals(null, server.group(other));
    }

    /**
     * The introduction page must name the creator, Bob, and count all three members: b, a and c.
     */
    @Test
    public void introductionShowsTheCreatorAndMemberCount() throws Exception {
        long a = server.addAccount("+113900000491", "secret1");
        long b = server.addAccount("+113900000492", "secret2");
        long c = server.addAccount("+113900000493", "secret3");
        server.account(b).profile.put("cust_name", "Bob");
        long group = server.addGroup(b, "Choir", a, c);
        AppTestSupport.logIn("13900000491", "secret1");
        TalkDetailActivity settings = openSettings(group);
        Intent open = tapOpens(settings, R.id.title_layout, TalkPersonIntroduceActivity.class);
        TalkPersonIntroduceActivity intro = Robolectric.buildActivity(TalkPersonIntroduceActivity.class, open).setup().get();
        assertEquals("Bob", text(intro, R.id.name_text));
        // contains rather than equals, since the count sits inside other text; the failure message
        // shows that text.
        assertTrue(text(intro, R.id.count_text), text(intro, R.id.count_text).contains("3"));
    }

    /**
     * a owns Quartet but is not in Trio, which b made with only b as member. Both are listed.
     * Quartet opens its chat, while Trio opens the not-joined preview with its id as to_id.
     */
    @Test
    public void groupsListShowsEveryGroupAndOpensEachAsItsCallerStands() throws Exception {
        long a = server.addAccount("+113900000501", "secret1");
        long b = server.addAccount("+113900000502", "secret2");
        long mine = server.addGroup(a, "Quartet", b);
        long theirs = server.addGroup(b, "Trio", b);
        AppTestSupport.logIn("13900000501", "secret1");
        // nothing in the app starts this screen (see README, Left out)
        TalkGroupsListActivity groups = Robolectric.buildActivity(TalkGroupsListActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.buddylist_listview);
        // Both names must appear before either is tapped, although a belongs only to Quartet.
        AppTestSupport.waitFor(() -> position(list, "Trio") >= 0 && position(list, "Quartet") >= 0);

        tapRow(list, "Quartet");
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(mine + "", chat.getStringExtra("chat_id"));
        tapRow(list, "Trio");
        Intent preview = shadowOf(groups).getNextStartedActivity();
        assertEquals(TalkDetailNotJoinActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(theirs + "", preview.getStringExtra("to_id"));
    }

    /**
     * The groups list's header opens the friend picker. Picking only Carol must start a chat whose
     * chat_id is c, not b.
     */
    @Test
    public void friendTappedInThePickerFromTheGroupsListIsTheOneChattedWith() throws Exception {
        long a = server.addAccount("+113900000511", "secret1");
        long b = friendOf(a, "+113900000512");
        long c = friendOf(a, "+113900000513");
        server.account(b).profile.put("cust_name", "Bob");
        server.account(c).profile.put("cust_name", "Carol");
        AppTestSupport.logInToTabs("13900000511", "secret1");
        TalkGroupsListActivity groups = Robolectric.buildActivity(TalkGroupsListActivity.class).setup().get();
        Intent pick = tapOpens(groups, R.id.header_subtitle, PickFriendsActivity.class);

        PickFriendsActivity picker = Robolectric.buildActivity(PickFriendsActivity.class, pick).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.listView);
        AppTestSupport.waitFor(() -> position(friends, "Carol") >= 0);
        tapRow(friends, "Carol");
        Intent chat = tapOpens(picker, R.id.confirm_button, MessageListActivity.class);
        assertEquals(c + "", chat.getStringExtra("chat_id"));
    }

    // ---- helpers

    /** Logs in as this customer and asks to join the group from its preview (TalkDetailNotJoinActivity). */
    private static void askToJoin(String phone, String password, long group) throws Exception {
        AppTestSupport.logIn(phone, password);
        // The preview is opened directly with the extras it reads: the group id as a string, chat
        // type "2" and "group_list" as from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkDetailNotJoinActivity.class);
        intent.putExtra("to_id", group + "");
        intent.putExtra("chatType", "2");
        intent.putExtra("from", "group_list");
        TalkDetailNotJoinActivity preview = Robolectric.buildActivity(TalkDetailNotJoinActivity.class, intent).setup().get();
        // The scroll view turns visible once the group has loaded from the server, so the title
        // can be checked.
        AppTestSupport.waitFor(() -> preview.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals("Choir", text(preview, R.id.participant_subtitle));
        preview.findViewById(R.id.invite_button).performClick();
        // The request counts as sent once the button's text has become the waiting string.
        AppTestSupport.waitFor(() -> preview.getString(R.string.txt_apply_add_stranger_request_waiting)
                .equals(text(preview, R.id.invite_button)));
    }

    /** The group's chat, then its settings from the chat's title, once loaded from the server. */
    static TalkDetailActivity openSettings(long group) throws Exception {
        MessageListActivity chat = openChat("2", group, null);
        Intent open = tapOpens(chat, R.id.chat_title, TalkDetailActivity.class);
        TalkDetailActivity settings = Robolectric.buildActivity(TalkDetailActivity.class, open).setup().get();
        // Three conditions must hold at once: content shown, spinner hidden and the member grid's
        // adapter set, so callers can read the grid right away.
        AppTestSupport.waitFor(() -> settings.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE
                && settings.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE
                && ((GridView) settings.findViewById(R.id.group_participants_grid)).getAdapter() != null);
        return settings;
    }

    private static int backgroundOf(Activity screen, int id) {
        // Gives the resource id that the view's background drawable was created from, read through
        // its shadow; tests compare switch states by it.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void tapRow(ListView list, String text) {
        // position, from Talk, gives the first row whose text matches.
        int i = position(list, text);
        // A row view is built for that position and clicked with the position as both position and
        // id.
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
        // The picture view opens a dialog of sources; the album entry is found under one of two
        // labels.
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        int album = position(choices, screen.getString(R.string.photo_from_album));
        if (album < 0) {
            album = position(choices, screen.getString(R.string.action_pick_photo));
        }
        choices.performItemClick(null, album, album);
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        // A blank 320×320 RGB JPEG is written to the cache as the album photo, and the same bytes
        // later serve as the crop output.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(photo.toPath(), jpeg.toByteArray());
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        picked.add(new PhotoItem(1, photo.getAbsolutePath()));
        // The album result carries the picked photos as a list extra named gl_arr, here a single
        // PhotoItem with the file's path.
        shadowOf(screen).receiveResult(photos, Activity.RESULT_OK, new Intent().putExtra("gl_arr", picked));

        // The album result makes the screen start the crop intent, which must carry the crop
        // action.
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        // The output extra is the Uri where the app expects the cropped image; its path is written
        // directly, and the same Uri goes back in the result.
        Uri output = (Uri) cropping.getParcelableExtra("output");
        Files.write(new File(output.getPath()).toPath(), jpeg.toByteArray());
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("output", output));
    }
}
