package com.zendatec.jingyinghui.assistant;

import java.io.Serializable;

/**
 * 订单（任务）实体，作为"order"附加数据在界面间传递.
 */
public class OrderEntity implements Serializable {

	/**
	 * Kept fixed so that serialized copies read back after compatible field changes. Every field
	 * must stay Serializable; all are String or int.
	 */
	private static final long serialVersionUID = 1L;

	/** 订单号 */
	public String orderNo;
	/** 客户id */
	public String custId;
	/** 客户名称 */
	public String custName;
	/** 发布者id */
	public String publisherId;
	/** 头像 */
	public String avatar;
	/** 备注 */
	public String memo;
	/** 地址 */
	public String address;
	/** 省份id */
	public String provinceId;
	/** 城市id */
	public String cityId;
	/** 区域 */
	public String region;
	/** 订单标题 */
	public String title;
	/** 子标题 */
	public String subtitle;
	/** 描述 */
	public String description;
	/** 开始时间 */
	public String startDate;
	/** 结束时间 */
	public String endDate;
	/** 创建时间 */
	public String createDate;
	/** 价格 */
	public String price;
	/** 价格类别 */
	public String priceType;
	/** 金额 */
	public String amount;
	/** 运费 */
	public String freight;
	/** 付费人数 */
	public int payPersonCount;
	/** 申请人数 */
	public int applyCount;
	/** 人数 */
	public String personCount;
	/** 数量 */
	public String number;
	/** 需要人数 */
	public String needCount;
	/** 购买数量 */
	public int quantity;
	/** 用户数 */
	public int userCount;
	/** 评分 */
	public int score;
	/** 状态 */
	public int status;
	/** 状态说明 */
	public String statusDesc;
	/** 显示状态 */
	public int displayStatus;
	/** 关闭状态 */
	public int closeStatus;
	/** 类别id */
	public String categoryId;
	/** 类别名称 */
	public String categoryName;
	/** 类型名称 */
	public String typeName;
	/** 标签 */
	public String tag;
	/** 联系人 */
	public String contact;
	/** 是否发布者 */
	public int publisherFlag;
}
