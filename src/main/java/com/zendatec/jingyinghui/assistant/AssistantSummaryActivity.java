/*
 * Lets the user write and submit a summary for one order, whose number comes from the order_no
 * extra. onCreate opens the keyboard with the window set to resize. submitSummary shows the
 * progress view and sends the order number and text, and it also hands the text to the save
 * callback. hideKeyboard switches the window to pan before hiding the keyboard, and handler gives
 * the listeners one SummaryProgressHandler bound to this activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class AssistantSummaryActivity extends SlideActivity{
    View progressView;
    EditText summaryInput;
    TextView hintText;
    String orderNo;
    InputMethodManager inputMethodManager;
    Handler handler = new SummaryProgressHandler(this);
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_assistant_summary_layout);

        this.inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing extra leaves orderNo null, and it is sent as is.
        orderNo = getIntent().getStringExtra("order_no");
        ((TextView)this.findViewById(R.id.nav_title)).setText(R.string.assistant_summary_title);
        ((TextView)this.findViewById(R.id.nav_nav_search)).setText(R.string.summary_submit);
        this.progressView = this.findViewById(R.id.loading);
        hintText = (TextView)this.findViewById(R.id.summary_count_text);
        this.summaryInput = (EditText)this.findViewById(R.id.summary_input);
        findViewById(R.id.nav_nav_back).setOnClickListener(new SummaryCloseListener(this));
        ((TextView) this.findViewById(R.id.nav_nav_search)).setOnClickListener(new SummarySubmitListener(this));
        this.summaryInput.addTextChangedListener(new SummaryTextWatcher(this));
        // Resize mode lets the layout shrink above the keyboard that is forced open on the next
        // line.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.inputMethodManager.showSoftInput(this.summaryInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Takes the activity as an argument so listeners can call it; the summary may be empty, since
     * nothing here checks it.
     */
    static void submitSummary(AssistantSummaryActivity activity, String summary) {
        activity.progressView.setVisibility(View.VISIBLE);
        SetOrderSummaryRequest request = new SetOrderSummaryRequest(activity.orderNo, summary);
        TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new SummarySaveCallback(activity, summary));
    }

    static void hideKeyboard(AssistantSummaryActivity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Hides only while the input method is active, using the summary field's window token.
        if (activity.inputMethodManager.isActive()) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.summaryInput.getWindowToken(), 0);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


}
