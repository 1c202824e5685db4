/*
 * Handles the group chat list request for PickGroupTalkActivity. On a level 2000 result, each
 * returned group gets status 2, is saved through the owner's talkRepository and becomes part of
 * the owner's talks list. Any other result, or a failed request, fills talks from
 * GroupTalkDao.getJoinedGroups instead. Both paths end by posting what 0 to the owner's handler.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.database.GroupTalkDao;
import com.zendatec.jingyinghui.chat.GroupChatListRequest;
import com.selrelio.model.GroupTalk;

import java.util.ArrayList;

final class GroupTalkLoadCallback implements ModelStatusCallback {

	private PickGroupTalkActivity.GroupTalkLoadTask adapter;

	GroupTalkLoadCallback( PickGroupTalkActivity.GroupTalkLoadTask adapter ) {
		this.adapter = adapter;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean isCache, String errorMessage) {
		GroupChatListRequest.GroupChatListResult result = ( GroupChatListRequest.GroupChatListResult )( ( GroupChatListRequest )req ).getResult();
		if ( result != null && result.level == 2000 ) {
			ArrayList< GroupTalk > talks = result.groupTalks;
			// A success with a null groupTalks list leaves the owner's talks unchanged but still
			// posts the message.
			if ( talks != null ) {
				int len = talks.size();
				for (int i = 0; i < len; ++i) {
					talks.get( i ).status = 2;
					adapter.owner.talkRepository.save( talks.get( i ) );
				}
				
				adapter.owner.talks = talks;
			}
		} else {
			adapter.owner.talks = GroupTalkDao.getJoinedGroups();
		}

		Message msg = adapter.owner.handler.obtainMessage();
		msg.what = 0;
		adapter.owner.handler.sendMessage( msg );
	}

	@Override
	public final void onStatus(boolean fromCache, String status ) {
		// Only the failure path checks for a finishing or destroyed owner before it touches it.
		if ( adapter.owner.isFinishing() || adapter.owner.destroyed ) {
			return;
		}

		adapter.owner.talks = GroupTalkDao.getJoinedGroups();
		Message msg = adapter.owner.handler.obtainMessage();
		msg.what = 0;
		adapter.owner.handler.sendMessage( msg );
	}
}
