/*
 * Binds a list of MediaInfo entries to chat rows in three layouts, picked by each entry's duration
 * value: 2 gives an image row, 3 gives a detail row with summary, source and an optional
 * thumbnail, and 1 or any value outside 1 to 3 gives a text row. getItemViewType and getView make
 * the same choice, so a recycled view from the list carries the holder class that getView casts
 * its tag to. Each row loads a sender avatar from a URL built from the entry's size and shows the
 * trimmed md5 as its title. The thumbnail field becomes a formatted time when it parses as
 * seconds.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.emoji.EmojiHelper;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.entities.MediaInfo;

import java.util.ArrayList;
import java.util.Date;

public final class ChatAdapter extends BaseListAdapter {

	/**
	 * Views that all three row layouts share: avatar icon, title and time. The subclasses add the
	 * views that only their own layout has.
	 */
	class ViewHolder {
		MaskImageView icon;
		TextView title;
		TextView time;
	}

	final class TextHolder extends ViewHolder {
		TextView content;
	}

	final class ImageHolder extends ViewHolder {
		MaskImageView image;
	}

	/**
	 * thumbnail is hidden when the entry has no url.
	 */
	final class DetailHolder extends ViewHolder {
		TextView summary;
		TextView source;
		MaskImageView thumbnail;

	}

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The caller's list is held by reference, not copied. setData swaps in another list and
	 * refreshes.
	 */
	private ArrayList<MediaInfo> items;
	/**
	 * One EmojiHelper per adapter turns the mediaType of each text row into styled text.
	 */
	private EmojiHelper formatter;

	public ChatAdapter(Context context, ArrayList<MediaInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		formatter = new EmojiHelper();
	}

	@Override
	public final Object getItem(int position) {
		return getEntity(position);
	}

	public final void setData(ArrayList<MediaInfo> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	@Override
	public final int getViewTypeCount() {
		// Three view types, indexes 0 to 2, the only values getItemViewType returns.
		return 3;
	}

	@Override
	public final int getItemViewType(int position) {
		int type = 0;
		// Maps duration 1, 2 and 3 to types 0, 1 and 2. Any other value, for example 7, falls to 0
		// and shares the text layout.
		switch(getEntity(position).duration){
		case 1:
			type = 0;
			break;
		case 2:
			type = 1;
			break;
		case 3:
			type = 2;
			break;
		default:
			type = 0;
			break;

		}
		return type;
	}
	@Override
	public final int getCount() {
		return this.items.size();
	}

	private MediaInfo getEntity(int position){
		return (this.items.get(position));
	}
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return (position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		DetailHolder detailHolder = null;
		MediaInfo entity = getEntity(position);
		// Clamps duration the same way getItemViewType does, so 0 or 4 become 1. This keeps the
		// holder chosen here in step with the recycled view's tag.
		int duration = (entity.duration >= 1 && entity.duration <= 3) ? entity.duration : 1;

		// A new row is inflated for durations 1 to 3; other values use the text layout, matching
		// getItemViewType.
		if (convertView == null) {
			switch(duration){
			case 1:
				textHolder = new TextHolder();
				convertView = this.inflater.inflate(R.layout.list_item_text, null);

				textHolder.icon = (MaskImageView) convertView.findViewById(R.id.list_item_icon);
				textHolder.title = (TextView) convertView.findViewById(R.id.title_label);
				textHolder.time = (TextView) convertView
						.findViewById(R.id.time_label);

				textHolder.content = (TextView) convertView.findViewById(R.id.list_item_content);
				convertView.setTag(textHolder);
				break;
			case 2:
				imageHolder = new ImageHolder();
				convertView = this.inflater.inflate(R.layout.list_item_image, null);

				imageHolder.icon = (MaskImageView) convertView.findViewById(R.id.list_item_icon);
				imageHolder.title = (TextView) convertView.findViewById(R.id.title_label);
				imageHolder.time = (TextView) convertView
						.findViewById(R.id.time_label);

				imageHolder.image = (MaskImageView) convertView
						.findViewById(R.id.img_content);
				// The image and detail thumbnails are passed to the base adapter's addMaskView;
				// the avatar icon is not.
				this.addMaskView(imageHolder.image);

				convertView.setTag(imageHolder);
				break;
			case 3:
				detailHolder = new DetailHolder();
				convertView = this.inflater.inflate(R.layout.list_item_detail, null);

				detailHolder.icon = (MaskImageView) convertView.findViewById(R.id.list_item_icon);
				detailHolder.title = (TextView) convertView.findViewById(R.id.title_label);
				detailHolder.time = (TextView) convertView
						.findViewById(R.id.time_label);

				detailHolder.source = (TextView) convertView
						.findViewById(R.id.detail_detail_label);
				detailHolder.summary = (TextView) convertView
						.findViewById(R.id.detail_summary_label);
				detailHolder.thumbnail = (MaskImageView) convertView
						.findViewById(R.id.detail_img);
				this.addMaskView(detailHolder.thumbnail);

				convertView.setTag(detailHolder);
			}

		} else {
			// A recycled view comes from the same view type, so its tag already holds the holder
			// class for this duration.
			switch(duration){
			case 1:
				textHolder = (TextHolder) convertView.getTag();
				break;
			case 2:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			case 3:
				detailHolder = (DetailHolder) convertView.getTag();
				break;
			}
		}

		if (entity != null) {
			// The avatar URL uses the entry's size as decimal text (size 42 gives "42"), together
			// with ResourceKeys.firstKey and Codes.avatarType.
			String url = AppUtils.getAvatarUrl(ResourceKeys.firstKey, new StringBuilder(String.valueOf(entity.size)).toString(), Codes.avatarType);
			switch(duration){
			case 1:
				textHolder.icon.loadUrlForced(url,this.maskEnabled);
				textHolder.title.setText(entity.md5.trim());
				textHolder.time.setText(entity.thumbnail);
				textHolder.content
						.setText(this.formatter.toSpanned(entity.mediaType, context, 3 ));
				// thumbnail is read as seconds and multiplied by 1000 to get the milliseconds Date
				// expects, so "90" becomes 90000 ms. A non-numeric or null value makes the parse
				// throw, and the raw text set above stays in place.
				try{
					textHolder.time.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(entity.thumbnail)*1000L)));
				}catch(Exception e){
					textHolder.time.setText(entity.thumbnail);
				}
				break;
			case 2:
				imageHolder.icon.loadUrlForced(url,this.maskEnabled);
				imageHolder.title.setText(entity.md5.trim());
				imageHolder.time.setText(entity.thumbnail);
				String content = ""; // 图片url
				// A null or empty url leaves content as the empty string, which passes unchanged
				// to the image loader.
				if (!TextUtils.isEmpty(entity.url))
					content = entity.url;

				String urlBig = "";
				// Only URLs containing "/s.jpg" are rewritten, and every "s.jpg" in them becomes
				// "o.jpg": "h/p/s.jpg" turns into "h/p/o.jpg".
				if (!TextUtils.isEmpty(content) && content.indexOf("/s.jpg") >=0)
					urlBig = content.replace("s.jpg", "o.jpg");
				else
					urlBig = content;

				imageHolder.image.loadUrlRecyclableForced(urlBig,this.maskEnabled);
				try{
					imageHolder.time.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(entity.thumbnail)*1000L)));
				}catch(Exception e){
					imageHolder.time.setText(entity.thumbnail);
				}
				break;
			case 3:
				detailHolder.icon.loadUrlForced(url,this.maskEnabled);
				detailHolder.title.setText(entity.md5.trim());
				detailHolder.time.setText(entity.thumbnail);
				// The thumbnail is shown only for a non-empty url. Otherwise it is set to GONE, so
				// a recycled row does not keep an older image visible.
				if(!TextUtils.isEmpty(entity.url)){
					detailHolder.thumbnail.setVisibility(View.VISIBLE);
					detailHolder.thumbnail.loadUrlRecyclableForced(entity.url,this.maskEnabled);
				}else{
					detailHolder.thumbnail.setVisibility(View.GONE);
				}
				// Detail rows show path as the source line and mediaType as plain summary text,
				// without the emoji formatting that text rows use.
				detailHolder.source.setText(entity.path);
				detailHolder.summary.setText(entity.mediaType);
				try{
					detailHolder.time.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(entity.thumbnail)*1000L)));
				}catch(Exception e){
					detailHolder.time.setText(entity.thumbnail);
				}
				break;
			}

		}
		return convertView;
	}

}
