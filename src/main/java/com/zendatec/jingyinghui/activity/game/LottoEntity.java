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
	public String productName = "";
	public String productTitle = "";
	public String productNumber = "";
	public String productIntroduce = "";
	public String productUrl = "";
	public int productCount;
	/** 公司 */
	public String company = "";
	public String companyIntroduce = "";
	public String companyLogo = "";
	/** 图片 */
	public String pic = "";
	public String topImageUrl = "";
	public String bottomImageUrl = "";
	/** 规则 */
	public String rule = "";
	public String summary = "";
	public String remark = "";
	/** 链接 */
	public String url = "";
	public String shareUrl = "";
	/** 数量 */
	public int sendCount;
	public int joinCount;
	public int count;
	public int specialCount;
	public int remainCount;
	/** 剩余秒数 */
	public String countdown = "";
	public String receiveType = "";
	public String price = "";
	public String expireDate = "";
	/** 中奖（订单）id */
	public int rewardId;
	public String rewardName = "";
}
