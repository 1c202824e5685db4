/*
 * Adds remark, name and description strings to the inherited level and label.
 */
package com.zendatec.jingyinghui.entities;

public final class ExtendedInfo extends BaseInfo {
	/**
	 * 备注
	 */
	public String remark;
	
	/**
	 * 名称
	 */
	public String name;
	
	/**
	 * 说明
	 */
	public String description;
}
