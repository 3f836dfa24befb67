package com.mimeno.sdk.module.shortcut.receiver;

import android.content.Context;

import com.mimeno.sdk.module.MimenoLog;
import com.mimeno.sdk.module.download.task.DownloadListener;

import java.io.File;

/** Puts the shortcut up once its icon is downloaded, with the APK's own icon when that failed. */
final class ShortcutDownloadListener implements DownloadListener {
    private final File outputPath;
    private final Context context;
    private final String name;
    private final String apkPath;
    private final int type;

    ShortcutDownloadListener(ShortcutReceiver receiver, File outputPath, Context context,
                             String name, String apkPath, int type) {
        this.outputPath = outputPath;
        this.context = context;
        this.name = name;
        this.apkPath = apkPath;
        this.type = type;
    }

    @Override
    public void onSuccess(File file) {
        file.renameTo(outputPath);
        ShortcutReceiver.addShortcutFromFile(context, name, apkPath, type, outputPath);
    }

    @Override
    public void onFailure(Exception e) {
        MimenoLog.log("download", "icon download failed: " + e);
        ShortcutReceiver.addShortcutFromFile(context, name, apkPath, type, outputPath);
    }
}
