/*
 * Receives the WeChat SDK payment result, turns it into a toast and a broadcast, then closes.
 * Results arrive both when the activity is created and when a new intent reaches a running
 * instance. Both paths go through the same handler.
 */
package com.zendatec.jingyinghui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends SlideActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() consistent with the result being handled
        // now.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Code -2 is the SDK's user-cancel code and 0 is success, and both show a fixed message.
        // Every other code sends the failure broadcast and shows the SDK's error text only when
        // that text is non-empty.
        if (resp.errCode == -2) {
            sendBroadcast(new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION"));
            JingYingHuiApplication.showToast(getResources().getString(R.string.pay_cancel));
        } else if (resp.errCode == 0) {
            JingYingHuiApplication.showToast(getResources().getString(R.string.pay_ok));
            sendBroadcast(new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION"));
        } else {
            sendBroadcast(new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION"));
            if (!TextUtils.isEmpty(resp.errStr)) {
                Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
