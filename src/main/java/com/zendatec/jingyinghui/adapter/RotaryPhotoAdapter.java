/*
 * Shows vouchers as a swipeable strip of images. setPhotos builds one MaskImageView per voucher in
 * advance, and the pager only attaches and detaches those prebuilt views. Tapping an image reports
 * its voucher to the EntityListener.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.EntityListener;
import com.zendatec.jingyinghui.entities.Voucher;

import java.util.ArrayList;

public class RotaryPhotoAdapter extends PagerAdapter {
	ArrayList<Voucher> photos;
	private ArrayList<MaskImageView> photoViews;
	EntityListener listener;
	private Context context;

	public RotaryPhotoAdapter(Context context,
			EntityListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Must run before the pager asks for a count, because getCount reads photos directly. Each
	 * call rebuilds every view.
	 */
	public void setPhotos(ArrayList<Voucher> photos) {
		this.photos = photos;
		if (photoViews == null) {
			photoViews = new ArrayList<MaskImageView>();
		} else {
			photoViews.clear();
		}
		for (int index = 0; index < this.photos.size(); index++) {
			MaskImageView view = new MaskImageView(context);
			view.setFocusable(false);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(params);

			view.setSrcResId(R.drawable.ic_default_avatar);
			view.loadUrlRecyclable(this.photos.get(index).getCode());
			// Stores the view's index in its tag so the shared click handler can look up the
			// voucher in photos at click time.
			view.setTag(index);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEntity(photos.get((Integer) v.getTag()));
				}
			});

			photoViews.add(view);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(photoViews.get(position));
		return photoViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and re-add its views after setPhotos
		// replaces the old view objects.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
