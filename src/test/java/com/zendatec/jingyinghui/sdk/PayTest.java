package com.zendatec.jingyinghui.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.activity.wxpay.PayActivity;
import com.zendatec.jingyinghui.AppTestSupport;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.wxapi.WXPayEntryActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Paying an order from a web page: the page asks the app (bridge handler payZendatecOrder) to pay with
 * Alipay (pay_type 1) or WeChat Pay (pay_type 2); the stand-in SDKs answer unpaid unless the test says
 * paid, and the app tells the result by broadcast, toast and (paid) a call back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Action of the broadcast sent when a payment succeeds; the receiver listens for it together
     * with FAILED.
     */
    private static final String PAID = "com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION";
    private static final String FAILED = "com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION";

    /**
     * Filled by the receiver registered in setUp; JUnit builds a new PayTest for every test
     * method, so the list starts empty each time.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    /**
     * Runs once before any test; the tests later read this server's baseUrl for the page address.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.host();
        IntentFilter filter = new IntentFilter(PAID);
        // One filter takes both actions, so an unexpected result still reaches the list and fails
        // the action check instead of timing out.
        filter.addAction(FAILED);
        // Registered on the application context rather than an activity, so it keeps listening
        // after the pay and entry activities finish.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @Test
    public void alipayCancelledSendsTheFailureAndTellsTheUser() throws Exception {
        WebViewActivity page = openPage();
        // pay_type 1 is Alipay; the app must answer it with ExternalPartner.
        Intent pay = payFromPage(page, 1);
        assertEquals(ExternalPartner.class.getName(), pay.getComponent().getClassName());

        // No paid answer is queued here, so the Alipay PayTask reports the payment as not made.
        final ActivityController<ExternalPartner> alipay = Robolectric.buildActivity(ExternalPartner.class, pay).setup();
        // The result comes back asynchronously; waitFor polls until the Alipay screen closes, and
        // only then are the broadcast and toast checked.
        AppTestSupport.waitFor(() -> alipay.get().isFinishing());
        Intent result = onlyBroadcast();
        assertEquals(FAILED, result.getAction());
        // order_no echoes the orders_no value "JYH-1001" that payFromPage put in the order.
        assertEquals("JYH-1001", result.getStringExtra("order_no"));
        assertEquals("支付宝 - 用户中途取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPaidSendsTheSuccessAndTheOrderGoesBackToThePage() throws Exception {
        WebViewActivity page = openPage();
        Intent pay = payFromPage(page, 1);
        // Queued before ExternalPartner is built, so this run of the pay task answers paid.
        PayTask.answerNextPaid();

        final ActivityController<ExternalPartner> alipay = Robolectric.buildActivity(ExternalPartner.class, pay).setup();
        AppTestSupport.waitFor(() -> alipay.get().isFinishing());
        Intent result = onlyBroadcast();
        assertEquals(PAID, result.getAction());
        assertEquals("JYH-1001", result.getStringExtra("order_no"));
        // The open page hears of it: the app calls the page's paidZendatecOrder handler.
        String script = shadowOf((WebView) page.findViewById(R.id.page_webview)).getLastEvaluatedJavascript();
        // A null script means the page was never called back after the payment.
        assertNotNull(script);
        assertTrue(script, script.contains("paidZendatecOrder"));
    }

    @Test
    public void wechatPayCancelledSendsTheFailureAndTellsTheUser() throws Exception {
        WebViewActivity page = openPage();
        // pay_type 2 is WeChat Pay; the app must answer it with PayActivity.
        Intent pay = payFromPage(page, 2);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

        Activity wxpay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // PayActivity closes during setup and has already started WXPayEntryActivity with the
        // WeChat answer.
        assertTrue(wxpay.isFinishing());
        Intent answer = shadowOf(wxpay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());

        // Building the entry activity from that intent plays WeChat's callback into the app.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // Runs the work the entry activity posted to the main looper, so the broadcast and toast
        // exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FAILED, onlyBroadcast().getAction());
        assertEquals(entry.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayPaidSendsTheSuccess() throws Exception {
        WebViewActivity page = openPage();
        Intent pay = payFromPage(page, 2);
        // Queued before PayActivity is built, so the WeChat request it sends answers paid.
        WXAPIFactory.answerNextPaid();

        Activity wxpay = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        Intent answer = shadowOf(wxpay).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAID, onlyBroadcast().getAction());
        // A successful WeChat payment shows the pay_ok string, where a cancelled one shows
        // pay_cancel.
        assertEquals(entry.getString(R.string.pay_ok), ShadowToast.getTextOfLatestToast());
    }

    // ---- the page side

    private WebViewActivity openPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The page address is the local server base plus /shop/order.html; the same extra is read
        // back for onPageFinished.
        intent.putExtra("url", AppTestSupport.server().baseUrl() + "/shop/order.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.page_webview);
        // The page has loaded (what the renderer tells the page's client).
        shadowOf(webView).getWebViewClient().onPageFinished(webView, intent.getStringExtra("url"));
        return page;
    }

    /** The page calls payZendatecOrder through the bridge; answers the pay screen the app starts. */
    private Intent payFromPage(WebViewActivity page, int payType) throws Exception {
        // Every order field the bridge handler may read is filled. Both pay types use this one
        // order, and tests expect "JYH-1001" back as out_trade_no and order_no.
        JSONObject order = new JSONObject();
        order.put("pay_type", payType);
        order.put("orders_name", "Gold plan");
        order.put("orders_desc", "One year");
        order.put("orders_payable_money", "12.00");
        order.put("orders_no", "JYH-1001");
        order.put("pay_return_url", "http://127.0.0.1/return");
        order.put("pay_notify_url", "http://127.0.0.1/notify");
        order.put("sign", "c2lnbg==");
        order.put("timestamp", "1700000000");
        order.put("random", "nonce1");
        order.put("prepay_id", "wx201");
        JSONObject message = new JSONObject();
        message.put("handlerName", "payZendatecOrder");
        // data carries the order as a JSON string, not as a nested object.
        message.put("data", order.toString());
        WebView webView = (WebView) page.findViewById(R.id.page_webview);
        String url = "jsbridge://message/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8");
        // true means the client took the bridge URL as a message instead of loading it as a page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // getNextStartedActivity removes the intent it returns, and gives null when nothing was
        // started.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("no pay screen started", next);
        // The pay screen gets the order number as out_trade_no.
        assertEquals("JYH-1001", next.getStringExtra("out_trade_no"));
        return next;
    }

    /**
     * Waits for at least one broadcast, then requires exactly one; a second broadcast that arrives
     * after the size check goes unnoticed.
     */
    private Intent onlyBroadcast() throws Exception {
        AppTestSupport.waitFor(() -> !broadcasts.isEmpty());
        assertEquals(1, broadcasts.size());
        return broadcasts.get(0);
    }
}
