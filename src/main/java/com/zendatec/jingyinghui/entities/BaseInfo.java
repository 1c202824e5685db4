package com.zendatec.jingyinghui.entities;

/**
 * 信息基类.
 *
 */
public class BaseInfo {
	
	/**
	 * 层级
	 */
	public int level;
	
	/**
	 * 名称
	 */
	public String label;
	
}
