/*
 * Counterpart of EliteTopMsg.writeToParcel: it reads the same 15 fields in the same order and with
 * the same int, long and string types. Any field added to one side must be added at the same
 * position on the other.
 */
package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class EliteTopMsgCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        EliteTopMsg msg = new EliteTopMsg();
        msg.id = source.readInt();
        msg.msgNo = source.readString();
        msg.msgId = source.readString();
        msg.msgType = source.readString();
        msg.chatType = source.readInt();
        // This overwrites the creation timestamp that the EliteTopMsg constructor set, so the
        // parcelled time wins.
        msg.msgTime = source.readLong();
        msg.fromCustId = source.readLong();
        msg.content = source.readString();
        msg.category = source.readString();
        msg.msgCount = source.readInt();
        msg.fromName = source.readString();
        msg.isEditor = source.readInt();
        msg.title = source.readString();
        msg.extra = source.readString();
        msg.flag = source.readInt();
        return msg;
    }

    @Override
    public Object[] newArray(int size) {
        return new EliteTopMsg[size];
    }
}
