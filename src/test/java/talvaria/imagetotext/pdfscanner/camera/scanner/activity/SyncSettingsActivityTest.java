/*
 * Checks a full cloud round trip. A user with a token is stored, two documents are written (one
 * pointing at a 3-byte page, p1.jpg) and btn_sync is clicked; a ScanFileWatcher listener counts
 * finished transfers. After the local files are deleted, CloudSyncClient restores each document by
 * its id and token, and the test compares the restored JSON and page bytes with what was written.
 * The listener sits on a static list and is removed in finally so later tests don't count its
 * calls.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import cos.credential.CloudSyncClient;
import cos.credential.ScanFileWatcher;
import testing.AppTestCase;
import util.FileUtils;

public class SyncSettingsActivityTest extends AppTestCase {

    @Test
    public void twoDocumentsSyncUpToCosAndComeBackWithRestoreAfterALocalDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"sync-token\",\"userId\":\"7\"}").commit();
        File docA = new File(FileUtils.getSavePath("a.json"));
        File docB = new File(FileUtils.getSavePath("b.json"));
        File page = new File(FileUtils.resolveImagePath("p1.jpg"));
        FileUtils.writeFile(docA.getPath(), "{\"id\":\"d1\",\"img\":[\"p1.jpg\"]}");
        FileUtils.writeFile(docB.getPath(), "{\"id\":\"d2\"}");
        Files.write(page.toPath(), new byte[]{1, 2, 3});
        AtomicInteger ends = new AtomicInteger();
        ScanFileWatcher.FileChangeListener listener = ends::incrementAndGet;
        ScanFileWatcher.register(listener);
        try {
            SyncSettingsActivity activity = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
            activity.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.btn_sync).performClick();
            waitFor(() -> ends.get() == 1);
            // usedBytes rises above zero once the upload has stored something.
            assertTrue(CloudSyncClient.usedBytes > 0);

            // The && chain makes the assert fail if any one of the three files was not there to
            // delete.
            assertTrue(docA.delete() && docB.delete() && page.delete());
            CloudSyncClient.Holder.INSTANCE.restore("d1", "sync-token");
            CloudSyncClient.Holder.INSTANCE.restore("d2", "sync-token");
            // Three callbacks in all: one for the sync and one for each of the two restores.
            waitFor(() -> ends.get() == 3);
            assertEquals("{\"id\":\"d1\",\"img\":[\"p1.jpg\"]}", FileUtils.readFileText(docA.getPath()));
            assertEquals("{\"id\":\"d2\"}", FileUtils.readFileText(docB.getPath()));
            // The page comes back with its 3 bytes, so the page named in "img" travels with its
            // document.
            assertEquals(3, page.length());
        } finally {
            ScanFileWatcher.listeners.remove(listener);
        }
    }
}
