// Stand-in for the Tencent Open SDK internal com.tencent.open.a.d (not served by any registry):
// level checks and external storage state for the SDK's log writer.
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class d {
    public static final class a {
        /** Whether level is one of the bits in levels. */
        public static boolean a(int levels, int level) {
            return (levels & level) == level;
        }
    }

    public static final class b {
        /** External storage state, or null when it is not mounted. */
        public static c b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File root = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(root.getPath());
            return new c(stat.getAvailableBytes());
        }
    }

    public static final class c {
        private final long available;

        c(long available) {
            this.available = available;
        }

        /** Free bytes. */
        public long c() {
            return available;
        }
    }
}
