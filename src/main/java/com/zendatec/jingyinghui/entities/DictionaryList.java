package com.zendatec.jingyinghui.entities;

import java.util.List;

/**
 * 系统字典.
 *
 */
public final class DictionaryList {
	
	/**
	 * ID
	 */
	public String id;
	
	/**
	 * 类别
	 */
	public String title;
	
	/**
	 * 子列表
	 */
	public List<Dictionaries> items;
	
}
