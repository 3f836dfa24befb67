package com.mimeno.sdk.module.download.core;

import android.content.Context;

import java.io.File;

public final class DownloadFiles {

    public static File resolveFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "mimeno_download");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
