/*
 * Receives the WeChat SDK's callback after a share and acts on its result code. On success it
 * parses the transaction string, broadcasts the share target and sends a share request; that
 * request's callback later closes the activity. For any other code it shows a toast and closes the
 * activity itself.
 */
package com.zendatec.jingyinghui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.share.ShareRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends SlideActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		String appId = "YOUR_WX_APP_ID";
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than success or user cancel keeps this default message.
		int result = R.string.wx_share_ban;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.wx_share_success;
			// transaction 格式: mid-receiveZendatecId-scores-shareTo
			String[] strings = resp.transaction.split("-");
			int mid = Integer.valueOf(strings[0]);
			String receiveZendatecId = strings[1];
			String scores = strings[2];
			String shareTo = strings[3];

			Intent intent = new Intent("com.zendatec.jingyinghui.game.SHARE_ACTION");
			intent.putExtra("share_to", shareTo);
			sendBroadcast(intent); // 发送“游戏结束页面的share广播”

			ShareRequest sr = new ShareRequest(mid, receiveZendatecId, scores, shareTo);
			TaskManager.getInstance().executeByUrl(new TextTaskBuilder(sr)
					.setMode(0), new ShareResultCallback(this));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.wx_share_fail;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// On success the activity stays open until the share request's callback finishes it.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			finish();
		}
	}

}
