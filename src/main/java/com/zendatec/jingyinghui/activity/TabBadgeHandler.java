package com.zendatec.jingyinghui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

final class TabBadgeHandler extends Handler {

	private TabMenuActivity activity;
	
	TabBadgeHandler(TabMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			ImageView view = (ImageView) this.activity.tabContainer.getChildAt(2).findViewById(R.id.tab_badge_view);
			int friendCount = msg.arg1;
			if (friendCount > 0) {
				int contactCount = friendCount + JingYingHuiApplication.userData.getNewFriend();
				JingYingHuiApplication.userData.setNewFriend(contactCount);
				
				if (this.activity.tabListener != null){
		    		this.activity.tabListener.onItemSelected("show", contactCount);
				}
				
				view.setVisibility(View.VISIBLE);
			} else {
				// A count of 0 comes when the requests are opened, so the dot is cleared.
				view.setVisibility(View.GONE);
			}
		} else if (msg.what == 1) {
			//show unread messages number
			int count = msg.arg1; 
			TextView tView = (TextView) this.activity.tabContainer.getChildAt(1).findViewById(R.id.unread_message_number);
			if (count > 0){
				if (count <= 99){
					tView.setText(new StringBuilder(String.valueOf(count)).toString());
				}else{
					tView.setText("99+");
				}
				tView.setVisibility(View.VISIBLE);
			}else{
				tView.setVisibility(View.GONE);
			}
			JingYingHuiApplication.unreadCount = count;
		} else if (msg.what == 2) {
			TextView tView = (TextView) this.activity.tabContainer.getChildAt(1).findViewById(R.id.unread_message_number);;
			tView.setVisibility(View.GONE);
		} else if (msg.what == 3) {
			View view;
			view = this.activity.tabContainer.getChildAt(3).findViewById(R.id.tab_badge_view);
			view.setVisibility(View.GONE);
		}
	}
}
