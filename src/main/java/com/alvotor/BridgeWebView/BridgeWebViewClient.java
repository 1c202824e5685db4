package com.alvotor.BridgeWebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * WebViewClient of a BridgeWebView: puts the bridge script into each page when it has loaded and
 * takes the page's "jsbridge://message/<url-encoded JSON array>" URLs as bridge messages instead of
 * loading them.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The bridge script builds its frame URLs from this same constant, so both sides always agree
     * on the prefix.
     */
    static final String MESSAGE_URL = "jsbridge://message/";

    /**
     * The page side of the bridge. Messages to Java go through a hidden iframe pointed at a bridge
     * URL; replies from the page to a Java call carry the Java callbackId as responseId. When the
     * bridge is ready the document gets a "WebViewJavascriptBridgeReady" event.
     */
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,defaultHandler=null;"
            + "function post(message){"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "frame.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify([message]));"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){document.documentElement.removeChild(frame);},0);}"
            + "function send(message,responseCallback){"
            + "if(responseCallback){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=responseCallback;message.callbackId=id;}"
            + "if(message.data!==undefined&&typeof message.data!=='string'){message.data=JSON.stringify(message.data);}"
            + "post(message);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "send:function(data,responseCallback){send({data:data},responseCallback);},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,responseCallback){send({handlerName:name,data:data},responseCallback);},"
            + "_handleMessageFromNative:function(json){"
            + "var message=JSON.parse(json);"
            + "if(message.responseId){var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}return;}"
            + "var reply=message.callbackId?function(data){"
            + "post({responseId:message.callbackId,responseData:typeof data==='string'?data:JSON.stringify(data)});}"
            + ":function(){};"
            + "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
            + "if(handler){handler(message.data,reply);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(event);"
            + "})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only bridge URLs are taken over; every other URL loads as usual.
        if (url != null && url.startsWith(MESSAGE_URL)) {
            try {
                // The page encodes the JSON with encodeURIComponent, so decoding it as UTF-8
                // restores the text. If decoding throws, the error is only logged and the message
                // is dropped.
                webView.handleMessages(URLDecoder.decode(url.substring(MESSAGE_URL.length()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Returning true keeps the WebView from loading the bridge URL, even when decoding
            // failed.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every page load, including later navigations. The script returns early
        // when window.WebViewJavascriptBridge already exists, so a second run keeps the page's
        // handlers. Page code should wait for the WebViewJavascriptBridgeReady event before using
        // the bridge.
        webView.runScript(BRIDGE_SCRIPT);
    }
}
