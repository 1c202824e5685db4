/*
 * Handles a click in a reply row. It first releases the adapter's player and stores the row's
 * ViewHolder as the activity's selectedHolder, then acts only when a post is set. If the reply's
 * author is the logged-in user, it asks whether to delete the reply through
 * ConfirmDeleteReplyListener. Otherwise it opens PublishReplyActivity to answer that author.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.reply.PublishReplyActivity;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class VoiceReplyClickListener implements View.OnClickListener {
	MySquareDetailActivity.SquareAdapter adapter;

	private final ReplyEntity entity;
	private final int position;
	/**
	 * The post that holds the reply; its content is parsed as the info id and its custId becomes
	 * the target.
	 */
	private final SquareInfo reply;

	VoiceReplyClickListener(MySquareDetailActivity.SquareAdapter adapter, int position, SquareInfo reply,
			ReplyEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.reply = reply;
		this.entity = entity;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.releasePlayer();
		// The row built for this position must carry a ViewHolder tag, or the cast throws.
		this.adapter.activity.selectedHolder = ((MySquareDetailActivity.SquareAdapter.ViewHolder) this.adapter.activity.adapter
				.getView(this.position, null, null).getTag());

		if (this.reply != null) {
			// The tag must be an Integer; it is handed to the delete dialog as the reply id.
			int replyId = ((Integer) v.getTag()).intValue();

			// Only the user's own replies get the delete prompt; a null entity.custId throws here.
			if (this.entity.custId.equals(JingYingHuiApplication.appPrefs.getCustId())) {
				MessageDialog.Builder builder = new MessageDialog.Builder(
						this.adapter.activity);
				builder.setTitle(R.string.dialog_tip_title);
				builder
						.setMessage(this.adapter.activity.getResources()
								.getString(R.string.delete_comment_prompt));
				builder.setNegativeButton(R.string.confirm_ok,
						new ConfirmDeleteReplyListener(this, this.entity,
								this.position, replyId));
				builder.setPositiveButton(R.string.confirm_cancel,
						new DialogDismissListener());
				builder.create().show();
			} else {
				Intent intent = new Intent(this.adapter.activity,
						PublishReplyActivity.class);
				intent.putExtra("hide_layout", "anonymous");
				intent.putExtra("broadcast_action",
						"com.zendatec.com.PUBLISH_SQUARE_REPLY_RESULT_ACTION");
				// For example, a custName of "Li" gives "Li:" followed by the placeholder text. A
				// null name becomes "null".
				intent.putExtra("title", new StringBuilder(String
						.valueOf(this.entity.custName)).append(":")
						.append(this.adapter.context.getResources().getString(R.string.reply_voice_placeholder))
						.toString());
				// content must be a decimal integer string or this throws NumberFormatException.
				// For example, "42" is sent as the long 42.
				intent.putExtra("info_id",
						(long) Integer.valueOf(this.reply.content).intValue());
				intent.putExtra("module_id", Codes.squareModuleId);
				intent.putExtra("source_cust_id", this.entity.custId);
				intent.putExtra("source_cust_name", this.entity.custName);
				// The target id is sent as an Integer extra while info_id is a long, so the
				// receiver must read each with its own type.
				intent.putExtra("target_cust_id",
						Integer.valueOf(this.reply.custId));
				this.adapter.activity.startActivity(intent);
			}
		}
	}
}
