package com.mimeno.sdk.module.download.task;

import java.io.File;

public interface DownloadListener {

    void onSuccess(File file);

    void onFailure(Exception e);
}
