/*
 * Uploads one byte array as a multipart POST on a background AsyncTask and hands the parsed reply
 * to a DetailListener on the main thread. Building a FileUploader starts the upload at once, so
 * the listener must be ready before the constructor is called. The task writes a single form part
 * and reads the JSON reply only on status 200. It returns an ExtendedInfo whose name, cache_key
 * and extension are the fields PublishDynamicRequest later reads back.
 */
package com.zendatec.jingyinghui.request;

import android.os.AsyncTask;

import com.zendatec.jingyinghui.callbacks.DetailListener;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class FileUploader {

	private DetailListener listener;

	public FileUploader(byte[] datas, DetailListener listener) {
		this.listener = listener;

		// execute runs upload off the main thread, and onPostExecute then delivers the result on
		// the main thread.
		new UploadFileTask(datas).execute();
	}

	final class UploadFileTask extends AsyncTask<Object, Object, ExtendedInfo> {

		private byte[] datas;

		public UploadFileTask(byte[] datas) {
			this.datas = datas;
		}

		@Override
		protected final ExtendedInfo doInBackground(Object[] params) {
			return upload();
		}

		@Override
		protected final void onPostExecute(ExtendedInfo result) {
			// The listener gets an ExtendedInfo even when the upload did not succeed; its fields
			// then keep whatever values were set before the failure.
			listener.onDetailLoaded(result);
		}

		private ExtendedInfo upload() {
			final String BOUNDARY = "----------------------------7d03135102b8";

			ExtendedInfo eItem = new ExtendedInfo();

			URL url = null;
			try {
				url = new URL(AppUtils.getAuthQuery() + "type=uploadFile&method=zendatec.file");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true); // 允许输入流
				conn.setDoOutput(true); // 允许输出流
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setReadTimeout(30 * 1000);
				conn.setRequestMethod("POST"); // 请求方式

				// Under multipart rules, each part delimiter in the body is two dashes followed by
				// this boundary value, and the closing delimiter adds two more dashes.
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
						+ "--------------------------7d03135102b8"); // 设置边界

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				dos.writeBytes(BOUNDARY + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\";" + " filename=\"abc.jpg\"" + "\r\n");
				dos.writeBytes("Content-Type: application/octet-stream" + "\r\n");
				dos.writeBytes("\r\n");

				dos.write(datas);

				dos.writeBytes("\r\n");

				// The trailing dashes close the body, so the server knows no more parts follow.
				dos.writeBytes(BOUNDARY + "--" + "\r\n");
				dos.flush();

				// getResponseCode completes the request and waits for the reply; only status 200
				// leads to parsing.
				int res = conn.getResponseCode();
				if (res == 200) {
					InputStream input = conn.getInputStream();
					String ss = AppUtils.readStream(input);
					JSONObject content = new JSONObject(ss);
					eItem.level = content.optInt("code");
					JSONObject data = content.optJSONObject("data");
					if (data != null) {
						eItem.name = data.optString("name");
						// cache_key is stored in remark and extension in description;
						// PublishDynamicRequest reads those same fields back to describe the
						// picture.
						eItem.remark = data.optString("cache_key");
						eItem.description = data.optString("extension");
					}
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("Upload image failed. ").append("The http response status code is ").append(res).append(". The request url is ").append(url);
				}
			} catch (Exception e) {
			}

			// An exception at any step still returns eItem, holding whatever fields were set
			// before it.
			return eItem;
		}
	}

}
