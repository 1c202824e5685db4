/*
 * Opens PublishTaskActivity with the current order in a Bundle under "order" and waits for its
 * result under request code 100, which keeps it apart from the pay screen's 200.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;

final class PublishTaskClickListener implements View.OnClickListener {
	private OrdersDetailActivity activity;

	PublishTaskClickListener(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//跳到发布任务页面
		Intent intent = new Intent(activity, PublishTaskActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", activity.order);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 100);
	}
}
