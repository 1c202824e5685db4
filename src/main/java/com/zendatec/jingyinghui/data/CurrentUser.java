package com.zendatec.jingyinghui.data;

import com.zendatec.jingyinghui.assistant.SearchCondition;

/**
 * What the user has open right now, for this process: the chat on screen ("0" when none, so
 * the push receiver notifies for every chat), the main tab, and the assistant search filter.
 */
public final class CurrentUser {

	private static CurrentUser instance;

	/**
	 * "0" stands for no chat on screen; the push receiver then notifies for every chat.
	 */
	private static String currentChatId = "0";
	private static String activeTab = "0";
	private static SearchCondition searchCondition;

	private CurrentUser() {
	}

	public static synchronized CurrentUser getInstance() {
		if (instance == null) {
			instance = new CurrentUser();
		}
		return instance;
	}

	/**
	 * Only the chat and the tab go back to "0"; the search filter set through getSearchCondition
	 * survives a reset.
	 */
	public static void reset() {
		currentChatId = "0";
		activeTab = "0";
	}

	public static void setActiveTab(String tab) {
		activeTab = tab;
	}

	public static void setCurrentChatId(String chatId) {
		currentChatId = chatId;
	}

	public final String getCurrentChatId() {
		return currentChatId;
	}

	/**
	 * The assistant search filter, kept while the app runs.
	 */
	public static SearchCondition getSearchCondition() {
		// Created on first use, so callers never get null.
		if (searchCondition == null) {
			searchCondition = new SearchCondition();
		}
		return searchCondition;
	}
}
