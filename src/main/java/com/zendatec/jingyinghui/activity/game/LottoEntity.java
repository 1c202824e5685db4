package com.zendatec.jingyinghui.activity.game;

import java.io.Serializable;

/**
 * 抽奖商品详情
 */
public class LottoEntity implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 商品id */
	public int productId;
	/** 参与状态：1 已参与，2、3 可参与 */
	public int status;
	/** 商品名称 */
	public String name = "";
	public String productIntroduce = "";
	public String productUrl = "";
	public int productCount;
	/** 公司 */
	public String company = "";
	public String companyIntroduce = "";
	public String companyLogo = "";
	/** 图片 */
	public String pic = "";
	/** 规则 */
	public String rule = "";
	/** 链接 */
	public String url = "";
	/** 数量 */
	public int sendCount;
	public int joinCount;
	/** 剩余秒数 */
	public String countdown = "";
	public String receiveType = "";
	public String price = "";
	public String expireDate = "";
	/** 中奖（订单）id */
	public int rewardId;
}
