/*
 * Public-field holder for one square entry: user id and names, avatar, content, size, creation
 * time, pictures, attachments, comments and url. Only remark has an initializer; every other field
 * starts null.
 */
package com.zendatec.jingyinghui.square;

import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.entities.NameValue;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.entities.Size;

import java.util.ArrayList;

public final class SquareInfo {
	public String avatar;
	public ArrayList<ImgUrls> pictures;
	public String remark = "";
	public String custId;
	public String custName;
	public String nickname;
	public String content;
	public Size size;
	public String createTime;
	public ArrayList<NameValue> attachments;
	public String url;
	public ArrayList<ReplyEntity> comments;
	
	public SquareInfo() {

	}
}
