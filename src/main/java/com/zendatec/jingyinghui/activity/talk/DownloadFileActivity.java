package com.zendatec.jingyinghui.activity.talk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.FileHelper;
import com.zendatec.jingyinghui.database.MessageDao;
import com.zendatec.jingyinghui.protocol.EliteMsg;

import java.io.File;

/**
 * 文件下载：shows a received file message (type 6), downloads it into the download folder and
 * opens it.
 */
public class DownloadFileActivity extends SlideActivity {

	Button actionButton;
	ProgressBar progressBar;
	/**
	 * The message's file, as sent under the "eliteMsg" extra; entity is the same message.
	 */
	EliteMsg eliteMsg;
	EliteMsg entity;
	/**
	 * Where the uploaded file can be fetched from: the message content.
	 */
	String fileUrl;
	String saveDir;
	FileHelper fileHelper = new FileHelper();
	MessageDao messageDao = new MessageDao();
	Handler handler = new DownloadFileHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_download_file);
		JingYingHuiApplication.addActivity(this);

		// The "eliteMsg" extra is required; with no extras at all, getExtras() returns null and
		// this line throws.
		eliteMsg = getIntent().getExtras().getParcelable("eliteMsg");
		// entity and eliteMsg are the same object, so a change made through either is seen through
		// both.
		entity = eliteMsg;
		fileUrl = eliteMsg.content;
		// The folder is read once here, so a later change to downloadPath does not affect this
		// screen.
		saveDir = JingYingHuiApplication.userData.downloadPath;

		((TextView) findViewById(R.id.finger_head_title)).setText(R.string.file_download_title);
		((TextView) findViewById(R.id.download_file_name)).setText(eliteMsg.fileName);
		((TextView) findViewById(R.id.download_file_size)).setText(eliteMsg.fileSize);
		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		actionButton = (Button) findViewById(R.id.download_action_button);

		// A file already on disk is opened instead of downloaded again.
		if (!TextUtils.isEmpty(eliteMsg.filePath) && new File(eliteMsg.filePath).exists()) {
			progressBar.setVisibility(View.GONE);
			actionButton.setText(R.string.open_text);
		} else {
			actionButton.setText(R.string.file_download_button_text);
		}

		findViewById(R.id.finger_head_back_linearlayout).setOnClickListener(new DownloadFileCloseClickListener(this));
		actionButton.setOnClickListener(new DownloadFileActionClickListener(this));
	}

	/**
	 * Downloads on a background thread; DownloadFileHandler shows progress and the result.
	 */
	static void doStartDownloadFile(DownloadFileActivity activity) {
		// Progress is reset to 0 before the thread starts, so an earlier value is never shown.
		// Each call starts a separate thread.
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(0);
		new Thread(new DownloadTask(activity)).start();
	}

	/**
	 * Opens the downloaded file with an app that handles its type.
	 */
	static void openFile(DownloadFileActivity activity) {
		File file = new File(activity.eliteMsg.filePath);
		String name = file.getName();
		// Only the text after the last dot is used, in lower case: "report.v2.PDF" gives "pdf",
		// and a name with no dot gives "".
		String ext = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".") + 1).toLowerCase() : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (TextUtils.isEmpty(type)) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app for this type, a toast is shown instead of letting the exception escape.
			JingYingHuiApplication.showToastById(R.string.no_app_to_open_file);
		}
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, matching the addActivity call in onCreate.
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
