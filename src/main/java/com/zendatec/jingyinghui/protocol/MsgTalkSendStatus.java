/*
 * Reply reporting the send status of a chat message: chat and login type, chat id, sender and
 * receiver ids, status code and message time on top of MsgBase. The constructor sets nothing, so
 * every field keeps its default until the object is filled.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgTalkSendStatus.java
 *
 */
public class MsgTalkSendStatus extends MsgBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 消息类型
	 */
	public byte chatType;
	
	/**
	 * 登录类型
	 */
	public byte loginType;
	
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
	 * 发送会话消息状态值
	 */
	public int statusCode;
	/**
	 * msgTime is not part of the toString output.
	 */
	public long msgTime;
	
	public MsgTalkSendStatus() {
		super();
	}

	@Override
	public String toString() {
		return "MsgTalkSendStatus [chat_type=" + chatType + ", login_type="
				+ loginType + ", chat_id=" + chatId + ", from_cust_id="
				+ fromCustId + ", to_cust_id=" + toCustId + ", status_code="
				+ statusCode + ", start=" + startByte + ", len=" + length
				+ ", msg_no=" + msgNo + ", msg_type=" + msgType + ", msg_id="
				+ msgId + ", check_code=" + checkCode + ", end=" + endByte
				+ "]";
	}
	
	
}
