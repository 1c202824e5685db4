/*
 * Serializable code and name pair with a selected flag that starts false. It can be built empty or
 * with both values.
 */
package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

/**
 * 
 * 系统字典数据实体.
 *
 */
public class Dictionaries implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 编码
	 */
	public String code;
	
	/**
	 * 名称
	 */
	public String name;
	
	/**
	 * 是否选择
	 */
	public boolean selected;
	
	public Dictionaries(String code, String name) {
		this.code = code;
		this.name = name;
	}
	public Dictionaries() {
	}
	
}
