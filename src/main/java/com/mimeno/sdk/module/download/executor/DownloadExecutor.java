package com.mimeno.sdk.module.download.executor;

import com.mimeno.sdk.module.download.task.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void submit(DownloadTask task) {
        EXECUTOR.execute(task);
    }
}
