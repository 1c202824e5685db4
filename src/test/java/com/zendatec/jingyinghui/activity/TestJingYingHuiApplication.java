package com.zendatec.jingyinghui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.zendatec.jingyinghui.AppTestSupport;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Robolectric creates this in place of the manifest's application class in the tests (its "Test" name rule):
 * the device's storage is mounted before the app sets up its folders on it, as it is on a phone. It also
 * keeps the main tabs it opens: their refresh timer runs until they are destroyed, which Android does with the
 * process, so the next start ends them (endTabs).
 */
public class TestJingYingHuiApplication extends JingYingHuiApplication {

    /**
     * Static, so it outlives each application instance; endTabs empties it.
     */
    private static final List<TabMenuActivity> tabs = new ArrayList<TabMenuActivity>();

    @Override
    public void onCreate() {
        // Storage is mounted before super.onCreate, which sets up the app's folders on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
        // Only tabs created after this registration are recorded.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof TabMenuActivity) {
                    tabs.add((TabMenuActivity) activity);
                }
            }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            // Destroyed tabs stay in the list; endTabs cancels their timers all the same.
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** Robolectric ends the application with each test: the push service goes with it. */
    @Override
    public void onTerminate() {
        // The push service ends before the application does.
        AppTestSupport.endPushService();
        super.onTerminate();
    }

    /** Stops the refresh timer of every main tabs screen opened before (the app's onDestroy would). */
    public static void endTabs() throws Exception {
        // The private field is looked up by its name, so renaming it makes this throw
        // NoSuchFieldException.
        Field timer = TabMenuActivity.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        for (TabMenuActivity tab : tabs) {
            // The timer is null on a tab that has not started one.
            if (timer.get(tab) != null) {
                ((Timer) timer.get(tab)).cancel();
            }
        }
        // Clearing means each tab is ended only once and is not kept alive by this list.
        tabs.clear();
    }
}
