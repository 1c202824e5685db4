package com.zendatec.jingyinghui.protocol;

import android.os.Parcel;
import android.os.Parcelable;

final class EliteTopMsgCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel source) {
        // Values are read in the exact order writeToParcel writes them; reordering either side
        // shifts every later field.
        EliteTopMsg msg = new EliteTopMsg();
        msg.id = source.readString();
        msg.title = source.readString();
        msg.avatar = source.readString();
        msg.count = source.readInt();
        msg.time = source.readLong();
        msg.msgTime = source.readLong();
        msg.text = source.readString();
        msg.flag = source.readInt();
        msg.url = source.readString();
        msg.nickname = source.readString();
        msg.level = source.readInt();
        msg.type = source.readInt();
        return msg;
    }

    @Override
    public Object[] newArray(int size) {
        // This returns null rather than an array, so arrays of these messages cannot be created
        // through this creator.
        return null;
    }
}
