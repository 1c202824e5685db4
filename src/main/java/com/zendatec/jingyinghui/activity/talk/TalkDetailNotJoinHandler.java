/*
 * Handler for the not-joined talk screen that acts by message code. Code 6 loads avatars for the
 * grid cells in an estimated visible range. Code 8 hides the join button, codes 9 and 11 swap the
 * progress or loading view for the scroll content, and code 10 replaces the bottom bar with the
 * empty view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;

final class TalkDetailNotJoinHandler extends Handler {
	private TalkDetailNotJoinActivity activity;

	TalkDetailNotJoinHandler(final TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 6) {
			Resources resources = activity.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// Estimates visible rows from loadCount and a 90 dp row height, using the display's
			// heightPixels as the extent. The shifts by 2 multiply row numbers by four to get cell
			// positions. For example, loadCount 0, 270 px rows and 1920 px height give rows 0 to
			// 7, so cells 0 to 28, capped by getCount.
			int itemWitdh = AppUtils.dipToPixels(activity, 90.0F);
			int screenWidth = metrics.heightPixels;
			int itemCount = activity.participantGrid.getCount();
			int fromPosition = activity.loadCount / itemWitdh;
			int toPosition = fromPosition + screenWidth / itemWitdh;
			fromPosition <<= 2;

			for (toPosition <<= 2; fromPosition <= toPosition && fromPosition < itemCount; ++fromPosition) {
				// getChildAt returns null for positions without an attached view, so those are
				// skipped.
				if (activity.participantGrid.getChildAt(fromPosition) != null) {
					if (activity.participantGrid.getChildAt(fromPosition).getTag() != null) {
						ContactViewHolder holder = (ContactViewHolder) activity.participantGrid.getChildAt(fromPosition).getTag();
						if (holder.avatar != null && holder.userId != null) {
							holder.avatar.loadUrl(holder.userId);
						}
					}
				}
			}
		} else if (msg.what == 8) {
			activity.joinButton.setVisibility(View.GONE);
		} else if (msg.what == 9) {
			activity.progressView.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
		} else if (msg.what == 10) {
			activity.bottomBar.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else if (msg.what == 11) {
			activity.loadingView.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
		}
	}
}
