/*
 * Robolectric tests of the radar screen, run against a stub server that is started once for the
 * class and shared by all three tests. Each test makes its own accounts by phone number and sets
 * their interests in the server profile. Neighbours get a position on the server by calling
 * getInterestCust as themselves. The phone's position is faked through the shadow LocationManager,
 * and the results are read back as row names from the radar's ListView. The first test reaches the
 * radar through the Talk tab and its consent dialog, while the other two open RadarActivity
 * directly.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;
import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.radar.RadarActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The radar (Talk tab, add friend, radar): the phone's last position goes to getInterestCust, which
 * keeps it and answers the others the radar has seen, ranked by shared interests and distance or as
 * the sort dialog asks; a row opens that user.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

    /**
     * Set once in startServer and then reused by every test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, whereas setUp runs host() again before each one.
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void radarListsPeopleNearbyBySharedInterestsAndOpensOne() throws Exception {
        // Me shares 101 and 201. Carol shares two of them, Bob one (201), Dan none, and Eve one
        // (101). Eve sits at latitude 33.0, about 1.77 degrees or roughly 196 km north, which is
        // why she must not be listed.
        long me = Steps.account(server, "15933000001", "Me");
        server.account(me).profile.put("interest_type_id", "101,201");
        long bob = neighbour("15933000002", "Bob", "201", 31.24, 121.47);
        long carol = neighbour("15933000003", "Carol", "101,201,202", 31.28, 121.47);
        neighbour("15933000004", "Dan", "102", 31.231, 121.47);
        neighbour("15933000005", "Eve", "101", 33.0, 121.47);
        TabMenuActivity tabs = Steps.logIn("15933000001");
        // Set after logging in and before the radar opens, so this is the position the radar reads
        // and sends.
        at(LocationManager.GPS_PROVIDER, 31.23, 121.47);

        // Tab index 1 is the Talk tab, and the menu image reveals the add-friend button.
        Steps.tab(tabs, 1);
        tabs.findViewById(R.id.img_menu_one).performClick();
        AddFriendActivity add = Steps.tapOpens(tabs, R.id.add_friend_button, AddFriendActivity.class);
        add.findViewById(R.id.send_radar).performClick();
        // On first use the radar asks for consent, and pressing the positive button is what lets
        // RadarActivity start.
        Steps.dialog(add.getString(R.string.radar_enable_prompt)).findViewById(R.id.positiveButton).performClick();
        RadarActivity radar = Steps.open(Steps.next(add, RadarActivity.class), RadarActivity.class);

        ListView list = (ListView) radar.findViewById(R.id.listView);
        // Rows appear only after the server answers, so the test waits for Carol's row before
        // reading the order.
        Steps.waitForRow(list, "Carol");
        // Most interests in common first, then the nearest; Eve is 200 km away.
        assertEquals("[Carol, Bob, Dan]", names(list));
        // The row is built directly from the adapter, with no recycled view. Position 0 is Carol,
        // as the assert above checks, and neighbour() gave her the company name "Carol & Co".
        View carolRow = list.getAdapter().getView(0, null, list);
        assertTrue(Steps.shows(carolRow, "Carol & Co"));
        // The row shows two interest names joined by U+3001, the ideographic comma.
        assertTrue(Steps.shows(carolRow, "Running\u3001Reading"));
        assertEquals(View.GONE, radar.findViewById(R.id.loadingView).getVisibility());
        // The server keeps my position: Bob's radar now finds me.
        List<Object> bobSees = new ArrayList<Object>();
        // Bob asks the radar from his own position. Each answer element is a map, and only its
        // cust_id is collected to see whether me is among them.
        for (Object found : (List<?>) server.callAs(bob, "zendatec.customer", "getInterestCust", "longitude", "121.47",
                "latitude", "31.24", "sex", "0")) {
            bobSees.add(((Map<?, ?>) found).get("cust_id"));
        }
        assertTrue(bobSees.contains(me));

        // Without a row view this still fires the list's item-click listener for position 0, which
        // is Carol.
        list.performItemClick(null, 0, 0);
        Intent user = Steps.next(radar, UserDetailActivity.class);
        // The user detail screen receives the id as a string extra.
        assertEquals(String.valueOf(carol), user.getStringExtra("custId"));

        // Once allowed, the radar opens without asking.
        add.findViewById(R.id.send_radar).performClick();
        // This time no consent dialog is confirmed, yet RadarActivity is still the next activity
        // started.
        Steps.next(add, RadarActivity.class);
    }

    @Test
    public void sortDialogOrdersByDistance() throws Exception {
        // Me has interest 101 at latitude 39.9. Near sits 0.01 degrees away (about 1.1 km) and
        // shares nothing, while Far sits 0.05 degrees away (about 5.6 km) and shares 101. By the
        // default order of shared interests first, Far leads.
        logInAmongNeighbours("15933000011", "15933000012", "15933000013", 39.9);
        at(LocationManager.GPS_PROVIDER, 39.9, 116.4);
        RadarActivity radar = openRadar();
        ListView list = (ListView) radar.findViewById(R.id.listView);
        Steps.waitForRow(list, "Far");
        assertEquals("[Far, Near]", names(list));
        // Tapping the title opens the sort dialog, and choice 0 orders the rows by distance alone.
        radar.findViewById(R.id.actionbar_title).performClick();
        Steps.choose(0);
        // The re-sorted list is polled for, since the new order is not in place straight after the
        // choice.
        AppTestSupport.waitFor(() -> "[Near, Far]".equals(names(list)));
    }

    @Test
    public void withoutAPositionTheErrorIsShownAndRetryLooksAgain() throws Exception {
        logInAmongNeighbours("15933000021", "15933000022", "15933000023", 22.5);
        LocationManager locations = locations();
        // With both providers off, no last known position can be found.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RadarActivity radar = openRadar();
        // Failing to find a position shows the empty view with its error text and hides the
        // loading view.
        AppTestSupport.waitFor(() -> radar.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, radar.findViewById(R.id.textErrorView).getVisibility());
        assertEquals(View.GONE, radar.findViewById(R.id.loadingView).getVisibility());

        // The network has no position yet: the radar looks again until it has one.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Retry shows the refresh progress bar and hides the error while it keeps waiting for a
        // position.
        radar.findViewById(R.id.common_refresh_button).performClick();
        assertEquals(View.VISIBLE, radar.findViewById(R.id.common_refresh_progressbar).getVisibility());
        assertEquals(View.GONE, radar.findViewById(R.id.textErrorView).getVisibility());
        // The position arrives only after the retry tap, so the row can appear only if the radar
        // keeps polling after the tap.
        at(LocationManager.NETWORK_PROVIDER, 22.5, 116.4);
        ListView list = (ListView) radar.findViewById(R.id.listView);
        Steps.waitForRow(list, "Near");
        assertEquals(View.GONE, radar.findViewById(R.id.emptyView).getVisibility());
    }

    // ---- set-up

    /**
     * Logs in as phone (interest 101) with two neighbours at (latitude, 116.4): Near 1 km off
     * sharing nothing, Far 5 km off sharing the interest.
     */
    private static void logInAmongNeighbours(String phone, String near, String far, double latitude) throws Exception {
        long me = Steps.account(server, phone, "Me");
        server.account(me).profile.put("interest_type_id", "101");
        // The offsets of 0.01 and 0.05 degrees of latitude are what the javadoc rounds to 1 km and
        // 5 km.
        neighbour(near, "Near", "102", latitude + 0.01, 116.4);
        neighbour(far, "Far", "101", latitude + 0.05, 116.4);
        Steps.logIn(phone);
    }

    private static RadarActivity openRadar() {
        // Starts the radar with a plain intent, bypassing the Talk tab, the add-friend button and
        // the consent dialog.
        return Steps.open(new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class), RadarActivity.class);
    }

    /** A user with these interests whose own radar saw them at latitude, longitude. */
    private static long neighbour(String phone, String name, String interests, double latitude, double longitude) throws Exception {
        long id = Steps.account(server, phone, name);
        server.account(id).profile.put("interest_type_id", interests);
        server.account(id).profile.put("company_name", name + " & Co");
        // Calling the radar query as this user stores their position on the server, which lets
        // them be found later. The answer is not needed here.
        server.callAs(id, "zendatec.customer", "getInterestCust", "longitude", String.valueOf(longitude),
                "latitude", String.valueOf(latitude), "sex", "0");
        return id;
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The phone's last known position from this provider. */
    private static void at(String provider, double latitude, double longitude) {
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix carries the current wall-clock time.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled here as well, so calling this after a test switched a provider
        // off turns it back on.
        shadowOf(locations()).setProviderEnabled(provider, true);
        shadowOf(locations()).setLastKnownLocation(provider, here);
    }

    /** The names the list shows, in order. */
    private static String names(ListView list) {
        List<String> names = new ArrayList<String>();
        // If the list has no adapter yet, the loop stops at once and the result is "[]". Otherwise
        // each row is built fresh through getView, so rows that are off screen count too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.radarItemName)).getText().toString());
        }
        // List.toString gives the "[A, B]" form that the asserts compare against.
        return names.toString();
    }
}
