package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 会话列表消息
 * <p>
 * One row of TOP_MSG: the latest message of a conversation. fromCustId is the conversation's key,
 * the other user's id for a private chat (chatType 1) and the group's chat id for a group chat
 * (chatType 2); msgCount is the number of unread messages; isEditor 1 means content is a draft.
 */
public class EliteTopMsg implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public int id = 0;// 本地记录_id
	public String msgNo = "";
	public String msgId = "";
	public String msgType = "";
	public int chatType = 0;
	public long msgTime = 0;// 消息时间(秒)
	public long fromCustId = 0;
	public String content = "";
	public String category = "";
	public int msgCount = 0;// 未读消息数
	public String fromName = "";// 会话名称
	public int isEditor = 0;// 草稿
	public String title = "";
	public String extra = "";
	public int flag = 0;

	public EliteTopMsg() {
		// A new row is stamped with its creation time in seconds.
		msgTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order written here must match the read order in EliteTopMsgCreator exactly.
		dest.writeInt(id);
		dest.writeString(msgNo);
		dest.writeString(msgId);
		dest.writeString(msgType);
		dest.writeInt(chatType);
		dest.writeLong(msgTime);
		dest.writeLong(fromCustId);
		dest.writeString(content);
		dest.writeString(category);
		dest.writeInt(msgCount);
		dest.writeString(fromName);
		dest.writeInt(isEditor);
		dest.writeString(title);
		dest.writeString(extra);
		dest.writeInt(flag);
	}

	/**
	 * The creator rebuilds objects in the same field order that writeToParcel uses.
	 */
	public static final Parcelable.Creator<EliteTopMsg> CREATOR = new EliteTopMsgCreator();

}
