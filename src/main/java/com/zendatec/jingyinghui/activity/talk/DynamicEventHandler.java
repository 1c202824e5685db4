/*
 * Turns numbered messages from the feed screen into UI work on the UserDynamicActivity it holds:
 * codes 1 and 4 update the adapter, 6 hides the loading view, 7 opens the picture viewer, and 8
 * and 9 open the collect-or-forward dialog. It shares state through the activity's fields, reading
 * selectedPosition and writing replyCount and selectedDynamic, so selectedPosition must already be
 * set when code 1 or 4 arrives.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class DynamicEventHandler extends Handler {
	private UserDynamicActivity activity;

	DynamicEventHandler(UserDynamicActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// 删除成功
		if (message.what == 1) {
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.detail_del_msg_success));
			// Removes the row picked earlier, so selectedPosition must still point at the deleted
			// feed when this message is handled.
			activity.adapter.removeItem(activity.selectedPosition);
		}
		// 隐藏加载视图
		else if (message.what == 6) {
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
		}
		// 查看图片详细
		else if (message.what == 7) {
			DynamicFeed feed = (DynamicFeed) message.obj;
			ArrayList<ImgUrls> imgs = feed.pictures;

			// arg2 carries the index of the tapped picture; it is kept in replyCount and used
			// below to choose the first picture shown, so it must lie within pictures.
			activity.replyCount = message.arg2;

			// 保存大小图URL，下个页面查看大图
			ArrayList<String> imgUrls = new ArrayList<String>();
			ArrayList<String> smallImgUrls = new ArrayList<String>();
			for (ImgUrls item : imgs) {
				imgUrls.add(item.bigUrl);
				smallImgUrls.add(item.smallUrl);
			}

			Intent intent = new Intent(activity, PictureShowActivity.class);
			intent.putExtra("cust_id", feed.custId);
			intent.putExtra("cust_name", feed.custName);
			// For example, arg2 of 2 opens the viewer on the third picture's big URL, while
			// imgList still holds every picture.
			intent.putExtra("content", imgs.get(activity.replyCount).bigUrl);
			intent.putStringArrayListExtra("imgList", imgUrls);
			intent.putStringArrayListExtra("imgListSmall", smallImgUrls);
			activity.startActivity(intent);
		}
		// 文本：收藏或转发
		else if (message.what == 8) {
			activity.selectedDynamic = (DynamicFeed) message.obj;
			if (activity.selectedDynamic != null) {
				// 收藏或转发
				UserDynamicActivity.showFeedOptionsDialog(activity, 1, activity.selectedDynamic, "");
			}
		}
		// 图片：收藏或转发
		else if (message.what == 9) {
			activity.selectedDynamic = (DynamicFeed) message.obj;
			activity.replyCount = message.arg2;

			if (activity.selectedDynamic != null) {
				// 收藏或转发
				UserDynamicActivity.showFeedOptionsDialog(activity, 2, activity.selectedDynamic, activity.selectedDynamic.pictures.get(activity.replyCount).bigUrl);
			}
		}
		// 回复成功
		else if (message.what == 4) {
			JingYingHuiApplication.showToastById(R.string.detail_reply_msg_success);
			activity.selectedCommentLayout.removeAllViews();

			DynamicFeed feed = activity.adapter.getItemAt(activity.selectedPosition);
			ArrayList<ReplyEntity> comments = feed.comments;
			// A feed with no comments gets a new list stored back on it, so the adapter sees the
			// added reply.
			if (comments == null) {
				comments = feed.comments = new ArrayList<ReplyEntity>();
			}
			comments.add((ReplyEntity) message.obj);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
