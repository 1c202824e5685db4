/*
 * Shows one saved favorite in full: the sender's avatar and name, the collect time, and either
 * emoji-rendered text or the full-size picture. It reads favorite_id and type_id from the
 * launching intent, with 0 when absent. It loads the matching MY_COLLECT row into a MediaInfo and
 * keeps that record in item, where PictureClickListener reads it when the picture is tapped.
 */
package com.zendatec.jingyinghui.mycollect;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.database.MyCollectDao;
import com.zendatec.jingyinghui.entities.MediaInfo;

import java.sql.Date;

public class MyCollectContentDetailActivity extends SlideActivity {

	private TextView titleView;
	private MaskImageView imageView;
	private TextView nameView;
	private TextView contentView;
	private MaskImageView pictureView;
	private TextView timeView;
	private int favoriteId;
	private int typeId;
	private EmojiHelper data;
	private MyCollectDao favoriteManager = new MyCollectDao();
	/**
	 * Package-private so PictureClickListener can read the loaded record; it is set at the end of
	 * the lookup in onCreate.
	 */
	MediaInfo item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_display_msg_detail);
        
        JingYingHuiApplication.addActivity(this);
        
        data = new EmojiHelper((byte) 0);
        favoriteId = getIntent().getIntExtra("favorite_id", 0);
        typeId = getIntent().getIntExtra("type_id", 0);
        titleView = (TextView)findViewById(R.id.tv_titlebar_content);
        imageView = (MaskImageView)findViewById(R.id.civ_user_head_portrait);
        nameView = (TextView)findViewById(R.id.tv_user_name);
        contentView = (TextView)findViewById(R.id.tv_content);
        pictureView = (MaskImageView)findViewById(R.id.iv_chat_detail);
        timeView = (TextView)findViewById(R.id.tv_chat_time);
        
        titleView.setText(R.string.mycollect_detail);
        
        // typeId from the intent picks which view is made visible, while the record's own type,
        // stored in duration, decides what is filled in below.
        switch(typeId) {
        case 1:
        	contentView.setVisibility(View.VISIBLE);
        	break;
        case 2:
        	pictureView.setVisibility(View.VISIBLE);
        	break;
        }
        
        findViewById(R.id.btn_titlebar_left).setOnClickListener(new DetailBackListener(this));
        pictureView.setOnClickListener(new PictureClickListener(this));
        
        // find item
        String[] args = {String.valueOf(favoriteId)};
    	// Looks up rows whose favorite_id column equals the intent's id; only the first row is
    	// read.
    	Cursor crs = JingYingHuiApplication.getInstance().getChatService().query("MY_COLLECT", "favorite_id =?", args, null);
    	MediaInfo item = new MediaInfo();
    	// If the cursor itself is null, item stays a blank MediaInfo rather than null, so the code
    	// below still runs on default fields; only an empty result sets it to null.
    	if(crs != null) {
    		if(crs.getCount() > 0) {
    			crs.moveToNext();
    			// MediaInfo fields hold columns with other names, and later code depends on this
    			// mapping: for example, md5 holds the sender name and thumbnail holds the collect
    			// time.
    			item.width = crs.getInt(crs.getColumnIndex("module_id"));
    			item.size = crs.getLong(crs.getColumnIndex("from_cust_id"));
    			item.path = crs.getString(crs.getColumnIndex("title"));
    			item.md5 = crs.getString(crs.getColumnIndex("from_cust_name"));
    			item.duration = crs.getInt(crs.getColumnIndex("type_id"));
    			item.thumbnail = crs.getString(crs.getColumnIndex("collect_time"));
    			item.url = crs.getString(crs.getColumnIndex("pic_url"));
    			item.mediaType = crs.getString(crs.getColumnIndex("content"));
    			item.title = crs.getString(crs.getColumnIndex("url"));
    			item.height = crs.getInt(crs.getColumnIndex("target_id"));
    			item.id = crs.getInt(crs.getColumnIndex("favorite_id"));
    		} else {
    			item = null;
    		}
    		crs.close();
    	}
    	
    	this.item = item;
		
		if(item != null) {
			String showUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey, String.valueOf(item.size), Codes.avatarType);
			imageView.loadUrl(showUrl);

			nameView.setText(item.md5);

			switch(item.duration) {
			case 1:
				contentView.setText(data.toSpanned(item.mediaType, this, 3));
				break;
			case 2:
				String url = "";
				if(!TextUtils.isEmpty(item.url)) {
					url = item.url;
				}
				
				// A path containing /s.jpg is switched to the original, e.g. .../img/s.jpg becomes
				// .../img/o.jpg; replace swaps every s.jpg in the string.
				if(!TextUtils.isEmpty(url) && url.indexOf("/s.jpg") >= 0) {
					url = url.replace("s.jpg","o.jpg");
				}
				pictureView.loadUrl(url);
				break;
			}

			try {
				// collect_time is read as seconds and scaled to milliseconds, e.g. 1500 becomes
				// 1500000. A null or non-numeric value throws, and the raw string is shown
				// instead.
				timeView.setText(getResources().getString(R.string.mycollect_collect_time) + " " + AppUtils.formatMessageTime(new Date(Long.parseLong(item.thumbnail) * 1000)));
			} catch (Exception e) {
				timeView.setText(item.thumbnail);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
