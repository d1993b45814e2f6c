/*
 * Checks the update check the main screen starts. The system property stub.version.code is raised
 * one above the installed code, so the check sees a newer version and shows a prompt titled with
 * it. Accepting the prompt opens the download address in a view intent.
 */
package com.obmeren.channel.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obmeren.publicklib.model.PubApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;

public class UpdateCheckTest extends AppTestCase {
    @After
    public void sameVersionAgain() {
        // Cleared so the raised version code does not carry into later tests.
        System.clearProperty("stub.version.code");
    }

    @Test
    public void theMainScreenAsksTheServerAndPromptsForANewerVersion() throws Exception {
        int installed = CustomUpdateParser.getVersionCode(RuntimeEnvironment.getApplication());
        System.setProperty("stub.version.code", String.valueOf(installed + 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The title ends in 1.0.<new code>; for example, installed 5 gives a title ending in
        // 1.0.6.
        assertTrue(shadowOf(prompt).getTitle().toString().endsWith("1.0." + (installed + 1)));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The address is HOST/files/<package>-<new code>.apk.
        assertEquals(PubApi.HOST + "/files/" + main.getPackageName() + "-" + (installed + 1) + ".apk", download.getDataString());
    }
}
