// Part of the stand-in for the WeChat SDK (not served by any registry): the IWXAPI that
// WXAPIFactory makes. In place of the WeChat app it answers each request at once the way WeChat
// does, by starting the app's own <package>.wxapi.WXEntryActivity (shares) or
// <package>.wxapi.WXPayEntryActivity (payments) with the answer in the intent, which that activity
// reads back through handleIntent into its onResp. A share answers ERR_OK with the request's
// transaction; a payment answers ERR_USER_CANCEL (-2, unpaid) unless a test called
// WXAPIFactory.answerNextPaid(), then ERR_OK once.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

final class WXApiImpl implements IWXAPI {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    /** The first WeChat API level that shares to Moments. */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    static volatile boolean nextPaid;
    static volatile int lastScene = -1;

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, unlike the WeChat SDK, which checks whether WeChat is installed.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        // Fixed here; the WeChat SDK reads this level from the installed WeChat.
        return TIMELINE_SUPPORTED_SDK_INT;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String entry;
        int errCode;
        if (req instanceof PayReq) {
            entry = ".wxapi.WXPayEntryActivity";
            errCode = nextPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            nextPaid = false;
        } else {
            entry = ".wxapi.WXEntryActivity";
            errCode = BaseResp.ErrCode.ERR_OK;
            lastScene = ((SendMessageToWX.Req) req).scene;
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + entry);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
