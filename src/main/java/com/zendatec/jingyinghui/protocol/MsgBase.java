/*
 * Common frame of every socket packet: start and end marker bytes, body length, flag, a
 * millisecond sequence number taken when the object is built, type, id and check code. Subclasses
 * set length and msgType.
 */
package com.zendatec.jingyinghui.protocol;

import java.io.Serializable;

/**
 * 
 * @class MsgBase.java
 *
 */
public class MsgBase implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public byte startByte = MsgConstants.START_BYTE;
	public int length;//消息体的长度
	public byte endByte = MsgConstants.END_BYTE;
	public byte flag = MsgConstants.DEFAULT_FLAG;
	public long msgNo = System.currentTimeMillis();//消息序号(毫秒)
	public short msgType;
	public long msgId;//发送的消息序号
	public int checkCode;
	
}
