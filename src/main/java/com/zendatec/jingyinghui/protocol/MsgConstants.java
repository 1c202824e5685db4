package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class MsgConstants.java
 *
 */
public final class MsgConstants {
	
	/**
	 * 消息开始结束标志
	 */
	public static byte START_BYTE = 0x02,END_BYTE = 0x03;
	/**
     * 登录类型
     */
    public static byte DEFAULT_LOGIN_TYPE = 1;
	/**
	 * 默认标志位
	 */
    public static byte DEFAULT_FLAG = 1;
    /**
     * 接收消息状态大小
     */
    public static int RECV_STATUS_SIZE = 37;
    
    /**
     * 登录消息大小
     */
    public static int LOGIN_PACKET_SIZE = 62;
    
    /**
     * 心跳包大小
     */
    public static int HEART_BEAT_PACKET_SIZE = 62;
    
    /**
     * 消息大小
     */
    public static int TALK_PACKET_SIZE = 62;
    /**
     * 消息发送体大小
     */
    public static int TALK_SEND_SIZE = 95;
    
    /**
     * 消息没有有效期
     */
    public static int NO_EXPIRE = -1;
}
