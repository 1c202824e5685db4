package com.zendatec.jingyinghui.entities;

/**
 * Sizes, duration and text fields default to zero or empty so they are never null unless assigned;
 * mediaType is not defaulted.
 */
public final class MediaInfo {
	/**
	 * id
	 */
	public int id;
	
	/**
	 * 宽度
	 */
	public int width = 0;
	
	/**
	 * 高度
	 */
	public int height = 0;
	
	/**
	 * 媒体类型
	 */
	public String mediaType;
	
	/**
	 * 媒体路径
	 */
	public String path = "";
	
	/**
	 * 文件大小
	 */
	public long size = 0;
	
	/**
	 * MD5
	 */
	public String md5 = "";
	
	/**
	 * 时长
	 */
	public int duration = 0;
	
	/**
	 * 媒体缩略图路径
	 */
	public String thumbnail = "";
	
	/**
	 * 媒体URL地址
	 */
	public String url = "";
	
	/**
	 * 媒体标题
	 */
	public String title = "";
}
