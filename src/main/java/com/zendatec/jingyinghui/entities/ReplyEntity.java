package com.zendatec.jingyinghui.entities;

/**
 * One reply (comment) on a feed item, text or voice, with its local voice playback state.
 */
public class ReplyEntity {
	public String replyId;
	public String targetId;

	public String custId;
	public String custName;
	/**
	 * Unlike custId this is held as an int, so it is compared as a number, not as a string.
	 */
	public int sourceCustId;
	public String sourceCustName;

	public String content;
	public String creationDate;
	public String showDate;

	/** 1 text, 2 voice */
	public int typeId;

	/** voice: seconds recorded, where it is on the server and on the device */
	public int recordTime = 0;
	public String localPath;

	/** voice playback state of this item */
	public int loadState;
	public int downloadState;
	public int playState;
}
