/*
 * At process start, builds a per-package folder under the storage path, records screen metrics,
 * starts task executors and fills in default folder paths used by the caches, the lock file and
 * the crash handler. The UserSession getters read at the end depend on the defaults set just
 * before them, so the fill-in steps must stay ahead of the cache and crash setup.
 */
package com.alvotor.activity;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvotor.cache.DiskCacheManager;
import com.alvotor.cache.TextCacheManager;
import com.alvotor.cache2.TaskManager;
import com.alvotor.common.CommonUtils;
import com.alvotor.crash.CrashHandler;
import com.alvotor.lock.LockManager;
import com.alvotor.state.ScreenInfo;
import com.alvotor.state.UserSession;

import java.io.File;

/**
 * 全局application父类
 * @ClassName: AlvoTorApplication
 */
public class AlvoTorApplication extends Application {

    private static String packageName;

	@Override
	public void onCreate() {
        packageName = getPackageName();
        // 创建目录
        {
            // The storage path is joined directly to the package name with no separator added
            // between them. Only this root folder is created here, not the subfolders named below.
            File f = new File(CommonUtils.getStoragePath() + packageName + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        UserSession.getInstance().setRegion(CommonUtils.getStoragePath() + packageName + File.separator);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        ScreenInfo.getInstance().setHeight(dm.heightPixels);
        ScreenInfo.getInstance().setWidth(dm.widthPixels);
        ScreenInfo.getInstance().setDensity(dm.density);
		//1.任务管理，可有多个执行器，可根据缺省设置程序默认请求的执行器
		if (TaskManager.getInstance().getDefaultExecutor() == null) {
			TaskManager.getInstance().initDefaultExecutor();
		}
		if (TaskManager.getInstance().getTaskExecutor() == null) {
			TaskManager.getInstance().initTaskExecutor();
		}
        if (TaskManager.getInstance().getUploadExecutor() == null) {
            TaskManager.getInstance().initUploadExecutor();
        }
		//2.缓存管理，1是文本缓存，1是二进制缓存
        if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            UserSession.getInstance().setToken(CommonUtils.getStoragePath() + packageName + File.separator + "crash" + File.separator);
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getAvatar())) {
            UserSession.getInstance().setAvatar(CommonUtils.getStoragePath() + packageName + File.separator + "cachetext" + File.separator);
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getNickname())) {
            UserSession.getInstance().setNickname(CommonUtils.getStoragePath()  + packageName + File.separator + "cachefile" + File.separator);
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getEmail())) {
            UserSession.getInstance().setEmail(CommonUtils.getStoragePath() + packageName + File.separator + "camera" + File.separator);
        }
        // The nickname value (the cachefile folder by default) roots the binary cache, and the
        // avatar value (the cachetext folder) roots the text cache.
        DiskCacheManager.getInstance().setRootDir(UserSession.getInstance().getNickname());
        TextCacheManager.getInstance().setRootDir(UserSession.getInstance().getAvatar());
        LockManager.getInstance().setLockPath(CommonUtils.getStoragePath() + packageName + File.separator + "file.lock");

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        crashHandler.setLogDir(UserSession.getInstance().getToken());
    }
}
