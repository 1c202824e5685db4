/*
 * Passes downloads started in an ASWWebView to the system DownloadManager. Each request carries
 * the reported MIME type, shows a notification that stays after completion, and is listed in the
 * Downloads app. When Content-Disposition names a file, the cleaned base name becomes the file
 * name in the app's external files directory; otherwise DownloadManager picks the destination. The
 * request is queued in both cases.
 */
package com.alvotor.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebViewDownloadListener implements DownloadListener {

    private ASWWebView webView;

    WebViewDownloadListener(ASWWebView asWWebView) {
        webView = asWWebView;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onDownloadStart(String url, String userAgent,
                                String contentDisposition,
                                String mimetype, long contentLength) {
        DownloadManager downloadManager = (DownloadManager) webView.context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));

        request.setMimeType(mimetype);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // The index must be above 0, so a header that begins with "filename=" keeps the default
        // destination.
        if (contentDisposition.indexOf("filename=") > 0) {
            // The name is the value after "filename=", up to any following ';' and without quotes,
            // e.g. "attachment; filename=docs/a.pdf" gives "a.pdf" once baseName strips the path.
            int filenameStartIndex = contentDisposition.indexOf("filename=") + "filename=".length();
            String rawName = contentDisposition.substring(filenameStartIndex);
            int paramEndIndex = rawName.indexOf(';');
            if (paramEndIndex >= 0) {
                rawName = rawName.substring(0, paramEndIndex);
            }
            rawName = rawName.trim().replace("\"", "");
            String fileName = baseName(rawName);
            // Empty names, such as one from filename="", and the names "." and ".." are rejected,
            // so the destination cannot be the directory itself or its parent.
            if (fileName.length() > 0 && !fileName.equals(".") && !fileName.equals("..")) {
                request.setDestinationInExternalFilesDir(webView.context,
                        null, fileName);
            }
        }
        // Enqueued whether or not a destination file name was set above.
        downloadManager.enqueue(request);
    }

    private static String baseName(String name) {
        // Either separator counts; for "dir\x.pdf" the larger index is 3, which gives "x.pdf", and
        // a name with no separator gives -1, which keeps the whole string.
        int separatorIndex = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(separatorIndex + 1);
    }
}
