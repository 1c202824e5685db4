// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXTextObject (not served by any
// registry).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
