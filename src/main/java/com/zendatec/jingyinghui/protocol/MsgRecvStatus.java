/*
 * Receipt packet of type 8 carrying the user id. Its login type is private with no setter, so it
 * always keeps DEFAULT_LOGIN_TYPE and shows only in toString.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgRecvStatus.java
 *
 */
public class MsgRecvStatus extends MsgBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 登录类型
	 */
	private byte loginType = MsgConstants.DEFAULT_LOGIN_TYPE;
	
	/**
	 * 用户id
	 */
	public long fromCustId;

    public MsgRecvStatus() {
		super();
		// RECV_STATUS_SIZE minus 16: 37 - 16 = 21 with the shown constant.
		this.length = MsgConstants.RECV_STATUS_SIZE - 16;
		this.msgType = 8;
	}

	@Override
    public String toString() {
		return "MsgRecvStatus [login_type=" + loginType + ", from_cust_id="
				+ fromCustId + ", start=" + startByte + ", len=" + length
				+ ", msg_no=" + msgNo + ", msg_type=" + msgType + ", msg_id="
				+ msgId + ", check_code=" + checkCode + ", end=" + endByte
				+ "]";
	}
}
