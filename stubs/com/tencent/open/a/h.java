// Stand-in for the Tencent Open SDK internal com.tencent.open.a.h (not served by any registry):
// turns one log call into a line of text.
package com.tencent.open.a;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class h {
    public static final h a = new h();

    public String a(int level, Thread thread, long time, String tag, String message, Throwable throwable) {
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yy.MM.dd.HH:mm:ss.SSS", Locale.US).format(new Date(time)))
                .append(' ').append(levelName(level))
                .append(" [").append(thread == null ? "N/A" : thread.getName()).append("] ")
                .append(tag).append(": ").append(message).append('\n');
        if (throwable != null) {
            line.append(Log.getStackTraceString(throwable)).append('\n');
        }
        return line.toString();
    }

    private static String levelName(int level) {
        switch (level) {
            case 1: return "V";
            case 2: return "D";
            case 4: return "I";
            case 8: return "W";
            case 16: return "E";
            case 32: return "A";
            default: return "-";
        }
    }
}
