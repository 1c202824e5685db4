// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any registry): a
// request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Handed back unchanged in the answer's BaseResp.transaction. */
    public String transaction;
}
