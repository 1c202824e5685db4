package com.zendatec.jingyinghui.assistant;

/**
 * The assistant search filter of SearchAssistantActivity (kept in CurrentUser): labels of the
 * picked values, dictionary picks, region and school codes, age and height ranges, sex and tab.
 */
public final class SearchCondition {
	public String labelA;
	public String labelB;
	public String labelC;
	public String labelD;

	public String dictionaryOneId;
	public String dictionaryOneName;
	public String dictionaryTwoId;
	public String dictionaryTwoName;

	/**
	 * Region and school codes start as "0", and the age and height bounds as empty text rather
	 * than null.
	 */
	public String regionCode = "0";
	public String regionName;
	public String schoolCode = "0";
	public String schoolName;

	public String minAge = "";
	public String maxAge = "";
	public String minHeight = "";
	public String maxHeight = "";

	public int sex;

	public int tabIndex;
}
