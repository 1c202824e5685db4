// Stand-in for the Tencent Open SDK internal com.tencent.open.a.e (not served by any registry):
// the log output to logcat.
package com.tencent.open.a;

import android.util.Log;

public class e extends i {
    public static final e a = new e();

    public e() {
        super(c.b, true, h.a);
    }

    @Override
    protected void a(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        int priority;
        switch (level) {
            case 1: priority = Log.VERBOSE; break;
            case 2: priority = Log.DEBUG; break;
            case 4: priority = Log.INFO; break;
            case 8: priority = Log.WARN; break;
            case 16: priority = Log.ERROR; break;
            default: priority = Log.ASSERT; break;
        }
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }
}
