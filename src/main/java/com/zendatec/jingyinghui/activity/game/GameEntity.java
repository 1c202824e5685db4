/*
 * Serializable record of one lottery draw from the server. The sign of resultCode decides which
 * result dialog GameActivity shows, and the text fields are copied onto the activity.
 */
package com.zendatec.jingyinghui.activity.game;

import java.io.Serializable;

/**
 * 抽奖实体
 * 
 *
 */
public class GameEntity implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 抽奖结果：小于0未中奖，等于0轮空，大于0中奖
	 */
	public int resultCode;
	
	/**
	 * 奖项代码
	 */
	public int prizeId;
	/**
	 * 奖励名称
	 */
	public String rewardName = "";
	public String shareUrl = "";
	
	public int prizeCount;
	
	public String prizeTitle = "";
	public String prizeDesc = "";
	
	public int prizeLevel;
}
