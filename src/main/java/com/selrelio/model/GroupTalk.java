package com.selrelio.model;

import java.io.Serializable;

public class GroupTalk implements Serializable {

	/**
	 * Fixed version id; changing it stops previously serialized GroupTalk objects from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	public long talkId = 0L;// Long Y 圈子id
	public String content = "";// String N 内容
	public int type = 0;// int Y 圈子类型
	public String senderName = "";// String Y
	public int status = 0;// int Y 状态
	public int sendState = -1;// int N 发送状态
	public int readState = 0;// int N 阅读状态
	public int deleted = 0;// int N 是否删除
	public String imageUrl = "";// String Y 照片
	public int voiceLength = 0;// int N 声音文件长度
	public int voiceTime = 0;// int Y 播放时间
	public int commentCount = 0;// int N 评论数量
	/**
	 * Paging defaults: the first page, one item per page. lastId starts at -1.
	 */
	public int pageSize = 1;
	public int pageIndex = 1;
	public int lastId = -1;
	public long createTime = 0L;// Long Y 发送时间

	/*
	 * The group chat as GroupTalkDao keeps it (GROUP_TALK). -1 in isOwner and joinStatus means
	 * "not known", so saving does not overwrite the stored value.
	 */
	public long id = 0L;// 群id (group_id)
	public String name = "";// 群名称
	public String avatar = "";// 群头像
	public String createdDate = "";// 创建时间
	public int isOwner = -1;// 当前用户是否群主 (is_admin)
	public int isTop = 0;// 置顶
	public int isShock = 0;// 振动
	public int isSound = 0;// 声音
	public int maxCount = 0;// 成员上限
	public int memberCount = 0;// 成员数 (has_count)
	public int orgId = 0;// 组织id
	public int orgTypeId = 0;// 组织类型id
	public String json = "";// 群详情的扩展json
	public int joinStatus = -1;// 加入状态，2 已加入
	public int newFriendsCount = 0;// 新成员申请数
	public long lastUpdateId = 0L;// 群详情的版本
	public String intro = "";// 群介绍
	public String notice = "";// 群公告
	public int applyCount = 0;// 入群申请数
	public int newMemberCount = 0;// 新成员数
	public int version = 0;// 协议版本

	/* Message settings of the group (TalkDetailActivity, PushMsgReceiver): 1 on. */
	public int pushFlag = 1;// 消息推送
	public int noticeFlag = 1;// 消息提醒
	public int shieldFlag = 0;// 屏蔽
	public int notifyMode = 1;// 1 每条消息都通知，其他只通知@我
	public int vibrateMode = 1;// 1 振动
}
