/*
 * Shows the user's QR code, avatar and name. The QR image is loaded from the auth query prefix
 * joined with a customer QR request sized to half the screen width. The avatar comes from the
 * customer id, and the name from userData.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

public class TwoDimensionalCodeActivity extends SlideActivity {

    private MaskImageView qrImage;
    private MaskImageView avatarImage;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_two_dimensional_code);
        JingYingHuiApplication.addActivity(this);

        qrImage = (MaskImageView) findViewById(R.id.image_qr_picture);
        avatarImage = (MaskImageView) findViewById(R.id.avatar_image);
        nameView = (TextView) findViewById(R.id.text_name);
        String param = "type=getCustQRCode&method=zendatec.customer&size={0}";
        // The {0} placeholder is filled with half the screen width; for a screen 1080 pixels wide
        // the size becomes 540.
        param = AppUtils.formatUrlArgs(param, new Object[]{String.valueOf(AppUtils.getScreenWidth(this) / 2)});
        ((TextView) findViewById(R.id.text_title)).setText(R.string.my_two_dimensional_code);
        qrImage.loadUrl(AppUtils.getAuthQuery() + param);
        avatarImage.loadUrl(AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getCustId(), 4));
        nameView.setText(JingYingHuiApplication.userData.getUserName());

        findViewById(R.id.back_layout).setOnClickListener(new TwoDimensionalCodeCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is removed from the application's activity list after the superclass
        // teardown.
        JingYingHuiApplication.removeActivity(this);
    }

}
