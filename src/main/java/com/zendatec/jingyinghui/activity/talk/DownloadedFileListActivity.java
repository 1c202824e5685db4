/*
 * Lists the entries of the user's download folder so one can be picked and sent. onCreate builds
 * one SendFile per entry of downloadPath and binds the list to SendFileAdapter. Item clicks, the
 * send action and the back button are handled by listener classes. Those classes share fileList,
 * fileAdapter and selectedFile through package access.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.SendFileAdapter;
import com.zendatec.jingyinghui.entities.SendFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DownloadedFileListActivity extends SlideActivity {
	
	private TextView actionText;
	private LinearLayout emptyView;
	ListView fileList;
	SendFileAdapter fileAdapter;
	SendFile selectedFile;
	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat dateFormat = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_file);
		JingYingHuiApplication.addActivity(this);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		emptyView = (LinearLayout) findViewById(R.id.file_list_tips_layout);
		fileList = (ListView)findViewById(R.id.file_list);
		TextView titleView = (TextView)findViewById(R.id.titleName);
		titleView.setText(getResources().getString(R.string.select_downloaded_file));
		actionText = (TextView) findViewById(R.id.save);
		actionText.setText(getResources().getString(R.string.send_text));
		actionText.setOnClickListener(new ConfirmFileClickListener(this));
		View backButton = findViewById(R.id.buttonlayout);
		backButton.setOnClickListener(new CloseClickListener(this));
		fileList.setOnItemClickListener(new FileItemClickListener(this));
		String rootPath = JingYingHuiApplication.userData.downloadPath;
		ArrayList<SendFile> files = new ArrayList<SendFile>();
		try {
			// listFiles returns null when the path is not a readable directory, which is handled
			// the same as an empty folder; subdirectories are listed too, since listFiles does not
			// filter by type.
			File[] filesList = new File(rootPath).listFiles();
			if (filesList != null && filesList.length > 0) {
				SendFile file;
				int len = filesList.length;
				for (int i = 0; i < len; i++) {
					file = new SendFile();
					// SendFile fields are reused here: md5 carries the absolute path and url
					// carries the formatted modification time.
					file.md5 = filesList[i].getAbsolutePath();
					file.fileName = filesList[i].getName();
					file.displaySize = file.formatFileSize(filesList[i].length() + "");
					calendar.setTimeInMillis(filesList[i].lastModified());
					file.url = dateFormat.format(calendar.getTime());
					files.add(file);
				}
			}
			else {
				// With no entries, the empty-state view is shown, the send action is hidden and no
				// adapter is set.
				emptyView.setVisibility(View.VISIBLE);
				actionText.setVisibility(View.GONE);
				return;
			}
		} catch (Exception e) {
		}
		// An exception inside the loop is swallowed, and the adapter is still built with the files
		// gathered up to that point.
		fileAdapter = new SendFileAdapter(files, this);
		fileList.setAdapter(fileAdapter);
	}
	
	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
