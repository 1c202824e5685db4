package com.zendatec.jingyinghui.constants;

/**
 * Fixed codes the app sends to the server: the size/type argument of avatar URLs
 * (AppUtils.getAvatarUrl; 4 for a person, 5 for a group) and module ids.
 */
public final class Codes {

	/*
	 * avatar of a person
	 */
	public static final int avatarCode = 4;
	/**
	 * Each name in a group holds the same value as the group's first constant. They are separate
	 * constants, so changing one leaves the others as they are.
	 */
	public static final int avatarSize = 4;
	public static final int avatarType = 4;
	public static final int codeA = 4;

	/*
	 * avatar of a group (or other non-person item)
	 */
	public static final int groupAvatarSize = 5;
	/**
	 * Same value as groupAvatarSize.
	 */
	public static final int codeB = 5;

	/*
	 * module ids (module_id): square/dynamic posts, game results, news
	 */
	public static final int squareModuleId = 53;
	/**
	 * Same value as squareModuleId.
	 */
	public static final int codeC = 53;
	public static final int gameModuleId = 48;
	public static final int newsModuleId = 11;

	/**
	 * Share type of a news page (shared as a web page, not as text).
	 */
	public static final String NEWS_SHARE_TYPE = "NEWS";
}
