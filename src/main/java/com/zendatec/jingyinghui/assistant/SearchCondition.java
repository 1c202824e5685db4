package com.zendatec.jingyinghui.assistant;

/**
 * The assistant search filter of SearchAssistantActivity (kept in CurrentUser): labels of the
 * picked values, the names and codes of the picked region and school, age and height ranges, sex
 * and tab.
 */
public final class SearchCondition {
	public String labelA;
	public String labelB;
	public String labelC;
	public String labelD;

	public String dictionaryOneName;
	public String dictionaryTwoName;

	public String regionCode = "0";
	public String schoolCode = "0";

	public String minAge = "";
	public String maxAge = "";
	public String minHeight = "";
	public String maxHeight = "";

	public int sex;

	public int tabIndex;
}
