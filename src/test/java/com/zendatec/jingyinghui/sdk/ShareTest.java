/*
 * Shares a news page whose URL carries display_id and token, and follows each channel's answer
 * back into the app. Shares start either from the share sheet opened by the page menu icon or from
 * a shareZendatecInfo bridge message sent by pageCalls. WeChat answers arrive by building
 * WXEntryActivity and Weibo answers by feeding newIntent. A receiver registered in setUp gathers
 * share broadcasts, and onlyShare requires exactly one. scorePopup reads the points popup from the
 * window manager's views; tests that expect points create and log in an account before opening the
 * page.
 */
package com.zendatec.jingyinghui.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;
import com.zendatec.jingyinghui.friend.InviteFriendActivity;
import com.zendatec.jingyinghui.share.ShareToSinaWeiboActivity;
import com.zendatec.jingyinghui.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing a web page from the share sheet (ShareBaseActivity, here under WebViewActivity) or at the
 * page's request, to WeChat, Weibo and QQ through their stand-ins, whose answers come back through the
 * app's own callbacks (wxapi.WXEntryActivity, the Weibo activity's onNewIntent, the QQ listener). Each
 * share is then posted to the server (setShare): a logged-in user's first share of a target to a
 * channel earns points, shown in the score popup; a repeat earns none, and no popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Action of the broadcast sent after a share; its share_to extra names the channel.
     */
    private static final String SHARED = "com.zendatec.jingyinghui.game.SHARE_ACTION";

    /**
     * Filled by the receiver from setUp. JUnit builds a new ShareTest for every test method, so
     * the list starts empty each time.
     */
    private final List<Intent> shares = new ArrayList<Intent>();
    /**
     * Set in setUp. Its query carries id, display_id and token, so tests can check which parts
     * reach each target.
     */
    private String pageUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
        pageUrl = AppTestSupport.server().baseUrl() + "/news/today.html?id=7&display_id=abc123&token=tok456";
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shares.add(intent);
            }
        }, new IntentFilter(SHARED));
    }

    @Test
    public void wechatShareFromTheSheetIsAnsweredAndToldToThePage() throws Exception {
        // Points are only earned by a logged-in user, so an account is made and logged in before
        // the page opens.
        Steps.account(AppTestSupport.server(), "15933000301", "Xu Fang");
        Steps.logIn("15933000301");
        WebViewActivity page = openPage();
        GridView grid = openSheet(page);
        ListAdapter targets = grid.getAdapter();
        // The sheet offers four targets; position 0 is WeChat and position 2 is Weibo.
        assertEquals(4, targets.getCount());
        assertEquals(page.getString(R.string.share_wechat), label(grid, 0));
        assertEquals(page.getString(R.string.sina_weibo), label(grid, 2));

        // The WeChat request comes back as a started WXEntryActivity intent.
        tap(grid, 0);
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity plays WeChat's answer; its toast and broadcast follow at once.
        final Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals(page.getString(R.string.wx_share_success), ShadowToast.getTextOfLatestToast());
        assertEquals("weixin", onlyShare().getStringExtra("share_to"));
        assertPageHeard(page, "setZendatecShareInfo", "weixin");
        // The server's answer to setShare: the points earned, then the answer screen closes.
        AppTestSupport.waitFor(entry::isFinishing);
        // MessageFormat fills the share string's placeholder with "5", the points the server
        // grants for a first share.
        assertEquals(MessageFormat.format(page.getString(R.string.share), "5"), scorePopup());
    }

    @Test
    public void aRepeatShareEarnsNoPoints() throws Exception {
        Steps.account(AppTestSupport.server(), "15933000302", "Qian Hao");
        Steps.logIn("15933000302");
        WebViewActivity page = openPage();
        // The same target is shared twice. The first pass must show the popup and the second must
        // not (i == 0 is the only pass expecting one).
        for (int i = 0; i < 2; i++) {
            tap(openSheet(page), 0);
            final Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            AppTestSupport.waitFor(entry::isFinishing);
            assertEquals(i == 0, scorePopup() != null);
            // the popup's time on screen ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void weiboShareSendsThePageLinkWithoutTheUsersCredentials() throws Exception {
        // No login here; the Weibo link is checked without any account.
        WebViewActivity page = openPage();
        tap(openSheet(page), 2);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareToSinaWeiboActivity.class.getName(), open.getComponent().getClassName());
        // The expected link is the page URL with display_id and token removed, that is
        // …/news/today.html?id=7.
        assertEquals(pageUrl.replace("&display_id=abc123", "").replace("&token=tok456", ""),
                open.getStringExtra("share_url"));

        ActivityController<ShareToSinaWeiboActivity> weibo = Robolectric.buildActivity(ShareToSinaWeiboActivity.class, open).setup();
        // ShareToSinaWeiboActivity hands its request to Weibo at once; that intent is fed back
        // below as Weibo's reply.
        Intent answer = shadowOf(weibo.get()).getNextStartedActivity();
        assertNotNull("nothing sent to Weibo", answer);
        // newIntent plays Weibo's answer through the activity's onNewIntent, which shows the toast
        // and sends the broadcast.
        weibo.newIntent(answer);
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertEquals("sinaweibo", onlyShare().getStringExtra("share_to"));
        final Activity screen = weibo.get();
        AppTestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void pageAsksToShareToQQAndHearsItWasShared() throws Exception {
        WebViewActivity page = openPage();
        JSONObject info = new JSONObject();
        // The page asks for the share itself through the bridge, without the sheet.
        info.put("share_to", "qq");
        info.put("title", "Today");
        info.put("url", pageUrl);
        pageCalls(page, "shareZendatecInfo", info.toString());
        assertEquals("qq", onlyShare().getStringExtra("share_to"));
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertPageHeard(page, "setZendatecShareInfo", "qq");
    }

    @Test
    public void pagesPictureGoesWithTheWeiboShare() throws Exception {
        // A real PNG from the app's resources is served by the local server, and addUpload returns
        // its address.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_logo.png"));
        String picture = AppTestSupport.server().addUpload(png, "today.png");
        WebViewActivity page = openPage();
        JSONObject info = new JSONObject();
        info.put("share_to", "weibo");
        info.put("title", "Today");
        info.put("url", pageUrl);
        info.put("pic", picture);
        pageCalls(page, "shareZendatecInfo", info.toString());
        final Intent[] open = new Intent[1];
        // The picture is fetched before the Weibo screen starts, so the test polls for the started
        // activity.
        AppTestSupport.waitFor(() -> (open[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ShareToSinaWeiboActivity.class.getName(), open[0].getComponent().getClassName());
        // The picture, fetched to a local file, is the share's thumbnail.
        File thumbnail = new File(open[0].getStringExtra("share_pic"));
        assertTrue(thumbnail.getPath(), thumbnail.isFile());
        // The thumbnail must match the served bytes exactly.
        assertArrayEquals(png, Files.readAllBytes(thumbnail.toPath()));
    }

    @Test
    public void copyLinkPutsThePageAddressOnTheClipboard() throws Exception {
        WebViewActivity page = openPage();
        openSheet(page);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_more).getVisibility());
        sheet.findViewById(R.id.copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the full page URL, credentials included, unlike the Weibo share.
        assertEquals(pageUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // Copying the link closes the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void postAsDynamicOpensALinkPostOfThePage() throws Exception {
        WebViewActivity page = openPage();
        openSheet(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_link).performClick();
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(SendDynamicActivity.class.getName(), post.getComponent().getClassName());
        // The post is marked as a link post and carries the unaltered page URL.
        assertTrue(post.getBooleanExtra("is_link", false));
        assertEquals(pageUrl, post.getStringExtra("url"));
    }

    @Test
    public void inviteFriendsThroughWechatMoments() throws Exception {
        // Built without an intent; no page or login is involved.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        invite.findViewById(R.id.friends_circle_layout).performClick();
        Intent answer = shadowOf(invite).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        final Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals(invite.getString(R.string.wx_share_success), ShadowToast.getTextOfLatestToast());
        // Only checks that exactly one share broadcast arrives; its channel is not read.
        onlyShare();
        AppTestSupport.waitFor(entry::isFinishing);
    }

    // ---- the page and the sheet

    private WebViewActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", pageUrl);
        // setup runs the activity up to resumed before the finished-page event is fired below.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page has loaded (what the renderer tells the page's client).
        shadowOf(webView(page)).getWebViewClient().onPageFinished(webView(page), pageUrl);
        return page;
    }

    private static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.page_webview);
    }

    /** Taps the page menu's share icon; answers the sheet's grid of targets. */
    private static GridView openSheet(WebViewActivity page) {
        View icon = page.findViewById(R.id.nav_nav_refresh_rush);
        // The icon is expected to stay disabled until the page has loaded, so this fails when
        // openPage's onPageFinished was not delivered.
        assertTrue("share icon still disabled after the page loaded", icon.isEnabled());
        icon.performClick();
        // The sheet is taken as the most recently shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return (GridView) sheet.findViewById(R.id.share_grid_view);
    }

    private static String label(GridView grid, int position) {
        // The cell is freshly inflated from the adapter, since no view is passed to reuse.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.share_type)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id. Idling afterwards runs the work the click posted,
        // such as starting the target's activity.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls a Java bridge handler (a jsbridge:// message, as the bridge script sends it). */
    private static void pageCalls(WebViewActivity page, String handler, String data) throws Exception {
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        String url = "jsbridge://message/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8");
        // true means the client took the URL as a bridge message instead of loading it.
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPageHeard(WebViewActivity page, String handler, String value) {
        // Only the last script run in the WebView is checked; earlier ones are ignored.
        String script = shadowOf(webView(page)).getLastEvaluatedJavascript();
        assertNotNull("the page heard nothing", script);
        assertTrue(script, script.contains(handler) && script.contains(value));
    }

    /** The text of the score popup (JingYingHuiApplication.showCustomDialog) on screen, or null. */
    private static String scorePopup() {
        // Idling first lets a posted popup reach the window manager before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The first window view holding a tv_share text is taken as the popup; with none, the
        // method returns null.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            TextView text = (TextView) view.findViewById(R.id.tv_share);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    private Intent onlyShare() throws Exception {
        // Waits for at least one share broadcast, then requires exactly one; one arriving after
        // the size check goes unnoticed.
        AppTestSupport.waitFor(() -> !shares.isEmpty());
        assertEquals(1, shares.size());
        return shares.get(0);
    }
}
