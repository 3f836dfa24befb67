package com.mimeno.sdk.module.download.core;

import android.graphics.Bitmap;

public final class DownloadInfo {
    public String name;
    public Bitmap icon;
}
