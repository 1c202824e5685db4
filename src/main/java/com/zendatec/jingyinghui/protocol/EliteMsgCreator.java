/*
 * Rebuilds an EliteMsg from a Parcel by reading each field in a fixed sequence of long, string and
 * int reads. The sequence and the read types must match how the parcel was written exactly. One
 * swapped or mistyped read shifts every later field. newArray supplies the typed array the
 * Parcelable machinery asks for.
 */
package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class EliteMsgCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        EliteMsg msg = new EliteMsg();
        msg.id = source.readLong();
        msg.msgNo = source.readString();
        msg.msgType = source.readString();
        msg.msgId = source.readString();
        // Reads alternate between types here, so changing one field's type means changing both the
        // writer and this reader.
        msg.chatType = source.readInt();
        msg.msgTime = source.readLong();
        msg.msgExpireTime = source.readString();
        msg.chatId = source.readLong();
        msg.fromCustId = source.readLong();
        msg.fromCustName = source.readString();
        msg.toCustId = source.readLong();
        msg.category = source.readString();
        msg.content = source.readString();
        msg.sendStatus = source.readString();
        msg.filePath = source.readString();
        msg.fileSize = source.readString();
        msg.fileName = source.readString();
        msg.durationTime = source.readInt();
        msg.video = source.readString();
        msg.haveRead = source.readInt();
        msg.insertTime = source.readString();
        msg.latitude = source.readString();
        msg.longitude = source.readString();
        msg.statusCode = source.readString();
        msg.isSys = source.readInt();
        msg.extra = source.readString();
        msg.title = source.readString();
        msg.width = source.readInt();
        msg.height = source.readInt();
        return msg;
    }

    @Override
    public Object[] newArray(int size) {
        // The array is typed EliteMsg[] and holds only nulls until it is filled.
        return new EliteMsg[size];
    }
}
