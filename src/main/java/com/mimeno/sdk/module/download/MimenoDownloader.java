/*
 * Checks that the device can run the downloader, logs the SDK version, warns about missing
 * manifest meta-data, and then starts the download manager. Only the first vararg is read, as the
 * Context. The three meta-data values are read only to log warnings and are never passed on. After
 * the checks, init, load and start run in that order on the same DownloadManager singleton with
 * the same context.
 */
package com.mimeno.sdk.module.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mimeno.sdk.module.MimenoLog;
import com.mimeno.sdk.module.download.core.DownloadManager;

import java.util.Locale;

public class MimenoDownloader {

    /**
     * args must hold at least one element. An empty array throws ArrayIndexOutOfBoundsException,
     * and a first element that is not a Context throws ClassCastException, both before the null
     * check runs.
     */
    public static void execute(Object... args) {
        final Context context = (Context) args[0];
        if (context == null) {
            MimenoLog.log("download", "download: context is null  ");
            return;
        }

        boolean isBuildGt13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        // A fixed locale keeps the upper-casing independent of the user's default locale. Devices
        // below API 14, or whose upper-cased model contains IUNI, return here and never reach the
        // download manager.
        boolean isSupport = isBuildGt13 && !(Build.MODEL.toUpperCase(Locale.SIMPLIFIED_CHINESE).contains("IUNI"));
        if (!isSupport) {
            Log.i("mimeno", "download:当前设备不支持启动游戏中心");
            return;
        }

        int version = 108;
        String version_name = "1.0.8";
        Log.i("mimeno", "downloadSDK:V" + version_name + "," + version);

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without any meta-data has a null bundle; treat it as empty
            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
            String channel_sid = metaData.getString("com.mimeno.game.api.CHANNEL_SID");
            String version_id = metaData.getString("com.mimeno.game.api.VERSION_ID");
            String appId = metaData.getString("com.mimeno.game.api.APP_ID");

            // Each missing key only logs a warning. Execution continues to the download manager
            // whether or not the keys are present.
            if (TextUtils.isEmpty(appId)) {
                Log.w("mimeno", "no found meta_data com.mimeno.game.api.APP_ID in your AndroidManifest.xml ");
            }
            if (TextUtils.isEmpty(channel_sid)) {
                Log.w("mimeno", "no found meta_data com.mimeno.game.api.CHANNEL_SID in your AndroidManifest.xml ");
            }
            if (TextUtils.isEmpty(version_id)) {
                Log.w("mimeno", "no found meta_data com.mimeno.game.api.VERSION_ID in your AndroidManifest.xml ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A NameNotFoundException is logged here and then falls through, so the download
            // manager still starts below.
            Log.w("mimeno", "no found meta_data com.mimeno.game.api.APP_ID in your AndroidManifest.xml ");
        }

        // The same singleton receives init, load and start in sequence, and only on devices that
        // passed the support check.
        DownloadManager.getInstance().init(context);
        DownloadManager.getInstance().load(context);
        DownloadManager.getInstance().start(context);
    }
}
