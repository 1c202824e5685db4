/*
 * Long-pressing the task title shows a MessageDialog with a single-row copy list. Picking that row
 * gives SelectionItemClickListener the title text and the dialog.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class TaskTitleLongClickListener implements View.OnLongClickListener {
	private TaskDetailActivity activity;

	TaskTitleLongClickListener(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// The title is captured when the press happens, so it matches what showTaskInfo last
		// displayed.
		String content = this.activity.titleView.getText().toString();
		String[] copyOptions = new String[] { this.activity.getResources()
				.getString(R.string.task_copy) };

		MessageDialog.Builder dialog = new MessageDialog.Builder(this.activity);

		ListView listView = new ListView(this.activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		listView.setTag(copyOptions);
		// The row layout is applied through the base context, with the copy label as the only
		// entry.
		listView.setAdapter(new ArrayAdapter<String>(this.activity
				.getBaseContext(), R.layout.layout_custom_contenxt_menu, copyOptions));

		dialog.setListView(listView);
		dialog.setMessage("");

		dialog.create().show();

		// The item listener is attached after show, which is still before any tap on the list can
		// be handled.
		listView.setOnItemClickListener(new SelectionItemClickListener(content,
				dialog));

		// The long press is left unconsumed.
		return false;
	}
}
