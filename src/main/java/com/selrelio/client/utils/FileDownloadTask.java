/*
 * Background task that downloads the URL given as its first argument and, on HTTP 200, overwrites
 * the file at the user data's share image path with the response body. The whole body is held in
 * memory as a byte array before the status is checked. IO errors are printed and swallowed, and
 * the task always returns null.
 */
package com.selrelio.client.utils;

import android.os.AsyncTask;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class FileDownloadTask extends AsyncTask<String, Object, Void> {
	@Override
	protected final Void doInBackground(String... params) {
		HttpClient httpClient = HttpClientHelper.getHttpClient();
		
		try {
			HttpGet httpGet = new HttpGet(params[0]);
			HttpParams mHttpParams = new BasicHttpParams();
			// Sets a 60-second socket read timeout on this request only.
			HttpConnectionParams.setSoTimeout(mHttpParams, 60000);
			httpGet.setParams(mHttpParams);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// The body is read before the status check, so a non-200 response is read in full and
			// then discarded.
			byte[] imageBytes = EntityUtils.toByteArray(httpResponse.getEntity());
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				String path = JingYingHuiApplication.userData.getShareImagePath();
				File dst = new File(path);
				FileOutputStream fos = new FileOutputStream(dst);
				fos.write(imageBytes);
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
    protected final void onProgressUpdate(Object... values) {
    }

	@Override
	protected final void onPreExecute() {
	}
}
