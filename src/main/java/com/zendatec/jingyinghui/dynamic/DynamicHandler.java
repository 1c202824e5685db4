/*
 * Dispatches numbered messages from the feed screen's listeners and background work into changes
 * on that screen. Listeners put the tapped feed in obj and a picture index in arg2. Depending on
 * the code, the handler then opens the picture viewer, shows a feed menu, adds a new reply,
 * removes a deleted feed, hides the loading view or starts the background upload. Several cases
 * read selectedPosition or selectedFeed from the activity, so these must point at the feed that
 * the message concerns.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.ImgUrls;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class DynamicHandler extends Handler {
	private DynamicActivity activity;

	DynamicHandler(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.app_dynamic_delete_dynamic_success));
			// Uses the current selectedPosition, so it must not change between the delete request and
			// this message.
			activity.feedAdapter.removeItem(activity.selectedPosition);
			break;
		}
		case 3: {
			activity.uploadBackground();
			break;
		}
		case 4: {
			JingYingHuiApplication.showToastById(R.string.app_dynamic_reply_success);
			activity.commentContainer.removeAllViews();
			
			// A feed whose comments list is null gets a new list stored back on it, so the adapter
			// sees the added reply.
			ArrayList<ReplyEntity> comments = activity.feedAdapter.getFeed(activity.selectedPosition).comments;
			if (comments == null) {
				comments = new ArrayList<ReplyEntity>();
				activity.feedAdapter.getFeed(activity.selectedPosition).comments = comments;
			}
			
			comments.add((ReplyEntity)msg.obj);
			activity.feedAdapter.notifyDataSetChanged();
			break;
		}
		case 6: {
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}

			break;
		}
		case 7: {
			DynamicFeed feed = (DynamicFeed) msg.obj;
			ArrayList<ImgUrls> imgList = feed.pictures;

			// arg2 picks the picture shown first: with three pictures and arg2 1, content is the
			// second bigUrl, while both lists carry all three pictures.
			int pictureIndex = msg.arg2;
			
			ArrayList<String> picturesBig = new ArrayList<String>();
			ArrayList<String> picturesSmall = new ArrayList<String>();

			for (ImgUrls imgUrl : imgList) {
				picturesBig.add(imgUrl.bigUrl);
				picturesSmall.add(imgUrl.smallUrl);
			}

			Intent intent = new Intent(activity, PictureShowActivity.class);
			intent.putExtra("cust_id", feed.custId);
			intent.putExtra("cust_name", feed.custName);
			intent.putExtra("content", imgList.get(pictureIndex).bigUrl);
			intent.putStringArrayListExtra("imgList", picturesBig);
			intent.putStringArrayListExtra("imgListSmall", picturesSmall);

			activity.startActivity(intent);


			break;
		}
		case 8:
			activity.selectedFeed = (DynamicFeed) msg.obj;
			if (activity.selectedFeed != null) {
				DynamicActivity.showFeedMenu(activity, 1, activity.selectedFeed, "");
			}
			break;

		case 9:
			// arg2 chooses which picture's bigUrl goes to the menu; case 8 passes an empty string
			// instead.
			activity.selectedFeed = (DynamicFeed) msg.obj;

			if (activity.selectedFeed != null) {
				DynamicActivity.showFeedMenu(activity, 2, activity.selectedFeed, activity.selectedFeed.pictures.get(msg.arg2).bigUrl);
			}
			break;
		}
	}
}
