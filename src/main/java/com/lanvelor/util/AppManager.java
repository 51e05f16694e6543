package com.lanvelor.util;

import android.os.Handler;
import android.os.Looper;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.AppInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads app packages (one file per package name) and hands them to the installer.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public File getApkFile(String pkgname) {
        return new File(new File(MyApplication.getInstance().getFilesDir(), "apk"), pkgname + ".apk");
    }

    /** Downloads the package on a worker thread, then opens the installer with it. */
    public void download(AppInfo appInfo) {
        File apk = getApkFile(appInfo.getPkgname());
        new Thread(() -> {
            try (InputStream in = new URL(appInfo.getUrl()).openStream()) {
                apk.getParentFile().mkdirs();
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
                new Handler(Looper.getMainLooper()).post(() -> InstallUtil.install(MyApplication.getInstance(), apk));
            } catch (Exception e) {
                AppLogger.getInstance().info("download " + appInfo.getUrl() + ": " + e);
            }
        }, "apk download").start();
    }
}
