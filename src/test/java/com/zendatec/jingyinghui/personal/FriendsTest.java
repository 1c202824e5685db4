/*
 * Drives the friend-request and classmates screens under Robolectric against a stub server. The
 * request path runs through the helpers: requestsFrom logs in and waits until the server reports
 * the account online. It then has each sender call addFriend as itself, and requests waits for the
 * stored requests and the Relations tab badge before opening the request list. classmates creates
 * accounts and server-side friendships before login, then opens the classmates screen only after
 * every friend has loaded locally. Each test uses its own phone numbers, and the helpers are
 * static, so the server handle is passed in explicitly.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.FriendsRequestDao;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.friend.ClassmatesActivity;
import com.zendatec.jingyinghui.friend.UserRequestListActivity;
import com.zendatec.jingyinghui.talk.Talk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Friends from the Relations tab: a request pushed by another user, agreed (also once expired) or
 * refused; the classmates list with its letter bar and search.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Refreshed in setUp before every test and handed to the static helpers, which cannot read it
     * themselves.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.host();
    }

    /** Another user asks me to be friends; the request reaches my phone, and my Relations tab lists it. */
    static UserRequestListActivity requestsFrom(StubServer server, long me, String phone, long... from) throws Exception {
        TabMenuActivity tabs = Steps.logIn(phone);
        // Asking only after the server lists this account as online makes each request arrive
        // during the live session; the third test covers a request made before login instead.
        AppTestSupport.waitFor(() -> server.online(me));
        for (long f : from) ask(server, f, me);
        return requests(tabs, from.length);
    }

    /**
     * The sender makes the addFriend call under its own identity, with string parameters; the
     * content text is what the first test later finds in the request row.
     */
    static void ask(StubServer server, long from, long to) throws Exception {
        server.callAs(from, "zendatec.friend", "addFriend", "to_cust_id", String.valueOf(to), "is_auth", "1",
                "content", "Hello, let us be friends");
    }

    /** Once this many requests reached the phone (the Relations tab's badge shows), opens them from the tab. */
    static UserRequestListActivity requests(TabMenuActivity tabs, int count) throws Exception {
        // The badge of the third tab child (index 2) is looked up once, before the wait, so the
        // lambda below can poll its visibility.
        View badge = ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(2).findViewById(R.id.tab_badge_view);
        // Both conditions must hold together: the stored count must equal count exactly (a larger
        // count never matches), and the badge must be visible.
        AppTestSupport.waitFor(() -> FriendsRequestDao.getAllRequests().size() == count && badge.getVisibility() == View.VISIBLE);
        View relations = Steps.tab(tabs, 2);
        UserRequestListActivity screen = Steps.tapOpens(tabs, relations.findViewById(R.id.contacts_layout), UserRequestListActivity.class);
        // Runs the work the newly opened list posted to the main looper, so the badge check below
        // sees its effect: opening the list hides the badge.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
        return screen;
    }

    /**
     * Waits until a row with the name exists, then builds a fresh view for that position with no
     * recycled view, so every call reflects the adapter's current state.
     */
    static View row(UserRequestListActivity screen, String name) throws Exception {
        ListView list = list(screen);
        return list.getAdapter().getView(Steps.waitForRow(list, name), null, list);
    }

    static ListView list(UserRequestListActivity screen) {
        return (ListView) screen.findViewById(R.id.RequestList_list_view);
    }

    @Test
    public void aRequestAgreedMakesFriends() throws Exception {
        long me = Steps.account(server, "15911000001", "Li Lei");
        long from = Steps.account(server, "15911000002", "Han Mei");
        UserRequestListActivity screen = requestsFrom(server, me, "15911000001", from);
        assertTrue(Steps.shows(row(screen, "Han Mei"), "Hello, let us be friends"));

        // The row is rebuilt here and again below because a view built earlier still shows the row
        // as it was before the click.
        row(screen, "Han Mei").findViewById(R.id.ListItemRequest_action_button).performClick();
        Steps.waitForToast(screen.getString(R.string.accept_success));
        assertTrue(server.areFriends(me, from));
        // Only one request exists, so index 0 is it; its channel field must read "Accepted" after
        // the click.
        assertEquals("Accepted", FriendsRequestDao.getAllRequests().get(0).channel);
        assertEquals(View.GONE, row(screen, "Han Mei").findViewById(R.id.ListItemRequest_action_button).getVisibility());
        // The local friend record is looked up by the sender's customer id, passed as a string.
        assertEquals("Han Mei", AppUtils.loadFriend(String.valueOf(from)).custName);
    }

    @Test
    public void aRequestOverAMonthOldIsAgreedOnlyAfterAConfirmation() throws Exception {
        long me = Steps.account(server, "15911000003", "Li Lei");
        long from = Steps.account(server, "15911000004", "Wei Hua");
        UserRequestListActivity screen = requestsFrom(server, me, "15911000003", from);
        // Moves the request back 31 days, one day past the 30 named in the expected dialog text,
        // after the request list is already showing.
        server.backdateFriendRequests(me, 31);

        row(screen, "Wei Hua").findViewById(R.id.ListItemRequest_action_button).performClick();
        Dialog confirm = Steps.dialog("This request is more than 30 days old. Add Wei Hua as a friend anyway?");
        // The click alone must not make friends while the confirmation dialog is still open.
        assertFalse(server.areFriends(me, from));
        // In this dialog the view with id negativeButton is the one that carries the acceptance
        // through, as the toast and friendship checks below show.
        confirm.findViewById(R.id.negativeButton).performClick();
        Steps.waitForToast(screen.getString(R.string.accept_success));
        assertTrue(server.areFriends(me, from));
    }

    @Test
    public void requestsSentWhileOffArriveAndAreDeletedOneByOneOrAllAtOnce() throws Exception {
        long me = Steps.account(server, "15911000005", "Li Lei");
        long one = Steps.account(server, "15911000006", "Zhou Jie");
        long two = Steps.account(server, "15911000007", "Sun Li");
        // one asks while the phone is off: the server hands the request on at the next login
        ask(server, one, me);
        TabMenuActivity tabs = Steps.logIn("15911000005");
        // The second request is made after login with no online wait, so the two requests together
        // cover both delivery paths before requests(tabs, 2).
        ask(server, two, me);
        UserRequestListActivity screen = requests(tabs, 2);
        ListView list = list(screen);
        int at = Steps.waitForRow(list, "Zhou Jie");
        // Calls the long-click listener directly with a null view, passing the row position as
        // both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
        // The menu dialog is found by the asker's name; Talk.findList digs its ListView out of the
        // dialog window, and item 0 deletes the request.
        ListView menu = Talk.findList(Steps.dialog("Zhou Jie").getWindow().getDecorView());
        menu.performItemClick(null, 0, 0);
        // -1 means the row is gone, and only the other asker's request stays stored.
        assertEquals(-1, Steps.row(list, "Zhou Jie"));
        assertEquals(1, FriendsRequestDao.getAllRequests().size());

        // Tapping the hint view opens the clear-all prompt; its negativeButton clears every
        // request.
        screen.findViewById(R.id.RequestList_hint).performClick();
        Steps.dialog(screen.getString(R.string.request_clear_prompt)).findViewById(R.id.negativeButton).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, FriendsRequestDao.getAllRequests().size());
        // Deleting requests, one at a time or all at once, must create no friendship on the
        // server.
        assertFalse(server.areFriends(me, one) || server.areFriends(me, two));
    }

    /** Logs in (phone ending in 9) with these friends (names; phones ending in 0, 1, ...) and opens the classmates screen from the Relations tab. */
    static ClassmatesActivity classmates(StubServer server, String phone, String... names) throws Exception {
        long me = Steps.account(server, phone, "Li Lei");
        for (int i = 0; i < names.length; i++) {
            server.makeFriends(me, Steps.account(server, phone.substring(0, 10) + i, names[i]));
        }
        TabMenuActivity tabs = Steps.logIn(phone);
        // Opening the screen only after all names.length friends are stored locally keeps the list
        // from being built from a partial set.
        AppTestSupport.waitFor(() -> AppUtils.loadFriends().size() == names.length);
        return Steps.tapOpens(tabs, Steps.tab(tabs, 2).findViewById(R.id.classmates_entry), ClassmatesActivity.class);
    }

    @Test
    public void classmatesListByLetterAndTheLetterBarAndATapOpensTheFriend() throws Exception {
        ClassmatesActivity screen = classmates(server, "15911000019", "Zhang San", "Li Si", "Wang Wu", "Lily");
        ListView list = (ListView) screen.findViewById(R.id.search_result_list);
        // Letter headers sit between the sorted names, so positions 0 to 6 hold these seven rows;
        // position 4 is the friend opened further down.
        String[] rows = { "L", "Li Si", "Lily", "W", "Wang Wu", "Z", "Zhang San" };
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], Steps.shows(list.getAdapter().getView(i, null, list), rows[i]));
        }

        View bar = screen.findViewById(R.id.sidebar);
        // The touch goes at 22.5/27 of the bar's height; the test expects that point to select the
        // letter W.
        float w = bar.getHeight() * 22.5f / 27;
        // obtain takes down time, event time, action, x, y and meta state, so this is a press at
        // x=1 and y=w.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, w, 0));
        assertEquals("W", Steps.text(screen, R.id.act_sub_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_sub_title).getVisibility());
        // Lifting the finger at the same point hides the letter overlay again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, w, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.act_sub_title).getVisibility());

        // Position 4 in the rows above is the W friend's row; clicking the built view starts the
        // detail screen.
        list.getAdapter().getView(4, null, list).performClick();
        UserDetailActivity friend = Steps.open(Steps.next(screen, UserDetailActivity.class), UserDetailActivity.class);
        Steps.waitForText(friend, R.id.after_name_text, "Wang Wu");
    }

    @Test
    public void theLastClassmateDeletedLeavesTheListEmpty() throws Exception {
        ClassmatesActivity screen = classmates(server, "15911000079", "Zhang San");
        ListView list = (ListView) screen.findViewById(R.id.search_result_list);
        // With one friend, position 0 is the letter header and position 1 is the friend's row.
        list.getAdapter().getView(1, null, list).performClick();
        UserDetailActivity friend = Steps.open(Steps.next(screen, UserDetailActivity.class), UserDetailActivity.class);
        Steps.waitForText(friend, R.id.after_name_text, "Zhang San");
        // The relation text opens a dialog whose positiveButton deletes the friendship and closes
        // the detail screen.
        friend.findViewById(R.id.user_detail_relation_text).performClick();
        Steps.dialog().findViewById(R.id.positiveButton).performClick();
        AppTestSupport.waitFor(friend::isFinishing);
        // Even the letter header disappears, so the adapter count drops to 0 and not to 1.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void classmatesSearchByNameShowsTheMatchesOrTheEmptyText() throws Exception {
        ClassmatesActivity screen = classmates(server, "15911000029", "Zhang San", "Li Si", "Lily");
        ListView found = (ListView) screen.findViewById(R.id.list);
        // Typed in capitals, "LI" is expected to match both names that begin with Li, so the
        // search ignores case.
        Steps.type(screen, R.id.search_box, "LI");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_clear).getVisibility());
        assertTrue(Steps.row(found, "Li Si") >= 0 && Steps.row(found, "Lily") >= 0);
        assertEquals(-1, Steps.row(found, "Zhang San"));
        int at = Steps.row(found, "Lily");
        // Clicks the matched row by position with a null view; the started detail intent carries
        // that friend's customer id.
        found.performItemClick(null, at, at);
        // The friend picked is the third name (index 2), so her phone ends in 2 after the first 10
        // characters of the login phone.
        assertEquals(String.valueOf(server.account("+115911000022").custId),
                Steps.next(screen, UserDetailActivity.class).getStringExtra("custId"));

        // A name that matches nobody hides the result list and shows the empty text instead.
        Steps.type(screen, R.id.search_box, "Qian");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.classmates_empty).getVisibility());

        // Clearing empties the box, brings the search wrapper back and hides the empty text again.
        screen.findViewById(R.id.search_clear).performClick();
        assertEquals("", Steps.text(screen, R.id.search_box));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_wrapper).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.classmates_empty).getVisibility());
    }
}
