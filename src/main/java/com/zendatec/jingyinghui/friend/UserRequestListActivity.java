/*
 * Shows the friend requests kept in FriendsRequestDao as a list and lets the user accept or delete
 * them. onCreate loads every request into RequestAdapter. A row's action button goes through
 * AcceptClickListener, which records selectedRequest and calls acceptRequest; on success
 * AcceptRequestCallback writes the result back to dataStore and reloads the adapter from it.
 * Deletions go through deleteRequest, which changes the store before the list. The destroyed flag,
 * set in onDestroy, lets callbacks skip some UI work after the screen is gone.
 */
package com.zendatec.jingyinghui.friend;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.FriendsRequestDao;
import com.zendatec.jingyinghui.entities.SyncInfo;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Date;

public class UserRequestListActivity extends SlideActivity {
	private ListView listView ;
	private TextView hintView ;
	/**
	 * Holds the list loaded in onCreate; setItems later hands the adapter fresh lists from the
	 * store, so this field is not updated after that.
	 */
	private ArrayList<SyncInfo> requests ;
	/**
	 * Inner class, so owner is always the enclosing activity; the context argument is used only
	 * for the inflater.
	 */
	final class RequestAdapter extends BaseListAdapter {
		  UserRequestListActivity owner ;
		  private ArrayList<SyncInfo> items;
	        private LayoutInflater inflater;
	        
	        public RequestAdapter(Activity context,ArrayList<SyncInfo> items) {
	            this.owner = UserRequestListActivity.this ;
	            this.inflater = LayoutInflater.from(context);
	            this.items = items;
	        }
	        
	        @Override
	        public final Object getItem(int location) {
	            return getEntity(location);
	        }
	        /**
	         * Keeps the given list itself rather than a copy and redraws the rows.
	         */
	        public final void setItems(ArrayList<SyncInfo> items){
	        	this.items = items ;
	        	this.notifyDataSetChanged() ;
	        }
	        @Override
	        public final int getCount() {
	            return this.items.size();
	        }
	        
	        public final SyncInfo getEntity(int location){
	        	return items.get(location) ;
	        }

	        @Override
	        public final long getItemId(int position) {
	            return position;
	        }
	        /**
	         * Removes the first row whose syncState equals noticeId and stops there, because
	         * removing shifts the later rows and leaves count one too high. With no match, nothing
	         * changes and no redraw happens.
	         */
	        public final void removeItem(int noticeId){
	        	int count = items.size() ;
	        	for(int i=0;i<count;i++){
	        		if(this.items.get(i).syncState == noticeId){
	        			this.items.remove(i) ;
	        			this.notifyDataSetChanged() ;
	        			break ;
	        		}
	        	}
	        }
	        @Override
	        public final View getView(int position, View convertView, ViewGroup parent) {
	            ViewHolder holder;
	            if (convertView == null) {
	                holder = new ViewHolder();
	                convertView = this.inflater.inflate(R.layout.listitem_classmate_item_request, null);
	                holder.nameView = (TextView)convertView.findViewById(R.id.ListItemRequest_name) ;
	                holder.avatarView = (MaskImageView)convertView.findViewById(R.id.ListItemRequest_avatar) ;
	                holder.actionButton = (Button)convertView.findViewById(R.id.ListItemRequest_action_button) ;
	                holder.statusView = (TextView)convertView.findViewById(R.id.ListItemRequest_status) ;
	                holder.subtitleView = (TextView)convertView.findViewById(R.id.ListItemRequest_subtitle) ;
	                holder.timeView = (TextView)convertView.findViewById(R.id.ListItemRequest_time) ;
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            SyncInfo request = items.get(position) ;
	          // Uses the same test as AcceptClickListener, so the button's text and look match
	          // what a tap will do.
	          if(request.osVersion.equals("28")){
	        	  holder.actionButton.setText(owner.getResources().getString(R.string.look_over)) ;
	        	  // setBackground exists only from API level 16, so older devices use
	        	  // setBackgroundDrawable.
	        	  if (Build.VERSION.SDK_INT < 16) {
	        		  holder.actionButton.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.action_button_bg_normal_long)) ; 
	                  } else {
	                	  holder.actionButton.setBackground(owner.getResources().getDrawable(R.drawable.action_button_bg_normal_long)) ;
	                  }
	        	  holder.actionButton.setTextColor(owner.getResources().getColor(R.color.gray_dark_2)) ;
	          }else{
	        	  holder.actionButton.setText(owner.getResources().getString(R.string.add)) ;
	        	  holder.actionButton.setTextColor(owner.getResources().getColor(R.color.white)) ;
	        	  if (Build.VERSION.SDK_INT < 16) {
	        		  holder.actionButton.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.add_friend_button_bg)) ; 
	                  } else {
	                	  holder.actionButton.setBackground(owner.getResources().getDrawable(R.drawable.add_friend_button_bg)) ;
	                  }
	          }
	          // Only channel "created" shows the action button; any other value, such as the
	          // "Accepted" that AcceptRequestCallback stores, shows statusView instead.
	          if(request.channel.equals("created")){
	        	  holder.statusView.setVisibility(View.GONE)  ;
	        	  holder.actionButton.setVisibility(View.VISIBLE) ;
	          }else{
	        	  holder.statusView.setVisibility(View.VISIBLE)  ;
	        	  holder.actionButton.setVisibility(View.GONE) ;
	          }
	            holder.nameView.setText(request.token) ;
	            holder.subtitleView.setText(request.appVersion) ;
	            // model is parsed as epoch milliseconds for formatting; if it is not a number, for
	            // example "abc", the raw text is shown.
	            try{
	            	holder.timeView.setText(AppUtils.formatMessageTime(new Date(Long.parseLong(request.model)))) ;
	            }catch(Exception e){
	            	holder.timeView.setText(request.model) ;
	            }
	            // The avatar URL is built from syncSize and loaded only when account is set; any
	            // error leaves the image as it was.
	            if(request.account != null){
	            	try{
	            		holder.avatarView.loadUrl(AppUtils.getAvatarUrl("l4",request.syncSize+"",4)) ;
	            	}catch(Exception e){
	            		
	            	}
	            }
	            // New listeners are bound on each call so that a recycled row acts on its current
	            // request.
	            holder.avatarView.setOnClickListener(new AvatarClickListener(this,request));
	            holder.actionButton.setOnClickListener(new AcceptClickListener(this,request)) ;
	            return convertView;
	        }
	        final class ViewHolder {
	            TextView nameView;
	            TextView subtitleView ;
	            TextView timeView ;
	            Button actionButton ;
	            TextView statusView ;
	            MaskImageView avatarView ;
	        }
	}
	 /**
	  * Null if loading the requests in onCreate threw.
	  */
	 RequestAdapter adapter ;
	 /**
	  * Made visible by AcceptClickListener when an accept starts.
	  */
	 View emptyView ;
	 FriendsRequestDao dataStore = new FriendsRequestDao() ;
	 /**
	  * Replaced with the tapped row before each accept, so AcceptRequestCallback knows which entry
	  * to mark.
	  */
	 SyncInfo selectedRequest = new SyncInfo() ; 
	 /**
	  * Read by AcceptRequestCallback before it touches the UI; true from onDestroy on.
	  */
	 boolean destroyed = false ;
	 Handler handler = new RequestListHandler(this) ;

	/**
	 * Sets the same flag as onDestroy and can be called from other classes in the package.
	 */
	static void setDestroyed(UserRequestListActivity activity) {
		activity.destroyed = true ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.userData.setRequestCount(0) ;
		setContentView(R.layout.layout_classmate_request_list_activity);
		JingYingHuiApplication.addActivity(this) ;
		((TextView)findViewById(R.id.RequestList_title_label)).setText(R.string.add_friend_request) ;
		hintView = (TextView)findViewById(R.id.RequestList_hint) ;
		hintView.setText(R.string.clear_add_friend_request) ;
		emptyView = findViewById(R.id.RequestList_empty) ;
		findViewById(R.id.RequestList_back).setOnClickListener(new BackClickListener(this)) ;
		emptyView.setOnTouchListener(new TouchConsumeListener()) ;
		listView = (ListView)findViewById(R.id.RequestList_list_view) ;
		listView.setOnItemClickListener(new UserRequestItemClickListener(this)) ;
		//注册点击事件
		// 注册长按事件
		listView.setOnItemLongClickListener(new UserRequestItemLongClickListener(this));
		hintView.setOnClickListener(new ClearRequestsClickListener(this)) ;
		try{
		requests =dataStore.getAllRequests() ;
		adapter = new RequestAdapter(this,requests) ;
		listView.setAdapter(adapter) ;
		}catch(Exception e){
			JingYingHuiApplication.showToastById(R.string.get_request_error) ;
		}
		// Broadcast once setup is done, after the count has been reset.
		this.sendBroadcast(new Intent("com.zendatec.com.NEW_NOTICE_ACTION")) ;
	}

	/**
	 * The row leaves the adapter only after the store delete succeeds, keeping the list and the
	 * store in step; otherwise a delete_error toast shows and the row stays.
	 */
	static void deleteRequest(UserRequestListActivity activity, int noticeId) {
		if(activity.dataStore.deleteById(noticeId))
			activity.adapter.removeItem(noticeId) ;
		else
			JingYingHuiApplication.showToastById(R.string.delete_error) ;
	}

	@Override
	protected void onResume() {
		
		JingYingHuiApplication.unusedCounter = 0 ;// 重置为0
		// 清除通知栏中id=2的通知
		NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mn.cancel(2);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * noticeId travels as a string parameter and is also given to the callback, so a code-2006
	 * retry can resend it; callers pass isForce "0" first, and RetryAcceptListener passes "1".
	 */
	static void acceptRequest(UserRequestListActivity activity, long noticeId, String isForce) {
		AcceptFriendRequest request = new AcceptFriendRequest(noticeId+"",isForce) ;
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new AcceptRequestCallback(activity,noticeId)) ;
	}

	// 弹出只含一个选项的菜单对话框，标题为请求者的名字
	static void showDeleteDialog(UserRequestListActivity activity, SyncInfo request) {
		String[] items = {activity.getResources().getString(R.string.context_menu_delete)} ;
		MessageDialog.Builder builder = new MessageDialog.Builder(activity) ;
		ListView menuView = new ListView(activity) ;
		menuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)) ;
		menuView.setTag(items) ;
		menuView.setAdapter(new ArrayAdapter<String>(activity, R.layout.layout_custom_contenxt_menu, items)) ;
		builder.setListView(menuView) ;
		builder.setMessage("") ;
		if(!TextUtils.isEmpty(request.token))
			builder.setTitle(request.token) ;
		else
			builder.setTitle(R.string.friend_request_title) ;
		builder.create().show() ;
		menuView.setOnItemClickListener(new RequestMenuListener(activity,request,builder)) ;
	}

	@Override
	protected void onDestroy() {
		// Set first, so callbacks that arrive later see the activity as gone.
		destroyed = true ;
		JingYingHuiApplication.removeActivity(this) ;
		super.onDestroy();
	}

}
