/*
 * Reads an integer flag from a multi-process preferences file and tests its lowest bit.
 */
package com.mimeno.sdk.module.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

public final class ShortcutFlags {
    private static final String PREF_NAME = ".dyShortcutFlag";
    private static final String KEY_SHORTCUT_FLAG = "key_shortcut_flag";


    public static int readShortcutFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_MULTI_PROCESS);
        return pref.getInt(KEY_SHORTCUT_FLAG, 0);
    }

    public static boolean hasShortcutFlag(int flag) {
        // Only bit 0 counts: 3 gives true, 2 gives false, and a missing value defaults to 0, which
        // gives false.
        return (flag & 0x01) == 1;
    }

}
