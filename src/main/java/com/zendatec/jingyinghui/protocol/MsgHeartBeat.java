/*
 * Heartbeat packet with the same payload fields as the login packet: login type, user id and auth
 * string. It sets type 6 and the login packet's length. toString prints it under the name
 * "MsgLoginSend", so in logs only msg_type=6 tells a heartbeat from a login.
 */
package com.zendatec.jingyinghui.protocol;

public class MsgHeartBeat extends MsgBase {

    private static final long serialVersionUID = 1L;

    /**
     * 登录类型
     */
    public byte loginType = MsgConstants.DEFAULT_LOGIN_TYPE;

    /**
     * 用户id
     */
    public long fromCustId;
    /**
     * 登录授权号
     */
    public String loginAuth = "";

    public MsgHeartBeat() {
        super();
        // LOGIN_PACKET_SIZE minus 16: with the shown constant, 62 - 16 = 46, the same as
        // MsgLoginSend.
        length = MsgConstants.LOGIN_PACKET_SIZE - 16;
        msgType = 6;
    }

    @Override
    public String toString() {
        return "MsgLoginSend [login_type=" + loginType + ", from_cust_id="
                + fromCustId + ", login_auth=" + loginAuth + ", start="
                + startByte + ", len=" + length + ", msg_no=" + msgNo
                + ", msg_type=" + msgType + ", msg_id=" + msgId
                + ", check_code=" + checkCode + ", end=" + endByte + "]";
    }

}
