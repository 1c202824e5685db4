/*
 * File descriptor passed between components as a Parcelable. writeToParcel writes six fields in a
 * fixed order, and SendFileCreator reads them back in that same order, so adding or reordering a
 * field means changing both. formatFileSize turns a byte count given as text into a readable size
 * and also stores it in displaySize.
 */
package com.zendatec.jingyinghui.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 要发送的文件实体
 */
public class SendFile implements Parcelable {
	/**
	 * 文件名
	 */
	public String fileName = "";
	/**
	 * 文件类型
	 */
	public int fileType = 0;
	public int status = 0;
	public String displaySize = "";
	public String md5 = "";
	public String url = "";
	
	public SendFile() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeInt(fileType);
		dest.writeInt(status);
		dest.writeString(displaySize);
		dest.writeString(md5);
		dest.writeString(url);
	}
	
	public static final Parcelable.Creator<SendFile> CREATOR = new SendFileCreator();
	
	/**
	 * 格式化文件大小，结果同时保存到 displaySize
	 */
	public final String formatFileSize(String strFileSize) {
		String fileSize = "";
		DecimalFormat df = new DecimalFormat("#.##");

		// Null, empty or non-numeric input returns "" and leaves displaySize as it was.
		if (TextUtils.isEmpty(strFileSize)) {
			return fileSize;
		}
		try {
			double iFileSize = Double.valueOf(strFileSize);
			// The thresholds are strict: 1048576 itself falls to the Kb branch as "1024 Kb", and
			// 1536 gives "1.5 Kb".
			if (iFileSize > 1048576.0) {
				displaySize = df.format(iFileSize / 1048576.0) + " M";
			} else if (iFileSize > 1024.0) {
				displaySize = df.format(iFileSize / 1024.0) + " Kb";
			} else {
				displaySize = df.format(iFileSize) + " Byte";
			}
			fileSize = displaySize;
		} catch (Exception ex) {
		}

		return fileSize;
	}
	
}
