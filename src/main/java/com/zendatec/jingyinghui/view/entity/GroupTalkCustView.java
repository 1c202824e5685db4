package com.zendatec.jingyinghui.view.entity;

import com.selrelio.model.GroupTalkParticipant;

/**
 * 组用户视图
 */
public class GroupTalkCustView extends GroupTalkParticipant {
	private static final long serialVersionUID = 1L;
	/**
	 * Selection flag used when choosing group members (the role, 1 admin or 2 owner, is type).
	 */
	public boolean selected = false;
}
