package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Deletes one of the user's own feed posts (by its info id) or one of the user's own replies (by
 * its reply id). The result is the common envelope only.
 */
public final class DeleteRequest extends BaseRequest {

	/**
	 * Deletes the post with this info id.
	 */
	public DeleteRequest(int infoId) {
		// The overload is chosen by argument type: an int deletes a post. Pass a long to delete a
		// reply instead.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("type", "deleteDynamic");
		params.put("method", "zendatec.dynamic");
		params.put("info_id", String.valueOf(infoId));

		setParams(params);

		configure(false);
	}

	/**
	 * Deletes the reply with this reply id.
	 */
	public DeleteRequest(long replyId) {
		// A long id selects this overload and deletes a reply, not a post.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("type", "deleteReply");
		params.put("method", "zendatec.reply");
		params.put("reply_id", String.valueOf(replyId));

		setParams(params);

		configure(false);
	}

	public final BaseInfo getBaseInfo() {
		return getResult2();
	}
}
