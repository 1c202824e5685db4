/*
 * Plain holder of one prize's display fields; because it is Serializable, it can be passed in an
 * Intent extra or a Bundle.
 */
package com.zendatec.jingyinghui.activity.game;

import java.io.Serializable;

public class PrizeEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 图片
	 */
	public String imageUrl;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 标题
	 */
	public String prizeTitle;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * 剩余数量
	 */
	public int count;
	/**
	 * 链接
	 */
	public String link;
}
