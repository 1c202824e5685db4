/*
 * Serializable id and name pair, filled from one search dictionary entry.
 */
package com.zendatec.jingyinghui.activity.task;

import java.io.Serializable;

public class DictionaryTask implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	
}
