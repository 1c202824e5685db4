/*
 * Each execute method wraps its task in a Job, and start() records keyed jobs in keyedJobs before
 * submitting them to one of three pools that are created on first use: 4 threads for text, 3 for
 * pictures and files, and 1 for uploads, so uploads run one at a time. A Job works on a pool
 * thread and hands every result to deliver(), which posts it to the main-thread Handler and skips
 * it once the job is cancelled. When the work ends, finished() is posted to remove the job from
 * keyedJobs. TextJob waits for a cached delivery to run before it parses again into the same
 * request.
 */
package com.alvotor.cache2;

import android.os.Handler;
import android.os.Looper;

import com.alvotor.cache.BitmapCache;
import com.alvotor.callback.DetailedCallback;
import com.alvotor.callback.DialogCallback;
import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.callback.StatusCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests on worker threads and hands their results to the callbacks on the main thread.
 * Three executors: the default one for text requests, the task one for pictures and file
 * downloads, the upload one for uploads. A task run under a key (executeKeyed) is dropped by
 * cancelTask(key): once cancelled, its callback is not called.
 * Text modes: see TextTaskBuilder; picture/file modes: see ImageTaskBuilder.
 */
public final class TaskManager {

    private static volatile TaskManager instance;

    private ExecutorService defaultExecutor;
    private ExecutorService taskExecutor;
    private ExecutorService uploadExecutor;

    /**
     * Every callback and every finished() call runs on the main thread, in the order it was
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each key to the jobs started under it that have not finished yet. It is guarded by
     * locking on the map itself, and a key whose list becomes empty is removed.
     */
    private final HashMap<Object, ArrayList<Job>> keyedJobs = new HashMap<Object, ArrayList<Job>>();

    /**
     * Double-checked locking on the volatile field: only the first callers take the lock, and
     * first calls that race still create a single instance.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public final ExecutorService getDefaultExecutor() {
        return this.defaultExecutor;
    }

    /**
     * Synchronized so that two threads cannot both create a pool; a later call keeps the pool that
     * already exists.
     */
    public final synchronized void initDefaultExecutor() {
        if (this.defaultExecutor == null) {
            this.defaultExecutor = Executors.newFixedThreadPool(4);
        }
    }

    public final ExecutorService getTaskExecutor() {
        return this.taskExecutor;
    }

    public final synchronized void initTaskExecutor() {
        if (this.taskExecutor == null) {
            this.taskExecutor = Executors.newFixedThreadPool(3);
        }
    }

    public final ExecutorService getUploadExecutor() {
        return this.uploadExecutor;
    }

    public final synchronized void initUploadExecutor() {
        if (this.uploadExecutor == null) {
            // With one thread, uploads wait in a queue and run one after another.
            this.uploadExecutor = Executors.newSingleThreadExecutor();
        }
    }

    // ---- text requests

    public final void executeByUrl(TextTaskBuilder builder, ModelStatusCallback callback) {
        // Without a key the job is never in keyedJobs, so cancelTask cannot reach it; execute does
        // exactly the same.
        start(null, new TextJob(builder, callback), defaultExecutor());
    }

    public final void execute(TextTaskBuilder builder, ModelStatusCallback callback) {
        start(null, new TextJob(builder, callback), defaultExecutor());
    }

    public final void executeKeyed(Object key, TextTaskBuilder builder, ModelStatusCallback callback) {
        start(key, new TextJob(builder, callback), defaultExecutor());
    }

    // ---- pictures and files

    public final void executeKeyed(Object key, ImageFetchTask task, DetailedCallback callback) {
        start(key, new ImageJob(task, callback), taskExecutor());
    }

    public final void executeByUrl(ImageFetchTask task, ModelStatusCallback callback) {
        start(null, new ImageJob(task, callback), taskExecutor());
    }

    // ---- uploads

    public final void executeUpload(MultipartUploadTask task, DialogCallback callback) {
        start(null, new UploadJob(task, callback), uploadExecutor());
    }

    public final void executeByUrl(MultipartUploadTask task, DialogCallback callback) {
        // Same as executeUpload.
        executeUpload(task, callback);
    }

    /**
     * Drops every task run under key; their callbacks will not be called.
     */
    public final void cancelTask(Object key) {
        if (key == null) {
            return;
        }
        ArrayList<Job> jobs;
        // The list is removed under the lock and cancelled outside it; afterwards finished() finds
        // no list for the key and does nothing.
        synchronized (this.keyedJobs) {
            jobs = this.keyedJobs.remove(key);
        }
        if (jobs != null) {
            for (Job job : jobs) {
                job.cancel();
            }
        }
    }

    /**
     * Creates the pool on first use; getDefaultExecutor returns null until then.
     */
    private ExecutorService defaultExecutor() {
        if (this.defaultExecutor == null) {
            initDefaultExecutor();
        }
        return this.defaultExecutor;
    }

    private ExecutorService taskExecutor() {
        if (this.taskExecutor == null) {
            initTaskExecutor();
        }
        return this.taskExecutor;
    }

    private ExecutorService uploadExecutor() {
        if (this.uploadExecutor == null) {
            initUploadExecutor();
        }
        return this.uploadExecutor;
    }

    /**
     * The key is set and the job registered before submit, so a cancelTask right after start
     * already finds it, and finished() sees the key.
     */
    private void start(Object key, Job job, ExecutorService executor) {
        job.key = key;
        if (key != null) {
            synchronized (this.keyedJobs) {
                ArrayList<Job> jobs = this.keyedJobs.get(key);
                if (jobs == null) {
                    jobs = new ArrayList<Job>();
                    this.keyedJobs.put(key, jobs);
                }
                jobs.add(job);
            }
        }
        // If cancel runs before future is assigned, it only sets the flag; run() and deliver()
        // still check that flag.
        job.future = executor.submit(job);
    }

    /**
     * Unkeyed jobs are not tracked. Dropping an empty list keeps keys from piling up, and a key
     * already removed by cancelTask is ignored.
     */
    private void finished(Job job) {
        if (job.key == null) {
            return;
        }
        synchronized (this.keyedJobs) {
            ArrayList<Job> jobs = this.keyedJobs.get(job.key);
            if (jobs != null) {
                jobs.remove(job);
                if (jobs.isEmpty()) {
                    this.keyedJobs.remove(job.key);
                }
            }
        }
    }

    /**
     * One task on a worker thread; deliver() runs its callback code on the main thread unless the
     * task was cancelled first.
     */
    private abstract class Job implements Runnable {
        Object key;
        Future<?> future;
        volatile boolean cancelled = false;

        /**
         * cancel(false) keeps a job that has not started from running but does not interrupt one
         * that is running; that job finishes its work, but deliver() skips its callbacks.
         */
        final void cancel() {
            this.cancelled = true;
            if (this.future != null) {
                this.future.cancel(false);
            }
        }

        @Override
        public final void run() {
            // Any Throwable from work() is printed and swallowed, so the pool thread survives;
            // callbacks not delivered before the throw are never called.
            try {
                if (!this.cancelled) {
                    work();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Posted after the job's deliveries, so the key keeps it cancellable until they
                // have run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(Job.this);
                    }
                });
            }
        }

        abstract void work();

        /**
         * Posts r to the main thread; the returned latch opens once it has run (or been skipped).
         */
        final CountDownLatch deliver(final Runnable r) {
            // The latch counts down in finally, so a waiting worker is released even when r is
            // skipped or throws.
            final CountDownLatch done = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flag is checked when the runnable runs, so a cancelTask on the main
                        // thread suppresses a delivery posted before it.
                        if (!Job.this.cancelled) {
                            r.run();
                        }
                    } finally {
                        done.countDown();
                    }
                }
            });
            return done;
        }
    }

    private final class TextJob extends Job {
        private final ApiRequest request;
        private final int mode;
        private final ModelStatusCallback callback;

        /**
         * Request and mode are copied from the builder now; later setMode calls on the builder do
         * not affect this job.
         */
        TextJob(TextTaskBuilder builder, ModelStatusCallback callback) {
            this.request = builder.request;
            this.mode = builder.mode;
            this.callback = callback;
        }

        @Override
        void work() {
            TextFetchTask fetch = new TextFetchTask(this.request);
            boolean fromCache = false;

            // Example: cache time 60000 and a cached text 30 s old that parses gives
            // onModelResult(request, true, url) with no fetch. An older text, or one that fails to
            // parse, falls through to the fetch.
            if (this.mode == 1 && this.request.getCacheTime() > 0) {
                String cached = (String) fetch.parseChunk(this.request.getCacheTime());
                if (cached != null && deliverResult(cached, true, null) != null) {
                    return;
                }
            } else if (this.mode == 2 || this.mode == 3) {
                String cached = (String) fetch.parseChunk(0);
                CountDownLatch shown = cached != null ? deliverResult(cached, true, null) : null;
                if (shown != null) {
                    fromCache = true;
                    // Waits until onModelResult has run, because the fetched text is parsed into
                    // this same request and would replace what the callback reads.
                    await(shown);
                }
                if (this.mode == 3) {
                    // Mode 3 with no usable cache ends with onStatus(false, "no cached data").
                    if (!fromCache) {
                        deliverStatus(false, "no cached data");
                    }
                    return;
                }
            }

            Object result = fetch.load();
            // Cancelled while loading: nothing is parsed, saved or delivered.
            if (this.cancelled) {
                return;
            }
            // On failure the result's text becomes the message given to onStatus.
            String msg = result != null ? result.toString() : null;
            if (fetch.isSucceeded()) {
                String body = (String) result;
                // Modes 1 to 4 always save; mode 0 saves only when the request has a cache time,
                // so mode 0 with a cache time of 0 saves nothing.
                TextFetchTask saveTo = this.mode != 0 || this.request.getCacheTime() > 0 ? fetch : null;
                if (deliverResult(body, false, saveTo) != null) {
                    return;
                }
                // An unparsable response counts as a failed fetch: it gets the cache fallback and
                // onStatus.
                msg = "invalid response";
            }

            // Only modes 1 and 4 fall back, and only when nothing came from the cache already.
            // Example: mode 4, the fetch fails, an old cached text parses, giving
            // onModelResult(request, true, url) and then onStatus(true, msg).
            if (!fromCache && (this.mode == 1 || this.mode == 4)) {
                String cached = (String) fetch.parseChunk(0);
                CountDownLatch shown = cached != null ? deliverResult(cached, true, null) : null;
                if (shown != null) {
                    fromCache = true;
                    await(shown);
                }
            }
            // Every failure path reaches here; in mode 2 the flag is true when the cached text was
            // shown before the fetch.
            deliverStatus(fromCache, msg);
        }

        /**
         * Parses text into the request here, then calls onModelResult on the main thread.
         * Returns null, delivering nothing, if the text cannot be parsed. A text that parses is
         * saved to saveTo's cache (when not null) before onModelResult runs.
         */
        private CountDownLatch deliverResult(String text, final boolean fromCache, TextFetchTask saveTo) {
            // Parsing runs on the worker thread and changes the request before anything is posted;
            // an exception returns null with nothing saved or delivered.
            try {
                this.request.setBody(text);
                this.request.execute();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Saving only after a successful parse keeps an unparsable response from replacing the
            // cached copy.
            if (saveTo != null) {
                saveTo.saveChunk(text);
            }
            final String url = this.request.getUrl();
            return deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onModelResult(request, fromCache, url);
                }
            });
        }

        private void deliverStatus(final boolean fromCache, final String msg) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onStatus(fromCache, msg);
                }
            });
        }

        /**
         * If interrupted, the interrupt flag is restored and the job goes on without waiting.
         */
        private void await(CountDownLatch latch) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final class ImageJob extends Job {
        private final ImageFetchTask task;
        private final StatusCallback callback;

        ImageJob(ImageFetchTask task, StatusCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        void work() {
            // A failed fetch reports onStatus(false, task.error) and nothing else.
            if (!this.task.fetch()) {
                final String msg = this.task.error;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatus(false, msg);
                    }
                });
                return;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    // Mode 1 puts the bitmap into BitmapCache before onDetail, so the callback can
                    // find it. Other modes give a ModelStatusCallback the file path with a null
                    // request; a callback of any other type gets nothing.
                    if (task.mode == 1) {
                        BitmapCache.getInstance().putBitmap(task.bitmap, task.getUrl(), task.getSizeKey(), task.force);
                        if (callback instanceof DetailedCallback) {
                            ((DetailedCallback) callback).onDetail(task.getSizeKey(), task.getUrl());
                        }
                    } else if (callback instanceof ModelStatusCallback) {
                        ((ModelStatusCallback) callback).onModelResult(null, true, task.getFilePath());
                    }
                }
            });
        }
    }

    private final class UploadJob extends Job {
        private final MultipartUploadTask task;
        private final DialogCallback callback;

        UploadJob(MultipartUploadTask task, DialogCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        void work() {
            // Runs on the upload thread; a failure calls onConfirm() with no details, and the
            // message stays in task.error.
            final boolean ok = this.task.upload();
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onInput(task.getTag(), task.response);
                    } else {
                        callback.onConfirm();
                    }
                }
            });
        }
    }
}
