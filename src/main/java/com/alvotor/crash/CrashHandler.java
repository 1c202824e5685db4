/*
 * Process-wide handler for uncaught exceptions. init stores the context and the previous default
 * handler, then installs this singleton. On a crash it collects the app version and the readable
 * values of Build's declared fields, writes them together with the stack traces to the log and to
 * a timestamped file under logDir, then sleeps one second and kills the process. setLogDir and
 * init have to run before a crash for the report to reach the intended folder.
 */
package com.alvotor.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled during a crash and written as key=value lines at the top of the report.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Directory prefix joined straight onto the file name, so it needs a trailing separator; while
     * it stays empty, the file path is relative.
     */
    private String logDir = "";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public final void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * Must be called with a Context before any crash, because uncaughtException reads the package
     * info through it.
     */
    public final void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override 
    public final void uncaughtException(Thread thread, Throwable throwable) {
        boolean handled = false;
        if (throwable != null) {
            // Starts a separate thread that prepares its own Looper and loops on it.
            new LooperThread().start();
            Context appContext = this.context;
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 1);
                if (packageInfo != null) {
                    // A null versionName is stored as the text "null".
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    this.deviceInfo.put("versionName", versionName);
                    this.deviceInfo.put("versionCode", String.valueOf(packageInfo.versionCode));
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Reads each declared field of Build through reflection; fields that cannot be read
            // with a null receiver, or that hold null, throw and are skipped.
            for (Field field : Build.class.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    this.deviceInfo.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception ignored) {
                }
            }
            saveCrashLog(throwable);
            handled = true;
        }
        // handled is true for any non-null throwable, so the saved default handler is reached only
        // for a null throwable; in every other case the process sleeps one second and then is
        // killed with exit status 1.
        if (!handled && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Builds the report as key=value lines followed by stack traces, logs it, and writes it to a
     * file; returns the file name, or null if the write throws.
     */
    private String saveCrashLog(Throwable throwable) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Walks getCause until it reaches null and appends each cause's trace in turn.
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        stringBuffer.append(stringWriter.toString());
        Log.e("CrashHandler", "crash" + stringBuffer.toString());
        String result = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Joins the formatted time and the millisecond clock, so reports from two crashes in
            // the same second get different names.
            String fileName = "crash-" + this.dateFormat.format(new Date()) + "-" + currentTimeMillis + ".log";
            result = fileName;
            if (Environment.getExternalStorageState().equals("mounted")) {
                File file = new File(this.logDir);
                // Creates logDir and any missing parent folders before the file is opened.
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(this.logDir + fileName);
                // Encodes the report with the platform default charset.
                fileOutputStream.write(stringBuffer.toString().getBytes());
                fileOutputStream.close();
                return fileName;
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            result = null;
        }
        return result;
    }
}
