/*
 * Shows the signed-in user's own profile page: avatar, name, level, assistant and
 * company-authentication badges, a vouchers badge, and entries that each get a listener built
 * around this fragment. onCreateView inflates the layout once, keeps it in rootView, wires views
 * and listeners, and picks the layout for user type 6. Each time the page returns, onResume
 * refreshes the avatar, name and badges from JingYingHuiApplication.userData and appPrefs.
 * onAttach must run first, since it stores the host activity both as activity and as the
 * StringIntListener that is told when the vouchers badge clears.
 */
package com.zendatec.jingyinghui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.StringIntListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.common.FileHelper;

public class MeFragment extends Fragment implements StringIntListener
{
	/**
	 * Package-private and assigned in onCreateView, so it is null until the view has been created.
	 */
	RelativeLayout overlayLayout;
	
	/**
	 * Host activity, set in onAttach and reset to null in onDetach, so it is only usable while
	 * attached.
	 */
	Activity activity;

	//view settings
	private ImageView avatarView;
	private ImageView levelIcon;
	private ImageView statusIcon;
	private ImageView authIcon;
	private MaskImageView avatarMaskView;
	private TextView nameView;
	private TextView vouchersBadge;
	private TextView companyAuthText;
	private TextView titleView;
	private View dividerView;
	private View inviteView;
	private View rootView;
	private View overlayTouchView;
	private RelativeLayout detailLayout;
	private RelativeLayout statusLayout;
	private RelativeLayout assistantLayout;
	private RelativeLayout publisherLayout;
	
	/**
	 * The host activity cast to StringIntListener; unlike activity, it is not cleared on detach.
	 */
	private StringIntListener callbackListener;
	
	public MeFragment()
	{
		new FileHelper();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The inflated view is kept across calls, so a later onCreateView reuses the same views
		// and listeners instead of inflating again.
		if(rootView == null)
		{
		 rootView = inflater.inflate(R.layout.activity_me, null);
		 
		 avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		 avatarView.setVisibility(View.VISIBLE);
		 titleView = (TextView) rootView.findViewById(R.id.title);
		 vouchersBadge = (TextView) rootView.findViewById(R.id.vouchers_badge);
		 
		 rootView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
		 authIcon = (ImageView) rootView.findViewById(R.id.company_auth_icon);
		 
		 avatarMaskView = (MaskImageView) rootView.findViewById(R.id.avatar_mask);
		 nameView = (TextView) rootView.findViewById(R.id.name);
		 
		 avatarMaskView.loadUrlInternal(AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getUserId(), 4), true);
		 nameView.setText(JingYingHuiApplication.userData.getName());
		 companyAuthText = (TextView) rootView.findViewById(R.id.company_auth_apply);
		 
		 detailLayout = (RelativeLayout) rootView.findViewById(R.id.detail_layout);
		 
		 levelIcon = (ImageView) rootView.findViewById(R.id.level);
		 statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
		 statusLayout = (RelativeLayout) rootView.findViewById(R.id.status_layout);
		 dividerView = rootView.findViewById(R.id.divider_view);
		 inviteView = rootView.findViewById(R.id.invite_logout_layout);
		 assistantLayout = (RelativeLayout) rootView.findViewById(R.id.assistant_layout);
		 publisherLayout = (RelativeLayout) rootView.findViewById(R.id.publisher_layout);
		 // Type 6 gets the company layout: the company-auth entry and inviteView stay, while the
		 // status row, publisher row and divider are hidden. Every other type hides inviteView and
		 // shows the publisher row and divider.
		 int type = JingYingHuiApplication.appPrefs.getUserType();
		 
		 if(type == 6)
		 {
			 companyAuthText.setVisibility(View.VISIBLE);
			 statusLayout.setVisibility(View.GONE);
			 publisherLayout.setVisibility(View.GONE);
			 dividerView.setVisibility(View.GONE);
			 titleView.setText(R.string.me_title_company);
		 }
		 else
		 {
			 titleView.setText(R.string.me_title);
			 inviteView.setVisibility(View.GONE);
			 dividerView.setVisibility(View.VISIBLE);
			 publisherLayout.setVisibility(View.VISIBLE);
		 }
		 
		 overlayLayout = (RelativeLayout) rootView.findViewById(R.id.overlay_layout);
		 overlayTouchView = rootView.findViewById(R.id.overlay_touch_view);
		 overlayTouchView.setOnTouchListener(new MeOverlayHideTouchListener(this));
		 
		 rootView.findViewById(R.id.two_dimensional_code).setOnClickListener(new MeTwoDimensionalCodeListener(this));
		 rootView.findViewById(R.id.invite_friends).setOnClickListener(new MePickFriendsListener(this));
		 rootView.findViewById(R.id.scan_qr_code).setOnClickListener(new MeScanQrListener(this));
		 
		 companyAuthText.setOnClickListener(new MeCompanyAuthEntryListener(this));
		 
		 detailLayout.setOnClickListener(new MeDetailClickListener(this));
		 
		 assistantLayout.setOnClickListener(new MyAssistantClickListener(this));
		 
		 inviteView.setOnClickListener(new MePublisherClickListener(this));
		 rootView.findViewById(R.id.publish_task_shortcut).setOnClickListener(new MePublisherShortcutClickListener(this));
		 
		 rootView.findViewById(R.id.status_layout).setOnClickListener(new MeApplyAssistantListener(this));
		 rootView.findViewById(R.id.setting).setOnClickListener(new MeSettingsListener(this));
		 
		 avatarView.setOnClickListener(new MeOverlayShowListener(this));
		 rootView.findViewById(R.id.vouchers_layout).setOnClickListener(new MeWalletListener(this));
		 
		 rootView.findViewById(R.id.guide_layout).setOnClickListener(new MeWebViewListener(this));
		 
		 publisherLayout.setOnClickListener(new MeCompanyAuthListener(this));
		}
		
		//复用视图前先从原父布局移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		
		// A view may have only one parent, so the cached rootView is detached from the container
		// it joined last time. Returning it while still attached would make the container's
		// addView throw IllegalStateException.
		if(parent != null)
		{
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	@Override
	public void onDetach() 
	{
		super.onDetach();	
		
		activity = null;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Refreshes the vouchers badge on every resume, so it matches the current notice count.
		refreshVouchersBadge();

		String headId = JingYingHuiApplication.appPrefs.getUserId();
		avatarMaskView.loadUrlInternal(AppUtils.getAvatarUrl("l4", headId, 4), true);
		nameView.setText(JingYingHuiApplication.userData.getName());
		
		// Levels 1 to 5 each show their own icon; any other value, such as 0 or 6, hides the level
		// icon.
		if(JingYingHuiApplication.userData.getLevel() == 1)
		{
			levelIcon.setVisibility(View.VISIBLE);
			levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lv1));
		}
		else if(JingYingHuiApplication.userData.getLevel() == 2)
		{
			levelIcon.setVisibility(View.VISIBLE);
			levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lv2));
		}
		else if(JingYingHuiApplication.userData.getLevel() == 3)
		{
			levelIcon.setVisibility(View.VISIBLE);
			levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lv3));
		}
		else if(JingYingHuiApplication.userData.getLevel() == 4)
		{
			levelIcon.setVisibility(View.VISIBLE);
			levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lv4));
		}
		else if(JingYingHuiApplication.userData.getLevel() == 5)
		{
			levelIcon.setVisibility(View.VISIBLE);
			levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_lv5));
		}
		else
		{
			levelIcon.setVisibility(View.GONE);
		}
		
		// Status 0 hides the status icon and leaves the status row as onCreateView set it. Any
		// other status shows the icon and hides that row.
		if(JingYingHuiApplication.userData.getAssistantStatus() == 0)
		{
			statusIcon.setVisibility(View.GONE);
		}
		else
		{
			statusIcon.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.GONE);
			
			// Types 0 to 6 each pick their icon; any other type leaves the icon's earlier drawable
			// in place.
			int slType = JingYingHuiApplication.userData.getAssistantType();
			
			if(slType == 0)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv0));
			}
			else if(slType == 1)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv1));
			}
			else if(slType == 2)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv2));
			}
			else if(slType == 3)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv3));
			}
			else if(slType == 4)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv4));
			}
			else if(slType == 5)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv5));
			}
			else if(slType == 6)
			{
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_asst_lv6));
			}
		}
		
		// Auth status 2 shows the ID icon and 3 the VIP icon, and both hide the company-auth
		// entry. Other statuses hide the icon but do not show the entry again, so it stays as
		// onCreateView or an earlier resume left it.
		if(JingYingHuiApplication.userData.getCompanyAuthStatus() == 2)
		{
			companyAuthText.setVisibility(View.GONE);
			authIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_id));
			authIcon.setVisibility(View.VISIBLE);
		}
		else if(JingYingHuiApplication.userData.getCompanyAuthStatus() == 3)
		{
			companyAuthText.setVisibility(View.GONE);
			authIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_vip));
			authIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			authIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		
		this.activity = activity;
		
		// Throws ClassCastException if the host activity does not implement StringIntListener.
		this.callbackListener = (StringIntListener) activity;
	}

	/**
	 * Ignores the label and count and only re-reads the voucher notice count.
	 */
	@Override
	public final void onItemSelected(final String label, final int count) 
	{
		refreshVouchersBadge();
	}
	
	/**
	 * Does nothing before onCreateView has found the badge view. A count above zero for notice
	 * type 54 shows the badge. Zero or less hides it and sends the host "new_vouchers" with count
	 * 0, which happens on every resume while there are no new vouchers.
	 */
	private void refreshVouchersBadge()
	{
		if(vouchersBadge != null)
		{
			if(JingYingHuiApplication.userData.getNoticeCount(54) > 0)
			{
				vouchersBadge.setVisibility(View.VISIBLE);
			}
			else
			{
				vouchersBadge.setVisibility(View.GONE);
				
				callbackListener.onItemSelected("new_vouchers", 0);
			}
		}
	}
}
