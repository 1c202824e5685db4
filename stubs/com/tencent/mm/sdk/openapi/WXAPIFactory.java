// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any registry).
// Its IWXAPI talks to a stand-in WeChat (see WXApiImpl): shares succeed, payments answer unpaid
// (cancelled) unless a test calls answerNextPaid() first; lastShareScene() tells where the last share went.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context);
    }

    /**
     * Ignores appId and checkSignature, which the WeChat SDK uses.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context);
    }

    /** For tests only: the next WeChat Pay order answers paid (errCode 0), once. */
    public static void answerNextPaid() {
        WXApiImpl.nextPaid = true;
    }

    /** For tests only: where WeChat put the last share (SendMessageToWX.Req.WXSceneSession or WXSceneTimeline). */
    public static int lastShareScene() {
        return WXApiImpl.lastScene;
    }
}
