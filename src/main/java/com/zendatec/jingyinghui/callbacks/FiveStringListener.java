/*
 * Callback that delivers a province id and name, a city id and name, and an area name.
 */
package com.zendatec.jingyinghui.callbacks;

public interface FiveStringListener {

	public void onDataReady(String provinceId, String provinceName, String cityId, String cityName, String areaName);
	
}
