package com.alvotor.cache2;

/**
 * Describes one text request for TaskManager: the ApiRequest and how the response text cache is
 * used.
 * Modes:
 * 0 network only; the text is cached only when the request has a cache time (read back by
 *   TextFetchTask.parseChunk, e.g. the splash ad);
 * 1 a cached text younger than the request's cache time is used without a fetch; otherwise as 4;
 * 2 a cached text of any age is delivered first, then the network result as in 4;
 * 3 the cached text only (of any age), no fetch;
 * 4 network, and the text is cached; when the fetch fails, a cached text is delivered instead.
 * A result from the cache reaches onModelResult with true as its flag, a fresh one with false;
 * a failed fetch reaches onStatus, with true when a cached result was delivered instead.
 */
public class TextTaskBuilder {
    /**
     * Shared with TaskManager, which sets the response body on it and parses it on a worker
     * thread.
     */
    final ApiRequest request;
    /**
     * TextJob copies the mode when it is created; setMode after that has no effect on the started
     * request.
     */
    int mode = 0;

    public TextTaskBuilder(ApiRequest request) {
        this.request = request;
    }

    public final TextTaskBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
