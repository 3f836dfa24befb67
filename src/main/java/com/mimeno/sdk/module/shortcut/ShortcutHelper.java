/*
 * Builds the launch intent that a launcher shortcut fires, and sends the launcher broadcasts that
 * add or remove such shortcuts. createIntent points at a fixed proxy launcher class in the host
 * app and packs the package, APK path and host package into extras. When a JPEG named after the
 * package sits next to the APK, it also adds loading-screen extras, with the orientation taken
 * from the image's size. removeShortcut rebuilds the same intent to identify the shortcut, and
 * installShortcut wraps a given intent with a name and icon.
 */
package com.mimeno.sdk.module.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mimeno.sdk.module.MimenoLog;

import java.io.File;

public final class ShortcutHelper {

    public static Intent createIntent(Context ctx, String pkg, String apkPath) {
        Intent launchIntent = new Intent();
        launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
        launchIntent.setClassName(ctx, "com.apkl.sdk.ApklProxyLauncher");

        // The market package gets launchType 101. Any other package gets 203 or 201, depending on
        // whether a particular activity class can be loaded.
        boolean isAppCenter = "com.mimeno.app.market".equals(pkg);
        if (isAppCenter) {
            launchIntent.putExtra("launchType", 101);
        } else {
            launchIntent.putExtra("launchType", isGameActivityPresent() ? 203 : 201);
        }


        launchIntent.putExtra("apkpath", apkPath);
        launchIntent.putExtra("packagename", pkg);
        launchIntent.putExtra("hostpackagename", ctx.getPackageName());
        launchIntent.putExtra("launchtype", "shortcut");

        launchIntent.setAction(Intent.ACTION_VIEW);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The loading image is looked up as the package name plus .jpg in the APK's own directory.
        // For example, /x/y/a.apk with package p gives /x/y/p.jpg.
        if (!TextUtils.isEmpty(apkPath)) {
            File apkLocalFile = new File(apkPath);
            File apkDir = apkLocalFile.getParentFile();
            File destPath = new File(apkDir, pkg + ".jpg");

            if (destPath.exists()) {
                launchIntent.putExtra("show-loading", true);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixel memory is allocated, and only outWidth
                // and outHeight are read afterwards.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(destPath.getAbsolutePath(), options);
                // Only a strictly wider image counts as landscape: 800x600 is landscape, while
                // 600x600 is treated as portrait.
                boolean isLand = options.outWidth > options.outHeight;
                if (!isLand) {
                    launchIntent.putExtra("orientation", false);
                    launchIntent.putExtra("orientation-value", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    launchIntent.putExtra("show-loading-image", destPath.getAbsolutePath());
                } else {
                    launchIntent.putExtra("orientation", true);
                    launchIntent.putExtra("orientation-value", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    launchIntent.putExtra("show-loading-image-landscape", destPath.getAbsolutePath());
                }
                MimenoLog.log("loadImg", "isLand>>" + isLand + ",destPath>>" + destPath.getAbsolutePath());
            }
        }

        return launchIntent;
    }

    public static void removeShortcut(Context context, String appName, String pkg, String apkPath) {
        // The uninstall broadcast carries an intent built exactly as at install time, so removal
        // relies on the same pkg and apkPath producing the same extras.
        Intent intent = createIntent(context, pkg, apkPath);
        MimenoLog.log("download", "删除桌面快捷方式,name>" + appName + ",apkPath>" + apkPath + "," + intent.toString());


        Intent uninstallIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(uninstallIntent);
    }


    /**
     * Class.forName resolves through the current class loader, and a missing class simply yields
     * false.
     */
    private static boolean isGameActivityPresent() {
        try {
            Class.forName("com.mimeno.app.game.activity.AppRunFreshActivity");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean installShortcut(Context ctx, String appName, Bitmap iconBmp, Intent intent) {

        Intent installShortcut = new Intent();
        installShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        installShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBmp);
        installShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // The duplicate extra asks the launcher not to add a second copy of the same shortcut.
        installShortcut.putExtra("duplicate", false);
        installShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        ctx.sendBroadcast(installShortcut);
        MimenoLog.log("installShortcut", " now installShortcut > " + installShortcut.toUri(0) + " \n >>" + intent.toUri(0));
        // Always returns true once the broadcast is sent, because the launcher's response is never
        // observed.
        return true;
    }
}
