package com.zendatec.jingyinghui.view.entity;

import com.selrelio.model.GroupTalkParticipant;

/**
 * 组用户视图
 */
public class GroupTalkCustView extends GroupTalkParticipant {
	private static final long serialVersionUID = 1L;
	/**
	 * Selection flag and position used when choosing group members.
	 */
	public boolean selected = false;
	public int index = 0;
}
