package com.selrelio.model;

import java.io.Serializable;

/**
 * One member of a group chat (GROUP_TALK_CUST row: group_id, cust_id, name, role, school_name).
 */
public class GroupTalkParticipant implements Serializable {

	private static final long serialVersionUID = 1L;
	public long groupId = 0L;// 群id
	public long custId = 0L;// 成员id
	public String name = "";// 成员名称
	public String role = "";// 角色
	public String schoolName = "";// 学校
	public String avatar = "";// 头像
	/** "1" when the member owns the group, "0" otherwise. */
	public String isOwner = "0";
	/** Place in the admin lists: 2 the owner, 1 an admin. */
	public int type = 0;
	public String description = "";// 描述
}
