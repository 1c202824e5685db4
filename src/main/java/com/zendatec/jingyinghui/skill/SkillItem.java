package com.zendatec.jingyinghui.skill;

/**
 * One entry in the skill list, parsed by SkillListRequest.
 */
final public class SkillItem {
	/** 技能的id */
	public String skillId;
	/** 价格。 */
	public String price;
	/** 图片url。 */
	public String pic;
	/** 标题。 */
	public String title;
}
