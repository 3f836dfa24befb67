package com.mimeno.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mimeno.sdk.module.shortcut.ShortcutParams;
import com.mimeno.sdk.module.shortcut.ShortcutStore;

/** The shortcut receiver's memory: the last create request, and the shortcut put on the desktop. */
public final class ShortcutConfig {
    private final ShortcutStore requestStore;
    private final ShortcutStore installedStore;

    public ShortcutConfig(Context context) {
        requestStore = new ShortcutStore(context, "shortcut_request.json");
        installedStore = new ShortcutStore(context, "shortcut_installed.json");
    }

    public void saveParams(Intent intent) {
        ShortcutParams params = new ShortcutParams();
        params.apkPath = intent.getStringExtra("short_cut_apkpath");
        params.iconPath = intent.getStringExtra("short_cut_icon_path");
        params.name = intent.getStringExtra("short_cut_name");
        params.type = intent.getIntExtra("short_cut_type", -1);
        requestStore.saveParams(params);
    }

    public boolean hasParams() {
        return requestStore.loadParams() != null;
    }

    public Intent getParams() {
        ShortcutParams params = requestStore.loadParams();
        Intent intent = new Intent("com.mimeno.sdk.module.Action_CREATE_SHORTCUT");
        intent.putExtra("short_cut_apkpath", params.apkPath);
        intent.putExtra("short_cut_icon_path", params.iconPath);
        intent.putExtra("short_cut_name", params.name);
        intent.putExtra("short_cut_type", params.type);
        return intent;
    }

    public boolean isInstalled() {
        return !TextUtils.isEmpty(getApkPath());
    }

    public String getApkPath() {
        return installed().apkPath;
    }

    public String getName() {
        return installed().name;
    }

    public void setApkPath(String apkPath) {
        ShortcutParams record = installed();
        record.apkPath = apkPath;
        installedStore.saveParams(record);
    }

    public void setName(String name) {
        ShortcutParams record = installed();
        record.name = name;
        installedStore.saveParams(record);
    }

    public void clear() {
        installedStore.clear();
    }

    private ShortcutParams installed() {
        ShortcutParams record = installedStore.loadParams();
        return record != null ? record : new ShortcutParams();
    }
}
