package com.zendatec.jingyinghui.activity;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric creates this in place of the manifest's application class in the tests (its "Test" name rule):
 * the device's storage is mounted before the app sets up its folders on it, as it is on a phone.
 */
public class TestJingYingHuiApplication extends JingYingHuiApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
