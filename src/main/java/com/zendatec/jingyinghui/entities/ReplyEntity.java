package com.zendatec.jingyinghui.entities;

/**
 * One reply (comment) on a feed item, text or voice, with its local voice playback state.
 */
public class ReplyEntity {
	public String id;
	public String replyId;
	public String infoId;
	public String targetId;
	public int moduleId;

	public String custId;
	public String custName;
	public String authorId;
	public int sourceCustId;
	public String sourceCustName;
	public int replyCustId;
	public String replyCustName;
	public int replyToId;
	public String replyToName;

	public String content;
	public String text;
	public String creationDate;
	public String showDate;
	public String time;

	/** 1 text, 2 voice */
	public int typeId;
	public int type;
	public int replyType;

	/** voice: seconds recorded, where it is on the server and on the device */
	public int recordTime = 0;
	public int duration;
	public String url;
	public String audioUrl;
	public String voiceUrl;
	public String localPath;
	public String voicePath;

	/** voice playback state of this item */
	public int loadState;
	public int downloadState;
	public int playState;
	public int playing;
	public int playPosition;
	public int status;
}
