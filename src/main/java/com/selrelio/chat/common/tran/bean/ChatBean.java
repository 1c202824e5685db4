package com.selrelio.chat.common.tran.bean;

import java.io.Serializable;

/**
 * One group chat of the group list (getChatList), as ApiRequest.parseChatGroups reads it.
 */
public class ChatBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public long chatId;              // 群id
	public String name;              // 群名称
	public String introduce;         // 群介绍
	public String avatar;            // 群头像
	public int custTotalCount;       // 成员数
	public int maxCustCount;         // 成员上限
	public int creatorCustId;        // 群主id
	public int joinStatus;           // 加入状态，2 已加入
	public int organizationId;       // 组织id
	public int organizationTypeId;   // 组织类型id
}
