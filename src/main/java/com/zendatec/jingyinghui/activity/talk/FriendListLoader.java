/*
 * Runnable that builds the data for the friend picker. It loads all friends, drops those already
 * in the current talk, groups the rest by the upper-cased first letter of their pinyin name and
 * sorts those letters. The results land in the activity's friends, friendsByLetter and letters
 * fields. A what 1 message to the activity's handler is the signal that these fields are filled.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.text.TextUtils;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.entities.SelectedFriendEntity;

import java.util.ArrayList;
import java.util.Collections;

final class FriendListLoader implements Runnable {
	
	private PickFriendsActivity activity;
	
	FriendListLoader( PickFriendsActivity activity ) {
		this.activity = activity;
	}

	public final void run() {
		activity.friends = AppUtils.loadFriends();
		// With an empty talkId every loaded friend is kept; otherwise a single chat removes its
		// one partner and a group chat keeps only non-participants.
		if ( !"".equals( activity.talkId ) ) {
			if ( activity.isSingleChat ) {
				int pos = -1;
				for ( int i = 0; i < activity.friends.size(); i++ ){
					// The loop does not break, so the last matching index wins; if the partner is
					// listed twice, only that later entry is removed.
					if ( activity.friends.get( i ).custId.equals( activity.chatFriend.custId ) ){
						pos = i;
					}
				}

				if ( pos != -1 ) {
					activity.friends.remove( pos );
				}
			} else {
				ArrayList< FriendEntity > flist = new ArrayList< FriendEntity >();
				
				for ( FriendEntity friend : activity.friends ) {
					// One GroupTalkCustDao lookup is made per friend, with talkId and custId
					// parsed as longs.
					if ( !GroupTalkCustDao.isParticipant( Long.valueOf( activity.talkId ), Long.valueOf( friend.custId ) ) ) {
						flist.add( friend );
					}
				}
				
				activity.friends = flist;
			}
		}
		
		for ( FriendEntity friend : activity.friends ) {
			SelectedFriendEntity selectedFriend = new SelectedFriendEntity( friend );
			selectedFriend.selected = false;

			String pinyin = friend.getCustNamePinyin();
			// Friends with a null or empty pinyin name are filed under the char 0 key; for
			// example, "zhang" is filed under 'Z'.
			char key = 0;
			
			if ( !TextUtils.isEmpty( pinyin ) ) {
				key = pinyin.toUpperCase().charAt( 0 );
			}
			
			ArrayList< SelectedFriendEntity > list = activity.friendsByLetter.get( key );
			if ( list == null ) {
				list = new ArrayList< SelectedFriendEntity >();
				activity.friendsByLetter.put( key, list );
			}
			
			list.add( selectedFriend );
		}
		
		ArrayList< Character > keys = new ArrayList< Character >();
		keys.addAll( activity.friendsByLetter.keySet() );
		// CharacterComparator orders the keys by char value, so the 0 key comes before 'A'.
		Collections.sort( keys, new CharacterComparator() );
		activity.letters.addAll( keys );
		
		// The message is sent only after friends, friendsByLetter and letters are all set.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage( msg );
	}
}
