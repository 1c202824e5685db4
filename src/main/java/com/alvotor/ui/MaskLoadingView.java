/*
 * Shows a centered loading state with spinner and text, and can switch to an error state with icon
 * and error text and back. showLoading restarts a 30-second timer on the view's Handler that runs
 * timeoutTask, and showError cancels it, so the timer is pending only while loading. Taps on the
 * view or its icon go to a RetryClickListener built on this view. The text setters swap in
 * resource strings and update the message only when it belongs to the state on screen.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.R;
import com.alvotor.callback.RefreshListener;

public class MaskLoadingView extends LinearLayout {
    private TextView messageView;
    private ImageView errorIcon;
    private ProgressBar progressBar;
    /**
     * Default texts, used until setNetworkErrorText and setLoadingText replace them with string
     * resources.
     */
    private String networkErrorText = "网络异常，点击屏幕重新加载";
    private String loadingText = "给力加载中";
    /**
     * Package-visible and set only through setRetryListener in this class.
     */
    RefreshListener retryListener;
    /**
     * True between showLoading and showError; the text setters use it to tell which message is on
     * screen.
     */
    public boolean loading = true;
    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();

    private Runnable timeoutTask = new TimeoutRunnable(this);

    /**
     * One listener shared by the whole view and the error icon.
     */
    private OnClickListener clickListener = new RetryClickListener(this);

    public MaskLoadingView(Context context ,AttributeSet attrs){
        super(context, attrs);
        this.setOnClickListener(clickListener);
        LayoutParams linearParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setLayoutParams(linearParam);

        errorIcon = new ImageView(context);
        errorIcon.setLayoutParams( new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorIcon.setVisibility(View.GONE);
        errorIcon.setOnClickListener(clickListener);

        messageView = new TextView(context);
        messageView.setTextColor(Color.rgb(102, 102, 102));

        LayoutParams messageParams= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so the gap above the text is 20 px on every screen density.
        messageParams.setMargins(0, 20, 0, 0);
        messageView.setLayoutParams(messageParams);
        messageView.setText(loadingText);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_rorate_loading));
        progressBar.setLayoutParams( new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(errorIcon);
        addView(progressBar);
        addView(messageView);

        // Called from the constructor, so the timeout starts as soon as the view is created, even
        // before it is attached.
        showLoading();

        this.requestLayout();
    }

    public final void setRetryListener(RefreshListener retryListener){
        this.retryListener = retryListener;
    }

    public final void showLoading(){
        loading = true;
        errorIcon.setVisibility(View.GONE);
        messageView.setText(loadingText);
        progressBar.setVisibility(View.VISIBLE);
        // Removing first means repeated showLoading calls restart the timer instead of queuing
        // several timeouts; 1000*30 is 30000 ms.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000*30);
    }
    public final void showError(){
        loading = false;
        errorIcon.setVisibility(View.VISIBLE);
        messageView.setText(networkErrorText);
        progressBar.setVisibility(View.GONE);
        // Cancels the pending timeout, so timeoutTask does not run once the error state is shown.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Leaving the loading state always means showing the error state; neither this method nor
     * showRefresh hides the view.
     */
    public final void hideLoading(){
        showError();
    }

    public final void showRefresh(){
        showError();
    }

    public final void setNetworkErrorText(){
        this.networkErrorText = getResources().getString(R.string.network_error);
        // Only a visible error message is replaced; while loading, the new text appears at the
        // next showError.
        if(!loading){
            messageView.setText(networkErrorText);
        }
    }

    public final void setLoadingText(){
        this.loadingText = getResources().getString(R.string.base_loading_text);
        // Only a visible loading message is replaced; otherwise the new text appears at the next
        // showLoading.
        if(loading)
            messageView.setText(loadingText);
    }

    public final void setErrorImage(){
        // Until this is called the icon has no drawable and, being WRAP_CONTENT, takes no space,
        // so the error state shows only the text.
        this.errorIcon.setImageResource(R.drawable.network_error);
    }

}
