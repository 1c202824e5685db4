/*
 * Applies the loaded talk detail to the not-joined screen, talking to the UI through
 * TalkDetailNotJoinHandler message codes. Code 9 swaps progress for content, 8 hides the join
 * button, 6 loads grid avatars and 10 shows the empty view. On a level 2000 response it fills the
 * member grid, limited to 12 cells when there are more members. It also sets the header texts, the
 * member counts, both avatars and the invite button state. Failures end in toasts.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.GroupParticipantAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.request.ChatDetailRequest;

final class TalkDetailLoadCallback implements ModelStatusCallback {
	private TalkDetailNotJoinActivity activity;

	TalkDetailLoadCallback(TalkDetailNotJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest request, final boolean fromCache, final String msg) {
		// Content is revealed before the result is checked, so even a failed response hides the
		// progress view.
		Message showContentMessage = activity.detailHandler.obtainMessage();
		showContentMessage.what = 9;
		activity.detailHandler.sendMessage(showContentMessage);

		ChatDetailRequest req = (ChatDetailRequest) request;
		ChatDetailRequest.ChatDetailResult result = (ChatDetailRequest.ChatDetailResult) req.getResult();
		if (result != null && result.level == 2000) {
			activity.participantIds = result.adminCustIds;
			activity.pageIndex = result.creatorCustId;
			if (result.members != null) {
				activity.allParticipants = result.members;
				int itemsCount = activity.allParticipants.size();
				// With more than 12 members only the first 12 are shown and the join button stays
				// visible for expanding. For example, 20 members copy indices 0 to 11.
				if (itemsCount > 12) {
					if (activity.participants != null) {
						activity.participants.clear();
					}
					for (int idx = 0; idx < itemsCount; ++idx) {
						activity.participants.add(activity.allParticipants.get(idx));
						// Breaks after index 11, so exactly 12 items are copied.
						if (idx == 11) {
							break;
						}
					}
				} else {
					// Up to 12 members already fit, so the full list is used and message 8 hides
					// the join button.
					activity.participants = activity.allParticipants;
					Message hideJoinMessage = activity.detailHandler.obtainMessage();
					hideJoinMessage.what = 8;
					activity.detailHandler.sendMessage(hideJoinMessage);
				}
				// Saved in selectedIndex so the adapter built on expansion gets the same join
				// status.
				activity.selectedIndex = result.joinStatus;
				activity.participantAdapter = new GroupParticipantAdapter(activity, activity.participants, false, result.joinStatus);
				activity.participantGrid.setAdapter(activity.participantAdapter);

				// The 500 ms delay gives the grid time to create its child views before message 6
				// walks them.
				Message loadAvatarsMessage = activity.detailHandler.obtainMessage();
				loadAvatarsMessage.what = 6;
				activity.detailHandler.sendMessageDelayed(loadAvatarsMessage, 500L);
			}
			activity.subtitleView.setText(result.name);

			// Shows current over maximum members; for example, 15 and 50 give "15/50".
			activity.ownerNameView.setText(new StringBuilder(String.valueOf(result.custTotalCount)).append("/").append(result.maxCustCount).toString());
			activity.ownerAvatar.loadUrl(AppUtils.getAvatarUrl("l4", new StringBuilder(String.valueOf(result.creatorCustId)).toString(), 4));
			activity.memberCount = result.creatorCustId;
			activity.groupName = result.creatorCustName;
			activity.maxMembers = result.custTotalCount;
			activity.groupAvatar.loadUrl(AppUtils.getAvatarUrl("l4", result.chatId, 5));
			activity.descriptionView.setText(result.creatorCustName);
			activity.nameView.setText(result.introduce);
			activity.createTimeView.setText(result.creatorSchoolName);
			// Join status 1 shows the waiting text and makes the button unclickable. Any other
			// status shows the accept text and background.
			if (result.joinStatus == 1) {
				activity.inviteButton.setText(R.string.txt_apply_add_stranger_request_waiting);
				activity.inviteButton.setClickable(false);
				activity.inviteButton.setBackgroundResource(R.drawable.talk_bg_count);
				activity.inviteButton.setTextColor(activity.getResources().getColor(R.color.color_grey));
			} else {
				activity.inviteButton.setText(R.string.txt_accept_add_stranger);
				activity.inviteButton.setBackgroundResource(R.drawable.talk_bg_accept_group);
				activity.inviteButton.setTextColor(activity.getResources().getColor(R.color.color_grey));
			}
		} else if (!activity.isFinishing() && !activity.joinRequested) {
			// A null or non-2000 response toasts only while the screen is open and no join has
			// been requested.
			JingYingHuiApplication.showToastById(R.string.request_failed);
		}
	}

	@Override
	public final void onStatus(final boolean fromCache, final String msg) {
		// Shows the empty view (message 10) only when no cached copy was shown and the screen is
		// still active.
		if (!activity.isFinishing() && !activity.joinRequested && !fromCache) {
			Message showEmptyMessage = activity.detailHandler.obtainMessage();
			showEmptyMessage.what = 10;
			activity.detailHandler.sendMessage(showEmptyMessage);
			JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
		}
	}
}
