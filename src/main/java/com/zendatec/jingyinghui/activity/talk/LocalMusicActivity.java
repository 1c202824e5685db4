/*
 * Lists audio files from the MediaStore so that one can be chosen and sent. onCreate wires the
 * back, send and item-click listeners. It loads music only when the is_music extra is true or
 * absent, and otherwise changes only the title, leaving the list unfilled. loadLocalMusic turns
 * each suitable cursor row into a SendFile for a MusicSendFileAdapter. When no row qualifies, it
 * shows the empty view and hides the send action.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.MusicSendFileAdapter;
import com.zendatec.jingyinghui.entities.SendFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 附件选择界面
 * 
 */
public class LocalMusicActivity extends SlideActivity {

	ListView listView;
	private TextView titleView, actionView;
	private LinearLayout emptyView;

	MusicSendFileAdapter adapter;

	private ArrayList<SendFile> files = new ArrayList<SendFile>();
	SendFile selectedFile = null;
	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat dateFormat = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_music);

		JingYingHuiApplication.addActivity(this);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		emptyView = (LinearLayout) findViewById(R.id.empty_linearlayout);

		listView = (ListView) findViewById(R.id.local_music_list);

		titleView = (TextView) findViewById(R.id.finger_head_title);

		findViewById(R.id.finger_head_back_linearlayout).setOnClickListener(new BackClickListener(this));

		actionView = (TextView) findViewById(R.id.finger_head_action_textview);
		actionView.setVisibility(TextView.VISIBLE);
		actionView.setText(getResources().getString(R.string.send));
		actionView.setOnClickListener(new SendMusicListener(this));

		if (getIntent().getBooleanExtra("is_music", true)) {
			titleView.setText(getResources().getString(R.string.title_activity_local_music));

			loadLocalMusic();
		} else {
			titleView.setText(getResources().getString(R.string.title_activity_local_file));
		}

		listView.setOnItemClickListener(new MusicItemClickListener(this));
	}

	private void loadLocalMusic() {
		// Reads only these five columns, with no selection or sort order, so rows come in the
		// provider's default order.
		Cursor cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DATE_ADDED }, null, null, null);

		// A null cursor or an empty result adds nothing and falls through to the empty-list
		// handling below.
		if (cur == null) {
		} else if (!cur.moveToFirst()) {
		} else {
			do {
				String title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String path = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
				String size = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.SIZE));
				String date = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));

				String name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				int index = -1;
				if (!TextUtils.isEmpty(name)) {
					index = name.lastIndexOf(".");
				}
				// Skips rows whose display name is empty or contains no dot.
				if (index >= 0) {
					String suffix = "";
					try {
						suffix = name.substring(index, name.length()).toLowerCase();

						if (TextUtils.isEmpty(size)) {
							// Skips rows with an empty size. Inside a do-while, this continue
							// still jumps to the moveToNext condition, so the loop advances.
							continue;
						}
					} catch (Exception e) {
						// If extracting the suffix throws, .zendatec is used as the suffix
						// instead.
						suffix = ".zendatec";
					}

					// DATE_ADDED is in seconds, so it is scaled to milliseconds; for example, 1000
					// becomes 1,000,000. A null or non-numeric date throws NumberFormatException
					// here.
					calendar.setTimeInMillis(Long.valueOf(date) * 1000L);
					String sendTime = dateFormat.format(calendar.getTime());

					SendFile file = new SendFile();
					// Reuses SendFile fields: md5 holds the file path, url holds the formatted
					// time the file was added, and fileName is the title plus the lowercased
					// suffix. For example, the title Song with the file name Song.MP3 gives
					// Song.mp3.
					file.md5 = path;
					file.displaySize = (file.formatFileSize(size));
					file.fileName = (title + suffix);
					file.url = (sendTime);
					files.add(file);
				}
			} while (cur.moveToNext());
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		if (files == null) {

		} else if (files.size() <= 0) {
			// 0 is View.VISIBLE and 8 is View.GONE.
			emptyView.setVisibility(0);
			actionView.setVisibility(8);
		} else {
			adapter = new MusicSendFileAdapter(this, files);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {

		JingYingHuiApplication.removeActivity(this);

		super.onDestroy();
	}
}
