/*
 * Stores the user's favorites in MY_COLLECT through the chat service, carrying each row in a
 * MediaInfo whose fields hold unrelated columns. getAll and insert share one column-to-field
 * mapping, for example favorite_id to id, module_id to width and collect_time to thumbnail, so
 * both must change together. Rows are removed by favorite_id.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.MediaInfo;

import java.util.ArrayList;

/**
 * 我的收藏数据库操作类
 */

public final class MyCollectDao {
	/**
	 * 获取全部收藏
	 */
	public static ArrayList<MediaInfo> getAll() {
		// Rows come back in descending collect_time order.
		Cursor c = JingYingHuiApplication.getInstance().getChatService()
				.rawQuery("select * from MY_COLLECT order by collect_time desc");
		ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();
		// On an empty result moveToFirst leaves the cursor after the end, and an empty list is
		// returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			MediaInfo f = new MediaInfo();
			int moduleIdIndex = c.getColumnIndex("module_id");
			int fromCustIdIndex = c.getColumnIndex("from_cust_id");
			int typeIdIndex = c.getColumnIndex("type_id");
			int fromCustNameIndex = c.getColumnIndex("from_cust_name");
			int collectTimeIndex = c.getColumnIndex("collect_time");
			int extraIndex = c.getColumnIndex("pic_url");
			int contentIndex = c.getColumnIndex("content");
			int urlIndex = c.getColumnIndex("url");
			int targetIdIndex = c.getColumnIndex("target_id");
			int titleIndex = c.getColumnIndex("title");
			int favoriteIdIndex = c.getColumnIndex("favorite_id");
			
			// This is the reverse of insert's mapping: for example, the pic_url column lands in
			// url, the url column in title and the title column in path.
			f.width = c.getInt(moduleIdIndex);
			f.size = c.getLong(fromCustIdIndex);
			f.md5 = c.getString(fromCustNameIndex);
			f.duration = c.getInt(typeIdIndex);
			f.thumbnail = c.getString(collectTimeIndex);
			f.url = c.getString(extraIndex);
			f.mediaType = c.getString(contentIndex);
			f.title = c.getString(urlIndex);
			f.height = c.getInt(targetIdIndex);
			f.path = c.getString(titleIndex);
			f.id = c.getInt(favoriteIdIndex);
			list.add(f);
			c.moveToNext();
		}
		c.close();
		return list;
	}

	/**
	 * 插入
	 */
	public final synchronized void insert(MediaInfo cc) {
		ContentValues cv = new ContentValues();
		// favorite_id is taken from id, which is the value deleteByFavoriteId later matches.
		cv.put("favorite_id", cc.id);
		cv.put("module_id", cc.width);
		cv.put("from_cust_id", cc.size);
		cv.put("from_cust_name", cc.md5);
		cv.put("type_id", cc.duration);
		cv.put("collect_time", cc.thumbnail);
		cv.put("pic_url", cc.url);
		cv.put("content", cc.mediaType);
		cv.put("url", cc.title);
		cv.put("title", cc.path);
		cv.put("target_id", cc.height);
		JingYingHuiApplication.getInstance().getChatService()
				.insert("MY_COLLECT", cv);
	}

	/**
	 * 删除
	 */
	public final synchronized void deleteByFavoriteId(int id) {
		// Removes every row whose favorite_id equals id.
		String[] args = { String.valueOf(id) };
		JingYingHuiApplication.getInstance().getChatService()
				.delete("MY_COLLECT", "favorite_id=?", args);
	}
}
