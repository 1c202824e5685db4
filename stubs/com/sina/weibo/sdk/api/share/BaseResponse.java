// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served by any
// registry): Weibo's answer to a request (error codes in WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
