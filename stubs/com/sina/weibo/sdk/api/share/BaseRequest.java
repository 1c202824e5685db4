// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseRequest (not served by any registry).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    /** Handed back unchanged in the answer's BaseResponse.transaction. */
    public String transaction;
}
