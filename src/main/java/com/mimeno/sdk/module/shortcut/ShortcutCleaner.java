package com.mimeno.sdk.module.shortcut;

import android.content.Context;

import com.mimeno.sdk.module.ShortcutConfig;

public final class ShortcutCleaner {

    public static void clean(Context context, ShortcutConfig config) {
        ShortcutHelper.removeShortcut(context, config.getName(), "com.mimeno.app.market", config.getApkPath());
    }
}
