package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class EliteMsgCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        // Read order defines the parcel layout and must match the writer of EliteMsg field by
        // field, with strings, ints and longs at the same positions.
        EliteMsg msg = new EliteMsg();
        msg.msgId = source.readLong();
        msg.fromName = source.readString();
        msg.fromAvatar = source.readString();
        msg.content = source.readString();
        msg.status = source.readInt();
        msg.fromCustId = source.readLong();
        msg.toName = source.readString();
        msg.toCustId = source.readLong();
        msg.chatId = source.readLong();
        msg.toAvatar = source.readString();
        msg.msgTime = source.readLong();
        msg.imageUrl = source.readString();
        msg.thumbUrl = source.readString();
        msg.voiceUrl = source.readString();
        msg.localPath = source.readString();
        msg.title = source.readString();
        msg.extra = source.readString();
        msg.contentType = source.readInt();
        msg.linkUrl = source.readString();
        msg.duration = source.readInt();
        msg.fileName = source.readString();
        msg.fileUrl = source.readString();
        msg.latitude = source.readString();
        msg.longitude = source.readString();
        msg.readFlag = source.readInt();
        return msg;
    }

    @Override
    public Object[] newArray(int size) {
        // This returns null rather than an array of the requested size.
        return null;
    }
}
