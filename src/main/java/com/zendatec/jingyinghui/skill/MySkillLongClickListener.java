/*
 * On a long-press of a skill cell, opens a dialog whose list holds a single entry, the localized
 * delete text. Choosing that entry is handled by DialogItemClickListener, which receives the item
 * and the dialog builder. The pressed item is found from the flat index that MySkillAdapter stored
 * in the view's tag.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class MySkillLongClickListener implements View.OnLongClickListener {

	MySkillAdapter adapter;
	
	MySkillLongClickListener(MySkillAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View v) {
		String[] strArray = new String[1];
		strArray[0] = adapter.context.getResources().getString(R.string.delete);
		// The tag must be an Integer index into adapter.items, as set by MySkillAdapter.getView.
		int position = ((Integer)v.getTag()).intValue();
		SkillItem item = adapter.items.get(position);
		if(item != null)
		{
			MessageDialog.Builder builder = new MessageDialog.Builder(adapter.context);
			builder.setTitle(R.string.private_message_long_click_title);
			final ListView listView = new ListView(adapter.context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);
			listView.setTag(strArray);
			listView.setAdapter(new ArrayAdapter<String>(adapter.context, R.layout.account_sel_city_list_simple_1,strArray));
			builder.setListView(listView);
			builder.setMessage("");
			MessageDialog dialog = builder.create();
			dialog.show();
			listView.setOnItemClickListener(new DialogItemClickListener(this,item,builder));
			builder.getDialog().setCancelable(true);
		}
		// Returning true consumes the long-press, so the normal click on the same cell does not
		// also fire.
		return true;
	}
}
