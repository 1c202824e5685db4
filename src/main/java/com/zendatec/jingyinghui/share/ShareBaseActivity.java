/*
 * Base activity that holds the content to share in shareInfo and sends it to WeChat chats, WeChat
 * Moments, Weibo or QQ/Qzone. onCreate creates the SDK clients and the four grid entries, and
 * showDialog builds a bottom-anchored dialog whose listeners call back into the shareTo methods.
 * shareInfo must be filled before a share starts, because each shareTo method reads its fields
 * without null checks. Several of them also rewrite channel, description or url in place.
 * Successful QQ shares end in sendShareResult, which broadcasts the share and records it on the
 * server.
 */
package com.zendatec.jingyinghui.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.dynamic.SendDynamicActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class ShareBaseActivity extends SlideActivity {
	/**
	 * QQ SDK client created in onCreate; the share runnables check it for null before use.
	 */
	public Tencent tencent; // qq
	public ShareInfo shareInfo;
	// weixin
	public IWXAPI wxApi;
	/**
	 * Built on the first showDialog call and reused afterwards; the dismiss helpers assume it
	 * exists.
	 */
	public Dialog shareDialog;
	private ArrayList<ShareItem> shareItems;
	private GridView gridView;
	private ShareGridAdapter shareAdapter;
	/**
	 * One listener shared by QQ and Qzone shares, created with the instance so it exists before
	 * onCreate runs.
	 */
	public IUiListener qqListener = new QQShareListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat client is registered here, before shareWebpage or shareText can call sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareInfo = new ShareInfo();
        shareItems = new ArrayList<ShareItem>();
        // Type codes are 0 WeChat chat, 1 Moments, 2 Weibo and 3 QQ. ShareItemClickListener
        // dispatches on type rather than position. iconName must name a drawable in the app
        // package.
        ShareItem wechat = new ShareItem();
        wechat.type = 0;
        wechat.title = getResources().getString(R.string.share_wechat);
        wechat.iconName = "ic_logo_wechat";
        shareItems.add(wechat);
        ShareItem wechatMoments = new ShareItem();
        wechatMoments.type = 1;
        wechatMoments.title = getResources().getString(R.string.share_wechat_moments);
        wechatMoments.iconName = "ic_logo_wechatmoments";
        shareItems.add(wechatMoments);
        ShareItem weibo = new ShareItem();
        weibo.type = 2;
        weibo.title = getResources().getString(R.string.sina_weibo);
        weibo.iconName = "ic_logo_sinaweibo";
        shareItems.add(weibo);
        ShareItem qq = new ShareItem();
        qq.type = 3;
        qq.title = getResources().getString(R.string.share_qzone);
        qq.iconName = "ic_qq";
        shareItems.add(qq);
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Compact variant: only the grid and the close view get listeners.
	 */
	public final void showShareDialog() {
		showDialog(false);
	}
	
	/**
	 * showMore only matters when the dialog is first built. Later calls reuse the existing dialog
	 * with the listeners it already has, so the first caller fixes which variant appears.
	 */
	protected final void showDialog(boolean showMore) {
		if (shareDialog == null) {
			shareDialog = new Dialog(this, R.style.ShareDialogBtn);
			shareDialog.setContentView(R.layout.dialog_share_base);
			if (showMore) {
				shareDialog.findViewById(R.id.share_more).setVisibility(View.VISIBLE);
				shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new CancelClickListener(this));
				shareDialog.findViewById(R.id.share_link).setOnClickListener(new ShareLinkClickListener(this));
				shareDialog.findViewById(R.id.copy_link).setOnClickListener(new CopyLinkClickListener(this));
	
				shareDialog.findViewById(R.id.qzone).setOnClickListener(new QzoneClickListener(this));
			}
			shareDialog.findViewById(R.id.share_close).setOnClickListener(new CloseDialogListener(this));
			gridView = (GridView) shareDialog.findViewById(R.id.share_grid_view);
			// The adapter keeps the same list reference, so it shows shareItems as filled in
			// onCreate.
			shareAdapter = new ShareGridAdapter(shareItems, getBaseContext());
			gridView.setAdapter(shareAdapter);
			gridView.setOnItemClickListener(new ShareItemClickListener(this));
		}
		// Gravity, animation and outside-touch cancel are set on every call, so they also apply to
		// the reused dialog.
		Window window = shareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.ShareDialogAnim);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The channel is set before the installed check, so it stays "weixin" even when nothing is
	 * sent. shareInfo.type must be non-null: "TEXT" selects a plain-text message, and any other
	 * value sends a webpage card.
	 */
	public final void shareToWeixin() {
		shareInfo.channel = "weixin";
	    if (wxApi.isWXAppInstalled()) {
	    	if (shareInfo.type.equals("TEXT")) {
	    		shareText(false);
	    	} else {
	    		shareWebpage(false);
	    	}
	    } else {
	    	JingYingHuiApplication.showToastById(R.string.wx_not_install);
	    }
	}
	
	/**
	 * Works like shareToWeixin but targets the Moments timeline, and first checks the installed
	 * app's supported API level.
	 */
	public final void shareToWeixinMoments() {
		shareInfo.channel = "weixinmoments";
	    if (wxApi.isWXAppInstalled()) {
	    	// lowest WeChat API level that supports sharing to moments
	    	if (wxApi.getWXAppSupportAPI() >= 553779201) {
	    		if (shareInfo.type.equals("TEXT")) {
	    			shareText(true);
	    		} else {
	    			shareWebpage(true);
	    		}
	    	} else {
	    		JingYingHuiApplication.showToastById(R.string.wx_not_support_moments);
	    	}
	    } else {
	    	JingYingHuiApplication.showToastById(R.string.wx_not_install);
	    }
	}
	
	/**
	 * Trims the description in shareInfo itself to 130 characters plus "..." (133 in total). It
	 * then hands all share fields to ShareToSinaWeiboActivity, which sends and handles the result.
	 * shareInfo.channel is not touched here, because the Weibo activity uses its own channel name.
	 */
	public final void shareToSinaWeibo() {
		if (shareInfo.description.length() > 130) {
        	shareInfo.description = shareInfo.description.substring(0, 130) + "...";
        }
		Intent intent = new Intent(this, ShareToSinaWeiboActivity.class);
		intent.putExtra("module_id", shareInfo.moduleId);
		intent.putExtra("share_title", shareInfo.title);
		intent.putExtra("target_cust_id", shareInfo.targetCustId);
		intent.putExtra("target_id", shareInfo.targetId);
		intent.putExtra("description", shareInfo.description);
		intent.putExtra("share_pic", shareInfo.picPath);
		// getShareUrl also strips the display_id and token parameters from shareInfo.url as a side
		// effect.
		intent.putExtra("share_url", getShareUrl());
		startActivity(intent);
	}
	
	/**
	 * Builds the QQ share bundle and posts the send to the SDK main handler. The outcome reaches
	 * qqListener, whose success path reads the "qq" channel set here.
	 */
	public final void shareToQQ() {
		shareInfo.channel = "qq";
		final Bundle bundle = new Bundle();
		if (shareInfo.description.length() > 130) {
			shareInfo.description = shareInfo.description.substring(0, 130) + "...";
		}
		bundle.putString("title", shareInfo.title);
		bundle.putString("summary", shareInfo.description);
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", getShareUrl());
		// picPath is passed as the image URL here; when it is empty, a fixed remote logo URL is
		// used instead.
		if (!TextUtils.isEmpty(shareInfo.picPath)) {
			bundle.putString("imageUrl", shareInfo.picPath);
		} else {
			bundle.putString("imageUrl", "http://www.share-site.example/images/share_logo.png");
		}
		// Posted rather than called directly; QQShareRunnable checks tencent again when it runs.
		ThreadManager.getMainHandler().post(new QQShareRunnable(this, bundle));
	}
	
	/**
	 * Like shareToQQ, but with channel "qqzone" and the image given as a one-element list under
	 * imageUrl.
	 */
	public final void shareToQzone() {
		shareInfo.channel = "qqzone";
		final Bundle bundle = new Bundle();
		if (shareInfo.description.length() > 130) {
			shareInfo.description = shareInfo.description.substring(0, 130) + "...";
		}
		bundle.putString("title", shareInfo.title);
		bundle.putString("summary", shareInfo.description);
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", getShareUrl());

		ArrayList<String> imageUrls = new ArrayList<String>();
		if (!TextUtils.isEmpty(shareInfo.picPath)) {
			imageUrls.add(shareInfo.picPath);
		} else {
			imageUrls.add("http://www.share-site.example/images/share_logo.png");
		}
		bundle.putStringArrayList("imageUrl", imageUrls);
		ThreadManager.getMainHandler().post(new QzoneShareRunnable(this, bundle));
	}
	
	/**
	 * Removes every "&display_id=..." and "&token=..." pair with an alphanumeric value and writes
	 * the result back to shareInfo.url, which must be non-null. Example: "p?a=1&token=ab12&b=2"
	 * becomes "p?a=1&b=2". A pair placed right after "?" has no leading "&" and is kept.
	 */
	private String getShareUrl() {
		shareInfo.url = shareInfo.url.replaceAll("\\&display_id=[0-9a-zA-Z]*", "");
		shareInfo.url = shareInfo.url.replaceAll("\\&token=[0-9a-zA-Z]*", "");
		return shareInfo.url;
	}
	
	/**
	 * Builds a WeChat webpage card. A title over 30 chars becomes its first 30 plus "...", and a
	 * description over 130 becomes 130 plus "...". A blank description falls back to the title.
	 * Example: a 40-char title is sent as 33 chars.
	 */
	public final void shareWebpage(boolean isTimeLine) {
		WXWebpageObject webpageObj = new WXWebpageObject();
	    webpageObj.webpageUrl = getShareUrl();
	    
	    WXMediaMessage msg = new WXMediaMessage(webpageObj);
	    if (shareInfo.title.length() > 30) {
	    	msg.title = shareInfo.title.substring(0, 30) + "...";
	    } else {
	    	msg.title = shareInfo.title;
	    }
	    if (shareInfo.description.length() > 130) {
	    	msg.description = shareInfo.description.substring(0, 130) + "...";
	    } else {
	    	msg.description = shareInfo.description;
	    }
	    if (TextUtils.isEmpty(msg.description.trim())) {
	    	msg.description = msg.title;
	    }
	    // picPath is used as a local file path; when it is empty or the file is missing the
	    // launcher icon is used as thumbnail. Each bitmap is recycled once its JPEG bytes are
	    // taken.
	    if (!TextUtils.isEmpty(shareInfo.picPath)) {
	    	File picFile = new File(shareInfo.picPath);
	    	if (picFile.exists()) {
	    		Bitmap resizeBmp = AppUtils.loadSquareBitmap(shareInfo.picPath);
	    		msg.thumbData = AppUtils.bitmapToJpegBytes(resizeBmp);
	    		if (resizeBmp != null && !resizeBmp.isRecycled()) {
	    			resizeBmp.recycle();
	    		}
	    	} else {
	    		Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	    		msg.thumbData = AppUtils.bitmapToJpegBytes(defaultBmp);
	    		if (defaultBmp != null && !defaultBmp.isRecycled()) {
	    			defaultBmp.recycle();
	    		}
	    	}
	    } else {
	    	Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    		msg.thumbData = AppUtils.bitmapToJpegBytes(defaultBmp);
    		if (defaultBmp != null && !defaultBmp.isRecycled()) {
    			defaultBmp.recycle();
    		}
	    }
	    // isTimeLine picks the Moments timeline scene; false sends to a chat session.
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
  	    wxApi.sendReq(req);
	}
	
	/**
	 * Plain-text WeChat message; shareInfo.text is used as both the body and the description, with
	 * no length limit applied here.
	 */
	private void shareText(boolean isTimeLine) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareInfo.text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareInfo.text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * Joins module id, target customer id, target id, channel and type plus current millis with
	 * "-". Example: module 5, ids "12" and "34", channel "weixin" and type "webpage" give
	 * "5-12-34-weixin-webpage" followed by the millis. A null type leaves only the millis.
	 */
	private String buildTransaction(final String type) {
		String timestamp = (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		return shareInfo.moduleId + "-" + shareInfo.targetCustId + "-" + shareInfo.targetId + 
				"-" + shareInfo.channel + "-" + timestamp;
	}
	
	/**
	 * Reports a finished share in two ways. It sends a SHARE_ACTION broadcast carrying share_to,
	 * then a server ShareRequest whose reply ShareScoreCallback may turn into a score dialog.
	 */
	public final void sendShareResult(int moduleId, String targetCustId, String targetId, String shareTo) {
		Intent intent = new Intent("com.zendatec.jingyinghui.game.SHARE_ACTION");
		intent.putExtra("share_to", shareTo);
		sendBroadcast(intent);
		ShareRequest request = new ShareRequest(moduleId, targetCustId, targetId, shareTo);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new ShareScoreCallback());
	}
	
	@SuppressWarnings("deprecation")
    public void copyToClipboard(String copyValue) {
		shareDialog.dismiss();
		if(!TextUtils.isEmpty(copyValue)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clip.setText(copyValue);
			} else {
				android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText("Copied Text", copyValue));
			}
			JingYingHuiApplication.showToastById(R.string.copy_success);
		}
	}
	
	/**
	 * Closes the dialog and opens SendDynamicActivity in link mode with the given url and title.
	 */
	public void sendDynamic(String url, String title) {
		shareDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, SendDynamicActivity.class);
		intent.putExtra("is_link", true);
		intent.putExtra("url", url);
		intent.putExtra("url_title", title);
        startActivity(intent);
	}
	
	public void dismissDialog() {
		shareDialog.dismiss();
	}
}
