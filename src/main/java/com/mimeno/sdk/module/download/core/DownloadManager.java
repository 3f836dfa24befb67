package com.mimeno.sdk.module.download.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimeno.sdk.module.MimenoLog;
import com.mimeno.sdk.module.download.executor.DownloadExecutor;
import com.mimeno.sdk.module.download.task.DownloadListener;
import com.mimeno.sdk.module.download.task.DownloadRequest;
import com.mimeno.sdk.module.download.task.DownloadTask;
import com.mimeno.sdk.module.shortcut.receiver.ShortcutReceiver;

import java.io.File;

/** Downloads the game-centre APK from the host's meta-data DOWNLOAD_URL, then asks for its shortcut. */
public final class DownloadManager implements DownloadListener {
    private static final String APK_NAME = "com.mimeno.app.market.apk";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;
    private String url;
    private File apkFile;
    private File partFile;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            url = metaData != null ? metaData.getString("com.mimeno.game.api.DOWNLOAD_URL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            url = null;
        }
        refresh(context);
    }

    public void refresh(Context context) {
        apkFile = DownloadFiles.resolveFile(context, APK_NAME);
        partFile = DownloadFiles.resolveFile(context, APK_NAME + ".tmp");
    }

    public void start(Context context) {
        if (TextUtils.isEmpty(url)) {
            MimenoLog.log("download", "no meta_data com.mimeno.game.api.DOWNLOAD_URL");
            return;
        }
        if (apkFile.exists()) {
            requestShortcut();
            return;
        }
        DownloadRequest request = new DownloadRequest();
        request.startOffset = partFile.length();
        request.url = url;
        request.saveDir = partFile.getParent();
        request.fileName = partFile.getName();
        DownloadExecutor.submit(new DownloadTask(request, this));
    }

    @Override
    public void onSuccess(File file) {
        if (file.renameTo(apkFile)) {
            requestShortcut();
        } else {
            MimenoLog.log("download", "cannot move " + file + " to " + apkFile);
        }
    }

    @Override
    public void onFailure(Exception e) {
        MimenoLog.log("download", "download failed: " + e);
    }

    private void requestShortcut() {
        context.sendBroadcast(ShortcutReceiver.createShortcutIntent(context, null, null, apkFile.getAbsolutePath()));
    }
}
