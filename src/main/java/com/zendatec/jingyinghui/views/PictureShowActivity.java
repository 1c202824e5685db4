package com.zendatec.jingyinghui.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.alvotor.ui.TouchImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.PickTalkActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer over a list of pictures (http URLs or local paths), swiped sideways and
 * zoomable. Extras: "imgList" (the pictures), "imgListSmall" (the same pictures small, used when
 * imgList is absent), "content" (the picture shown first), "cust_id" and "cust_name" (whose
 * pictures they are). A tap closes the viewer; a long press offers forward and save.
 */
public class PictureShowActivity extends Activity implements AdapterView.OnItemSelectedListener {

	/** Index of the picture on screen. */
	int currentIndex;
	/** Shown while the picture on screen has not loaded yet. */
	View loadingView;

	private ZendatecGallery gallery;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);

		String content = getIntent().getStringExtra("content");
		ArrayList<String> images = getIntent().getStringArrayListExtra("imgList");
		// imgListSmall is used only when imgList is missing or empty.
		if (images == null || images.isEmpty()) {
			images = getIntent().getStringArrayListExtra("imgListSmall");
		}
		if (images == null) {
			images = new ArrayList<String>();
		}
		// With no list but a content extra, that one picture is shown alone. With neither, the
		// gallery is empty.
		if (images.isEmpty() && content != null) {
			images.add(content);
		}
		// indexOf gives -1 when content is null or not in the list, so the first picture is shown
		// instead.
		currentIndex = Math.max(0, images.indexOf(content));

		// onItemSelected reads loadingView, so it is looked up before the gallery gets its
		// listener and selection.
		loadingView = findViewById(R.id.picture_loading);
		gallery = (ZendatecGallery) findViewById(R.id.picture_gallery);
		adapter = new PictureAdapter(this, images);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setSelection(currentIndex);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		currentIndex = position;
		// The loading view shows only while this picture has not loaded. There is one flag per
		// picture, built from the same list the adapter counts.
		loadingView.setVisibility(adapter.imageSelected.get(position).booleanValue() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Long press on a picture: forward it to a chat or save it to the phone's gallery.
	 */
	final void showImageOptions(String image) {
		ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
		items.add(new StringIntPair(getString(R.string.picture_forward), -1));
		items.add(new StringIntPair(getString(R.string.picture_save), -1));
		ChoiceDialog.show(this, -1, items, new PictureLoadCallback(this, image));
	}

	/**
	 * Sends the picture to a chat picked in PickTalkActivity.
	 */
	final void forwardImage(String image) {
		EliteMsg eliteMsg = new EliteMsg();
		eliteMsg.category = "2";
		eliteMsg.content = image;
		Bundle bundle = new Bundle();
		bundle.putParcelable("forwardMsg", eliteMsg);
		AppUtils.startActivityWithExtras(this, PickTalkActivity.class, bundle);
	}

	/**
	 * Saves the picture into the phone's picture gallery.
	 */
	final void saveBitmap(Bitmap bitmap) {
		String saved = null;
		try {
			// insertImage returns null on failure, and both null and an exception show the failure
			// toast. The millisecond suffix gives each save its own title.
			saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
					"jingyinghui_" + System.currentTimeMillis(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (saved != null) {
			JingYingHuiApplication.showToastById(R.string.picture_saved);
		} else {
			JingYingHuiApplication.showToastById(R.string.picture_save_failed);
		}
	}

	static final class PictureAdapter extends BaseAdapter {
		PictureShowActivity activity;
		List<String> images;
		/** Whether each picture has loaded. */
		List<Boolean> imageSelected = new ArrayList<Boolean>();

		PictureAdapter(PictureShowActivity activity, List<String> images) {
			this.activity = activity;
			this.images = images;
			for (int i = 0; i < images.size(); i++) {
				imageSelected.add(Boolean.FALSE);
			}
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TouchImageView imageView;
			// Only a TouchImageView is reused. Its listeners are attached once, when it is
			// created.
			if (convertView instanceof TouchImageView) {
				imageView = (TouchImageView) convertView;
			} else {
				imageView = new TouchImageView(activity);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setLoadListener(new ImageVisibilityListener(this));
				imageView.setOnClickListener(new PictureCloseListener(this));
				imageView.setOnLongClickListener(new PictureLongClickListener(this));
			}
			// The tag is set on every call, whether the view is new or reused, so it always holds
			// this position.
			imageView.setTag(Integer.valueOf(position));
			// Loading starts on every call, also for a reused view.
			imageView.loadUrl(images.get(position));
			return imageView;
		}
	}
}
