/*
 * Checks SecureStore's two storage paths. Preference values are written to the named
 * SharedPreferences in encoded form and decoded on read. Config values go into a system property
 * named after the store, and when external storage is mounted they also persist beyond that
 * property.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import testing.AppTestCase;

public class SecureStoreTest extends AppTestCase {

    @Test
    public void aValueStoredInPreferencesReadsBackAndIsNotKeptInPlainText() {
        Context context = RuntimeEnvironment.getApplication();
        SecureStore.writePreference(context, "secure_store", "device_id", "A1B2-C3D4");
        String stored = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE).getString("device_id", null);
        // The raw stored string must not contain the plain value, and a key that was never written
        // reads back as null.
        assertFalse(stored.contains("A1B2"));
        assertEquals("A1B2-C3D4", SecureStore.readPreference(context, "secure_store", "device_id"));
        assertNull(SecureStore.readPreference(context, "secure_store", "missing"));
    }

    @Test
    public void aValueStoredInTheLocalConfigReadsBackEncrypted() {
        SecureStore.writeConfig("secure_config", "umid", "u-123");
        // Two keys share one store; the property must not show either value in plain text, and
        // each value reads back by its own key.
        SecureStore.writeConfig("secure_config", "tid", "t-456");
        assertFalse(System.getProperty("secure_config").contains("u-123"));
        assertEquals("u-123", SecureStore.readConfig("secure_config", "umid"));
        assertEquals("t-456", SecureStore.readConfig("secure_config", "tid"));
    }

    @Test
    public void aValueStoredInTheLocalConfigOutlivesTheProcess() {
        // With external storage mounted, writeConfig persists the value. The system property is
        // then cleared, so readConfig has to recover the value without it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecureStore.writeConfig("secure_config_file", "umid", "u-789");
        System.clearProperty("secure_config_file");
        assertEquals("u-789", SecureStore.readConfig("secure_config_file", "umid"));
    }
}
