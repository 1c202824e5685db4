/*
 * Incoming chat message: chat type, message time, chat id, sender and receiver ids, content length
 * and text on top of MsgBase. With no constructor, length and msgType start at 0 and msgNo at the
 * creation time in milliseconds. contentLen is stored apart from content, and nothing here keeps
 * the two in step.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgTalkRecv.java
 *
 */
public class MsgTalkRecv extends MsgBase {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息类型
	 */
	public byte chatType;
	/**
	 * 消息时间戳
	 */
	public long msgTime;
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
	 * 聊天信息
	 */
	public String content = "";

	@Override
	public String toString() {
		return "MsgTalkRecv [chat_type=" + chatType + ", msg_time=" + msgTime
				+ ", chat_id=" + chatId + ", from_cust_id=" + fromCustId
				+ ", to_cust_id=" + toCustId + ", content_len=" + contentLen
				+ ", content=" + content + ", start=" + startByte + ", len="
				+ length + ", msg_no=" + msgNo + ", msg_type=" + msgType
				+ ", msg_id=" + msgId + ", check_code=" + checkCode + ", end="
				+ endByte + "]";
	}

}
