/*
 * Holds a string id, a title and a list of Dictionaries items.
 */
package com.zendatec.jingyinghui.entities;

import java.util.List;

public final class DictionaryGroup {
	/**
	 * ID
	 */
	public String id;
	
	/**
	 * 字典名称
	 */
	public String title;
	
	/**
	 * 子列表
	 */
	public List<Dictionaries> items;
}
