/*
 * Uploads one image as a multipart/form-data POST on a background thread and passes the server's
 * reply to a ResponseListener on the UI thread. The constructor stores the URL and the listener in
 * fields that the inner task reads, then starts the task at once. Creating an ImageUploader is
 * therefore what begins the upload.
 */
package com.zendatec.jingyinghui.personal;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.callbacks.ResponseListener;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * class for uploading an image
 *
 */
public final class ImageUploader {
	private String url;
	private ResponseListener callback;

	public ImageUploader(byte[] buffer, ResponseListener callback, String url) {
		this.callback = callback;
		this.url = url;
		new UploadTask(buffer).execute();
	}

	final class UploadTask extends AsyncTask {
		private byte[] data;

		public UploadTask(byte[] data) {
			super();

			this.data = data;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return upload();
		}

		@Override
		protected void onPostExecute(Object result) {
			String ret = (String) result;
			// result starts empty and only the HTTP 200 branch replaces it, so a non-200 code or
			// any exception in upload() reaches onFailure as an empty string.
			if (TextUtils.isEmpty(ret))
				callback.onFailure(ret);
			else
				callback.onSuccess(ret);
		}

		private String upload() {
			String enter = "\r\n";
			// The boundary goes into the Content-Type header and, after two dashes, opens the
			// part; the closing delimiter adds two more dashes after it.
			String boundary = "--------------------------7d03135102b8";
			String boundaryMessage = "--" + boundary + enter;
			String endBoundary = "--" + boundary + "--" + enter;
			String result = "";
			URL submitUrl = null;
			try {
				submitUrl = new URL(url);

				HttpURLConnection connection = (HttpURLConnection) submitUrl
						.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setReadTimeout(30 * 1000);

				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);
				DataOutputStream out = new DataOutputStream(connection
						.getOutputStream());
				out.writeBytes(boundaryMessage);
				// The file name is the current millisecond count plus .jpg; for example, 123456
				// gives 123456.jpg.
				out.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\"; filename="
						+ System.currentTimeMillis() + ".jpg" + enter);

				out.writeBytes("Content-Type: " + "application/octet-stream"
						+ enter);
				out.writeBytes(enter);

				out.write(data);
				// This CRLF ends the image bytes before the closing delimiter.
				out.writeBytes(enter);

				out.writeBytes(endBoundary);
				out.flush();

				int responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {

					result = AppUtils.readStream(connection.getInputStream());

				} else {
					StringBuilder buffer = new StringBuilder();
					buffer.append("Upload image failed. ");
					buffer.append("The http response status code is ");
					buffer.append(responseCode);
					buffer.append(". The request url is ");
					buffer.append(submitUrl);
				}

			} catch (Exception e) {
			}
			return result;
		}
	}
}
