/*
 * Plain holder for one feed entry, filled elsewhere and read by the listeners and the handler of
 * the feed screen.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.entities.NameValue;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.entities.Size;

import java.util.ArrayList;

public final class DynamicFeed {
	public String custId;
	public String custName;
	public String avatarUrl;
	public String tag;

	/**
	 * content starts as an empty string, while every other field starts null.
	 */
	public String content = "";
	public String url;
	public String source;
	public String location;
	public Size pictureSize;
	public ArrayList<ReplyEntity> comments;
	public ArrayList<NameValue> likes;
	public ArrayList<ImgUrls> pictures;
}
