/*
 * Login reply holding login type, user id and status code. The constructor sets nothing, so
 * length, msgType, loginType and statusCode stay 0 until whoever fills the object sets them.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgLoginStatus.java
 *
 */
public class MsgLoginStatus extends MsgBase {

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
	 * 登录状态值
	 */
	public int statusCode;

    public MsgLoginStatus() {
		super();
	}

	@Override
	public String toString() {
		return "MsgLoginStatus [login_type=" + loginType + ", from_cust_id="
				+ fromCustId + ", status_code=" + statusCode + ", start="
				+ startByte + ", len=" + length + ", msg_no=" + msgNo
				+ ", msg_type=" + msgType + ", msg_id=" + msgId
				+ ", check_code=" + checkCode + ", end=" + endByte + "]";
	}
	
	
}
