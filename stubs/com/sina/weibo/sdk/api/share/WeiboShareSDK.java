// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served by any
// registry). In place of the Weibo app, a share succeeds at once and Weibo answers the way it
// does: it brings the sending activity back with a new intent (FLAG_ACTIVITY_SINGLE_TOP, so it
// arrives in onNewIntent) that carries the answer, which handleWeiboResponse hands to the
// activity's onResponse: ERR_OK with the request's transaction.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public final class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Always true in this stub, unlike the Weibo SDK, which reports whether the Weibo
                // app is installed.
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Intent intent = new Intent(activity, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
                intent.putExtra(EXTRA_TRANSACTION, request.transaction);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
