/*
 * Downloads a URL's body to a file and, in mode 1, decodes it into a bitmap sized for its target.
 * fetch is the entry point: other modes only download, while mode 1 decodes local paths directly
 * and, for remote URLs, downloads first when forced or expired and then stamps the cache. download
 * runs the inherited load, and parseResponse streams the body to getFilePath; callers read bitmap
 * or error afterwards.
 */
package com.alvotor.cache2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.state.ScreenInfo;
import com.alvotor.ui.MaskImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A picture or file download built by ImageTaskBuilder (see there for the modes); run by
 * TaskManager on a worker thread.
 */
public class ImageFetchTask extends HttpRequest {
    /**
     * 1 means fetch a bitmap; any other value only downloads the file.
     */
    int mode;
    /**
     * In mode 1, downloads even when the cached copy has not expired.
     */
    boolean force;

    /** results of fetch() */
    Bitmap bitmap;
    String error;

    ImageFetchTask(String url, String eKey, MaskImageView view, boolean cacheEnabled) {
        super(url, eKey, view, cacheEnabled);
        this.logTag = "ImageFetchTask";
    }

    ImageFetchTask(String url, String eKey, boolean cacheEnabled) {
        super(url);
        this.logTag = "ImageFetchTask";
        this.label = eKey;
        this.cacheEnabled = cacheEnabled;
    }

    final String getSizeKey() {
        return this.label;
    }

    /**
     * Where the downloaded bytes go: the disk cache entry of the url, or the path set by setTag.
     */
    final String getFilePath() {
        if (this.cacheEnabled) {
            return DiskCacheManager.getInstance().getFilePath(this.url);
        }
        // Without caching, the tag must hold a path before the body is written.
        return this.tag;
    }

    /**
     * Does the work of the task; false with error set when it failed.
     */
    final boolean fetch() {
        if (TextUtils.isEmpty(this.url)) {
            this.error = "no url";
            return false;
        }
        // Other modes always download, with no expiry check, no timestamp and no bitmap.
        if (this.mode != 1) {
            return download();
        }

        String path;
        if (this.url.startsWith("/") || this.url.startsWith("file://")) {
            path = this.url.startsWith("file://") ? this.url.substring(7) : this.url;
        } else {
            if (this.force || DiskCacheManager.getInstance().isExpired(this.url, this.cacheTime)) {
                if (!download()) {
                    return false;
                }
                // Stamped only after a successful download, so a failed one stays expired and is
                // tried again next time.
                DiskCacheManager.getInstance().writeTimestamp(this.url);
            }
            path = getFilePath();
        }
        this.bitmap = decode(path);
        if (this.bitmap == null) {
            this.error = "cannot decode " + path;
            return false;
        }
        return true;
    }

    private boolean download() {
        Object result = load();
        if (this.aborted || !this.succeeded) {
            // error takes the text of what load returned, or "download failed" when that was null.
            this.error = result != null ? result.toString() : "download failed";
            return false;
        }
        return true;
    }

    /**
     * Writes the response body to getFilePath().
     */
    @Override
    public Object parseResponse() {
        String path = getFilePath();
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = this.stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // succeeded is set only once the whole body has been copied and flushed.
            this.succeeded = true;
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so no truncated copy stays at the path.
            file.delete();
            return e.getMessage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeStreams();
        }
    }

    /**
     * Decodes the file at no less than the size named by the size key ("width_height"), or the
     * screen size when the key names none.
     */
    private Bitmap decode(String path) {
        int width = 0;
        int height = 0;
        if (this.label != null) {
            String[] parts = this.label.split("_");
            if (parts.length == 2) {
                try {
                    width = Integer.parseInt(parts[0]);
                    height = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    width = 0;
                    height = 0;
                }
            }
        }
        // "300_200" gives 300 by 200; a null label, a key of one part, or "abc_200" falls back to
        // the screen size.
        if (width <= 0 || height <= 0) {
            width = ScreenInfo.getInstance().getWidth();
            height = ScreenInfo.getInstance().getHeight();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading bounds only gets the dimensions without allocating pixels; a file that is not an
        // image leaves them unset, so null is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while halving still keeps both sides at least the target: 4000 by
            // 3000 toward 900 by 700 gives 4, which decodes 1000 by 750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // New options, so inJustDecodeBounds is no longer set.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
