package com.mimeno.sdk.module;

import android.util.Log;

public final class MimenoLog {

    public static void log(String tag, String msg) {
        Log.i("mimeno", tag + ": " + msg);
    }
}
