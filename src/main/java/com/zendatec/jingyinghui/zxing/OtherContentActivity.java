/*
 * Shows scanned text that is neither a user code nor a URL, read from the "content" extra. A close
 * button finishes the screen.
 */
package com.zendatec.jingyinghui.zxing;

import android.os.Bundle;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public class OtherContentActivity extends SlideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the application here and removed in onDestroy, so the
        // two calls must stay paired.
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.other_content_layout);

        // The launching intent must carry extras, or bundle is null and the next line throws.
        Bundle bundle = this.getIntent().getExtras();

        String content = bundle.getString("content");

        TextView tvR = (TextView) findViewById(R.id.scan_tv_content);
        tvR.setText(content);

        findViewById(R.id.top_bar_close).setOnClickListener(new OtherContentCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        JingYingHuiApplication.removeActivity(this);
        super.onDestroy();
    }

}
