package com.mimeno.sdk.module.shortcut;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShortcutParams {
    public String apkPath;
    public String iconPath;
    public String name;
    public int type = -1;

    public static ShortcutParams parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            ShortcutParams params = new ShortcutParams();
            params.apkPath = json.optString("apkPath", null);
            params.iconPath = json.optString("iconPath", null);
            params.name = json.optString("name", null);
            params.type = json.optInt("type", -1);
            return params;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String serialize(ShortcutParams params) {
        try {
            return new JSONObject().put("apkPath", params.apkPath).put("iconPath", params.iconPath)
                    .put("name", params.name).put("type", params.type).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
