/*
 * Tests the invite paths reached from the add-friend screen, each starting from a fresh account
 * logged in through addFriend. One path shares an invitation to WeChat and checks the toast, the
 * shared link and title, and which WeChat scene each row targets. The other reads the phone book,
 * installed per test with PhoneBook, behind a consent dialog and a SIM check, and lists only
 * contacts with no account, whose action button sends an invitation through the server. The
 * helpers row, button and buttonText find a contact's row and read its action button, either as
 * laid out on screen or drawn afresh from the adapter.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.NoContactsPowerActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;
import com.zendatec.jingyinghui.friend.InviteFriendActivity;
import com.zendatec.jingyinghui.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Inviting from the talk list's add-friend screen: through WeChat, and the phone book's contacts who have no account. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Set anew before each test; also used to create accounts in the middle of a test and to build
     * the expected share URL.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    /** Logs in and opens the add-friend screen from the talk list. */
    static AddFriendActivity addFriend(StubServer server, String phone) throws Exception {
        // The account is created on the server before logging in; tab 1 of the tab screen holds
        // the add-friend button.
        Steps.account(server, phone, "Li Lei");
        TabMenuActivity tabs = Steps.logIn(phone);
        return Steps.tapOpens(tabs, Steps.tab(tabs, 1).findViewById(R.id.add_friend_button), AddFriendActivity.class);
    }

    /** The contacts screen's row on screen showing this name (whose action button a test taps). */
    static View row(InviteContactsActivity screen, String name) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // A one-element array lets the lambda hand the found row out, since a lambda cannot assign
        // a local variable.
        View[] row = new View[1];
        AppTestSupport.waitFor(() -> {
            // Only children currently laid out are searched, so a contact scrolled off screen is
            // not found by this loop; the assignment inside the return records the row and ends
            // the wait with true, as getChildAt within the child count is not null.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Steps.shows(list.getChildAt(i), name)) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return row[0];
    }


    @Test
    public void inviteFriendsThroughWechat() throws Exception {
        AddFriendActivity add = addFriend(server, "15911000030");
        InviteFriendActivity invite = Steps.tapOpens(add, R.id.invite_from_QR, InviteFriendActivity.class);
        // The moments row goes through WXEntryActivity, after which the share-success toast is
        // shown.
        Steps.tapOpens(invite, R.id.friends_circle_layout, WXEntryActivity.class);
        assertEquals(invite.getString(R.string.wx_share_success), ShadowToast.getTextOfLatestToast());
        // The shared link is the server's base URL followed by /app.
        assertEquals(server.baseUrl() + "/app", invite.shareInfo.url);
        assertEquals(invite.getString(R.string.invite_friends_share_title), invite.shareInfo.title);
    }

    @Test
    public void theMomentsRowPostsToMomentsAndTheWechatRowToAChat() throws Exception {
        AddFriendActivity add = addFriend(server, "15911000050");
        InviteFriendActivity invite = Steps.tapOpens(add, R.id.invite_from_QR, InviteFriendActivity.class);
        Steps.tapOpens(invite, R.id.friends_circle_layout, WXEntryActivity.class);
        // Each row is checked by the scene of the last share request: the moments row sends to the
        // timeline scene, the WeChat row to a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastShareScene());
        Steps.tapOpens(invite, R.id.wechat_layout, WXEntryActivity.class);
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastShareScene());
    }

    @Test
    public void thePhoneBookIsReadOnlyWithConsentAndASimCard() throws Exception {
        // The contact is installed before login so the phone book is in place when the screen
        // reads it.
        PhoneBook.install("Zhao Min", "15911000042");
        AddFriendActivity add = addFriend(server, "15911000040");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM card the consent dialog is still shown, but confirming it only shows the
        // please-insert-SIM toast and starts nothing.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        add.findViewById(R.id.invite_from_mobile_contacts).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(add.getString(R.string.please_insert_sim_card), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        InviteFriendActivity invite = Steps.tapOpens(add, R.id.invite_from_QR, InviteFriendActivity.class);
        invite.findViewById(R.id.contacts_layout).performClick();
        // In the upload-contacts dialog on this screen, the positive button starts nothing, while
        // the negative button opens InviteContactsActivity; it is this answer that lets the final
        // tap open the screen at once.
        Steps.dialog(invite.getString(R.string.upload_contacts_msg)).findViewById(R.id.positiveButton).performClick();
        assertNull(shadowOf(invite).getNextStartedActivity());
        invite.findViewById(R.id.contacts_layout).performClick();
        Steps.dialog(invite.getString(R.string.upload_contacts_msg)).findViewById(R.id.negativeButton).performClick();
        Steps.next(invite, InviteContactsActivity.class);
        // consent given: the row opens the screen at once
        Steps.tapOpens(invite, R.id.contacts_layout, InviteContactsActivity.class);
    }

    @Test
    public void anEmptyPhoneBookOpensTheContactsPermissionScreen() throws Exception {
        // No pairs given, so every query of the provider returns an empty cursor.
        PhoneBook.install();
        AddFriendActivity add = addFriend(server, "15911000043");
        add.findViewById(R.id.invite_from_mobile_contacts).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        InviteContactsActivity contacts = Steps.open(Steps.next(add, InviteContactsActivity.class), InviteContactsActivity.class);
        // With nothing to list, the contacts screen starts NoContactsPowerActivity and finishes
        // itself.
        Steps.next(contacts, NoContactsPowerActivity.class);
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void oneWhoJoinedMeanwhileIsNotInvitedAndTheSearchFindsByName() throws Exception {
        PhoneBook.install("Zhao Min", "15911000046", "Qian Bo", "15911000047", "Zhou Li", "15911000048");
        AddFriendActivity add = addFriend(server, "15911000045");
        add.findViewById(R.id.invite_from_mobile_contacts).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        InviteContactsActivity contacts = Steps.open(Steps.next(add, InviteContactsActivity.class), InviteContactsActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.listView);
        // Waiting for a row means the list has been filled before the first contact's account is
        // created below.
        Steps.waitForRow(list, "Qian Bo");

        // The account is created only after the list loaded, so the row still offers an invite;
        // tapping it brings the joined-already toast, and the button keeps its invite text.
        Steps.account(server, "15911000046", "Zhao Min");
        row(contacts, "Zhao Min").findViewById(R.id.action_button).performClick();
        Steps.waitForToast("Zhao Min has joined already.");
        assertEquals(contacts.getString(R.string.invite), buttonText(row(contacts, "Zhao Min")));

        // Typing zh keeps the two names containing it regardless of case and drops the third; the
        // index sidebar is hidden after typing.
        Steps.type(contacts, R.id.search_input, "zh");
        assertTrue(Steps.row(list, "Zhao Min") >= 0 && Steps.row(list, "Zhou Li") >= 0);
        assertEquals(-1, Steps.row(list, "Qian Bo"));
        assertEquals(View.GONE, contacts.findViewById(R.id.sidebar).getVisibility());
    }

    @Test
    public void contactsWithNoAccountAreInvited() throws Exception {
        // Numbers are given with spaces and with a +1 prefix; both of those contacts still appear
        // with an invite button, while the contact whose number already has an account is left out
        // of the list.
        PhoneBook.install("Zhao Min", "159 1100 0032", "Qian Bo", "+1 15911000033", "Sun Yu", "15911000034");
        Steps.account(server, "15911000034", "Sun Yu");
        AddFriendActivity add = addFriend(server, "15911000031");
        add.findViewById(R.id.invite_from_mobile_contacts).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        InviteContactsActivity contacts = Steps.open(Steps.next(add, InviteContactsActivity.class), InviteContactsActivity.class);
        assertEquals(contacts.getString(R.string.invite), buttonText(row(contacts, "Zhao Min")));
        assertEquals(contacts.getString(R.string.invite), buttonText(row(contacts, "Qian Bo")));
        assertEquals(-1, Steps.row((ListView) contacts.findViewById(R.id.listView), "Sun Yu"));

        row(contacts, "Zhao Min").findViewById(R.id.action_button).performClick();
        Steps.waitForToast("An invitation has been sent to Zhao Min.");
        // After the invitation, the button shows the friend-title string instead of the invite
        // text.
        assertEquals(contacts.getString(R.string.contacts_friend_title), buttonText(row(contacts, "Zhao Min")));

        // the next time (consent given) the screen opens at once; the server remembers the invitation
        InviteContactsActivity again = Steps.tapOpens(add, R.id.invite_from_mobile_contacts, InviteContactsActivity.class);
        // button draws the row anew from the adapter, so the wait sees the new screen's current
        // data: the invited contact's button is hidden while the other contact's still shows.
        AppTestSupport.waitFor(() -> button(again, "Zhao Min").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, button(again, "Qian Bo").getVisibility());
    }

    @Test
    public void aSingleContactWithNoAccountIsListed() throws Exception {
        // A phone book with a single contact still yields a listed row with the invite button.
        PhoneBook.install("Zhao Min", "15911000062");
        AddFriendActivity add = addFriend(server, "15911000061");
        add.findViewById(R.id.invite_from_mobile_contacts).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        InviteContactsActivity contacts = Steps.open(Steps.next(add, InviteContactsActivity.class), InviteContactsActivity.class);
        assertEquals(contacts.getString(R.string.invite), buttonText(row(contacts, "Zhao Min")));
    }

    /** The action button of a row drawn anew for this name. */
    static View button(InviteContactsActivity screen, String name) throws Exception {
        // getView with a null convertView builds a new row from the adapter's item at the position
        // waitForRow found, independent of what is laid out on screen.
        ListView list = (ListView) screen.findViewById(R.id.listView);
        return list.getAdapter().getView(Steps.waitForRow(list, name), null, list).findViewById(R.id.action_button);
    }

    static String buttonText(View row) {
        // The action button is read as a TextView to compare its label with string resources.
        return ((android.widget.TextView) row.findViewById(R.id.action_button)).getText().toString();
    }
}
