/*
 * Pair of small and big image URLs; toString prints them under snake_case labels.
 */
package com.zendatec.jingyinghui.entities;

public final class ImgUrls {
	/**
	 * 小图
	 */
	public String smallUrl;
	
	/**
	 * 大图
	 */
	public String bigUrl;

	@Override
	public final String toString() {
		return "Imgs [small_url=" + smallUrl
				+ ", big_url=" + bigUrl + "]";
	}
	
}
