/*
 * Kicked notice carrying login type, user id and a status code on top of MsgBase. The constructor
 * sets neither length nor msgType, so both stay 0 until whoever fills the object sets them.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 被踢出
 */
public class MsgKicked extends MsgBase {
    private static final long serialVersionUID = 1L;

    /**
     * 登录类型
     */
    public byte loginType;

    /**
     * 用户id
     */
    public long fromCustId;

    /**
     * 被踢出的类型值
     */
    public int statusCode;

    public MsgKicked() {
        super();
    }

    @Override
    public String toString() {
        // The log text uses the "MsgLoginStatus" prefix and the same layout as that class.
        return "MsgLoginStatus [login_type=" + loginType + ", from_cust_id="
                + fromCustId + ", status_code=" + statusCode + ", start="
                + startByte + ", len=" + length + ", msg_no=" + msgNo
                + ", msg_type=" + msgType + ", msg_id=" + msgId
                + ", check_code=" + checkCode + ", end=" + endByte + "]";
    }
}
