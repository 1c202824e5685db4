/*
 * Robolectric test of a wallet recharge paid with WeChat. It logs in, opens the wallet from the Me
 * tab and checks the starting balance, then opens the recharge page in WebViewActivity. Because
 * the WebView runs no script, the test posts the page's form to the stub server itself and cuts
 * the order JSON out of the returned page. It then hands that JSON to the app as a jsbridge
 * message, requests the order's notify URL, finishes the WeChat payment, and expects the wallet to
 * show the new balance and the page to be told the order was paid.
 */
package com.zendatec.jingyinghui.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.assistant.Steps;
import com.zendatec.jingyinghui.start.WebPagesTest;
import com.zendatec.activity.wxpay.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import stubserver.StubServer;

/**
 * The wallet's recharge page from the Me tab. Robolectric's WebView runs no script: the test posts the
 * page's form and makes its bridge calls as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, while setUp calls host() before each test.
        server = AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
    }

    @Test
    public void rechargePaidWithWeChatRaisesTheBalanceTheWalletShows() throws Exception {
        Steps.account(server, "15900000301", "He");
        TabMenuActivity tabs = Steps.logIn("15900000301");
        // Tab index 3 is the Me tab, whose vouchers layout opens the wallet.
        MyWalletActivity wallet = Steps.tapOpens(tabs, Steps.tab(tabs, 3).findViewById(R.id.vouchers_layout), MyWalletActivity.class);
        Steps.waitForText(wallet, R.id.amount_text, "\u00a50.00");
        WebViewActivity page = Steps.tapOpens(wallet, R.id.recharge_view, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.page_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL includes a language query parameter.
        assertTrue(url, url.startsWith(server.baseUrl() + "/recharge.php?language="));
        assertTrue(WebPagesTest.fetch(url, null).contains("name=\"amount\""));

        String form = "step=order&pay_type=2&amount=";
        // The display id and token from the app's preferences identify the logged-in user to
        // recharge.php.
        String who = "&display_id=" + JingYingHuiApplication.appPrefs.getDisplayId() + "&token=" + JingYingHuiApplication.appPrefs.getToken();
        // An order posted with an empty amount gets the error text back instead of an order.
        assertTrue(WebPagesTest.fetch(server.baseUrl() + "/recharge.php", form + who).contains("Please enter an amount."));
        String ordered = WebPagesTest.fetch(server.baseUrl() + "/recharge.php", form + "50" + who);
        String call = "callHandler('payZendatecOrder', ";
        // The JSON runs from just after "callHandler('payZendatecOrder', " to the first "); });"
        // that follows it, so it stays valid JSON only if the page keeps that exact wording.
        JSONObject order = new JSONObject(ordered.substring(ordered.indexOf(call) + call.length(), ordered.indexOf("); });", ordered.indexOf(call))));

        pageCalls(web, "payZendatecOrder", order);
        Intent pay = Steps.next(page, PayActivity.class);
        // Opening pay_notify_url and reading one byte makes the request to the stub server happen
        // before the WeChat result is delivered to the app.
        try (InputStream notify = new URL(order.getString("pay_notify_url")).openStream()) {
            notify.read();
        }
        Steps.payWithWeChat(pay, true);
        // Recharging 50 raises the balance from ¥0.00 to ¥50.00.
        Steps.waitForText(wallet, R.id.amount_text, "\u00a550.00");
        // After paying, the app calls back into the page with script that names paidZendatecOrder.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("paidZendatecOrder"));
    }

    /** The page's script calls a bridge handler of the app (a jsbridge:// message). */
    private static void pageCalls(WebView web, String handler, Object data) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        String url = "jsbridge://message/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8");
        // The WebViewClient must return true, which claims the URL instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        // Idling the main looper runs the handler that the message queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
