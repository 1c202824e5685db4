package com.zendatec.jingyinghui.protocol;

/**
 * 
 * @class ProtocolVersion.java
 *
 */
public final class ProtocolVersion {

	/**
	 * 协议版本号
	 */
	public static int VERSION = 2;
}
