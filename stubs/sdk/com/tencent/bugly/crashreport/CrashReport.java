// Stand-in for the Tencent Bugly crash-reporting SDK (not served by any registry): only the members this app calls.
package com.tencent.bugly.crashreport;

import android.content.Context;

/** Records the calls only; the real SDK's native parts cannot load on the JVM host. */
public final class CrashReport {
    public static volatile boolean initialized;
    public static volatile String appId;
    public static volatile boolean debug;
    public static volatile boolean developmentDevice;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
        initialized = true;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
