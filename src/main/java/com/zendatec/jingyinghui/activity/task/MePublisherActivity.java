/*
 * Publisher menu screen that wires a back button and four rows to listeners, each holding this
 * activity to start the next screen. The rows open the orders list, the talent pool, and web pages
 * for payroll and invoices. When destroyed, the screen drops itself from the application's
 * activity list.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class MePublisherActivity extends SlideActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_publisher);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.mine_my_zone_publisher);
        findViewById(R.id.back_iv).setOnClickListener(new FinishOnClickListener(this));
        ((RelativeLayout) findViewById(R.id.rl_myorders)).setOnClickListener(new MyOrdersClickListener(this));
        ((RelativeLayout) findViewById(R.id.rl_talentpooll)).setOnClickListener(new TalentPoolClickListener(this));
        ((RelativeLayout) findViewById(R.id.rl_paylog)).setOnClickListener(new PayrollClickListener(this));
        ((RelativeLayout) findViewById(R.id.rl_invoice)).setOnClickListener(new InvoiceClickListener(this));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Finish is called explicitly after the default back handling.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes this screen from the application-wide activity list once it is destroyed.
        JingYingHuiApplication.removeActivity(this);
    }


}
