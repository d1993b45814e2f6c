// Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Values recorded by init, for tests to inspect. */
    public static volatile boolean initialized;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile int deviceType;
    public static volatile String pushSecret;
    public static volatile boolean processEvent;

    private static final Object OAID_LOCK = new Object();

    private UMConfigure() {
    }

    public static void init(Context context, String key, String chan, int type, String secret) {
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    /** Answers on a new background thread with a per-install random id kept in SharedPreferences. */
    public static void getOaid(final Context context, final OnGetOaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String oaid = null;
                try {
                    oaid = readOrCreateOaid(context);
                } catch (Throwable ignored) {
                    // Fall through: the listener is still called, with null.
                }
                if (listener != null) {
                    listener.onGetOaid(oaid);
                }
            }
        }, "umeng-stub-oaid").start();
    }

    private static String readOrCreateOaid(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (OAID_LOCK) {
            SharedPreferences prefs = app.getSharedPreferences("umeng_stub_device", Context.MODE_PRIVATE);
            String oaid = prefs.getString("oaid", null);
            if (oaid == null || oaid.length() == 0) {
                oaid = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", oaid).commit();
            }
            return oaid;
        }
    }
}
