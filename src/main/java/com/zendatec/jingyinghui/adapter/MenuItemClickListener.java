/*
 * Maps a tapped row in the message context menu to an action on the adapter, then dismisses the
 * dialog. The meaning of each position depends on which array MessageMenuLongClickListener put in
 * the list. Category "1" gets copy/delete/share/forward/collect. Categories 4, 16, 17 and 6 get
 * delete/share. All other categories get delete/share/forward/collect.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final EliteMsg msg;
	private final MessageDialog.Builder dialog;
	private MessageMenuLongClickListener parent;
	
	MenuItemClickListener(MessageMenuLongClickListener parent, EliteMsg msg, MessageDialog.Builder dialog) {
		this.parent = parent;
		this.msg = msg;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (position) {
		case 0:
			// Position 0 copies text only for category "1"; every other category deletes.
			if (!msg.category.equals("4") && !msg.category.equals("16") && !msg.category.equals("6")) {
				if (msg.category.equals("1")) {
					AppUtils.copyToClipboard(msg.content);
					break;
				}
				ChatMessageAdapter.deleteMessage(parent.owner, msg);
				break;
			}
			ChatMessageAdapter.deleteMessage(parent.owner, msg);
			break;

		case 1:
			if (msg.category.equals("1")) {
				ChatMessageAdapter.deleteMessage(parent.owner, msg);
				break;
			}
			// Both branches share, so position 1 shares for every category except "1", which
			// deletes.
			if (!msg.category.equals("4") && !msg.category.equals("16")) {
				ChatMessageAdapter.shareToDynamic(parent.owner, msg);
				break;
			}
			ChatMessageAdapter.shareToDynamic(parent.owner, msg);
			break;

		case 2:
			if (msg.category.equals("1")) {
				ChatMessageAdapter.shareToDynamic(parent.owner, msg);
			} else {
				parent.owner.activity.forwardMessage(msg);
			}
			break;

		case 3:
			// Position 3 collects only for categories "2" and "39". Any other category forwards,
			// and category "1" is among them, where position 3 is the forward row.
			if (msg.category.equals("2") || msg.category.equals("39")) {
				ChatMessageAdapter.addToCollect(parent.owner, msg);
			} else {
				parent.owner.activity.forwardMessage(msg);
			}
			break;

		case 4:
			ChatMessageAdapter.addToCollect(parent.owner, msg);
			break;
		}
		// Every position, including ones with no case, ends by closing the menu dialog.
		dialog.getDialog().dismiss();
	}
}
