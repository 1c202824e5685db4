package com.zendatec.jingyinghui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.NoContactsPowerActivity;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;
import com.zendatec.jingyinghui.assistant.MyOrdersListActivity;
import com.zendatec.jingyinghui.friend.InviteContactsActivity;
import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.login.RegisterFirstActivity;
import com.zendatec.jingyinghui.personal.MyWalletActivity;
import com.zendatec.jingyinghui.skill.MySkillActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The in-app browser: the pages the app opens on the server's host (help, password reset by e-mail,
 * invites, red packets, permission help, deep links), and its JS bridge as the page's calls reach it
 * (the bridge's jsbridge:// messages) and as the app answers (the script it evaluates in the page).
 * Robolectric's WebView runs no script and fetches nothing: the tests fetch each page as it would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The shared server's base URL, used to build and compare page addresses.
     */
    private static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        host = AppTestSupport.server().baseUrl();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void helpFromTheMeTabOpensTheHelpPage() throws Exception {
        AppTestSupport.server().addAccount("+115600060121", "pass121");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("15600060121", "pass121");
        // Tab 3 is the Me tab, and its guide_layout row opens the help page.
        tab(tabs, 3).findViewById(R.id.guide_layout).performClick();
        WebViewActivity page = open(tabs);
        // The page address carries the language as a query parameter, here en.
        assertEquals(host + "/help.php?language=en", loaded(page));
        // The help page hides the browser's refresh control.
        assertEquals(View.GONE, page.findViewById(R.id.nav_nav_refresh_rush).getVisibility());
        assertTrue(fetch(loaded(page), null).contains("<h1>Help</h1>"));
    }

    @Test
    public void signUpTermsOpenOnTheServer() throws Exception {
        RegisterFirstActivity signUp = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        signUp.findViewById(R.id.register_terms).performClick();
        WebViewActivity page = open(signUp);
        assertEquals(host + "/contract.php?language=en", loaded(page));
        assertTrue(fetch(loaded(page), null).contains("<h1>Terms of use</h1>"));
    }

    @Test
    public void passwordForgottenByEmailIsResetThroughTheMailedLink() throws Exception {
        AppTestSupport.server().addAccount("start122@example.com", "old122");
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_headicon)).performItemClick(null, 1, 1);
        WebViewActivity page = open(login);
        assertEquals(host + "/forgot_pwd.php?language=en", loaded(page));

        // The form has an email field; the test then posts it as the browser would, with
        // step=send.
        assertTrue(fetch(loaded(page), null).contains("name=\"email\""));
        String sent = fetch(host + "/forgot_pwd.php", "email=start122%40example.com&step=send");
        assertTrue(sent, sent.contains("We have sent a link to set a new password to start122@example.com."));
        List<String> mails = AppTestSupport.server().mails("start122@example.com");
        assertEquals(1, mails.size());
        // The link is the mail text from its first http onward, and the key is everything after
        // key= in that link.
        String link = mails.get(0).substring(mails.get(0).indexOf("http"));
        String key = link.substring(link.indexOf("key=") + 4);
        // Opening the link shows the new-password form.
        assertTrue(fetch(link, null).contains("name=\"password\""));
        // The reset posts the key with a password and its confirmation, which match here.
        String done = fetch(host + "/reset_pwd.php", "key=" + key + "&password=new122&confirm=new122");
        assertTrue(done, done.contains("Your password has been changed."));
        assertEquals("new122", AppTestSupport.server().account("start122@example.com").password);
        // Once it has been used, the same link reports that it is no longer valid.
        assertTrue(fetch(link, null).contains("This link is no longer valid."));
    }

    @Test
    public void resetFormsTellWhatIsWrong() throws Exception {
        // An unknown address and an empty one each get their own message, and no mail is sent.
        String unknown = fetch(host + "/forgot_pwd.php", "email=nobody123%40example.com&step=send");
        assertTrue(unknown, unknown.contains("No account uses the e-mail address nobody123@example.com."));
        assertTrue(fetch(host + "/forgot_pwd.php", "email=&step=send").contains("Please enter your e-mail address."));
        assertTrue(AppTestSupport.server().mails("nobody123@example.com").isEmpty());

        AppTestSupport.server().addAccount("start123@example.com", "old123");
        fetch(host + "/forgot_pwd.php", "email=start123%40example.com&step=send");
        String mail = AppTestSupport.server().mails("start123@example.com").get(0);
        // The key is taken from the mail text after key=, as in the mailed link.
        String key = mail.substring(mail.indexOf("key=") + 4);
        // Passwords that differ are refused, and the old password stays.
        String differ = fetch(host + "/reset_pwd.php", "key=" + key + "&password=a123&confirm=b123");
        assertTrue(differ, differ.contains("The two passwords differ."));
        assertEquals("old123", AppTestSupport.server().account("start123@example.com").password);
    }

    @Test
    public void contactsTabOpensTheInviteAndRedPacketPages() throws Exception {
        AppTestSupport.server().addAccount("+115600060124", "pass124");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("15600060124", "pass124");
        View contacts = tab(tabs, 2);
        // Each row holds the view id name on the contacts tab, the page path it opens, and the
        // heading that page must contain.
        String[][] rows = { { "invite_people_button", "/invite_person.php", "Invite people" },
                { "invite_company_button", "/invite_company.php", "Invite companies" },
                { "redpack_entry", "/redpack.php", "Red packets" } };
        for (String[] row : rows) {
            // Ids are resolved by name at run time, which lets the table hold them as strings.
            contacts.findViewById(tabs.getResources().getIdentifier(row[0], "id", tabs.getPackageName())).performClick();
            WebViewActivity page = open(tabs);
            assertEquals(host + row[1] + "?language=en", loaded(page));
            assertTrue(row[1], fetch(loaded(page), null).contains("<h1>" + row[2] + "</h1>"));
        }
    }

    @Test
    public void invitePageLearnsWhoTheUserIsAndOpensTheContactsInvite() throws Exception {
        AppTestSupport.server().addAccount("+115600060125", "pass125");
        TabMenuActivity tabs = AppTestSupport.logInToTabs("15600060125", "pass125");
        tab(tabs, 2).findViewById(R.id.invite_people_button).performClick();
        WebViewActivity page = open(tabs);
        String html = fetch(loaded(page), null);
        // The page's script asks the app for user info and can open the invite screen; those are
        // the two calls simulated below.
        assertTrue(html.contains("callHandler('getZendatecUserInfo'") && html.contains("openApp('invite_friend')"));
        // Tells the browser the page has finished loading before any bridge message is sent.
        loadedByTheRenderer(page);

        // Simulates the page asking for user info under callback id cb_1.
        pageCalls(page, "getZendatecUserInfo", "", "cb_1");
        JSONObject answer = answerTo(page, "cb_1");
        assertEquals("android", answer.getString("system"));
        // The display id and token in the answer match the app's stored session, and the system
        // field reads android.
        assertEquals(JingYingHuiApplication.appPrefs.getDisplayId(), answer.getString("display_id"));
        assertEquals(JingYingHuiApplication.appPrefs.getToken(), answer.getString("token"));

        // openZendatecApp with function invite_friend starts the contacts invite screen; no answer
        // is requested.
        pageCalls(page, "openZendatecApp", "{\"function\":\"invite_friend\"}", null);
        assertEquals(InviteContactsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsInviteWithoutContactsAccessOpensThePermissionHelp() throws Exception {
        // No contacts permission is granted in this test, so the invite screen sends the user to
        // the permission help screen.
        Activity invite = Robolectric.buildActivity(InviteContactsActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(invite).getNextStartedActivity()) != null);
        assertEquals(NoContactsPowerActivity.class.getName(), next[0].getComponent().getClassName());
        Activity noPower = Robolectric.buildActivity(NoContactsPowerActivity.class, next[0]).setup().get();
        noPower.findViewById(R.id.power_settings_btn).performClick();
        WebViewActivity page = open(noPower);
        // The address must start with the fixed path and from=android, and must name contacts as
        // the power_type; client_type's value is not checked.
        assertTrue(loaded(page), loaded(page).startsWith(host + "/os_power_repair.php?from=android&client_type="));
        assertTrue(loaded(page).contains("&power_type=contacts&"));
        assertTrue(fetch(loaded(page), null).contains("turn Contacts on"));
    }

    @Test
    public void pageOpensEachAppScreenItNames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The page is opened directly by an intent with a url extra, with no login beforehand.
        intent.putExtra("url", host + "/redpack.php?language=en");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Object[][] routes = { { "apply_assistant", ApplyAssistantActivity.class }, { "company_auth", CompanyAuthApplyActivity.class },
                { "skill", MySkillActivity.class }, { "invite_friend", InviteContactsActivity.class },
                { "task", MyOrdersListActivity.class }, { "wallet", MyWalletActivity.class } };
        for (Object[] route : routes) {
            // Each function name must start its screen; the started intent is taken, and so
            // removed, before the next call.
            pageCalls(page, "openZendatecApp", "{\"function\":\"" + route[0] + "\"}", null);
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // A function name outside the routes starts nothing.
        pageCalls(page, "openZendatecApp", "{\"function\":\"lottery\"}", null);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensItsPageInTheAppsBrowser() throws Exception {
        String[][] links = { { host + "/notice.php?id=3", host + "/notice.php?id=3" },
                { host.substring("http://".length()) + "/person_payroll.php", host + "/person_payroll.php" } };
        for (String[] link : links) {
            // The deep link carries the page address in the url query parameter of the app's own
            // scheme.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.zendatec.jingyinghui://url/?url=" + link[0]))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Exactly one activity in the app answers a browsable view intent of this form, and it
            // is the browser.
            List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
            assertEquals(1, handlers.size());
            assertEquals(WebViewActivity.class.getName(), handlers.get(0).activityInfo.name);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, view).setup().get();
            assertEquals(link[1], loaded(page));
        }
        // Both pages must exist on the server.
        assertTrue(fetch(host + "/notice.php?id=3", null).contains("<h1>Notice</h1>"));
        assertTrue(fetch(host + "/person_payroll.php", null).contains("<h1>Person payroll</h1>"));
    }

    @Test
    public void pageOpenedByADeepLinkLearnsWhoTheUserIsButNotTheToken() throws Exception {
        AppTestSupport.server().addAccount("+115600060126", "pass126");
        AppTestSupport.logInToTabs("15600060126", "pass126");
        // The same invite page, but reached by a deep link instead of from the contacts tab.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.zendatec.jingyinghui://url/?url=" + host + "/invite_person.php"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, view).setup().get();
        loadedByTheRenderer(page);

        pageCalls(page, "getZendatecUserInfo", "", "cb_1");
        JSONObject answer = answerTo(page, "cb_1");
        assertEquals(JingYingHuiApplication.appPrefs.getDisplayId(), answer.getString("display_id"));
        // A page opened by a deep link gets the display id but no token.
        assertFalse(answer.has("token"));
    }

    // ---- the tabs and the page

    private static View tab(TabMenuActivity tabs, int index) {
        ((ViewGroup) tabs.findViewById(R.id.tab_container)).getChildAt(index).performClick();
        // Idling the main looper lets the pager attach the tab's fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the tab's fragment by the pager's switcher tag for its position and returns its
        // view.
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    /** The in-app browser the screen just started. */
    private static WebViewActivity open(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // Polls because the browser may be started only after a server reply; the intent is kept
        // because the call removes it.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next[0]).setup().get();
    }

    private static WebView webView(WebViewActivity page) {
        return (WebView) page.findViewById(R.id.page_webview);
    }

    /** The page address the browser was given. */
    private static String loaded(WebViewActivity page) {
        // Robolectric's shadow WebView records the last URL passed to loadUrl; nothing is fetched.
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** What the renderer tells the browser when the page has loaded (the bridge goes into the page). */
    private static void loadedByTheRenderer(WebViewActivity page) {
        // Calls the client's onPageFinished with the loaded address, as a renderer would after
        // loading the page.
        shadowOf(webView(page)).getWebViewClient().onPageFinished(webView(page), loaded(page));
    }

    /** The page calls an app handler through the bridge (its jsbridge:// message), asking for an answer under callbackId. */
    private static void pageCalls(WebViewActivity page, String handler, String data, String callbackId) throws Exception {
        // A bridge message is an object with handlerName and data, plus callbackId when an answer
        // is wanted.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) message.put("callbackId", callbackId);
        String url = "jsbridge://message/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8");
        // The client must take over the URL and return true, rather than let the WebView load it.
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), url));
        // Idling runs the handler work the app posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the app handed the page for callbackId (the message in the script it evaluated). */
    private static JSONObject answerTo(WebViewActivity page, String callbackId) throws Exception {
        // The app answers by evaluating a script in the page, and the last script evaluated is the
        // reply.
        String script = shadowOf(webView(page)).getLastEvaluatedJavascript();
        assertNotNull(script);
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.startsWith(prefix));
        // The argument between the prefix and the last ) is a JavaScript string literal.
        String quoted = script.substring(prefix.length(), script.lastIndexOf(")"));
        // Wrapping the literal in brackets makes a JSON array of one string, which decodes it;
        // that string is then parsed as the message. For example, "{\"responseId\":\"cb_1\"}"
        // becomes {"responseId":"cb_1"}.
        JSONObject message = new JSONObject((String) new JSONArray("[" + quoted + "]").get(0));
        assertEquals(callbackId, message.getString("responseId"));
        // responseData is itself JSON text and is parsed into the returned object.
        return new JSONObject(message.getString("responseData"));
    }

    /** Fetches a page as the browser does: GET, or POST of a filled-in form. */
    public static String fetch(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // With a form, the request becomes a POST of URL-encoded fields; without one it stays a
        // GET.
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = http.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Reading the status sends the request; any status other than 200 fails with the URL as
        // the message.
        assertEquals(url, 200, http.getResponseCode());
        // Only HTML pages are expected.
        assertTrue(http.getContentType().startsWith("text/html"));
        InputStream in = http.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
