/*
 * Menu screen for choosing a file to send, with photo, music, downloaded-file and folder entries
 * handled by listener classes. The downloaded-file and folder entries open their screens with
 * PICK_FILE_REQUEST. onActivityResult hands the chosen file back to this screen's caller as a
 * SendFile under "send_file" and finishes. PICK_FILE_REQUEST results already carry that SendFile.
 * PICK_PHOTO_REQUEST results carry a list of PhotoItem under "gl_arr", from which a SendFile is
 * built.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.PhotoItem;
import com.zendatec.jingyinghui.entities.SendFile;

import java.io.File;
import java.util.ArrayList;

public class ChooseSendFileActivity extends SlideActivity {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int PICK_PHOTO_REQUEST = 110;
	public static final int PICK_FILE_REQUEST = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_send_file);
		JingYingHuiApplication.addActivity(this);
		TextView titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(getResources().getString(R.string.choose_send_file));
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new ChooseFileFinishListener(this));
		findViewById(R.id.pick_photo).setOnClickListener(new PickPhotoClickListener(this));
		findViewById(R.id.pick_music).setOnClickListener(new PickMusicClickListener(this));
		findViewById(R.id.open_download).setOnClickListener(new OpenDownloadedFilesClickListener(this));
		findViewById(R.id.open_root_sd).setOnClickListener(new OpenFolderClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is only read for RESULT_OK, so a cancelled pick falls straight through to the
		// superclass call.
		if (resultCode == RESULT_OK) {
			if(requestCode == PICK_FILE_REQUEST) {
				SendFile sendFile = data.getParcelableExtra("send_file");
				// The SendFile is written back into the same Intent, which is then returned as
				// this screen's own result.
				data.putExtra("send_file", sendFile);
				setResult(RESULT_OK, data);
				finish();
			} else if(requestCode == PICK_PHOTO_REQUEST) {
				// Photos come back under "gl_arr"; each PhotoItem gives a full path through getPath().
				ArrayList<PhotoItem> pickPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
				if (pickPhotos.size() > 0) {
					for (int i = 0; i < pickPhotos.size(); i++) {
						String fullFilePath = pickPhotos.get(i).getPath(); 
						File file = new File(fullFilePath);
						// File.length() returns 0 for a missing or empty file, so such entries set
						// no result.
						long length = file.length();
						if (length > 0) {
							String fileName = file.getName();
							String ext = "";
							int extIndex = fileName.lastIndexOf(".");
							// extIndex > 0 skips names with no dot and names that begin with one,
							// for example ".nomedia" gives index 0 and ext stays empty.
							if (extIndex > 0) {
								ext = ".mp3";
								try {
									ext = fileName.substring(extIndex, fileName.length()).toLowerCase();
								} catch (Exception e) {
								}
							}
							SendFile sendFile = new SendFile();
							sendFile.md5 = fullFilePath; // 临时把fullFilePath赋值
							// formatFileSize takes the byte count as a decimal string, for example
							// 2048 is passed as "2048".
							sendFile.displaySize = sendFile.formatFileSize(length + "");
							sendFile.fileName = fileName;
							data.putExtra("send_file", sendFile);
							setResult(RESULT_OK, data);
						}
						finish();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
