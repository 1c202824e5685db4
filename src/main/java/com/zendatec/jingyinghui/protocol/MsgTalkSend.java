/*
 * Outgoing chat packet of type 3. It defaults to DEFAULT_LOGIN_TYPE, an expiry of NO_EXPIRE (-1)
 * and a msgTime in seconds. msgNo from MsgBase is in milliseconds, so the two timestamps differ in
 * scale. The constructor sets neither length nor contentLen, so the caller must fill both along
 * with the ids and content.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgTalkSend.java
 *
 */
public class MsgTalkSend extends MsgBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 消息类型
	 */
	public byte chatType;
	/**
	 * 会话ID
	 */
	public long chatId;
	/**
	 * 用户id
	 */
	public long fromCustId;
	/**
	 * 被发送消息用户id
	 */
	public long toCustId;
	/**
	 * 内容长度
	 */
	public int contentLen;
	/**
	 * 登录授权号
	 */
	public String loginAuth = "";
	/**
	 * 聊天信息
	 */
	public String content = "";
	/**
	 * 登录类型
	 */
	public byte loginType = MsgConstants.DEFAULT_LOGIN_TYPE;
	/**
	 * 消息有效期时间戳
	 */
	public int msgExpireTime = MsgConstants.NO_EXPIRE;
	/**
	 * 消息时间戳
	 */
	public long msgTime = System.currentTimeMillis() / 1000;

	public MsgTalkSend() {
		super();
		// Only the type is set; length stays 0 here, unlike the login and receipt packets, which
		// set theirs in the constructor.
		this.msgType = 3;
	}

	@Override
	public String toString() {
		return "MsgTalkSend [chat_type=" + chatType + ", login_type="
				+ loginType + ", login_auth=" + loginAuth
				+ ", msg_expire_time=" + msgExpireTime + ", msg_time="
				+ msgTime + ", chat_id=" + chatId + ", from_cust_id="
				+ fromCustId + ", to_cust_id=" + toCustId + ", content_len="
				+ contentLen + ", content=" + content + ", start=" + startByte
				+ ", len=" + length + ", msg_no=" + msgNo + ", msg_type="
				+ msgType + ", msg_id=" + msgId + ", check_code=" + checkCode
				+ ", end=" + endByte + "]";
	}

}
