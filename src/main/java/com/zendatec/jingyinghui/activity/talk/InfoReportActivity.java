/*
 * Report screen where the user ticks one or more of five reason rows, types a description and
 * submits. onClick handles both the row toggles and the submit button. Submitting checks that a
 * reason and a description are given, joins the chosen reason strings with commas, shows the
 * progress view, and sends a SpamReportRequest through TaskManager to a ReportCallback built on
 * this activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.api.SpamReportRequest;

/**
 * 举报页面
 *
 */
public class InfoReportActivity extends SlideActivity implements View.OnClickListener {
	

	private ImageView checkImage1;// 图片	
	private ImageView checkImage2;// 图片	
	private ImageView checkImage3;// 图片	
	private ImageView checkImage0;// 图片	
	private ImageView checkImage4;// 图片	
	
	private RelativeLayout layout1;//layout
	private RelativeLayout layout2;//layout
	private RelativeLayout layout3;//layout
	private RelativeLayout layout0;//layout
	private RelativeLayout layout4;//layout
	/**
	 * At submit time, checked0 to checked4 select the spam, pornographic, money scandal, advertise
	 * and other reason strings, in that order.
	 */
	private boolean checked0;
	private boolean checked1;
	private boolean checked2;
	private boolean checked3;
	private boolean checked4;
	private TextView submitButton;
	/**
	 * Made visible when a report is sent.
	 */
	View progressView;
	EditText contentEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		JingYingHuiApplication.addActivity(this);
	    this.setContentView(R.layout.user_report);
	    progressView = this.findViewById(R.id.progress_view);
	    
	    TextView titleView = (TextView) this.findViewById(R.id.tv_title);
	    titleView.setText(R.string.report_title);
	    
	    this.submitButton = (TextView) this.findViewById(R.id.tv_right);
	    submitButton.setText(R.string.report);
	    
	    checkImage1 = (ImageView) this.findViewById(R.id.check_1);
	    checkImage2 = (ImageView) this.findViewById(R.id.check_2);
	    checkImage0 = (ImageView) this.findViewById(R.id.check_0);
	    checkImage3 = (ImageView) this.findViewById(R.id.check_3);
	    checkImage4 = (ImageView) this.findViewById(R.id.check_4);
	    
	    layout1 = (RelativeLayout) this.findViewById(R.id.rl_check_1); 
	    layout2 = (RelativeLayout) this.findViewById(R.id.rl_check_2); 
	    layout3 = (RelativeLayout) this.findViewById(R.id.rl_check_3); 
	    layout0 = (RelativeLayout) this.findViewById(R.id.rl_check_0); 
	    layout4 = (RelativeLayout) this.findViewById(R.id.rl_check_4); 
	    
	    contentEdit = (EditText) this.findViewById(R.id.report_content);
	    
	    View closeButton = (View)findViewById(R.id.iv_left);
        closeButton.setOnClickListener(new FinishClickListener(this));
        // The activity itself handles the submit button and all five rows.
        submitButton.setOnClickListener(this);
	    
	    layout1.setOnClickListener(this);
	    layout2.setOnClickListener(this);
	    layout0.setOnClickListener(this);
	    layout3.setOnClickListener(this);
	    layout4.setOnClickListener(this);
	    
	}
	
	@Override
	public void onClick(View v) {
		// Each row flips its flag and sets a tick image showing the new state; tv_right is the
		// submit button.
		switch(v.getId()){
		case R.id.rl_check_0:
			if (checked0) {
				checkImage0.setImageResource(R.drawable.user_report_correct_white);
			} else {
				checkImage0.setImageResource(R.drawable.user_report_correct_red);
			}
			// The image shows the state after the tap: red when the flag becomes set.
			checked0 = !checked0 ? true : false;
			break;
			
		case R.id.rl_check_1:
			if (checked1) {
				checkImage1.setImageResource(R.drawable.user_report_correct_white);
			} else {
				checkImage1.setImageResource(R.drawable.user_report_correct_red);
			}
			checked1 = !checked1 ? true : false;
			break;	
			
		case R.id.rl_check_2:
			// The check_2 row drives checked3 (advertise at submit), and the check_3 row below
			// drives checked2 (money scandal).
			if (checked3) {
				checkImage2.setImageResource(R.drawable.user_report_correct_white);
			} else {
				checkImage2.setImageResource(R.drawable.user_report_correct_red);
			}
			checked3 = !checked3 ? true : false;
			break;
					
		case R.id.rl_check_3:
			if (checked2) {
				checkImage3.setImageResource(R.drawable.user_report_correct_white);
			} else {
				checkImage3.setImageResource(R.drawable.user_report_correct_red);
			}
			checked2 = !checked2 ? true : false;
			break;
			
		case R.id.rl_check_4:
			if (checked4) {
				checkImage4.setImageResource(R.drawable.user_report_correct_white);
			} else {
				checkImage4.setImageResource(R.drawable.user_report_correct_red);
			}
			checked4 = !checked4 ? true : false;
			break;
		case R.id.tv_right:
            String reportDescription = contentEdit.getText().toString();
            
            // With no reason ticked, a toast asks for one and nothing is sent; an empty
            // description is checked next and also stops here.
            if(!checked0 && !checked1 && !checked2 && !checked3 && !checked4) {
            	JingYingHuiApplication.showToast(this.getResources().getString(R.string.reprot_choice_tip));
				break;
            }
            
            if (TextUtils.isEmpty(reportDescription)) 
            {
				JingYingHuiApplication.showToast(this.getResources().getString(R.string.reprot_tip));
				break;
			}
            
            StringBuffer reportType = new StringBuffer();
            // The reported id comes from the "user_id" extra and is null if the caller left it
            // out.
            String objectId = this.getIntent().getStringExtra("user_id");
            progressView.setVisibility(View.VISIBLE);
            
            
            if (checked0) {
            	// Each chosen reason is appended with a trailing comma, in flag order 0 to 4 no
            	// matter the tap order.
            	reportType.append(this.getResources().getString(R.string.spam_report)+",");
            }
            if (checked1) {
            	reportType.append(this.getResources().getString(R.string.pornographic_report)+",");
            }
            if (checked2) {
            	reportType.append(this.getResources().getString(R.string.money_scandal_report)+",");
            }
            if (checked3) {
            	reportType.append(this.getResources().getString(R.string.advertise_report)+",");
            }
            if (checked4) {
            	reportType.append(this.getResources().getString(R.string.other_reports)+",");
            }
            
            // Drops the last comma. The earlier check guarantees at least one reason, so the
            // buffer is never empty here; for example "A,B," becomes "A,B".
            if (checked0 || checked1 || checked2 || checked3 || checked4) {
            	reportType.deleteCharAt(reportType.length() - 1);
            }
            
            // Arguments are the description, the joined reasons, the constant "18" and the
            // reported id, in that order.
            SpamReportRequest rr = new SpamReportRequest(reportDescription, reportType.toString(), "18", objectId);
            
            // Sends with builder mode 0; the answer goes to ReportCallback, which holds this
            // activity.
            TaskManager.getInstance().executeByUrl(new TextTaskBuilder(rr).setMode(0),
                    new ReportCallback(this));
      	    break;
		default:
			break;
		}
	}

	/**
	 * Lets the report be sent again after an answer.
	 */
	final void resetSubmitState() {
		// Only the button's enabled state changes; the progress view is left as it is.
		submitButton.setEnabled(true);
	}

	/**
	 * Uses the window token of the focused view, so some view must hold focus when this is called.
	 */
	static void hideSoftInput(InfoReportActivity activity) {
		((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
    
    @Override
    protected void onDestroy() {
    	JingYingHuiApplication.removeActivity(this);
    	super.onDestroy();
    }
}
