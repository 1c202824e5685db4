/*
 * Uploads the cover photo bytes on an AsyncTask as soon as the object is created. The task posts a
 * hand-built multipart body and parses the JSON answer into one ExtendedInfo. onPostExecute always
 * calls the listener on the UI thread.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.AsyncTask;

import com.zendatec.jingyinghui.callbacks.DetailListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads a new cover picture for the friend dynamics page as soon as it is constructed. The
 * listener gets, on the UI thread, the code in level, msg.dialog in label and the cover's URL in
 * description.
 */
public final class BgPicUploader {

	private DetailListener listener;

	public BgPicUploader(byte[] datas, DetailListener listener) {
		this.listener = listener;

		new UploadTask(datas).execute();
	}

	final class UploadTask extends AsyncTask<Object, Object, ExtendedInfo> {

		private byte[] datas;

		UploadTask(byte[] datas) {
			this.datas = datas;
		}

		@Override
		protected final ExtendedInfo doInBackground(Object[] params) {
			// Runs on the AsyncTask's background thread, so the network call stays off the UI
			// thread.
			return upload();
		}

		@Override
		protected final void onPostExecute(ExtendedInfo result) {
			// The result is never null. On failure, it is the ExtendedInfo as newly constructed.
			listener.onDetailLoaded(result);
		}

		private ExtendedInfo upload() {
			final String BOUNDARY = "----------------------------7d03135102b8";

			ExtendedInfo eItem = new ExtendedInfo();

			try {
				// The type and method parameters are appended straight onto the string from
				// getAuthQuery.
				URL url = new URL(AppUtils.getAuthQuery() + "type=setFriendDynamicBgPic&method=zendatec.friend");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// Only a read timeout is set here: 30 000 ms.
				conn.setReadTimeout(30 * 1000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
						+ "--------------------------7d03135102b8");

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				// The body's delimiter lines use BOUNDARY. The closing one adds the trailing "--"
				// that ends a multipart body.
				dos.writeBytes(BOUNDARY + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\"; filename=\"cover.jpg\"\r\n");
				dos.writeBytes("Content-Type: application/octet-stream\r\n");
				dos.writeBytes("\r\n");
				dos.write(datas);
				dos.writeBytes("\r\n");
				dos.writeBytes(BOUNDARY + "--" + "\r\n");
				dos.flush();

				// For any status other than 200, the response is not read and eItem keeps its
				// initial values.
				if (conn.getResponseCode() == 200) {
					InputStream input = conn.getInputStream();
					JSONObject content = new JSONObject(AppUtils.readStream(input));
					// optInt gives 0 when "code" is missing, so callers see neither 2000 nor a
					// real code.
					eItem.level = content.optInt("code");
					JSONObject msg = content.optJSONObject("msg");
					if (msg != null) {
						eItem.label = msg.optString("dialog");
					}
					JSONObject data = content.optJSONObject("data");
					if (data != null) {
						eItem.description = data.optString("url");
					}
				}
			} catch (Exception e) {
				// Any exception, including bad JSON, is swallowed, and the partly filled eItem is
				// returned.
				e.printStackTrace();
			}

			return eItem;
		}
	}
}
