/*
 * Login request packet: login type (default DEFAULT_LOGIN_TYPE), user id and auth string on top of
 * MsgBase. It is type 1.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgLoginSend.java
 *
 */
public class MsgLoginSend extends MsgBase {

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

    public MsgLoginSend() {
		super();
		// Body length is LOGIN_PACKET_SIZE minus 16: 62 - 16 = 46 with the shown constant.
		this.length = MsgConstants.LOGIN_PACKET_SIZE - 16;
		this.msgType = 1;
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
