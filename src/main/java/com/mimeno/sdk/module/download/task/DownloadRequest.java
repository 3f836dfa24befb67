package com.mimeno.sdk.module.download.task;

public final class DownloadRequest {
    public long startOffset;
    public String url;
    public String saveDir;
    public String fileName;
}
