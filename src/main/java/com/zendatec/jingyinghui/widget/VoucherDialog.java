/*
 * Shows a dialog anchored to the bottom of the screen that lists vouchers, and wires its controls.
 * Tapping a row picks that voucher, and long-pressing a row opens a two-option menu. The close
 * text only dismisses the dialog, and the cancel text reports that no voucher was chosen. The
 * listView and adapter fields hold the current list while the dialog is open, and the dismiss
 * listener clears them.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.assistant.GetCashActivity;
import com.zendatec.jingyinghui.assistant.VoucherAdapter;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.callbacks.VoucherListener;
import com.zendatec.jingyinghui.callbacks.VoucherRangeListener;

import java.util.ArrayList;

public final class VoucherDialog {
	ListView listView;
	VoucherAdapter adapter;
	
	public final void show(final Context context, final ArrayList<VoucherEntity> voucherList, final VoucherListener voucherListener, final VoucherRangeListener voucherEditListener) {
		final Dialog dlg = new Dialog(context, R.style.Theme_transparent);
		dlg.setContentView(R.layout.dialog_voucher);
		
    	Window window = dlg.getWindow();
    	window.setGravity( Gravity.BOTTOM);
    	window.setWindowAnimations(R.style.mystyle);
    	// A touch outside the window also cancels the dialog, without any voucher callback from
    	// this class.
    	dlg.setCanceledOnTouchOutside(true);// 设置窗口外可点击取消 
    	dlg.show();
    	// The width is set to fill the screen once the dialog is shown, with the height wrapping
    	// the content.
    	window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	TextView closeTextView = (TextView) dlg.findViewById(R.id.close_textview);
    	TextView cancelTextView = (TextView) dlg.findViewById(R.id.cancel_textview);
    	// Inside GetCashActivity the cancel option, which reports no voucher, is hidden.
    	if (context instanceof GetCashActivity) {
    		cancelTextView.setVisibility(View.GONE);
    	}
    	listView = (ListView) dlg.findViewById(R.id.listview);
    	adapter = new VoucherAdapter(context, voucherList);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(new VoucherItemClickListener(dlg, voucherListener));
    	// The long-click listener gets the same list the adapter shows and uses its size to leave
    	// out the last row.
    	listView.setOnItemLongClickListener(new VoucherItemLongClickListener(voucherEditListener, voucherList, context, dlg));

    	// 关闭对话框
    	closeTextView.setOnClickListener(new DialogDismissClickListener(dlg));
		
		cancelTextView.setOnClickListener(new VoucherCancelListener(voucherListener, dlg));
		
		dlg.setOnDismissListener(new VoucherDialogDismissListener(this));
	}
}
