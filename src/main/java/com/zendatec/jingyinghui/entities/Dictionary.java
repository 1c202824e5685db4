/*
 * Serializable code and name pair with only the default constructor.
 */
package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

/**
 * 系统字典.
 *
 */
public class Dictionary implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 编码
	 */
	public String code;
	
	/**
	 * 名称
	 */
	public String name;

}
