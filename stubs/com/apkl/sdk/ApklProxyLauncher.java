// Stand-in for the apkl plug-in runner's launcher, which the desktop shortcut's intent targets.
// The real runner is outside code that the host app brings; this one only lets the SDK find it.
package com.apkl.sdk;

import android.app.Activity;

public class ApklProxyLauncher extends Activity {
}
