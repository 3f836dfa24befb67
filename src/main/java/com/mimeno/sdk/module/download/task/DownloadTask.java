package com.mimeno.sdk.module.download.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
    private final DownloadRequest request;
    private final DownloadListener listener;

    public DownloadTask(DownloadRequest request, DownloadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(request.saveDir, request.fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            if (request.startOffset > 0) {
                connection.setRequestProperty("Range", "bytes=" + request.startOffset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            boolean append = request.startOffset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            listener.onFailure(e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onSuccess(file);
    }
}
