package com.alvotor.cache2;

import com.alvotor.ui.MaskImageView;

/**
 * Describes one picture or file download for TaskManager.
 * Modes:
 * 0 plain file download to the path given by setTag; the callback's onModelResult gets that path;
 * 1 picture for a view: the file is kept in DiskCacheManager under the url (setCacheWeek: for a
 *   week, else until cleared), decoded for the view's size and put in BitmapCache under
 *   (url, eKey); the callback's onDetail gets (eKey, url). A url naming a local file is decoded
 *   from that file.
 */
public class ImageTaskBuilder {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private final String url;
    private final String eKey;
    private final MaskImageView view;
    private final boolean force;
    private int mode = 0;
    /**
     * 0 until setCacheWeek is called.
     */
    private long cacheTime = 0;
    private String tag;

    public ImageTaskBuilder(String url) {
        this(url, null, null, false);
    }

    /**
     * @param eKey the size key "width_height" the bitmap is cached under
     * @param force fetch again even when the file is cached
     */
    public ImageTaskBuilder(String url, String eKey, MaskImageView view, boolean force) {
        this.url = url;
        this.eKey = eKey;
        this.view = view;
        this.force = force;
    }

    public final ImageTaskBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public final ImageTaskBuilder setCacheWeek() {
        this.cacheTime = WEEK;
        return this;
    }

    public final ImageTaskBuilder setTag(String destPath) {
        this.tag = destPath;
        return this;
    }

    public final ImageFetchTask chain() {
        // The last argument is true only for mode 1. The view-less constructor is used when no
        // view is given.
        ImageFetchTask task = this.view != null
                ? new ImageFetchTask(this.url, this.eKey, this.view, this.mode == 1)
                : new ImageFetchTask(this.url, this.eKey, this.mode == 1);
        // Mode, force and cache time are copied only after the task is built, so a constructor
        // cannot see them.
        task.mode = this.mode;
        task.force = this.force;
        task.cacheTime = this.cacheTime;
        // A null tag leaves the task's own tag as it is.
        if (this.tag != null) {
            task.setTag(this.tag);
        }
        return task;
    }
}
