/*
 * Performs a Weibo webpage share for data passed in by ShareBaseActivity.shareToSinaWeibo and
 * handles the result. onCreate reads the extras, builds the message with a thumbnail and sends it.
 * The Weibo app's answer arrives through onNewIntent, or through onCreate when the activity is
 * recreated, and both routes lead to onResponse. A successful response is decoded from the
 * transaction string built here, then broadcast and reported to the server just as sendShareResult
 * does for other channels.
 */
package com.zendatec.jingyinghui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class ShareToSinaWeiboActivity extends SlideActivity implements IWeiboHandler.Response {

	// 新浪微博SDK接口类
	private IWeiboShareAPI weiboApi;
	private int moduleId;
	private String shareTitle;
	private String targetCustId;
	private String targetId;
	private String shareDescription;
	private String sharePic;
	private String shareUrl;
	/**
	 * Fixed channel name carried in the transaction and sent to the server on success.
	 */
	private String shareChannel = "sinaweibo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建微博 SDK 接口实例
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
		// 页面重建时处理微博返回结果
		if(savedInstanceState != null) {
			weiboApi.handleWeiboResponse(getIntent(), this);
		}
		weiboApi.registerApp();
		Intent intent = getIntent();
		moduleId = intent.getIntExtra("module_id", 0);
		shareTitle = intent.getStringExtra("share_title");
		targetCustId = intent.getStringExtra("target_cust_id");
		targetId = intent.getStringExtra("target_id");
		shareDescription = intent.getStringExtra("description");
		sharePic = intent.getStringExtra("share_pic");
		shareUrl = intent.getStringExtra("share_url");
		// Missing extras become empty strings, so the length checks and the transaction below
		// never see null.
		targetId = (targetId == null) ? "" : targetId;
		shareTitle = (shareTitle == null) ? "" : shareTitle;
		shareDescription = (shareDescription == null) ? "" : shareDescription;
		targetCustId = (targetCustId == null) ? "" : targetCustId;
		sharePic = (sharePic == null) ? "" : sharePic;
		shareUrl = (shareUrl == null) ? "" : shareUrl;
		// If Weibo is not installed, a toast is shown and the activity finishes.
		if (weiboApi.isWeiboAppInstalled()) {
			if (weiboApi.isWeiboAppSupportAPI()) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				WebpageObject mediaObject = new WebpageObject();
				mediaObject.identify = Utility.generateGUID();
				// The limits differ from WeChat: a title over 20 chars becomes 20 plus "...", and
				// a description over 80 becomes 80 plus "...". The caller has already cut the
				// description to 133, so a 200-char text ends up as 83 chars.
				if (shareTitle.length() > 20) {
					mediaObject.title = shareTitle.substring(0, 20) + "...";
				} else {
					mediaObject.title = shareTitle;
				}
				if (shareDescription.length() > 80) {
					mediaObject.description = shareDescription.substring(0, 80) + "...";
				} else {
					mediaObject.description = shareDescription;
				}
				// Same thumbnail rules as shareWebpage: an existing local picture is squared,
				// otherwise the launcher icon is used. Each bitmap is recycled after conversion to
				// JPEG bytes.
				if (!TextUtils.isEmpty(sharePic)) {
					File picFile = new File(sharePic);
					if (picFile.exists()) {
						Bitmap resizeBmp = AppUtils.loadSquareBitmap(sharePic);
						mediaObject.thumbData = AppUtils.bitmapToJpegBytes(resizeBmp);
						if (resizeBmp != null && !resizeBmp.isRecycled()) {
							resizeBmp.recycle();
						}
					} else {
						Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						mediaObject.thumbData = AppUtils.bitmapToJpegBytes(defaultBmp);
						if (defaultBmp != null && !defaultBmp.isRecycled()) {
							defaultBmp.recycle();
						}
					}
				} else {
					Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					mediaObject.thumbData = AppUtils.bitmapToJpegBytes(defaultBmp);
					if (defaultBmp != null && !defaultBmp.isRecycled()) {
						defaultBmp.recycle();
					}
				}
		        mediaObject.actionUrl = shareUrl;
		        // defaultText reuses the already trimmed description.
		        mediaObject.defaultText = mediaObject.description;
		        weiboMessage.mediaObject = mediaObject;
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				String type = "webpage";
				String timestamp = type + System.currentTimeMillis();
				// Same layout as buildTransaction:
				// moduleId-targetCustId-targetId-sinaweibo-webpage followed by the millis.
				// onResponse splits it on "-" by position, so the ids must not contain "-".
				request.transaction = moduleId + "-" + targetCustId + "-" + targetId + "-" + shareChannel + "-" + timestamp;
		        request.multiMessage = weiboMessage;
		        weiboApi.sendRequest(this, request);
			} else {
				JingYingHuiApplication.showToastById(R.string.sina_not_support_ver3);
			}
		} else {
			JingYingHuiApplication.showToastById(R.string.sina_not_install);
			finish();
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// On ERR_OK the ids come from the transaction string rather than the fields. In the
		// recreation path, onCreate handles the response before the extras are read.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			final String thirdPartDevelopId = baseResp.transaction;
			String strs[] = thirdPartDevelopId.split("-");
			// strs[0] must be numeric, or Integer.valueOf throws NumberFormatException.
			int _moduleId = Integer.valueOf(strs[0]);
			String _targetCustId = strs[1];
			String _targetId = strs[2];
			String _shareTo = strs[3];
			Intent intent = new Intent("com.zendatec.jingyinghui.game.SHARE_ACTION");
			intent.putExtra("share_to", _shareTo);
			sendBroadcast(intent);
			ShareRequest request = new ShareRequest(_moduleId, _targetCustId, _targetId, _shareTo);
			ModelStatusCallback callback = new SinaShareCallback(this);
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), callback);
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, R.string.share_canceled, Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this, 
					getString(R.string.share_failed) + "Error Message: " + baseResp.errMsg, 
					Toast.LENGTH_LONG).show();
			break;
		}
		// Cancel, failure and any unlisted code close the activity.
		if(baseResp.errCode != WBConstants.ErrorCode.ERR_OK) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo app returns its result in a new intent to this running instance; passing it on
		// lets onResponse run.
		weiboApi.handleWeiboResponse(intent, this);
	}
}
