package com.mimeno.sdk.module;

import static com.mimeno.sdk.module.HostSupport.*;

import android.content.Intent;

import com.mimeno.sdk.module.download.MimenoDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host app of the README's example; surefire's default includes skip it. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        setDownloadUrl(System.getProperty("url"));
        MimenoDownloader.execute(app());
        awaitBroadcasts(".INSTALL_SHORTCUT", 1, 60000);
        for (String action : System.getProperty("actions", "").split(",")) {
            if (!action.trim().isEmpty()) {
                send(new Intent("com.mimeno.sdk.module." + action.trim()));
            }
        }
        for (Intent intent : awaitBroadcasts("INSTALL_SHORTCUT", 0, 0)) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            System.out.println(intent.getAction() + " name=" + intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)
                    + " apkpath=" + target.getStringExtra("apkpath"));
        }
    }
}
