/*
 * Serializable voucher with an id, a name, start and end times as strings, a description, and the
 * amount and minimum spend as doubles.
 */
package com.zendatec.jingyinghui.entities;

import java.io.Serializable;

public class VoucherEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * ID
	 */
	public int id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 开始时间
	 */
	public String startTime;
	/**
	 * 结束时间
	 */
	public String endTime;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 抵用金额
	 */
	public double amount;
	/**
	 * 最低消费金额
	 */
	public double limitMoney;
	
}
