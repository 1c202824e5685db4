/*
 * Lazily created singleton that passes each log call to e.a, and to the file writer a only when
 * d.a.a(c.b, level) allows it. The static helpers map to levels 1, 2, 4, 8 and 16. The first call
 * after creation also emits a level-32 line carrying the package name and an SDK version label.
 * The static config's log directory comes from c(). b() flushes and releases the writer and drops
 * the instance, so the next a() builds a fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * SDK日志
 * 禁止子类继承
 * @see {@link i}
 * @see {@link a}
 */
public class f{
	public static f a_4 = null;

	private static boolean d_3 = false;

	protected a b_3;

	protected static final b c_2;
	static {
	    int buffSize = c.m;
	    long interalMillseconds = c.n;
		File file = c();
		// Built once when the class loads, so the log directory choice is fixed for the life of
		// the process.
		c_2 = new b(file, buffSize, c.g, c.h, c.c, c.i, 10, c.e, interalMillseconds);
	}

	public static f a() {
		if(a_4 == null) {
			synchronized(f.class) {
				if(a_4 == null) {
					a_4 = new f();
					// Set with each new instance, so the header line is written once per instance.
					d_3 = true;
				}
			}
		}
	    return a_4;
	}

	private f() {
		b_3 = new a(c_2);
	}

	protected void a(int level, String tag, String message, Throwable throwable) {
		if (d_3) {
			String vTag = Global.getPackageName();
			// With an empty package name no header is written and d_3 stays true, so the header is
			// tried again on the next call.
			if (!TextUtils.isEmpty(vTag)) {
				vTag += " SDK_VERSION:2.9.4.lite";
				if (b_3 == null) {
					// Returning here also skips the current message, not just the header.
					return;
				}
				e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", vTag, null);
				b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", vTag, null);
				d_3 = false;
			}
		}
		e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
		// e.a receives every call; the file gets only the levels that pass this check.
		if(d.a.a(c.b, level) && b_3 != null) {
			b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
		}
	}

	public static final void a(String tag, String message) {
		a().a(1, tag, message, null);
	}

	public static final void b(String tag, String message) {
		a().a(2, tag, message, null);
	}

	public static final void a(String tag, String message, Throwable throwable) {
		a().a(2, tag, message, throwable);
	}

	public static final void c(String tag, String message) {
		a().a(4, tag, message, null);
	}

	public static final void d(String tag, String message) {
		a().a(8, tag, message, null);
	}

	public static final void e(String tag, String message) {
		a().a(16, tag, message, null);
	}

	public static final void b(String tag, String message, Throwable throwable) {
		a().a(16, tag, message, throwable);
	}

	public static void b() {
		synchronized(f.class) {
			// d() requests a flush and then closes the writer and quits its thread.
			a().d();

			if(a_4 != null) {
				a_4 = null;
			}
		}
	}

    protected static File c(){
		String logDir = c.d;
		boolean isExternal = true;
		d.c info = d.b.b();
		// External storage is used only when d.b.b() returns info whose c() exceeds c.f; otherwise
		// the app's files directory holds the log directory.
		if(info==null||info.c()<=c.f){
			isExternal = false;
		}
		return isExternal?new File(Environment.getExternalStorageDirectory(),logDir):new File(Global.getFilesDir(),logDir);
	}

    protected void d(){
		if(b_3 != null) {
			b_3.a();
			b_3.b();
	        // Nulled so any later call on this instance skips file output instead of using a
	        // closed writer.
	        b_3 = null;
		}
	}
}
