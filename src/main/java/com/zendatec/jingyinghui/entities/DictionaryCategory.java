/*
 * Titled group of Dictionaries entries, identified by a string id.
 */
package com.zendatec.jingyinghui.entities;

import java.util.List;

public final class DictionaryCategory {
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
