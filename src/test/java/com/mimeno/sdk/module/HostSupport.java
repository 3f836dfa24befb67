package com.mimeno.sdk.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host app's and the launcher's side, for the tests and the example. */
public final class HostSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setDownloadUrl(String url) {
        Bundle metaData = new Bundle();
        metaData.putString("com.mimeno.game.api.DOWNLOAD_URL", url);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** As the game centre sends it. */
    public static void send(Intent intent) {
        app().sendBroadcast(intent.setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcasts whose action ends so, once count are there or the time is up. */
    public static List<Intent> awaitBroadcasts(String action, int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> found = new ArrayList<>();
            for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
                if (intent.getAction().endsWith(action)) {
                    found.add(intent);
                }
            }
            if (found.size() >= count || System.currentTimeMillis() > end) {
                return found;
            }
            Thread.sleep(20);
        }
    }

    public static final class FileServer implements AutoCloseable {
        public final List<String> ranges = new CopyOnWriteArrayList<>();
        public final String url;
        private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

        public FileServer(byte[] body, boolean honourRange) throws IOException {
            server.createContext("/", exchange -> {
                String range = exchange.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                int from = honourRange && range != null ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
                exchange.getResponseBody().write(body, from, body.length - from);
                exchange.close();
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
