/*
 * Rebuilds a SendFile by reading the six fields in exactly the order SendFile.writeToParcel writes
 * them. It is reached through SendFile.CREATOR.
 */
package com.zendatec.jingyinghui.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class SendFileCreator implements Parcelable.Creator<SendFile> {     
	public final SendFile createFromParcel(Parcel in) {     
		SendFile topMsg = new SendFile();       
		topMsg.fileName = in.readString();     
		topMsg.fileType = in.readInt();
		topMsg.status = in.readInt();
		topMsg.displaySize = in.readString();
		topMsg.md5 = in.readString();
		topMsg.url = in.readString();
		return topMsg;     
	}                   
	public final SendFile[] newArray (int size) {     
		return null;      
	}       
}
