/*
 * Checks how CustomUpdateParser turns the server's update reply into an UpdateEntity. A version
 * code one above the installed code gives an update, while an equal code gives none. An update is
 * forced by the force flag, or when the installed code appears in the comma-separated
 * force_upload_version list.
 */
package com.obmeren.channel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Test;

import testing.AppTestCase;

public class CustomUpdateParserTest extends AppTestCase {

    /**
     * Builds a reply with a fixed name, url, message and type; only the version code, the force
     * flag and the force list vary.
     */
    private static String reply(int versionCode, boolean force, String forceVersions) {
        return "{\"version_code\":" + versionCode + ",\"version_name\":\"9.9\",\"url\":\"http://x/app.apk\","
                + "\"msg\":\"修复问题\",\"force\":" + force + ",\"force_upload_version\":\"" + forceVersions + "\",\"type\":\"apk\"}";
    }

    @Test
    public void aNewerVersionGivesAnUpdateAndAnOlderOneNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Tests work from the installed code rather than a literal, so they hold for any build.
        int installed = CustomUpdateParser.getVersionCode(context);
        CustomUpdateParser parser = new CustomUpdateParser(context);

        UpdateEntity newer = parser.parseJson(reply(installed + 1, false, ""));
        assertTrue(newer.isHasUpdate());
        assertFalse(newer.isForce());
        assertEquals("http://x/app.apk", newer.getDownloadUrl());
        assertEquals("apk", newer.getDownloadType());

        assertFalse(parser.parseJson(reply(installed, false, "")).isHasUpdate());
    }

    @Test
    public void anUpdateIsForcedByTheFlagOrByTheInstalledVersionBeingListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int installed = CustomUpdateParser.getVersionCode(context);
        CustomUpdateParser parser = new CustomUpdateParser(context);
        assertTrue(parser.parseJson(reply(installed + 1, true, "")).isForce());
        // The force flag is false, but the list "1,<installed>" contains the installed code, which
        // forces the update.
        assertTrue(parser.parseJson(reply(installed + 1, false, "1," + installed)).isForce());
        // A list holding only installed+5 and installed+6 does not force the update.
        assertFalse(parser.parseJson(reply(installed + 1, false, (installed + 5) + "," + (installed + 6))).isForce());
    }
}
