/*
 * Fragment for the contact layout. It builds its view once, wires the entry buttons to click
 * listeners, and keeps two badges and an avatar row in step with counts held in the application's
 * shared userData. Badges refresh on every onResume and on each onItemSelected call. The relation
 * part also refreshes when NoticeReceiver gets the new-notice broadcast. That receiver is
 * registered on the host activity in the first onResume and unregistered in onDestroy.
 */
package com.zendatec.jingyinghui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.StringIntListener;
import com.zendatec.jingyinghui.common.AppUtils;

public class RelationsFragment extends Fragment implements StringIntListener {
	
	private View rootView;
	StringIntListener callbacks;
	Activity activity;
	private LinearLayout contactsLayout;
	public TextView messageBadge;
	private TextView relationBadge;
	private MaskImageView avatarImage;

	private NoticeReceiver receiver;
	private TextView titleText;
	private FrameLayout avatarContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and then kept, so view lookups and listener wiring happen
		// a single time per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.contact_fragment, null);
			
			avatarImage = (MaskImageView)rootView.findViewById(R.id.image_avatar);
			avatarContainer = (FrameLayout)rootView.findViewById(R.id.layout_avatar);
			titleText = (TextView)rootView.findViewById(R.id.tv_title);
			contactsLayout = (LinearLayout)rootView.findViewById(R.id.contacts_layout);
			rootView.findViewById(R.id.left_button).setVisibility(View.GONE);
			
			titleText.setText(R.string.concact_tab_title);
			
			messageBadge = (TextView)rootView.findViewById(R.id.message_badge);
			
			relationBadge = (TextView)rootView.findViewById(R.id.relation_badge);
			
			rootView.findViewById(R.id.dynamic_button).setOnClickListener(new DynamicClickListener(this));
			contactsLayout.setOnClickListener(new FriendRequestClickListener(this));
			rootView.findViewById(R.id.invite_people_button).setOnClickListener(new InvitePersonClickListener(this));
			rootView.findViewById(R.id.classmates_entry).setOnClickListener(new ClassmatesClickListener(this));
			rootView.findViewById(R.id.invite_company_button).setOnClickListener(new InviteCompanyClickListener(this));
			rootView.findViewById(R.id.redpack_entry).setOnClickListener(new RedpackClickListener(this));
		}

		// A cached root can still hang on a container from an earlier pass, so it is detached
		// first; otherwise adding it again throws IllegalStateException for a child that already
		// has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// onResume and onDestroy both dereference activity, so they depend on running while the
		// fragment is attached.
		activity = null;
	}
	
	/**
	 * Reads the message count from userData and shows it capped: 5 shows "5", 120 shows "99+", and
	 * 0 or below hides the badge. It does nothing before the view exists.
	 */
	private void refreshMessageBadge(){
		if (messageBadge != null){
			int count = JingYingHuiApplication.userData.getMessageCount();
			if (count > 0){
				if (count <= 99){
					messageBadge.setText(count + "");
				} else {
					messageBadge.setText("99+");
				}
				messageBadge.setVisibility(View.VISIBLE);
			} else {
				messageBadge.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Caps getNoticeCount(53) the same way as the message badge. Then, if getNoticeCount(2) is
	 * positive, it shows the avatar container and loads the current user's avatar URL into it;
	 * otherwise it hides the container.
	 */
	private void refreshRelationBadge(){
		if (relationBadge != null){
			int relationCount = JingYingHuiApplication.userData.getNoticeCount(53);
			if (relationCount > 0){
				if (relationCount <= 99){
					relationBadge.setText(relationCount + "");
				} else {
					relationBadge.setText("99+");
				}
				relationBadge.setVisibility(View.VISIBLE);
			} else {
				relationBadge.setVisibility(View.GONE);
			}
		}
		
		int applyCount = JingYingHuiApplication.userData.getNoticeCount(2);
		if (applyCount > 0){
			if (avatarContainer != null){
				avatarContainer.setVisibility(View.VISIBLE);
			}
			if (avatarImage != null){
				String uid = JingYingHuiApplication.userData.getUid()+"";
				avatarImage.loadUrl(AppUtils.getAvatarUrl("l4", uid, 4));	
			}
		} else {
			if (avatarContainer != null){	
				avatarContainer.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		// The cast fails with ClassCastException at attach time if the host activity does not
		// implement StringIntListener.
		callbacks = (StringIntListener)activity;
		super.onAttach(activity);
	}
	
	/**
	 * Reacts only to the new-notice action and refreshes the relation badge and avatar row; the
	 * message badge is left alone.
	 */
	final class NoticeReceiver extends BroadcastReceiver {
		private RelationsFragment owner = RelationsFragment.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zendatec.com.NEW_NOTICE_ACTION")) {
				owner.refreshRelationBadge();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (receiver == null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zendatec.com.NEW_NOTICE_ACTION");
			receiver = new NoticeReceiver();
			// API 33 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps out.
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(receiver, intentFilter);
			}
		}
		refreshMessageBadge();
		refreshRelationBadge();
	}
	
	@Override
	public void onDestroy() {
		// This runs before onDetach clears activity, so the receiver is removed from the same
		// activity it was registered on.
		if (receiver != null){
			activity.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public final void onItemSelected(final String requestKey, final int seleted) {
		refreshMessageBadge();
		refreshRelationBadge();
	}
}
