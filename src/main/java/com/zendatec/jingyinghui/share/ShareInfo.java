package com.zendatec.jingyinghui.share;

/**
 * What the share dialog sends: ShareBaseActivity builds the WeChat, Weibo and QQ messages from
 * title, description, text, url and picPath, and reports the share to the server with moduleId,
 * targetCustId, targetId and channel. Text fields start empty, not null.
 */
public final class ShareInfo {
	public String title = "";
	public String description = "";
	/** The text sent when type is "TEXT". */
	public String text = "";
	/** "TEXT" shares text; anything else shares the url as a web page. */
	public String type = "";
	public String url = "";
	/** The picture: a local file for WeChat and Weibo thumbnails, the picture's URL for QQ. */
	public String picPath = "";
	public String imageUrl = "";
	public String imagePath = "";
	public String summary = "";
	public String cardUrl = "";
	/** Where the share went: "weixin", "weixinmoments", "qq" or "qqzone". */
	public String channel = "";
	/**
	 * These are reported with moduleId and channel after a share, and also start empty, not null.
	 */
	public String targetCustId = "";
	public String targetId = "";
	/**
	 * The only number here; it starts at 0, while the text fields start empty.
	 */
	public int moduleId;
}
