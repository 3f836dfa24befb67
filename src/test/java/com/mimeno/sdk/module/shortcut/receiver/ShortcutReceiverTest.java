package com.mimeno.sdk.module.shortcut.receiver;

import static android.content.Intent.EXTRA_SHORTCUT_INTENT;
import static com.mimeno.sdk.module.HostSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ShortcutReceiverTest {
    private static final String APK = new File("target/game.apk").getAbsolutePath();

    private static Intent create(String iconPath, String name, int type) {
        return new Intent("com.mimeno.sdk.module.Action_CREATE_SHORTCUT").putExtra("short_cut_apkpath", APK)
                .putExtra("short_cut_icon_path", iconPath).putExtra("short_cut_name", name)
                .putExtra("short_cut_type", type);
    }

    private static void sendAction(String action) {
        send(new Intent("com.mimeno.sdk.module." + action));
    }

    private static String names(String action, int count) throws InterruptedException {
        StringBuilder names = new StringBuilder();
        for (Intent intent : awaitBroadcasts(action, count, count * 5000)) {
            names.append(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)).append(';');
        }
        return names.toString();
    }

    @Test
    public void createTakesNameAndIconFromTheApk() throws Exception {
        send(create(null, null, 1));
        Intent install = awaitBroadcasts(".INSTALL_SHORTCUT", 1, 0).get(0);
        assertEquals("Game Centre", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent target = install.getParcelableExtra(EXTRA_SHORTCUT_INTENT);
        assertEquals("com.apkl.sdk.ApklProxyLauncher", target.getComponent().getClassName());
        assertEquals(APK, target.getStringExtra("apkpath"));
    }

    @Test
    public void createDownloadsTheIconUrlFirst() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/test/fixture/res/drawable/icon.png"));
        try (FileServer server = new FileServer(png, false)) {
            send(create(server.url, "Served", 1));
            assertEquals("Served;", names(".INSTALL_SHORTCUT", 1));
            assertEquals(1, server.ranges.size());
            assertTrue(new File(app().getCacheDir(), "sdk_icon.jpg").exists());
        }
    }

    @Test
    public void deleteRemovesTheInstalledShortcutOnce() throws Exception {
        sendAction("ACTION_DELETE_SHORT_CUT");
        send(create(null, null, 1));
        sendAction("ACTION_DELETE_SHORT_CUT");
        sendAction("ACTION_DELETE_SHORT_CUT");
        assertEquals("Game Centre;", names("UNINSTALL_SHORTCUT", 0));
        Intent installed = awaitBroadcasts(".INSTALL_SHORTCUT", 1, 0).get(0).getParcelableExtra(EXTRA_SHORTCUT_INTENT);
        Intent removed = awaitBroadcasts("UNINSTALL_SHORTCUT", 1, 0).get(0).getParcelableExtra(EXTRA_SHORTCUT_INTENT);
        assertEquals(installed.toUri(0), removed.toUri(0));
    }

    @Test
    public void forceAndSilentCreateTheKeptRequest() throws Exception {
        sendAction("ACTION_FORCE_CREATE_SHORT_CUT");
        sendAction("ACTION_CREATE_SHORT_CUT_SILENT");
        send(create(null, "Kept", 1));
        sendAction("ACTION_CREATE_SHORT_CUT_SILENT");
        sendAction("ACTION_FORCE_CREATE_SHORT_CUT");
        assertEquals("Kept;Kept;", names(".INSTALL_SHORTCUT", 0));
        sendAction("ACTION_DELETE_SHORT_CUT");
        sendAction("ACTION_CREATE_SHORT_CUT_SILENT");
        assertEquals("Kept;Kept;Kept;", names(".INSTALL_SHORTCUT", 0));
    }

    @Test
    public void typeTwoReplacesOnlyWithTheShortcutFlag() throws Exception {
        send(create(null, null, 1));
        send(create(null, "New", 2));
        assertEquals("Game Centre;", names(".INSTALL_SHORTCUT", 0));
        app().getSharedPreferences(".dyShortcutFlag", Context.MODE_MULTI_PROCESS).edit()
                .putInt("key_shortcut_flag", 1).commit();
        send(create(null, "New", 2));
        assertEquals("Game Centre;", names("UNINSTALL_SHORTCUT", 0));
        assertEquals("Game Centre;New;", names(".INSTALL_SHORTCUT", 0));
    }

    @Test
    public void missingApkOrAnotherPackageSendsNothing() throws Exception {
        send(create(null, null, 1).putExtra("short_cut_apkpath", APK + ".missing"));
        app().sendBroadcast(create(null, null, 1));
        assertEquals("", names(".INSTALL_SHORTCUT", 0));
    }
}
