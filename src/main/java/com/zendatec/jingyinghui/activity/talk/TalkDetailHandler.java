/*
 * Updates TalkDetailActivity according to the code of each message it receives. Codes 0 and 9 only
 * hide the loading view, and 10 also shows the scroll view. Code 2 disables two rows and shows a
 * failure toast, 8 shows or hides the leave button, and 11 sets up the display-mode rows. Code 7
 * reveals the content and starts LoadTalkTask, 6 loads avatars for grid cells, and 1 fills the
 * group section from the creator JSON. Code 1 queues code 6 on the activity's messageHandler half
 * a second later.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TalkDetailHandler extends Handler {
	/**
	 * CreatorClickListener reads this field to start the creator's profile.
	 */
	TalkDetailActivity activity;
	
	TalkDetailHandler( TalkDetailActivity activity ) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if ( msg.what == 2 ) {
			// A failed request leaves the remind and history rows disabled; code 7 enables remind
			// again only for a group admin.
			activity.remindRow.setEnabled( false );
			activity.historyRow.setEnabled( false );
			activity.loadingView.setVisibility( View.GONE );
			JingYingHuiApplication.getInstance().showToastIfConnected( R.string.request_failed );
		} else if ( msg.what == 8 ) {
			// msg.obj must not be null here; the string "show" shows the leave button, and any
			// other value hides it.
			if ( msg.obj.equals( "show" ) ) {
				activity.leaveButton.setVisibility( View.VISIBLE );
			}
			else {
				activity.leaveButton.setVisibility( View.GONE );
			}
		}
		else if ( msg.what == 11 ) {
			activity.clearLabel.setText( activity.getResources().getString( R.string.jdm_clean_chat ) );
			activity.remindRow.setVisibility( View.VISIBLE );
			activity.historyRow.setVisibility( View.VISIBLE );
			activity.findViewById( R.id.display_mode_row ).setVisibility( View.VISIBLE );
			// arg1 is kept as displayId; only 1 and 2 change the text, and other values leave the
			// earlier text in place.
			activity.displayId = msg.arg1;
			if ( msg.arg1 == 1 ) {
				activity.displayModeText.setText( R.string.display_mode_more_friends );
			} else if ( msg.arg1 == 2 ) {
				activity.displayModeText.setText( R.string.display_mode_friend );
			}
			activity.actionRow.setVisibility(View.VISIBLE);
		}
		else if ( msg.what == 9 ) {
			activity.loadingView.setVisibility( View.GONE );
		} else if ( msg.what == 7 ) {
			activity.scrollView.setVisibility( View.VISIBLE );
			activity.loadingView.setVisibility( View.GONE );
			// LoadTalkTask starts on every code 7 message, before the checks for pending count and
			// admin.
			activity.new LoadTalkTask().execute();
			// Any pendingCount other than 1 hides the admin row and its divider and disables the
			// members and notice rows.
			if ( activity.pendingCount != 1 ) {
				activity.findViewById( R.id.talk_admin_row_wrapper ).setVisibility( View.GONE );
				activity.findViewById( R.id.talk_admin_row_divider ).setVisibility( View.GONE );
				activity.membersLayout.setEnabled( false );
				activity.noticeRow.setEnabled( false );
			}
			
			// Group admins of targetId get the action and remind rows shown and remind enabled,
			// even if code 2 had disabled it.
			if ( JingYingHuiApplication.userData.isGroupAdmin( activity.targetId ) ) {
				activity.actionRow.setVisibility( View.VISIBLE );
				activity.remindRow.setVisibility( View.VISIBLE );
				activity.remindRow.setEnabled( true );
			}
		}
		else if ( msg.what == 10 ){
			activity.scrollView.setVisibility( View.VISIBLE );
			activity.loadingView.setVisibility( View.GONE );
		}
		else if ( msg.what == 0 ) {
			activity.loadingView.setVisibility( View.GONE );
		} else if ( msg.what == 6 ) {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			// Each grid row is taken as 90 dp tall and converted to pixels for this screen.
			int itemSize = AppUtils.dipToPixels( activity, 90.0f );

			int screenHeight = metrics.heightPixels;

			int adapterCount = activity.membersGrid.getCount();

			// zeroCounter is divided by the row height to find the first row. For example, with
			// 270 px rows, a value of 600 and a 1920 px screen, this gives rows 2 to 9, which
			// become items 8 to 36 after the multiply.
			int firstVisibleItem = activity.zeroCounter / itemSize;
			int lastVisibleItem = firstVisibleItem + screenHeight / itemSize;

			// each row holds four items
			firstVisibleItem *= 4;
			lastVisibleItem *= 4;

			// lastVisibleItem is inclusive and capped by the adapter count; the loop also stops at
			// the first child that does not exist.
			for ( int i = firstVisibleItem; i <= lastVisibleItem && i < adapterCount; i++ ) {
				if ( activity.membersGrid.getChildAt( i ) == null ) {
					break;
				}

				// loadImage is called only for children tagged with a ContactViewHolder whose
				// avatar and userId are both set.
				if ( activity.membersGrid.getChildAt( i ).getTag() != null ) {
					ContactViewHolder holder = ( ContactViewHolder )activity.membersGrid.getChildAt( i ).getTag();
					if ( holder.avatar != null && holder.userId != null ) {
						holder.avatar.loadImage( holder.userId );
					}
				}
			}
		} 
		else if ( msg.what == 1 ) {
			// Code 6 is queued to run 500 ms later on messageHandler, after the views below have
			// been made visible.
			Message loadAvatarsMessage = activity.messageHandler.obtainMessage();
			loadAvatarsMessage.what = 6;
			activity.messageHandler.sendMessageDelayed( loadAvatarsMessage, 500L );
			activity.dividerView.setVisibility( View.VISIBLE );
			activity.shieldRow.setVisibility( View.VISIBLE );
			activity.noticeRow.setVisibility( View.VISIBLE );
			activity.quitButton.setVisibility( View.VISIBLE );
			activity.findViewById( R.id.talk_section_divider_top ).setVisibility( View.VISIBLE );
			activity.topRow.setVisibility( View.VISIBLE );
			activity.membersLayout.setVisibility( View.VISIBLE );
			// The subtitle reads as memberCount/maxCount, for example "12/50".
			activity.subtitleView.setText( new StringBuilder( String.valueOf( activity.groupTalk.memberCount ) ).append( "/" ).append(activity.groupTalk.maxCount).toString());
			activity.nameRow.setVisibility( View.VISIBLE );
			activity.findViewById( R.id.talk_section_divider_name ).setVisibility( View.VISIBLE );
			activity.findViewById( R.id.add_member_row ).setVisibility( View.VISIBLE );
			activity.findViewById( R.id.talk_section_divider_settings ).setVisibility( View.VISIBLE );
			activity.findViewById( R.id.talk_section_divider_history ).setVisibility( View.VISIBLE );
				
			// Only the owner sees the root view and the delete row; the cover image and action row
			// also need applyCount above 0.
			if ( activity.isOwner ) {
				activity.rootView.setVisibility( View.VISIBLE );
				activity.findViewById( R.id.del_group_row ).setVisibility( View.VISIBLE );
				
				if ( activity.groupTalk.applyCount > 0 ) {
					activity.coverImage.setVisibility( View.VISIBLE );
					activity.actionRow.setVisibility( View.VISIBLE );
				}
			}
			
			// A null obj leaves the creator fields and buttons untouched; a parse error is only
			// printed, and the fields set before it stay as they are.
			if ( msg.obj != null ) {
				try {
					JSONObject jObject = new JSONObject( msg.obj.toString() );
					activity.remindLabel.setText( jObject.optString( "creator_cust_name" ) );
					activity.unusedText = jObject.optString( "creator_cust_name" );
					activity.shieldLabel.setText( jObject.optString( "creator_cust_school_name" ) );
					activity.nameRow.setOnClickListener( new CreatorClickListener( this, jObject ) );
					// A join_status of 2 keeps the member section. A value of 1 shows a gray,
					// unclickable apply label. Any other value, including 0 for a missing key,
					// shows a green apply button. Both cases other than 2 hide the members, clear
					// and divider views.
					if ( jObject.optInt( "join_status" ) != 2 ) {
						if ( jObject.optInt( "join_status" ) == 1 ) {
							activity.quitButton.setText( R.string.apply_for_group );
							activity.quitButton.setClickable( false );
							activity.quitButton.setBackgroundResource( R.drawable.button_gray_background );
							activity.quitButton.setTextColor( activity.getResources().getColor( R.color.white ) );
						}
						else {
							activity.quitButton.setText( R.string.apply_for_group_talk );
							activity.quitButton.setBackgroundResource( R.drawable.button_green_background );
							activity.quitButton.setTextColor( activity.getResources().getColor( R.color.white ) );
						}
						
						activity.memberRow.setVisibility( View.GONE );
						activity.findViewById( R.id.group_members_divider ).setVisibility( View.GONE );
						activity.dividerView.setVisibility( View.GONE );
						activity.clearRow.setVisibility( View.GONE );
						activity.findViewById( R.id.talk_section_divider_history ).setVisibility( View.GONE );
					}
					
					// The creator avatar is built from creator_cust_id with last argument 4, and
					// the group avatar from targetId with 5; flagField keeps the creator id.
					activity.secondAvatarView.loadImage( AppUtils.getAvatarUrl( "l4", new StringBuilder( String.valueOf( jObject.optInt( "creator_cust_id" ) ) ).toString(), 4 ) );
					activity.flagField = jObject.optInt( "creator_cust_id" );
					activity.avatarView.loadImage( AppUtils.getAvatarUrl( "l4", activity.targetId, 5 ) );
					// Unlike the optString calls above, getString throws JSONException when
					// introduce is missing, and by that point every other field in this block is
					// already set.
					activity.noticeText.setText( jObject.getString( "introduce" ) );
				} catch ( JSONException e ) {
					e.printStackTrace();
				}
			}
		}
	}
}
