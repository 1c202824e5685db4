/*
 * On a long press of any voucher row except the last, opens a menu dialog with two options. Later
 * choices in that menu go to a listener that knows the voucher, its row and both dialogs. With no
 * range listener, or on the last row, nothing opens and the press is reported as not consumed.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.callbacks.VoucherRangeListener;

import java.util.ArrayList;

final class VoucherItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final VoucherRangeListener listener;
	private final ArrayList vouchers;
	private final Context context;
	private final Dialog dialog;
	
	VoucherItemLongClickListener(VoucherRangeListener listener, ArrayList vouchers, Context context, Dialog dialog) {
		this.listener = listener;
		this.vouchers = vouchers;
		this.context = context;
		this.dialog = dialog;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean consumed = false;
		
		if (null != listener) {
			// The last index of the voucher list is left out; with four vouchers, rows 0 to 2 open
			// the menu and row 3 does not.
			if (position != (vouchers.size() - 1)) {
				consumed = true;
				
				VoucherEntity voucher = (VoucherEntity) ((Adapter)parent.getAdapter()).getItem(position);
								      
				String[] popMenuOfText =  {
				    context.getResources().getString(R.string.item_use),
				    context.getResources().getString(R.string.item_rang)};
				
				//填充菜单
				MessageDialog.Builder menuBuilder = new MessageDialog.Builder(context);
				ListView menuListView = new ListView(context);
				LinearLayout.LayoutParams currencyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				menuListView.setLayoutParams(currencyLayout);
				// The option texts also ride along as the menu list's tag.
				menuListView.setTag(popMenuOfText);
				menuListView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_item, popMenuOfText));
				menuBuilder.setListView(menuListView);
				menuBuilder.setMessage("");
				Dialog menuDialog = menuBuilder.create();
				menuDialog.show();
				
				// The listener is given the builder rather than menuDialog and reaches the menu
				// dialog through it when a choice is made.
				menuListView.setOnItemClickListener(new VoucherMenuClickListener(listener, voucher, position, menuBuilder, dialog));
			}
		}

        return consumed;
	}
}
