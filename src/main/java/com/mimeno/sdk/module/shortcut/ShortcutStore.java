/*
 * Persists ShortcutParams in one file, resolved once at construction, serialising the params on
 * save and parsing the file on load.
 */
package com.mimeno.sdk.module.shortcut;

import android.content.Context;

import com.mimeno.sdk.module.ModuleUtils;
import com.mimeno.sdk.module.download.core.DownloadFiles;

import java.io.File;

public final class ShortcutStore {
    private File configFile;

    public ShortcutStore(Context context, String fileName) {
        configFile = DownloadFiles.resolveFile(context, fileName);
    }

    public final ShortcutParams loadParams() {
        // If resolveFile returned null, load returns null, save returns false and clear does
        // nothing.
        if (configFile != null) {
            return ShortcutParams.parse(ModuleUtils.readFile(configFile));
        }
        return null;
    }

    public final boolean saveParams(ShortcutParams params) {
        if (configFile != null) {
            return ModuleUtils.writeFile(ShortcutParams.serialize(params), configFile);
        }
        return false;
    }

    public final void clear() {
        if (configFile != null) {
            DownloadFiles.deleteFile(configFile);
        }
    }

}
