package com.zendatec.jingyinghui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.game.GameActivity;
import com.zendatec.jingyinghui.wxapi.WXEntryActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * The set-up the task, game and company tests share: a stand-in server of their own (the game's
 * prizes stay on a server once added), the device's answers the app relies on, and taps.
 */
final class TaskScreens {

    private TaskScreens() {
    }

    /** A server of the test's own, with the app pointed at it, for the test's length (a JUnit rule). */
    static final class OwnServer extends ExternalResource {
        StubServer server;
        private String shared;

        @Override
        protected void before() throws Exception {
            // The shared server's address is kept so that after() can point the app back at it.
            shared = AppTestSupport.server().baseUrl();
            server = StubServer.start(0);
            System.setProperty("jingyinghui.api", server.baseUrl());
            AppTestSupport.host();
            // The game's sounds are assets the app does not ship: as on a device, a player whose
            // file failed to open reports an error when started, and plays nothing.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        }

        @Override
        protected void after() {
            // Later tests go back to the shared server and to default media players.
            System.setProperty("jingyinghui.api", shared);
            server.stop();
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    /** A new personal account logged in to the tabs (see the other logIn). */
    static TabMenuActivity logIn(StubServer server, String phone) throws Exception {
        return logIn(server, phone, false);
    }

    /** A new account logged in to the tabs, with the network state the device tells the app at its start. */
    static TabMenuActivity logIn(StubServer server, String phone, boolean company) throws Exception {
        // The server stores the number with +1, while the app logs in with the bare number.
        long custId = server.addAccount("+1" + phone, "pass");
        // A company account is marked by user_type 6 in its profile.
        if (company) server.account(custId).profile.put("user_type", 6);
        return online(AppTestSupport.logInToTabs(phone, "pass"));
    }

    /** The tabs once the device has told the app its network state (as it does at the app's start). */
    static TabMenuActivity online(TabMenuActivity tabs) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return tabs;
    }

    /** The game's screen (which no screen of the app opens) once its prizes have loaded. */
    static GameActivity openGame(StubServer server, String phone) throws Exception {
        logIn(server, phone);
        return game();
    }

    /** The game's screen for the user logged in. */
    static GameActivity game() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppTestSupport.waitFor(() -> game.findViewById(R.id.activity_lottery_loading).getVisibility() == View.GONE
                && game.findViewById(R.id.activity_game_record_listview).getVisibility() == View.VISIBLE);
        return game;
    }

    /**
     * Shared by every tap in the JVM, so the spacing holds across tests too.
     */
    private static long lastTap;

    /** Taps a view a second after the last tap (the app drops taps that come faster). */
    static void tap(View view) throws InterruptedException {
        tap(view, view::performClick);
    }

    private static void tap(View view, BooleanSupplier click) throws InterruptedException {
        // 1100 ms is the one-second gap plus 100 ms of margin. For example, a last tap at 5000 and
        // now 5400 sleeps 700.
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        // Runs the work posted to the main thread first, so the view is in its current state when
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The click must be handled: a view or list with no listener returns false.
        assertTrue(view + " took no tap", click.getAsBoolean());
        lastTap = System.currentTimeMillis();
    }

    /** Taps a row of a list (its headers not counted), a second after the last tap. */
    static void tapRow(ListView list, int row) throws InterruptedException {
        // List positions count the headers, so row 0 under one header is position 1.
        int position = list.getHeaderViewsCount() + row;
        // The adapter builds the row's view afresh, so the row need not be on screen.
        tap(list, () -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    /** The dialog showing the view with this id, once it shows. */
    static Dialog dialogWith(int viewId) throws Exception {
        final Dialog[] found = new Dialog[1];
        AppTestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // If several dialogs match, the last one shown wins.
                if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next screen the app starts from this one. */
    static Intent next(Activity screen, Class<? extends Activity> expected) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call gives the next
        // screen started.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Shares to WeChat from the screen's share sheet; WeChat (its stand-in) answers through the app. */
    static void shareToWechat(Activity screen) throws Exception {
        GridView grid = (GridView) dialogWith(R.id.share_grid_view).findViewById(R.id.share_grid_view);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The reply screen is built from the intent the share started.
        Robolectric.buildActivity(WXEntryActivity.class, next(screen, WXEntryActivity.class)).setup();
    }

    /** The text of the view with this id under root (a screen's or a dialog's window). */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The page a web screen opens, fetched as its browser would. */
    static String page(Intent webScreen) throws Exception {
        assertEquals(WebViewActivity.class.getName(), webScreen.getComponent().getClassName());
        // Fetched straight from the url extra, outside any WebView.
        InputStream in = new URL(webScreen.getStringExtra("url")).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * What another user does on their own phone: the API call as the app sends it, in that user's
     * session; answers the reply's data (the call must succeed).
     */
    static Object api(StubServer server, long custId, String method, String type, String... params) throws Exception {
        stubserver.Store.Account user = server.account(custId);
        // An account never logged in on the app has no token, so a made-up one is stored on it and
        // sent.
        if (user.token.isEmpty()) user.token = "phone" + custId;
        StringBuilder url = new StringBuilder(server.baseUrl()).append("/api.php?method=").append(method).append("&type=").append(type)
                .append("&cust_id=").append(custId).append("&token=").append(user.token);
        // Params come in name, value pairs. Only the values are URL-encoded, and an odd count
        // throws.
        for (int i = 0; i < params.length; i += 2) url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        InputStream in = new URL(url.toString()).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) bytes.write(b);
        in.close();
        JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
        // 2000 is the success code. On any other code, the whole reply is the message.
        assertEquals(reply.toString(), 2000, reply.getInt("code"));
        // Gives null when the reply has no data.
        return reply.opt("data");
    }

    /** The user scrolls to the end of the list (which loads the next page). */
    static void scrollToEnd(ListView list) {
        // The list is its own scroll listener. A touch scroll and then the last item in view make
        // it load the next page.
        int total = list.getAdapter().getCount();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        ((AbsListView.OnScrollListener) list).onScroll(list, total - 1, 1, total);
    }

    /** The texts that the rows of the list (headers and footers not counted) show in the view with this id. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter rows = list.getAdapter();
        // Unwrapped so that headers and footers are not counted.
        if (rows instanceof HeaderViewListAdapter) rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        // Each row's view is built afresh, so rows off screen are read too. No adapter gives an
        // empty list.
        for (int i = 0; rows != null && i < rows.getCount(); i++) texts.add(text(rows.getView(i, null, list), id));
        return texts;
    }
}
