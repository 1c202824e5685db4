package com.alvotor.BridgeWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. BridgeWebViewClient injects a small script into every page that
 * defines window.WebViewJavascriptBridge (registerHandler, callHandler, send, init); the page hands
 * messages to Java through "jsbridge://message/" URLs, and Java hands them to the page by calling
 * WebViewJavascriptBridge._handleMessageFromNative(json). A message is a BridgeFileParser: a
 * request carries handlerName, data and (when a reply is wanted) callbackId; a reply carries
 * responseId and responseData.
 */
public class BridgeWebView extends WebView {

    /** Java callbacks waiting for the page's reply, by callbackId. */
    final Map<String, BridgeCallback> responseCallbacks = new HashMap<String, BridgeCallback>();
    /** Java handlers the page may call, by name. */
    final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /** Handles page messages without a handler name. */
    BridgeHandler defaultHandler = new DefaultHandler();

    /**
     * Numbers Java callback ids; together with uptimeMillis it keeps each id distinct, and the
     * "JAVA_CB_" prefix keeps them apart from the page's "cb_" ids.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The whole bridge runs as page script, so without JavaScript no message can pass in
        // either direction.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Lets the page call handler under handlerName (WebViewJavascriptBridge.callHandler); a later
     * registration under the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, so any existing handler under that name stays registered.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler registered under handlerName with data. The page's reply goes to
     * callback; with a null callback no reply is asked for.
     */
    public void callHandler(String handlerName, String data, BridgeCallback callback) {
        BridgeFileParser message = new BridgeFileParser();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            // The page sends this id back as responseId; e.g. the third call at uptime 123456 ms
            // gives "JAVA_CB_3_123456".
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.uptimeMillis();
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        dispatchMessage(message);
    }

    /** Sends a handler's reply (responseId, responseData) to the page. */
    final void sendResponse(BridgeFileParser message) {
        dispatchMessage(message);
    }

    /** Takes the JSON array of messages the page sent through a bridge URL. */
    final void handleMessages(String json) {
        new MessageDispatcher(this).onResult(json);
    }

    private void dispatchMessage(BridgeFileParser message) {
        String json = message.toJson();
        if (json != null) {
            // The JSON is quoted into a JS string literal so the page reads it with JSON.parse
            // instead of running it as code.
            runScript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
        }
    }

    /**
     * Runs script in the page. Old WebViews have no evaluateJavascript; there it goes through a
     * javascript: URL, whose % escapes would be decoded, so % is escaped first.
     */
    final void runScript(String script) {
        // 19 is the first API level with evaluateJavascript.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script.replace("%", "%25"));
        }
    }
}
