/*
 * Shows one skill's details. onCreate reads the skill id from the intent, wires the header and
 * buttons to their listeners, shows the loading view and starts a SkillInfoRequest.
 * SkillInfoCallback then fills the text views, avatar, image pager and friend state. The listeners
 * read those package-private fields, such as custId and isFriend, to decide what a click does. The
 * handler hides the loading view when add-friend callbacks post message 0, and onDestroy releases
 * the pager's bitmaps and unregisters the activity.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.share.ShareBaseActivity;

import java.util.ArrayList;

public class SkillDetailActivity extends ShareBaseActivity {
	/**
	 * Starts as the intent extra and is replaced by the id the server returns.
	 */
	String skillId;
	
	/**
	 * Passed to executeKeyed as the key of the info request.
	 */
	private Object lock = new Object();
	
	private Button chatButton;
	private Button orderButton;
	
	/**
	 * Set by SkillInfoCallback from the locally stored friend record. Until then it is false and
	 * custId is null, so the chat, order and avatar clicks do nothing.
	 */
	boolean isFriend = false;
	/**
	 * Replaced by the server's picture list when the details arrive.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	String custId;
	FriendEntity friendEntity;
	String shareTitle;
	String shareContent;
	
	View loadingView;
	MaskImageView avatarView;
	TextView titleView;
	TextView priceView;
	TextView contentView;
	TextView custNameView;
	SkillImagePagerAdapter pagerAdapter;
	ViewPager pager;
	ScrollView scrollView;
	LinearLayout contentLayout;
	
	/**
	 * Receives message 0 from AddFriendCallback and hides the loading view.
	 */
	Handler handler = new SkillDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill_detail_activity);
		JingYingHuiApplication.addActivity(this);
		
		Intent i = getIntent();
		this.skillId = i.getStringExtra("skill_id");
		
		TextView title = (TextView)findViewById(R.id.title_label);
		title.setText(R.string.common_appname);
		
		// This right header control carries the send-fee label, but it is wired to the share
		// listener below.
		TextView sendFeeLabel = (TextView)findViewById(R.id.right_btn);
		sendFeeLabel.setText(R.string.skill_detail_send_fee);
		
		loadingView = findViewById(R.id.loading);
		avatarView = (MaskImageView)findViewById(R.id.user_logo);
		chatButton = (Button)findViewById(R.id.chat_button);
		orderButton = (Button)findViewById(R.id.send_assistant_fee);
		
		titleView = (TextView)findViewById(R.id.title);
		priceView = (TextView)findViewById(R.id.price);
		contentView = (TextView)findViewById(R.id.content);
		custNameView = (TextView)findViewById(R.id.cust_name);
		
		pager = (ViewPager)findViewById(R.id.pager);
		scrollView = (ScrollView)findViewById(R.id.scroll_view);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		
		View backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new SkillDetailBackListener(this));
		
		sendFeeLabel.setOnClickListener(new SkillDetailShareListener(this));
		
		chatButton.setOnClickListener(new SkillDetailChatListener(this));
		orderButton.setOnClickListener(new SkillDetailOrderListener(this));
		avatarView.setOnClickListener(new SkillDetailUserListener(this));
		
		// Stays visible until SkillInfoCallback reports a result or a status.
		loadingView.setVisibility(View.VISIBLE);
		
		SkillInfoRequest request = new SkillInfoRequest(skillId);
		// Runs keyed on lock; SkillInfoCallback receives either the parsed result or the network
		// status.
		TaskManager.getInstance().executeKeyed(lock, new TextTaskBuilder(request).setMode(4), new SkillInfoCallback(this));
	}
	
	/**
	 * One page per image url. Every image view of a live page is kept in views so that onDestroy
	 * can release its bitmaps.
	 */
	final class SkillImagePagerAdapter extends PagerAdapter {
		/**
		 * Shared with SkillImageClickListener, which hands the whole list to the picture viewer.
		 */
		ArrayList<String> images;
		private ArrayList<MaskImageView> views;
		/**
		 * Kept so that click listeners can start activities through the adapter.
		 */
		SkillDetailActivity activity;
		public SkillImagePagerAdapter(ArrayList<String> images) {
			super();
			this.activity = SkillDetailActivity.this;
			this.views = new ArrayList<MaskImageView>();
			this.images = images;
		}
		
		/**
		 * Releases every image view still held. Pages removed by destroyItem were already
		 * released there.
		 */
		public final void releaseImages() {
			MaskImageView iv;
			int size = views.size();
			for (int i = 0; i < size; i++) {
				iv = views.get(i);
				if (iv != null) {
					iv.releaseBitmaps(true);
				}
			}
		}
		
		@Override
		public final int getCount() {
			// A null list counts as zero pages.
			return (this.images == null) ? 0 : this.images.size();
		}
		
		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// Each page is its own key, because instantiateItem returns the inflated view itself.
			return view == object;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			String url = images.get(position);
			View view = View.inflate(activity, R.layout.image_item, null);
			MaskImageView iv = (MaskImageView) view.findViewById(R.id.user_logo);
			iv.loadUrl(url);
			
			// Each page gets its own listener, bound to that page's url.
			SkillImageClickListener clickListener = new SkillImageClickListener(this, url);
			iv.setOnClickListener(clickListener);
			
			container.addView(view);
			// Appended on each instantiate and removed again in destroyItem.
			views.add(iv);
			
			return view;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			// Finds the same image view added in instantiateItem. Releasing it and dropping it
			// from views keeps the list equal to the live pages.
			MaskImageView iv = (MaskImageView) view.findViewById(R.id.user_logo);
			if (iv != null) {
				iv.releaseBitmaps(true);
				views.remove(iv);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Null when the info request never succeeded, since the adapter is created only in
		// SkillInfoCallback.
		if (pagerAdapter != null) {
			pagerAdapter.releaseImages();
		}
		JingYingHuiApplication.removeActivity(this);
		super.onDestroy();
	}
}
