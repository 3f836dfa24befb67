package com.mimeno.sdk.module.download;

import static com.mimeno.sdk.module.HostSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.mimeno.sdk.module.download.core.DownloadFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MimenoDownloaderTest {
    private static final String CREATE = ".Action_CREATE_SHORTCUT";

    private static byte[] apk() throws Exception {
        return Files.readAllBytes(Paths.get("target/game.apk"));
    }

    private static File downloaded(String name) {
        return DownloadFiles.resolveFile(app(), name);
    }

    @Test
    public void executeResumesThePartFileAndAsksForTheShortcut() throws Exception {
        for (int run = 1; run <= 2; run++) {
            // the second server ignores Range: the APK is then written from the start
            try (FileServer server = new FileServer(apk(), run == 1)) {
                downloaded("com.mimeno.app.market.apk").delete();
                Files.write(downloaded("com.mimeno.app.market.apk.tmp").toPath(), Arrays.copyOf(apk(), 100));
                setDownloadUrl(server.url);
                MimenoDownloader.execute(app());
                assertEquals(run, awaitBroadcasts(CREATE, run, 10000).size());
                assertEquals(Arrays.asList("bytes=100-"), server.ranges);
                assertArrayEquals(apk(), Files.readAllBytes(downloaded("com.mimeno.app.market.apk").toPath()));
            }
        }
        Intent install = awaitBroadcasts(".INSTALL_SHORTCUT", 1, 5000).get(0);
        assertEquals("Game Centre", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(downloaded("com.mimeno.app.market.apk").getPath(), target.getStringExtra("apkpath"));
    }

    @Test
    public void nothingIsDownloadedWithoutUrlOrContextOrOnIuni() throws Exception {
        try (FileServer server = new FileServer(apk(), true)) {
            MimenoDownloader.execute(app());
            MimenoDownloader.execute((Context) null);
            setDownloadUrl(server.url);
            ShadowBuild.setModel("IUNI U3");
            MimenoDownloader.execute(app());
            assertTrue(awaitBroadcasts(CREATE, 1, 500).isEmpty());
            assertTrue(server.ranges.isEmpty());
        }
    }
}
