// Stand-in for the Tencent Open SDK's com.tencent.open.utils.Global (not served by any registry):
// the application context the SDK's log writer (com.tencent.open.a.f) asks for its package name
// and files dir.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public final class Global {
    private static Context context;

    private Global() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** "" until setContext was called. */
    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    /** null until setContext was called. */
    public static File getFilesDir() {
        return context == null ? null : context.getFilesDir();
    }
}
