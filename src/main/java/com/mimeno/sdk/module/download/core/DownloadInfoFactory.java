package com.mimeno.sdk.module.download.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DownloadInfoFactory {

    /** The label and icon of an APK file; both stay null for a file that is no APK. */
    public static DownloadInfo parse(Context context, String apkPath) {
        DownloadInfo info = new DownloadInfo();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return info;
        }
        ApplicationInfo app = packageInfo.applicationInfo;
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        info.name = String.valueOf(app.loadLabel(pm));
        Drawable drawable = app.loadIcon(pm);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        info.icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(info.icon));
        return info;
    }
}
