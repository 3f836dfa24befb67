package com.mimeno.sdk.module;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ModuleUtils {

    public static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MimenoLog.log("file", e.toString());
            return null;
        }
    }

    public static boolean writeFile(String text, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            MimenoLog.log("file", e.toString());
            return false;
        }
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** Whether the apkl plug-in runner, which the shortcut starts, is in the app. */
    public static boolean isSdkLoaded(Context context) {
        try {
            Class.forName("com.apkl.sdk.ApklProxyLauncher", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
