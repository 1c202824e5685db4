/*
 * Exercises the location screens used from a chat, reading each screen's list cells and result
 * intent. The device fix comes from the system property jingyinghui.location when a test sets it,
 * and tearDown() clears it so the next test gets the default fix. openReport() waits for the
 * nearby list, the tests tap rows and the back button, and resultOf() checks the screen finished
 * with RESULT_OK before the extras are compared. The navigation tests open
 * LocationNavigationActivity on a point and follow the intent or dialog that the map-app chooser
 * leads to.
 */
package com.zendatec.jingyinghui.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.map.baidu.GaoDeLocationReportActivity;
import com.zendatec.jingyinghui.map.baidu.LocationNavigationActivity;
import com.zendatec.jingyinghui.map.baidu.SearchAddressResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a location to send (the chat's location button opens GaoDeLocationReportActivity): the
 * device's fix (stand-in location client: Tiananmen Square, Beijing, unless jingyinghui.location says
 * otherwise) → places within 2 km listed (stand-in POI search) → the pick goes back as
 * locationlng/locationlat/addr; the keyword search screen (SearchAddressResultActivity); and a
 * received location's navigation screen, which hands the route to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        // Sets up the app afresh before each test builds its screens.
        AppTestSupport.host();
    }

    @After
    public void tearDown() {
        System.clearProperty("jingyinghui.location");
    }

    @Test
    public void pickedNearbyPlaceGoesBackWithItsCoordinatesAndName() throws Exception {
        GaoDeLocationReportActivity report = openReport();
        ListView list = (ListView) report.findViewById(R.id.location_exist_list);
        // Row 0 is the device's own place, and it starts checked.
        assertEquals("我的位置", title(list, 0));
        assertTrue(checked(list, 0));
        // Beijing Railway Station is 2.6 km away: not listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertNotEquals("北京站", title(list, i));
        }
        int palace = row(list, "故宫博物院");
        // performItemClick is given a freshly built view of the row.
        list.performItemClick(list.getAdapter().getView(palace, null, list), palace, palace);
        assertTrue(checked(list, palace));
        // Checking a row unchecks the own row, so one row is checked at a time.
        assertTrue(!checked(list, 0));

        // The back button confirms the checked place and finishes the screen with a result.
        report.findViewById(R.id.back).performClick();
        Intent result = resultOf(report);
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(39.916345, result.getDoubleExtra("locationlat", 0), 1e-6);
        assertEquals(116.397155, result.getDoubleExtra("locationlng", 0), 1e-6);
        assertEquals("故宫博物院", result.getStringExtra("addr"));
    }

    @Test
    public void confirmingRightAwaySendsTheDevicesOwnPlace() throws Exception {
        // Comma-separated fix: the first two fields come back as latitude and longitude, and the
        // last as the address shown and returned.
        System.setProperty("jingyinghui.location", "31.2397,121.4998,021,上海市浦东新区陆家嘴");
        GaoDeLocationReportActivity report = openReport();
        // The own row's address line shows the fix's address.
        assertEquals("上海市浦东新区陆家嘴", snippet((ListView) report.findViewById(R.id.location_exist_list), 0));
        report.findViewById(R.id.back).performClick();
        Intent result = resultOf(report);
        assertEquals(31.2397, result.getDoubleExtra("locationlat", 0), 1e-6);
        assertEquals(121.4998, result.getDoubleExtra("locationlng", 0), 1e-6);
        assertEquals("上海市浦东新区陆家嘴", result.getStringExtra("addr"));
    }

    @Test
    public void withoutALocationFixTheScreenClosesAndSaysSo() throws Exception {
        // "none" gives no fix, so the screen finishes itself, shows a toast and leaves
        // RESULT_CANCELED.
        System.setProperty("jingyinghui.location", "none");
        final GaoDeLocationReportActivity report = Robolectric.buildActivity(GaoDeLocationReportActivity.class).setup().get();
        // Waits because the failure arrives after setup() has returned.
        AppTestSupport.waitFor(report::isFinishing);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(report).getResultCode());
    }

    @Test
    public void keywordSearchFindsPlacesNearbyAndTheReportListsAroundThePick() throws Exception {
        GaoDeLocationReportActivity report = openReport();
        report.findViewById(R.id.location_search).performClick();
        // The search button starts the search screen; its intent is used to build that screen and
        // later to deliver its result.
        Intent open = shadowOf(report).getNextStartedActivity();
        assertEquals(SearchAddressResultActivity.class.getName(), open.getComponent().getClassName());

        final SearchAddressResultActivity search = Robolectric.buildActivity(SearchAddressResultActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("博物");
        final ListView found = (ListView) search.findViewById(R.id.search_result_list);
        AppTestSupport.waitFor(() -> found.getAdapter() != null);
        // Both museums by the square, nearest first; the Shanghai Museum is in another city.
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("中国国家博物馆", poiTitle(found, 0));
        assertEquals("故宫博物院", poiTitle(found, 1));
        // The clear button shows once the field holds text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.edittext_clear_button).getVisibility());

        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        Intent picked = resultOf(search);
        // The search screen returns the pick as lLatitude, not locationlat.
        assertEquals(39.916345, picked.getDoubleExtra("lLatitude", 0), 1e-6);

        // Back on the report screen, the places around the pick are listed: the Palace Museum first
        // after the user's own row, and no longer Qianmen Street (1.4 km from the square, 2.3 km from
        // the Palace).
        final ListView list = (ListView) report.findViewById(R.id.location_exist_list);
        // Before the pick, the street is listed and is not the own row.
        assertTrue(row(list, "前门大街") > 0);
        // Hands the search result back to the report screen the way Android delivers a result.
        shadowOf(report).receiveResult(open, Activity.RESULT_OK, picked);
        // The list reloads around the picked place, so the street a little over 2 km from it drops
        // out.
        AppTestSupport.waitFor(() -> row(list, "前门大街") < 0);
        assertEquals("故宫博物院", title(list, 1));
        int park = row(list, "景山公园");
        list.performItemClick(list.getAdapter().getView(park, null, list), park, park);
        report.findViewById(R.id.back).performClick();
        Intent result = resultOf(report);
        // The result carries whichever row of the new list was picked.
        assertEquals(39.925290, result.getDoubleExtra("locationlat", 0), 1e-6);
        assertEquals("景山公园", result.getStringExtra("addr"));
    }

    @Test
    public void receivedLocationIsNavigatedToInGoogleMapsFromHere() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package with this name is what the chooser's entry 1 opens directions in.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // Arguments go in lng, lat order, matching the extras mineLng and mineLat.
        LocationNavigationActivity nav = openNavigation("116.397155", "39.916345");
        assertEquals("北京市东城区东长安街天安门广场", ((TextView) nav.findViewById(R.id.message)).getText().toString());

        chooseMapApp(nav, 1);
        Intent directions = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
        String uri = directions.getDataString();
        // saddr is the default device fix and daddr is the received point, both written lat,lng,
        // the reverse of openNavigation's argument order.
        assertTrue(uri, uri.contains("saddr=39.908722,116.397499") && uri.contains("daddr=39.916345,116.397155"));
    }

    @Test
    public void withoutTheGaodeAppNavigationOffersItsDownload() throws Exception {
        LocationNavigationActivity nav = openNavigation("116.397155", "39.916345");
        // Entry 2 with no matching package installed leads to the download offer instead of
        // directions.
        chooseMapApp(nav, 2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(nav.getString(R.string.tip_activity_download_gaode),
                ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        // In this dialog the negative button is the one that opens the download page as a view
        // intent.
        offer.findViewById(R.id.negativeButton).performClick();
        Intent store = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://mobile.amap.com/", store.getDataString());
    }

    // ---- screens and rows

    /** A location message tapped in a chat opens the navigation screen on its point. */
    private static LocationNavigationActivity openNavigation(String lng, String lat) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationNavigationActivity.class);
        intent.putExtra("mineLng", lng);
        intent.putExtra("mineLat", lat);
        final LocationNavigationActivity nav = Robolectric.buildActivity(LocationNavigationActivity.class, intent).setup().get();
        // The panel shows once the point's address is loaded, and its text is then read from
        // R.id.message.
        AppTestSupport.waitFor(() -> nav.findViewById(R.id.info_panel).getVisibility() == View.VISIBLE);
        return nav;
    }

    /** Taps Navigate and picks a map app from the chooser (0 Baidu, 1 Google, 2 Gaode). */
    private static void chooseMapApp(LocationNavigationActivity nav, int index) {
        nav.findViewById(R.id.search_button).performClick();
        // The chooser's list has the id iv_headicon in the dialog's layout.
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_headicon);
        // All three entries are listed whether or not their apps are installed.
        assertEquals(3, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(index, null, apps), index, index);
    }

    private static GaoDeLocationReportActivity openReport() throws Exception {
        final GaoDeLocationReportActivity report = Robolectric.buildActivity(GaoDeLocationReportActivity.class).setup().get();
        final ListView list = (ListView) report.findViewById(R.id.location_exist_list);
        // More than one row means nearby places have arrived, not just the own row.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Every test confirms through the back button, so it must already be enabled.
        assertTrue(report.findViewById(R.id.back).isEnabled());
        return report;
    }

    private static Intent resultOf(Activity screen) {
        // Fails unless the screen is finishing with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private static View cell(ListView list, int position) {
        // A fresh view on every call (no convertView), so each read shows the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(ListView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.poi_select_title)).getText().toString();
    }

    private static String snippet(ListView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.address)).getText().toString();
    }

    private static boolean checked(ListView list, int position) {
        return cell(list, position).findViewById(R.id.check_icon).getVisibility() == View.VISIBLE;
    }

    private static String poiTitle(ListView list, int position) {
        return ((TextView) cell(list, position).findViewById(R.id.poi_title)).getText().toString();
    }

    private static int row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter is allowed so waitFor can poll before the list loads; -1 means the title
        // isn't listed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (title.equals(title(list, i))) {
                return i;
            }
        }
        return -1;
    }
}
