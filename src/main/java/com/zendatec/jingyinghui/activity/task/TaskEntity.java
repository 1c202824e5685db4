package com.zendatec.jingyinghui.activity.task;

/**
 * 任务实体：任务列表的一行和任务详情.
 */
public final class TaskEntity {

	/** 发布者id */
	public String custId;
	/** 发布者名称 */
	public String custName;
	/** 发布者类型，6 时显示头像 */
	public int custType;
	/** 认证类型，2 时显示认证标记 */
	public int authTypeId;
	/** 标题 */
	public String title;
	/** 类型 */
	public String type;
	/** 任务类型：小于3 团体活动，3 多人任务，其余单人任务 */
	public int taskType;
	/** 说明 */
	public String memo;
	/** 金额 */
	public String amount;
	/** 开始日期 */
	public String startDate;
	/** 结束日期 */
	public String endDate;
	/** 地址 */
	public String address;
	/** 订单号 */
	public String ordersNo;
	/** 状态id */
	public int statusId;
	/** 日期 */
	public String date;
	/** 距离 */
	public String distance;
	/** 是否已申请，1 为已申请 */
	public int isApply;
	/** 链接 */
	public String url;
	/** 申请人数 */
	public int applyCount;
}
