/*
 * Device and account details for a sync, plus the last sync time, a sync state and a pending data
 * size; the state and size start at zero.
 */
package com.zendatec.jingyinghui.entities;

public final class SyncInfo {

	public String account;
	
	public String deviceId;
	
	public String appVersion;
	
	/**
	 * 操作系统版本号
	 */
	public String osVersion;
	
	/**
	 * 手机制造商和型号
	 */
	public String model;
	
	/**
	 * 终端支持号。
	 */
	public String token;
	
	/**
	 * 同步模式
	 */
	public String channel;
	
	/**
	 * 最后更新数据的时间
	 */
	public long lastSyncTime;
	
	/**
	 * 同步状态
	 */
	public int syncState = 0;
	/**
	 * 准备同步的数据的大小
	 */
	public long syncSize = 0;
}
