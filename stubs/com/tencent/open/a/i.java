// Stand-in for the Tencent Open SDK internal com.tencent.open.a.i (not served by any registry):
// base of the SDK's log outputs (logcat e, file a).
package com.tencent.open.a;

public abstract class i {
    private volatile int levels;
    private volatile boolean enabled;
    private h formatter;

    public i(int levels, boolean enabled, h formatter) {
        this.levels = levels;
        this.enabled = enabled;
        this.formatter = formatter;
    }

    /** Passes the call on when this output is on and takes the level. */
    public void b(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        if (enabled && d.a.a(levels, level)) {
            a(level, thread, time, tag, message, throwable);
        }
    }

    protected abstract void a(int level, Thread thread, long time, String tag, String message, Throwable throwable);

    public h e() {
        return formatter;
    }
}
