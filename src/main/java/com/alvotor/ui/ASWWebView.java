/*
 * A WebView subclass that turns on JavaScript, file access, DOM storage, app cache and automatic
 * image loading at construction, then installs download, chrome and page clients. It forwards
 * title, progress and file-chooser events to a single WebViewCallback listener. loadUrl remembers
 * the last http-prefixed URL so reloadLastUrl can replay it, and it clears the silenced flag;
 * while that flag is true, title and progress events are dropped. The inner ChromeClient keeps the
 * page's upload callback in a public field, then hands the listener a generic open-document
 * intent. pause and resume pair the view's own pause state with JavaScript timer pausing.
 */
package com.alvotor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvotor.BridgeWebView.BridgeWebView;
import com.alvotor.callback.WebViewCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ASWWebView extends BridgeWebView {
	/**
	 * While true, onReceivedTitle and onProgressChanged skip the listener. A loadUrl with a real
	 * URL or a call to reloadLastUrl sets it back to false.
	 */
	public boolean silenced = false;

	/**
	 * Holds the last loaded URL longer than four characters that starts with "http" in any case.
	 * Empty loads and about:blank leave it unchanged.
	 */
	public String lastUrl;
	/**
	 * Single-file callback from the openFileChooser overloads; each request overwrites the
	 * previous one.
	 */
	public ValueCallback<Uri> uploadMessage;
    /**
     * Multi-file callback from onShowFileChooser; each request overwrites the previous one.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * May be null; every forward in ChromeClient checks for null before calling it.
     */
    WebViewCallback listener;

    Context context;

    public ASWWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Each constructor runs initWebView after super, so the view is configured the same way
        // however it is created.
        this.initWebView();
    }

    public ASWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.initWebView();
    }

    public ASWWebView(Context context) {
        super(context);

        this.context = context;
        this.initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        this.getSettings().setJavaScriptEnabled(true);

        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setDomStorageEnabled(true);

        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setLoadsImagesAutomatically(true);

        this.setDownloadListener(new WebViewDownloadListener(this));

        this.setWebChromeClient(new ChromeClient());
        this.setWebViewClient(new ASWWebViewClient(this,this));
    }

    @Override
    public void loadUrl(String url){
        if(!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")){
            this.silenced = false;
            if (url.length() > 4 && url.toLowerCase().startsWith("http")) this.lastUrl = url;
        }

        // The superclass load runs in every case, including empty and blank URLs.
        super.loadUrl(url);
    }

    public final void reloadLastUrl(){
        this.silenced = false;
        // This calls the superclass directly, so the flag and lastUrl logic in loadUrl is not
        // re-run.
        super.loadUrl(lastUrl);
    }

    public final void setListener(WebViewCallback listener) { this.listener = listener; }
	
	@SuppressLint("NewApi")
	public final void pause() {
		// From API 11 onPause is called directly. Below that it is looked up by reflection, and
		// any failure is only printed, so the timers below are still paused.
		if (Build.VERSION.SDK_INT >= 11) {
			this.onPause();
		} else {
			try {
				Method method = this.getClass().getMethod("onPause");
				method.invoke(this, new Object[0]);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		// pauseTimers is process-wide in WebView and pauses JavaScript timers for every WebView,
		// not just this one.
		this.pauseTimers();
	}
	
	@SuppressLint("NewApi")
	public final void resume(){
		if (Build.VERSION.SDK_INT >= 11) {
			this.onResume();
		} else {
			try {
				Method method = this.getClass().getMethod("onResume");
				method.invoke(this, new Object[0]);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		// Counterpart of pauseTimers in pause; it resumes timers for all WebViews in the process.
		this.resumeTimers();
	}
	
	public final class ChromeClient extends WebChromeClient{
		private ASWWebView webView;
		public ChromeClient() {
            // Binds to the enclosing view so the callbacks can read its silenced flag and
            // listener.
            webView = ASWWebView.this;
		}
		@Override
		public final boolean onJsAlert(WebView view, String url, String message,
                                       JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override public final void onReceivedTitle(WebView view, String title) {
			if ( !webView.silenced && webView.listener != null ) webView.listener.OnReceivedTitle(view, title);
		}

		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			// Progress reaches the superclass even when silenced; only the listener forward is
			// suppressed.
			if ( !webView.silenced && webView.listener != null ) {
                webView.listener.OnProgressChanged(view, newProgress);
            }
		}
		
		/**
		 * These overloads are not overrides and share one body. acceptType and capture are
		 * ignored, and the intent always asks for any openable content type.
		 */
		public final void openFileChooser(ValueCallback<Uri> uploadFile) {
	        webView.uploadMessage = uploadFile;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		    i.addCategory(Intent.CATEGORY_OPENABLE);
		    i.setType("*/*");

		    if (webView.listener != null) {
                webView.listener.OnOpenFileChooser(i);
            }
	    }

	    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
	    	webView.uploadMessage = uploadFile;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		    i.addCategory(Intent.CATEGORY_OPENABLE);
		    i.setType("*/*");

		    if (webView.listener != null) {
                webView.listener.OnOpenFileChooser(i);
            }
	    }

	    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
	    	webView.uploadMessage = uploadFile;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		    i.addCategory(Intent.CATEGORY_OPENABLE);
		    i.setType("*/*");

		    if (webView.listener != null) {
                webView.listener.OnOpenFileChooser(i);
            }
	    }
	    
		@Override
	    public final boolean onShowFileChooser(
	    		WebView view, ValueCallback<Uri[]> filePathCallback,
	    		WebChromeClient.FileChooserParams fileChooserParams) {
			// fileChooserParams is ignored. The callback is stored before the intent is sent so a
			// result can be delivered through it later.
			webView.uploadMessageAboveL = filePathCallback;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		    i.addCategory(Intent.CATEGORY_OPENABLE);
		    i.setType("*/*");

		    if (webView.listener != null) {
                webView.listener.OnOpenFileChooser(i);
            }
			// Returning true tells WebView the request is being handled, so it waits for
			// filePathCallback instead of cancelling.
			return true;
	    }
	}
}
