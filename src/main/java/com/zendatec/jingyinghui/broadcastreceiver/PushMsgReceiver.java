/*
 * Turns two broadcasts, pushed chat messages and friend-request notices, into cache clears, a
 * signed-in-elsewhere dialog, refresh broadcasts, unread-count updates and status-bar
 * notifications. For a pushed message, categories 14 and 26 are checked first, then message type
 * 7, then category -21, and anything else goes through the unread and notification logic.
 * onReceive stores its context in a field that showNotification reads, so showNotification runs
 * only from inside onReceive. Sound and vibration start from the user's settings and are then
 * narrowed by the group's settings from GroupTalkDao.
 */
package com.zendatec.jingyinghui.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alvotor.cache.DiskCacheManager;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.MainActivity;
import com.zendatec.jingyinghui.activity.PushServiceConnector;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.CurrentUser;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.login.AlreadySignInOnOtherDeviceDialog;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.selrelio.model.GroupTalk;

import java.text.MessageFormat;

public class PushMsgReceiver extends BroadcastReceiver {
	
	/**
	 * Overwritten on each onReceive; showNotification uses it for resources, the notification
	 * service and the pending intent.
	 */
	private Context context;
	
	@Override
	public void onReceive(Context context, final Intent intent) {
		this.context = context;
	
		if (intent.getAction().equals("com.zendatec.jingyinghui.ACTION_PUSH_MSG_RECIVE")) {
			EliteMsg eliteMsg = intent.getExtras().getParcelable("message");
			// A missing extra counts as true, so a lone message is treated as the last; false
			// suppresses the count broadcast and the notification below.
			boolean isLastMsg = intent.getBooleanExtra("is_last_msg", true);
			
			// Category 14 (the sender changed the avatar) only drops the sender's two cached avatar
			// sizes from the disk cache and raises no notification. Category 26 does nothing.
			if(eliteMsg.category.equals("14")){
				DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl("l4", eliteMsg.fromCustId+"", 4));
				DiskCacheManager.getInstance().clearEntry(AppUtils.getAvatarUrl("o4", eliteMsg.fromCustId+"", 4));
			}else if(eliteMsg.category.equals("26")){
				// ignored
			}else{
				// Type 7 is checked before category -21, so a type 7 message in any category other
				// than 14 or 26 opens the sign-in dialog.
				if (eliteMsg.msgType.equals("7")) {
					// this user sign in on other device, so this user must be kick
					// out this user. from this device
					new PushServiceConnector(context.getApplicationContext()).start(context.getApplicationContext());
					String files = context.getResources().getString(R.string.you_existing_login);
					String devInfo = context.getResources().getString(R.string.later);
					Intent i = new Intent(context, AlreadySignInOnOtherDeviceDialog.class);
					// The later string fills placeholder {0} of the you_existing_login pattern.
					files = MessageFormat.format(files, devInfo);
					i.putExtra("message", files);
					
					// A receiver's context is not an activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
				}else if (eliteMsg.category.equals("-21")) {
					
					JingYingHuiApplication.enabledFlag =true;
					
					Intent ii=new Intent();
					ii.setAction("com.zendatec.com.circle.service.UPDATE_GROUP_NAME_FROM_HTTP_ACTION");
					context.sendBroadcast(ii);
				}else{
					JingYingHuiApplication.enabledFlag =true;
					
					// isSelf means the sender is the signed-in user. For chat type 2, isCurrent
					// compares the chat id with the open chat; otherwise it compares the other
					// party, the recipient for a self-sent message. Example: user 5 sends to user
					// 9 while chat 9 is open, so both flags are true.
					boolean isSelf = false, isCurrent = false;
					if (new StringBuilder(String.valueOf(eliteMsg.fromCustId)).toString().equals(JingYingHuiApplication.appPrefs.getUserId())) {
						isSelf = true;
					}
					if(eliteMsg.chatType == 2){
						isCurrent = new StringBuilder(String.valueOf(eliteMsg.chatId)).toString().equals(CurrentUser.getInstance().getCurrentChatId());
					}else{
						if(new StringBuilder(String.valueOf(eliteMsg.fromCustId)).toString().equals(JingYingHuiApplication.appPrefs.getUserId())){
							isCurrent = new StringBuilder(String.valueOf(eliteMsg.toCustId)).toString().equals(CurrentUser.getInstance().getCurrentChatId());
						}else{
							isCurrent = new StringBuilder(String.valueOf(eliteMsg.fromCustId)).toString().equals(CurrentUser.getInstance().getCurrentChatId());
						}
					}
					// Only messages from others outside the open chat raise the unread count, and
					// the new value is copied to userData.
					if(isCurrent == false && isSelf == false) {
						JingYingHuiApplication.unreadCount += 1;// global var
						JingYingHuiApplication.userData.setUnreadCount(JingYingHuiApplication.unreadCount);
					}
					
					// This depends only on isCurrent, so a self-sent message in another chat still
					// broadcasts the unchanged count.
					if(isCurrent== false && isLastMsg) {
							Intent i = new Intent("com.zendatec.jingyinghui.msg.UPDATE_TALK_MSG_TOTAL_COUNT_ACTION");
							i.putExtra("count", JingYingHuiApplication.unreadCount);
							i.putExtra("info", "add");
							context.sendBroadcast(i);
					}
					boolean isAteMe = false;
					// A mention is "@" plus the user's nickname anywhere in the content.
					if (eliteMsg.content.indexOf("@" + JingYingHuiApplication.userData.getNickName()) != -1) {
						isAteMe = true;
					}
					boolean isNotify = false;
					// A mention forces a notification even in the open chat or on a self-sent
					// message.
					if ((isSelf == false && isCurrent == false) || isAteMe) {
						isNotify = true;
					}
					if(isNotify && isLastMsg) {
                        String data = JingYingHuiApplication.getInstance().getStatusText(eliteMsg.category);
                        
                        String sendText = data;
                        // The category must parse as an integer, or Integer.valueOf throws
                        // NumberFormatException; category 1 and every category not listed show the
                        // message content.
                        switch (Integer.valueOf(eliteMsg.category)) {
	                        case 1:
	                        	sendText = eliteMsg.content;
	                        	break;
	                        // these categories keep the status text
	                        case 2:
	                        case 3:
	                        case 4:
	                        case 5:
	                        case 6:
	                        case 16:
	                        case 17:
	                        case 38:
	                        	break;
	                        default:
	                        	sendText = eliteMsg.content;
	                        	break;
                        }
                        // The chat id is passed as the group id, which decides whether group
                        // settings apply.
                        showNotification(new StringBuilder(String.valueOf(eliteMsg.chatId)).toString(),eliteMsg.fromCustName,sendText,eliteMsg,isAteMe);
					}
				}
			}
		} else if (intent.getAction().equals("com.zendatec.jingyinghui.friends.NEWS_FRIENDS_REQUEST_ACTION")) {
			// Friend requests skip unread counting and the last-message check and are never
			// treated as mentions; a null message is ignored.
			EliteMsg eliteMsg = intent.getExtras().getParcelable("message");
			if(eliteMsg != null) {
				showNotification(new StringBuilder(String.valueOf(eliteMsg.chatId)).toString(), eliteMsg.fromCustName, eliteMsg.content,eliteMsg,false);
			}
		}
	}
	
	private void showNotification(String groupId,String nickName,String msg,EliteMsg eliteMsg,boolean isAteMe) {
		
		// The shared counter only feeds the ticker text; the notification id is noticeId.
		int identifier = ++JingYingHuiApplication.unusedCounter;// N new message on statusbar
		
		// Text over 30 characters keeps its first 30 plus "...", so a 45-character message becomes
		// 33 characters before the "nick : " prefix is added.
		if(msg.length() > 30) {
			msg =msg.substring(0, 30)+"...";
		}
		
		if(!TextUtils.isEmpty(nickName)) {
			msg=nickName+" : "+msg;
		}
		
		String tickerTitle = context.getResources().getString(R.string.app_name);
		
		String ticker = MessageFormat.format(context.getResources().getString(R.string.new_notification_item_log), identifier);
		
		long when = System.currentTimeMillis();
		
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);		
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.putExtra("notification", true);
		intent.putExtra("category", eliteMsg.category);
		intent.putExtra("msg_type", eliteMsg.msgType);
		intent.putExtra("info_id", 0);
		intent.putExtra("module_id", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Category 11 maps to 1; 28, 7 or 8 map to 2; 29 maps to 3; 30 maps to 4; anything else
		// maps to 0. This id is both the request code and the notify id, so a new notification of
		// the same kind replaces the one shown, and FLAG_UPDATE_CURRENT refreshes its extras.
		int noticeId=0;
		
		if (eliteMsg.category.equals("11")) {// friend
			noticeId = 1;
			
		} else if (eliteMsg.category.equals("28") || eliteMsg.category.equals("7") || eliteMsg.category.equals("8")){// chat
			noticeId = 2;
		}else if(eliteMsg.category.equals("29")){
			noticeId =3;
		}else if(eliteMsg.category.equals("30")){
			noticeId =4;
		}
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_statusbar)
        .setLargeIcon(bitmap)
        .setContentTitle(tickerTitle)
        .setContentText(msg)
        .setTicker(ticker)
        .setAutoCancel(true)
        .setContentIntent(contentIntent)
        .setWhen(when)
        .setOngoing(true);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean isSound = JingYingHuiApplication.userData.isSoundEnabled();
		boolean isVibrate = JingYingHuiApplication.userData.isVibrateEnabled();		
		
		// An empty or "0" id skips the group lookup. If the group's isSound is not 1, the
		// notification is dropped unless the user was mentioned, and a mention forces sound on. If
		// isShock is not 1, vibration is turned off.
		if(!TextUtils.isEmpty(groupId) && !groupId.equals("0")) {
			GroupTalk groupTalk = new GroupTalkDao().getById(Long.valueOf(groupId));
			if(groupTalk.isSound!=1) {//0-notification && @ group
				if(!isAteMe) {
					return;
				}else {
					isSound = true;
				}
			}
			
			if(groupTalk.isShock != 1) {
				isVibrate = false;//0-shake
			}
		}		
		
		// Each setDefaults replaces the earlier defaults, so order matters. Sound alone gives
		// lights and sound; vibration alone gives lights with a 500 ms wait then 500 ms buzz; both
		// give lights, sound and the buzz; neither gives lights only.
		if(isSound) {			
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
		}
		long[] vibrates = {500,500};
		if(isVibrate) {
			mBuilder.setVibrate(vibrates);
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		}
		
		if(isVibrate && isSound) {			
			mBuilder.setVibrate(vibrates);
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
		}
		
		if(!isVibrate && !isSound) {
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		}
		notificationManager.notify(noticeId,mBuilder.build());
		
		if(bitmap!=null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		
	}
}
