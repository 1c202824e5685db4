package com.zendatec.jingyinghui.chat;

import android.os.AsyncTask;

import com.selrelio.chat.common.tran.bean.TransferBean;
import com.zendatec.jingyinghui.common.AppUtils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Uploads one chat attachment (picture, voice or file) as soon as it is constructed; the
 * listener gets the file's URL and size on the UI thread.
 */
public final class ChatFileUploader {

	/**
	 * Set once in the constructor before the task starts, so onPostExecute always finds it.
	 */
	private UploadListener listener;

	/**
	 * @param data the file's bytes
	 * @param ext the file's extension, sent as its name's suffix
	 * @param fileType 0 for pictures and voice, 1 for files (callers may pass the message type)
	 */
	public ChatFileUploader(byte[] data, String ext, int fileType, UploadListener listener) {
		this.listener = listener;

		// The upload starts at once on a background thread. The listener is told exactly once, on
		// the UI thread.
		new UploadFileTask(data, ext, fileType).execute();
	}

	final class UploadFileTask extends AsyncTask<Object, Object, TransferBean> {

		private byte[] data;
		private String ext;
		private int fileType;

		public UploadFileTask(byte[] data, String ext, int fileType) {
			this.data = data;
			this.ext = ext;
			this.fileType = fileType;
		}

		@Override
		protected final TransferBean doInBackground(Object[] params) {
			return upload();
		}

		@Override
		protected final void onPostExecute(TransferBean result) {
			// A null result is a failed upload; the listener still gets an empty bean.
			if (result == null) {
				listener.onUploadComplete(new TransferBean(), true);
			} else {
				listener.onUploadComplete(result, false);
			}
		}

		/**
		 * Same multipart POST as request.FileUploader; the answer's data.url and data.size are
		 * what the chat message carries.
		 */
		private TransferBean upload() {
			// The body delimiter is the header's boundary with "--" in front, as multipart
			// requires. Keep this string and the Content-Type boundary in step.
			final String BOUNDARY = "----------------------------7d03135102b8";

			try {
				URL url = new URL(AppUtils.getAuthQuery() + "type=uploadFile&method=zendatec.file&file_type="
						+ fileType + "&extension=" + ext);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setReadTimeout(30 * 1000);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
						+ "--------------------------7d03135102b8");

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				dos.writeBytes(BOUNDARY + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedFile\";" + " filename=\"abc." + ext + "\"" + "\r\n");
				dos.writeBytes("Content-Type: application/octet-stream" + "\r\n");
				dos.writeBytes("\r\n");

				dos.write(data);

				dos.writeBytes("\r\n");

				// The closing delimiter is the boundary followed by "--".
				dos.writeBytes(BOUNDARY + "--" + "\r\n");
				dos.flush();

				// Any other status, a code other than 2000 or a missing "data" object falls
				// through to null, which the listener sees as a failure.
				if (conn.getResponseCode() == 200) {
					InputStream input = conn.getInputStream();
					JSONObject content = new JSONObject(AppUtils.readStream(input));
					JSONObject result = content.optJSONObject("data");
					if (content.optInt("code") == 2000 && result != null) {
						TransferBean bean = new TransferBean();
						bean.setContent(result.optString("url"));
						// Falls back to the number of bytes sent when the answer has no size, e.g.
						// 2048 for a 2048-byte picture.
						bean.setSize(result.optLong("size", data.length));
						return bean;
					}
				}
			} catch (Exception e) {
				// Network and JSON errors also end as a null result.
				e.printStackTrace();
			}

			return null;
		}
	}

}
