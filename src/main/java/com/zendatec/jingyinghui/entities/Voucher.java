/*
 * Voucher with a code, title and expiry date, set only in the constructor and read through
 * getters. Status has no setter and the constructor sets it to -1, so getStatus returns -1 on any
 * Voucher.
 */
package com.zendatec.jingyinghui.entities;

/**
 * 抵用券实体.
 *
 */
public final class Voucher {
	/**
	 * 代码
	 */
	private String code;
	
	/**
	 * 说明
	 */
	private String title;
	
	/**
	 * 状态
	 */
	private int status = -1;
	
	/**
	 * 失效日期
	 */
	private String expireDate;
	
	/**
	 * 构造器
	 * 
	 * @param code
	 * @param title
	 * @param expireDate
	 */
	public Voucher(String code, String title, String expireDate) {
		super();
		this.code = code;
		this.title = title;
		this.status = -1;
		this.expireDate = expireDate;
	}

	public final String getExpireDate() {
		return expireDate;
	}

	public final int getStatus() {
		return status;
	}

	public final String getCode() {
		return code;
	}

	public final String getTitle() {
		return title;
	}
	
	
}
