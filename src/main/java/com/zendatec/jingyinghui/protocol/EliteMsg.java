package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天消息
 * <p>
 * One chat message as the push service, the MSG table and the chat screens see it. The fields
 * follow the MSG columns; category is the kind of content (1 text, 2 picture, 4 voice, 6 file,
 * 16 sticker, 17 location, 38/40 order, 39 link, -1 time separator ...), msgType the protocol
 * packet type (3 sent by us, 5 received, 4 send status, 7 kicked).
 */
public class EliteMsg implements Parcelable {

	public long id = 0;// 本地记录_id
	public String msgNo = "";// 消息序号(客户端毫秒时间戳)，发送状态按它对应
	public String msgType = "";// 协议消息类型
	public String msgId = "0";// 服务端消息id
	public int chatType = 0;// 1单聊 2群聊
	public long msgTime = 0;// 消息时间(秒)
	public String msgExpireTime = "";
	public long chatId = 0;// 群聊id
	public long fromCustId = 0;
	public String fromCustName = "";
	public long toCustId = 0;
	public String category = "";// 消息内容类别
	public String content = "";
	public String sendStatus = "";// ""发送中 "y"成功 "n"失败
	public String filePath = "";// 本地文件路径，或附带的文字/链接
	public String fileSize = "";
	public String fileName = "";
	public int durationTime = 0;// 语音秒数
	public String video = "";
	public int haveRead = 0;
	public String insertTime = "";// 毫秒
	public String latitude = "";
	public String longitude = "";
	public String statusCode = "";
	public int isSys = 0;
	public String extra = "";// 链接图片等
	public String title = "";
	public int width = 0;
	public int height = 0;

	public EliteMsg() {
		// A new message is numbered by its creation time in milliseconds, like MsgBase, and
		// stamped with the same moment in seconds (msgTime) and milliseconds (insertTime).
		long now = System.currentTimeMillis();
		// Send status is matched by msgNo, so two messages created in the same millisecond share
		// one number.
		msgNo = now + "";
		// Example: now = 5432 ms gives msgNo "5432", msgTime 5 and insertTime "5432".
		msgTime = now / 1000;
		insertTime = now + "";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order written here must match the read order in EliteMsgCreator exactly.
		dest.writeLong(id);
		dest.writeString(msgNo);
		dest.writeString(msgType);
		dest.writeString(msgId);
		dest.writeInt(chatType);
		dest.writeLong(msgTime);
		dest.writeString(msgExpireTime);
		dest.writeLong(chatId);
		dest.writeLong(fromCustId);
		dest.writeString(fromCustName);
		dest.writeLong(toCustId);
		dest.writeString(category);
		dest.writeString(content);
		dest.writeString(sendStatus);
		dest.writeString(filePath);
		dest.writeString(fileSize);
		dest.writeString(fileName);
		dest.writeInt(durationTime);
		dest.writeString(video);
		dest.writeInt(haveRead);
		dest.writeString(insertTime);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(statusCode);
		dest.writeInt(isSys);
		dest.writeString(extra);
		dest.writeString(title);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild the message from a Parcel. It must
	 * stay public static final.
	 */
	public static final Parcelable.Creator<EliteMsg> CREATOR = new EliteMsgCreator();
}
