/*
 * Renders each category 11 row, which holds a JSON list of articles, as one card: the first
 * article as a headline with an image, the rest as smaller rows below, plus a formatted time.
 * getView calls parseDetail, which leaves its result in the details field for getView to read
 * right away. A tap on any article opens WebViewActivity through ItemClickListener. NewsActivity
 * prepends pages through addItems.
 */
package com.zendatec.jingyinghui.news;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.ContactInfo;
import com.zendatec.jingyinghui.protocol.ChatRecord;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsAdapter extends BaseListAdapter{

	private ArrayList<ContactInfo> details;
	private LayoutInflater inflater;
	private ArrayList<ChatRecord> items;
	private Context context;
	
	public NewsAdapter(Context context,ArrayList<ChatRecord> items){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Prepends the page in its given order, so each new page goes above the rows already shown.
	 */
	public final void addItems(ArrayList<ChatRecord> items){
		this.items.addAll(0,items);
		notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	
	private ChatRecord itemAt(int index) {
		return items.get(index);
	}
	
	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Position serves as the id, so ids shift when a page is prepended.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatRecord item = itemAt(position);
		// For any other category, or when parsing fails, an empty placeholder view is returned.
		if (item.url.equals("11")) {
			ViewHolder holder;
			// A recycled view is reused only if it is tagged with a ViewHolder, since the
			// placeholder views returned below carry no tag.
			if(convertView==null || !(convertView.getTag() instanceof ViewHolder)){
				convertView = inflater.inflate(R.layout.news_case_item, null);
				holder = new ViewHolder();
				holder.thumb = (MaskImageView)convertView.findViewById(R.id.news_case_image);
				holder.title = (TextView) convertView.findViewById(R.id.news_case_title);
				holder.detailContainer = (LinearLayout)convertView.findViewById(R.id.news_case_detail_container);
				holder.time = (TextView) convertView.findViewById(R.id.news_case_time);
				addImageView(holder.thumb);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			// parseDetail stores its result in the shared details field; when it fails, details
			// is null.
			parseDetail(item.avatar,item.url);
			if (details != null && !details.isEmpty()) {
				int kind = item.kind;
				// ContactInfo fields carry article data: phone holds the title, address the
				// picture, email the link and name the news id, as filled by parseList.
				holder.title.setText(details.get(0).phone);
				holder.thumb.loadImage(details.get(0).address, false);
				convertView.findViewById(R.id.news_case_title_container).setOnClickListener(new ItemClickListener(details.get(0).email,  details.get(0).address, details.get(0).phone,details.get(0).name));
				// Cleared first because a recycled card still holds the detail rows of its earlier
				// item.
				holder.detailContainer.removeAllViews();
				// Starts at 1 because the first article is already shown as the headline.
				for (int i = 1; i < details.size(); i++) {
					final ContactInfo contact=details.get(i);
					View detailView = inflater.inflate(R.layout.news_case_item_detail, null);
					MaskImageView img = ((MaskImageView)detailView.findViewById(R.id.news_case_detail_image));
					TextView detailTitle = (TextView) detailView.findViewById(R.id.news_case_detail_title);
					detailTitle.setText(contact.phone);
					img.loadUrl(contact.address);
					detailView.setOnClickListener(new ItemClickListener(contact.email, contact.address, contact.phone,contact.name));
					holder.detailContainer.addView(detailView);
				}
				// item.text holds the time column. A numeric string is read as milliseconds and
				// formatted; anything non-numeric is shown as stored.
				try {
					holder.time.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(item.text))));
				} catch (Exception e) {
					holder.time.setText(item.text);
				}
				holder.time.setVisibility(View.VISIBLE);
				return convertView;
			}
		}
		return new View(context);
	}
	/**
	 * Parses only type 11. For other types or malformed JSON it sets details to null, which
	 * getView treats like an empty list.
	 */
	private Object parseDetail(String json,String type){
		JSONObject obj;
		try {
			if (type.equals("11")) {
				obj = new JSONObject(json);
				details = parseList(obj);
				return details;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		details = null;
		return null;
	}
	
	/**
	 * Entries that aren't JSON objects are skipped. optString gives an empty string for a missing
	 * key, so an article may have blank fields.
	 */
	private static ArrayList<ContactInfo> parseList(JSONObject obj){
		// A missing "list" key gives null here, which yields an empty list.
		JSONArray arr = obj.optJSONArray("list");
		ArrayList<ContactInfo> items = new ArrayList<ContactInfo>();
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject item = arr.optJSONObject(i);
			if(item!=null){
				ContactInfo detail = new ContactInfo();
				detail.name = item.optString("news_id");
				detail.phone = item.optString("title");
				detail.email = item.optString("url");
				detail.address = item.optString("pic");
				items.add(detail);
			}
		}
		return items;
	}
	
	final class ViewHolder{
		MaskImageView thumb;
		TextView title;
		LinearLayout detailContainer;
		TextView time;
	}
	
	/**
	 * Opens one article in WebViewActivity. The constructor takes url, picture, title and id,
	 * which callers fill from email, address, phone and name.
	 */
	final class ItemClickListener implements View.OnClickListener {
		private String url=null;
		private String picPath=null;
		private String title=null;
		private String infoId=null;
		private Intent intent = null;
		private NewsAdapter adapter = NewsAdapter.this;
		
		public ItemClickListener(String url, String picPath, String title,String infoId) {
			this.url=url;
			this.picPath=picPath;
			this.title=title;
			this.infoId=infoId;
		}
		
		@Override
		public final void onClick(View v) {
			intent = new Intent(adapter.context, WebViewActivity.class);
			// Fixed sender id 10002, the same id NewsSettingActivity uses for this channel.
			intent.putExtra("cust_id", "10002");
			intent.putExtra("cust_name", adapter.context.getResources().getString(R.string.newsAndActivity));
			intent.putExtra("type", "news");
			intent.putExtra("url", url);
			intent.putExtra("pic_path", picPath);
			intent.putExtra("title", title);
			intent.putExtra("info_id", infoId);
			adapter.context.startActivity(intent);
		}
	}
}
