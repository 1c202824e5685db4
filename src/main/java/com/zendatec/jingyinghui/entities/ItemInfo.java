/*
 * Row data with icon, title, subtitle, unread count, and a status that defaults to 1.
 */
package com.zendatec.jingyinghui.entities;

public final class ItemInfo {
	/**
	 * 图标地址
	 */
	public String iconUrl;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 副标题
	 */
	public String subtitle;
	
	/**
	 * 未读记录数量
	 */
	public int count;
	
	public int status=1;
}
