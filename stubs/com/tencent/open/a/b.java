// Stand-in for the Tencent Open SDK internal com.tencent.open.a.b (not served by any registry):
// the file settings of the SDK's log writer (com.tencent.open.a.a).
package com.tencent.open.a;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {
    private final File rootDir;
    private final int bufferSize;
    private final int maxFileSize;
    private final int maxFileCount;
    private final String threadName;
    private final int threadPriority;
    private final String fileExt;

    public b(File rootDir, int bufferSize, int maxFileSize, int maxFileCount, String threadName,
             long flushInterval, int threadPriority, String fileExt, long keepPeriod) {
        this.rootDir = rootDir;
        this.bufferSize = bufferSize;
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
        this.threadName = threadName;
        this.threadPriority = threadPriority;
        this.fileExt = fileExt;
    }

    /**
     * The file to write now: one per day, numbered on when a file reaches the size limit; the last
     * allowed number is reused. null when the folder cannot be made.
     */
    public File a() {
        if (rootDir == null || (!rootDir.exists() && !rootDir.mkdirs())) {
            return null;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = null;
        for (int i = 0; i < maxFileCount; i++) {
            file = new File(rootDir, day + (i == 0 ? "" : "." + i) + fileExt);
            if (!file.exists() || file.length() < maxFileSize) {
                break;
            }
        }
        return file;
    }

    public String c() {
        return threadName;
    }

    public int d() {
        return bufferSize;
    }

    public int f() {
        return threadPriority;
    }
}
