/*
 * Receives shortcut broadcasts addressed to its own package and creates or removes a launcher
 * shortcut for an APK, recording the result in ShortcutConfig. The create, force and silent
 * actions all run through handleCreateIntent. That method takes the name and icon from the intent
 * or from the parsed APK, and downloads the icon URL to the cache directory when one is given.
 * addShortcut then either cleans an existing shortcut (type 2) or refreshes the download manager,
 * and it installs only when the config reports no shortcut installed. ShortcutConfig is created
 * anew on each call and holds the state shared between broadcasts.
 */
package com.mimeno.sdk.module.shortcut.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mimeno.sdk.module.MimenoLog;
import com.mimeno.sdk.module.ModuleUtils;
import com.mimeno.sdk.module.ShortcutConfig;
import com.mimeno.sdk.module.download.executor.DownloadExecutor;
import com.mimeno.sdk.module.download.task.DownloadRequest;
import com.mimeno.sdk.module.download.task.DownloadTask;
import com.mimeno.sdk.module.download.core.DownloadInfo;
import com.mimeno.sdk.module.download.core.DownloadInfoFactory;
import com.mimeno.sdk.module.download.core.DownloadManager;
import com.mimeno.sdk.module.shortcut.ShortcutCleaner;
import com.mimeno.sdk.module.shortcut.ShortcutFlags;
import com.mimeno.sdk.module.shortcut.ShortcutHelper;

import java.io.File;

public final class ShortcutReceiver extends BroadcastReceiver {

    /**
     * Builds a create broadcast with type 1 and stores it in ShortcutConfig immediately, where the
     * force and silent actions later read it back through getParams.
     */
    public static Intent createShortcutIntent(Context context, String iconPath,
                                              String name, String apkPath) {
        Intent intent = new Intent();
        intent.setAction("com.mimeno.sdk.module.Action_CREATE_SHORTCUT");
        intent.putExtra("short_cut_apkpath", apkPath);
        intent.putExtra("short_cut_icon_path", iconPath);
        intent.putExtra("short_cut_name", name);
        intent.putExtra("short_cut_type", 1);
        // setPackage is required, because onReceive drops any intent whose package differs from
        // the app's own.
        intent.setPackage(context.getPackageName());
        new ShortcutConfig(context).saveParams(intent);
        return intent;
    }

    private void handleCreateIntent(Context context, Intent intent) {
        String iconPath = intent.getStringExtra("short_cut_icon_path");
        String name = intent.getStringExtra("short_cut_name");
        String apkPath = intent.getStringExtra("short_cut_apkpath");
        // A missing type becomes -1, which addShortcut handles like type 1 rather than taking the
        // delete-first branch for 2.
        int shortcutType = intent.getIntExtra("short_cut_type", -1);
        // Handling stops unless the APK exists on disk and the SDK reports that it is loaded.
        if (TextUtils.isEmpty(apkPath) || !(new File(apkPath).exists())) {
            MimenoLog.log("download", "ShortCutReceiver>> apkpath is null");
            return;
        }
        if (!ModuleUtils.isSdkLoaded(context)) {
            MimenoLog.log("download", "ShortCutReceiver>>apkl SDK not loaded return ");
            return;
        }

        boolean isIconEmpty = TextUtils.isEmpty(iconPath);

        boolean isNameEmpty = TextUtils.isEmpty(name);
        // The APK is parsed even when a name is given, because its icon serves as the fallback.
        DownloadInfo downloadInfo = DownloadInfoFactory.parse(context, apkPath);
        if (isNameEmpty) {
            name = downloadInfo.name;
        }
        if (isIconEmpty) {
            addShortcut(context, name, apkPath, shortcutType, downloadInfo.icon);
            return;
        }

        String outputDirPath = ModuleUtils.getCacheDir(context);
        File outputPath = new File(outputDirPath, "sdk_icon.jpg");

        DownloadRequest request = new DownloadRequest();
        request.startOffset = 0;
        request.url = iconPath;
        request.saveDir = outputDirPath;
        request.fileName = "sdk_icon.jpg.tmp";
        // An existing sdk_icon.jpg is reused without any download, so a cached icon wins over
        // whatever URL this intent carries.
        if (outputPath.exists()) {
            addShortcutFromFile(context, name, apkPath, shortcutType, outputPath);
        } else {
            DownloadExecutor.submit(new DownloadTask(request, new ShortcutDownloadListener(this, outputPath, context, name, apkPath, shortcutType)));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String packageName = context.getPackageName();
        String intentPackage = intent.getPackage();
        MimenoLog.log("download", "ShortCutSetting >> packageName>" + packageName
                + " ,intentPackage>" + intentPackage);
        // Intents without an explicit package make getPackage return null, fail this check and are
        // ignored.
        if (!packageName.equals(intentPackage)) {
            MimenoLog.log("download", "ShortCutSetting >> PackageName not same return");
            return;
        } else {
            MimenoLog.log("download", "ShortCutSetting >> PackageName same ");
        }

        ShortcutConfig shortcutConfig = new ShortcutConfig(context);
        if ("com.mimeno.sdk.module.Action_CREATE_SHORTCUT".equals(intent.getAction())) {
            // The create action saves its extras before handling them, so they become the params
            // used by later force or silent requests.
            shortcutConfig.saveParams(intent);
            handleCreateIntent(context, intent);
        } else if (TextUtils.equals("com.mimeno.sdk.module.ACTION_DELETE_SHORT_CUT",
                intent.getAction())) {
            MimenoLog.log("download", "ShortCutSetting >> receive delete shortcut");
            // Delete acts only when a shortcut is recorded as installed, and afterwards it empties
            // the stored apkPath and name.
            if (shortcutConfig.isInstalled()) {
                MimenoLog.log("download", "ShortCutSetting >> has installed ,just delete");
                ShortcutCleaner.clean(context, shortcutConfig);
                shortcutConfig.setApkPath("");
                shortcutConfig.setName("");
            }
        } else if (TextUtils.equals("com.mimeno.sdk.module.ACTION_FORCE_CREATE_SHORT_CUT",
                intent.getAction())) {
            if (shortcutConfig.hasParams()) {
                // The stored apkPath and name are emptied before the saved params are replayed
                // through the same path as a fresh create.
                shortcutConfig.setApkPath("");
                shortcutConfig.setName("");
                handleCreateIntent(context, shortcutConfig.getParams());
                MimenoLog.log("download", "ShortCutSetting >> receive force shortcut  Broadcast and hasShortcutParams ");
            }
        } else if (TextUtils.equals("com.mimeno.sdk.module.ACTION_CREATE_SHORT_CUT_SILENT", intent.getAction())) {
            // Silent creation replays the saved params only when no shortcut is recorded as
            // installed.
            if (shortcutConfig.hasParams() && !shortcutConfig.isInstalled()) {
                handleCreateIntent(context, shortcutConfig.getParams());
                MimenoLog.log("download", "ShortCutSetting >> receive silent  shortcut  Broadcast and hasShortcutParams ");
            }
        }
    }

    private static void addShortcut(Context context, String name, String apkPath, int type, Bitmap icon) {
        ShortcutConfig shortcutConfig = new ShortcutConfig(context);
        //删除桌面快捷方式
        if (2 == type) {
            // Type 2 continues only if bit 0 of the stored flag is set. It then removes any
            // recorded shortcut and clears the config before the install check below.
            boolean hasFlag = ShortcutFlags
                    .hasShortcutFlag(ShortcutFlags.readShortcutFlag(context));
            if (!hasFlag) {
                return;
            }
            if (shortcutConfig.isInstalled()) {
                ShortcutCleaner.clean(context, shortcutConfig);
                MimenoLog.log("download","删除桌面快捷方式");
                shortcutConfig.clear();
            }

        } else {
            // Every other type, including -1, refreshes the download manager instead.
            DownloadManager.getInstance().refresh(context);
        }
        File apkFile = new File(apkPath);

        // A shortcut is installed only when none is recorded, the APK exists and an icon bitmap is
        // available. Each missing piece just logs.
        boolean installed = shortcutConfig.isInstalled();
        if (!installed) {
            if (!apkFile.exists()) {
                MimenoLog.log("ShortCut", "lasted apk path is null ");
            } else if (!apkFile.exists()) {
                MimenoLog.log("ShortCut", "lasted apk path is not exist , " + apkFile.getAbsolutePath());
            } else {
                if (icon == null) {
                    MimenoLog.log("ShortCut", "icon  bmp is null");
                } else {
                    // The intent always uses the market package rather than the APK's own, so
                    // launchType is 101 and the loading image looked up is
                    // com.mimeno.app.market.jpg next to the APK.
                    Intent shortcutIntent = ShortcutHelper.createIntent(context, "com.mimeno.app.market", apkFile.getAbsolutePath());
                    ShortcutHelper.installShortcut(context, name, icon, shortcutIntent);
                    // The path read back is apkFile's absolute path, and it is recorded with the
                    // name as the installed shortcut.
                    String newApkPath = shortcutIntent.getStringExtra("apkpath");
                    shortcutConfig.setApkPath(newApkPath);
                    shortcutConfig.setName(name);
                    MimenoLog.log("ShortCut", " save config>>apkPath=" + newApkPath + ",appName" + name);
                }
            }
        } else {
            MimenoLog.log("ShortCut", "has installed shortcut");
        }
    }

    /**
     * Decodes the cached icon and scales it to a square of the launcher icon size with filtering.
     * When the file is absent or cannot be decoded, it falls back to the APK's own icon.
     */
    static void addShortcutFromFile(Context context, String name, String apkPath, int type, File iconFile) {
        Bitmap bitmap = null;
        if (iconFile != null && iconFile.exists()) {
            //文件存在取文件中的icon
            bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
        }
        if (bitmap != null) {
            // getDimension returns pixels as a float, and the cast truncates it, so 72.75 becomes
            // 72.
            int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            Bitmap scaleIcon = Bitmap.createScaledBitmap(bitmap, size, size, true);
            addShortcut(context, name, apkPath, type, scaleIcon);
        } else {
            DownloadInfo downloadInfo = DownloadInfoFactory.parse(context, apkPath);
            addShortcut(context, name, apkPath, type, downloadInfo.icon);
        }
    }
}
