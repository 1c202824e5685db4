package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运营消息
 */
public class EliteTopMsg implements Parcelable {
	
	public String id = "";// 运营回复id(发送时间戳)
	public String avatar = "";// 运营头像
	public String title = "";
	public int count = 0;
	public long time = 0;
	public long msgTime = 0;
	public String text = "";
	public String url = "";// 运营的链接
	public int flag = 0;
	public String nickname = "";// 运营的名称
	public int level = 0;
	public int type;

	public EliteTopMsg() {
		// The id is the creation time in milliseconds and time is the same moment in seconds, for
		// example 1000 ms gives time 1.
		id = System.currentTimeMillis() + "";
		time = System.currentTimeMillis() / 1000;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order written here must match the read order in EliteTopMsgCreator exactly;
		// title is written before avatar.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(avatar);
		dest.writeInt(count);
		dest.writeLong(time);
		dest.writeLong(msgTime);
		dest.writeString(text);
		dest.writeInt(flag);
		dest.writeString(url);
		dest.writeString(nickname);
		dest.writeInt(level);
		dest.writeInt(type);
	}

	/**
	 * The creator rebuilds objects in the same field order that writeToParcel uses.
	 */
	public static final Parcelable.Creator<EliteTopMsg> CREATOR = new EliteTopMsgCreator();

}
