package com.alvotor.cache2;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;

/**
 * Uploads one file as a multipart/form-data POST; run by TaskManager, which hands the server's
 * answer to a DialogCallback: onInput(tag, response text) on success, onConfirm() on failure.
 */
public class MultipartUploadTask {
    /** what the caller knows this upload by, e.g. the index of the picture */
    protected final String tag;
    protected final String filePath;
    protected final String url;
    /** the form field name of the file part */
    protected final String partName;

    /** results of upload() */
    String response;
    /**
     * Set whenever upload() returns false; response is set only when it returns true.
     */
    String error;

    public MultipartUploadTask(String tag, String filePath, String url, String partName) {
        this.tag = tag;
        this.filePath = filePath;
        this.url = url;
        this.partName = partName;
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Sends the file; false with error set when it failed. Runs on a worker thread.
     */
    final boolean upload() {
        // A null path, a missing file or a directory fails here, before any connection is made.
        File file = this.filePath != null ? new File(this.filePath) : null;
        if (file == null || !file.isFile()) {
            this.error = "no file " + this.filePath;
            return false;
        }
        BasicHttpParams params = new BasicHttpParams();
        // 30 s to connect and 60 s of silence while reading before the request fails.
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        try {
            HttpPost post = new HttpPost(this.url);
            post.setEntity(MultipartEntityBuilder.create().addBinaryBody(this.partName, file).build());
            HttpResponse res = client.execute(post);
            int status = res.getStatusLine().getStatusCode();
            // The body is read before the status is checked, so the entity is consumed on every
            // reply. A non-200 body is dropped.
            String body = res.getEntity() != null ? EntityUtils.toString(res.getEntity(), "UTF-8") : "";
            // Only 200 counts as success; any other status, 2xx included, fails.
            if (status != HttpStatus.SC_OK) {
                this.error = "Status Code: " + status + ", Url: " + this.url;
                return false;
            }
            this.response = body;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage() may be null; String.valueOf turns it into "null", so error is never
            // null after a failure.
            this.error = String.valueOf(e.getMessage());
            return false;
        } finally {
            // Runs on every path out of the try, so each call's client is shut down.
            client.getConnectionManager().shutdown();
        }
    }
}
