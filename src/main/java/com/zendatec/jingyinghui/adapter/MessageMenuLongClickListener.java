/*
 * Builds and shows the long-press context menu for a chat message. The constructor loads three
 * label arrays from string resources. On a long press, the message is read from the view's tag.
 * The dialog gets a title from the sender, and one array is chosen by message category. The dialog
 * is shown, and then a MenuItemClickListener is attached. That listener receives this object, the
 * message and the dialog builder, so it can run the action on the shared adapter and dismiss the
 * dialog. The order of labels in each array must match the position cases in
 * MenuItemClickListener.
 */
package com.zendatec.jingyinghui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class MessageMenuLongClickListener implements View.OnLongClickListener{
	MessageMenuLongClickListener(ChatMessageAdapter owner) {
		this.owner = owner;
		
		// Five entries, used only for category "1", with copy first.
		fullMenuItems = new String[5];
		fullMenuItems[0] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.copy_msg);
		fullMenuItems[1] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.delete);
		fullMenuItems[2] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.share_to_post_message);
		fullMenuItems[3] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.forward);
		fullMenuItems[4] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.collect);
	
		// Four entries: the full menu without copy.
		defaultMenuItems = new String[4];
		defaultMenuItems[0] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.delete);
		defaultMenuItems[1] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.share_to_post_message);
		defaultMenuItems[2] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.forward);
		defaultMenuItems[3] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.collect);
	
		// Two entries: delete and share.
		restrictedMenuItems = new String[2];
		restrictedMenuItems[0] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.delete);
		restrictedMenuItems[1] = JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(R.string.share_to_post_message);
	}
	
	private String[] fullMenuItems;
	private String[] defaultMenuItems;
	private String[] restrictedMenuItems;
	/**
	 * Package-visible so MenuItemClickListener can reach the adapter and its activity through this
	 * listener.
	 */
	ChatMessageAdapter owner;

	@Override
	public final boolean onLongClick(View v) {
		// Each message view must carry a SquareMessageItem tag, or the cast fails.
		SquareMessageItem smi = (SquareMessageItem) v.getTag();
		EliteMsg msg = smi.message;
		// Categories 10, 38 and 40 show no menu. Returning true still consumes the long press so
		// no click follows.
		if (msg.category.equals("10")||msg.category.equals("38")||msg.category.equals("40")){
			return true;
		}
		
		MessageDialog.Builder messageDialog = new MessageDialog.Builder(owner.activity);
		// The title is the current user's own name for their messages, or the sender's name
		// otherwise. Both fall back to the chat_time_friend string when empty.
		if ((new StringBuilder(String.valueOf(msg.fromCustId))).toString().equals(JingYingHuiApplication.appPrefs.getUserId())) {
			if(!TextUtils.isEmpty(JingYingHuiApplication.userData.getName())){
				messageDialog.setTitle(JingYingHuiApplication.userData.getName());
			}else{
				messageDialog.setTitle(R.string.chat_time_friend);
			}
		} else {
			if(!TextUtils.isEmpty(msg.fromCustName)){
				messageDialog.setTitle(msg.fromCustName);
			}else{
				messageDialog.setTitle(R.string.chat_time_friend);
			}
		}
		ListView menuList = new ListView(owner.activity);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		menuList.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
		if (msg.category.equals("4") || msg.category.equals("16") || msg.category.equals("17")
				|| msg.category.equals("6")) {
			// The tag holds the same array as the adapter, so the list's labels can be read back
			// from the view.
			menuList.setTag(restrictedMenuItems);
			menuList.setAdapter(new ArrayAdapter<String>(owner.activity, R.layout.layout_custom_contenxt_menu, restrictedMenuItems));
		} else {
			if (msg.category.equals("1")) {
				menuList.setTag(fullMenuItems);
				menuList.setAdapter(new ArrayAdapter<String>(owner.activity, R.layout.layout_custom_contenxt_menu, fullMenuItems));
			} else {
				menuList.setTag(defaultMenuItems);
				menuList.setAdapter(new ArrayAdapter<String>(owner.activity, R.layout.layout_custom_contenxt_menu, defaultMenuItems));
			}

		}
		messageDialog.setListView(menuList);
		messageDialog.setMessage("");
		messageDialog.create().show();
		// The item listener is attached after create().show(), and it is given the builder so a
		// tap can dismiss that dialog.
		menuList.setOnItemClickListener(new MenuItemClickListener(this,msg,messageDialog));
		messageDialog.getDialog().setCancelable(true);
		// Returning true marks the long press as handled.
		return true;
	}
	
}
