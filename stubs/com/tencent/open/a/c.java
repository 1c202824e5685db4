// Stand-in for the Tencent Open SDK internal com.tencent.open.a.c (not served by any registry):
// the constants of the SDK's log writer (com.tencent.open.a.a / f).
package com.tencent.open.a;

public class c {
    /** Level bits: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert. */
    public static final int b = 1 | 2 | 4 | 8 | 16 | 32;
    /** Name of the writer thread. */
    public static final String c = "Tencent_FileTracer";
    /** Log folder, under external storage or the files dir. */
    public static final String d = "tencent/openSDK_LOG/";
    /** Log file extension. */
    public static final String e = ".log";
    /** Least free external space (bytes) for logging there. */
    public static final long f = 8 * 1024 * 1024;
    /** Largest log file before a new one is started (bytes). */
    public static final int g = 1024 * 1024;
    /** Log files kept per day. */
    public static final int h = 10;
    /** Flush interval (ms). */
    public static final long i = 10 * 1000;
    /** Buffer size (chars) that triggers a flush. */
    public static final int m = 8 * 1024;
    /** How long log files are kept (ms). */
    public static final long n = 7L * 24 * 60 * 60 * 1000;
}
