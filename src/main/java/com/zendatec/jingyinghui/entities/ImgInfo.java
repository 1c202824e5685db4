package com.zendatec.jingyinghui.entities;

/**
 * 图片信息.
 *
 */
public final class ImgInfo {
	/**
	 * 相册ID
	 */
	public String id;
	
	/**
	 * 相册名称
	 */
	public String name;
	
	/**
	 * 相册封面地址
	 */
	public String url;
	
	/**
	 * 类型
	 */
	public int type;
}
