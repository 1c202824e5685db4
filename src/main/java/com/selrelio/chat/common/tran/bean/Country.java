/*
 * Serializable record of a country's code, phone prefix and name.
 */
package com.selrelio.chat.common.tran.bean;

import java.io.Serializable;

public class Country implements Serializable {
	public String code;    // 国家代码

	public String prefix;  // 电话前缀

	public String name;    // 国家名称
}
