/*
 * Tests the recycle bin screen end to end. Each test makes documents with DocStore.doc, moves them
 * to the bin with FileUtils.recycleDoc, builds RecycleListActivity and uses pick to open a row's
 * menu and click an entry; entry 0 restores the document and entry 1 deletes it for good, as the
 * asserts show. The cloud tests store a user with a token, press the sync button on
 * SyncSettingsActivity and count ScanFileWatcher callbacks to learn when each transfer ends. The
 * listener is registered on a static list, so it is removed in a finally block; otherwise it would
 * keep counting in later tests.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import testing.AppTestCase;
import util.FileUtils;

public class RecycleListActivityTest extends AppTestCase {

    /** Opens the row's menu (RecycleItemDialog) and picks the entry. */
    static void pick(RecycleListActivity bin, int row, int entry) {
        // Passing null as the convertView makes the adapter inflate a fresh row, so the click
        // reaches that row's own menu button.
        View view = bin.docListView.adapter.getView(row, null, bin.docListView);
        view.findViewById(R.id.hn).performClick();
        // The latest dialog is the one the click above just opened, so its list belongs to this
        // row.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.yb);
        // Position and id are passed the same value, so the entry index is used for both.
        list.performItemClick(null, entry, entry);
    }

    @Test
    public void aDeletedDocumentIsListedRestoredAndAnotherDeletedForGood() throws Exception {
        String kept = doc("", "kept", "k1");
        String gone = doc("", "gone", "g1");
        FileUtils.recycleDoc(kept);
        // Recycling also moves the pages, so the page file is gone from its image path before the
        // bin is opened.
        assertFalse(new File(FileUtils.resolveImagePath("k1")).exists());
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        // Only the document recycled so far is listed; "gone" is still a live document at this
        // point.
        assertEquals(1, bin.docListView.items.size());
        assertEquals("kept", ((JSONObject) bin.docListView.items.get(0)).getString("title"));

        pick(bin, 0, 0);
        assertTrue(new File(kept).isFile());
        // The page comes back to its image path with the same content it had before recycling.
        assertEquals("k1", FileUtils.readFileText(FileUtils.resolveImagePath("k1")));
        assertEquals(0, bin.docListView.items.size());

        FileUtils.recycleDoc(gone);
        // The activity is reused, so the bin is reread to make the newly recycled document row 0.
        bin.reloadDocs();
        pick(bin, 0, 1);
        // Deleting for good removes the recycled document, its recycled page and the document's
        // old path; nothing is left in either place.
        assertFalse(new File(FileUtils.getRecycledDocPath("gone")).exists());
        assertFalse(new File(FileUtils.getRecycledFilePath("g1")).exists());
        assertFalse(new File(gone).exists());
        assertEquals(0, bin.docListView.items.size());
    }

    @Test
    public void aCroppedPageComesBackFromTheBinCropped() throws Exception {
        String cropped = doc("", "cropped", "c1");
        // A "_crop" file beside the page checks that the cropped copy goes into the bin and comes
        // back with the page.
        FileUtils.writeFile(FileUtils.resolveImagePath("c1") + "_crop", "c1 cropped");
        FileUtils.recycleDoc(cropped);
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        pick(bin, 0, 0);
        assertEquals("c1 cropped", FileUtils.readFileText(FileUtils.resolveImagePath("c1") + "_crop"));
        // After the restore no copy of the crop file is left behind in the bin.
        assertFalse(new File(FileUtils.getRecycledFilePath("c1_crop")).exists());
    }

    @Test
    public void aDocumentWithTextButNoTypeGetsItsPdfBackFromTheBin() throws Exception {
        String notes = doc("", "notes", "n1");
        FileUtils.writeFile(FileUtils.resolveImagePath("n1.pdf"), "pdf");
        // The document gets a text array and a pdf name but loses its type, so the restore has to
        // find the PDF from the "pdf" field alone.
        JSONObject json = DocStore.read(notes).put("text", new org.json.JSONArray()).put("pdf", "n1.pdf");
        json.remove("type");
        FileUtils.writeFile(notes, json.toString());
        FileUtils.recycleDoc(notes);
        pick(Robolectric.buildActivity(RecycleListActivity.class).setup().get(), 0, 0);
        assertEquals("pdf", FileUtils.readFileText(FileUtils.resolveImagePath("n1.pdf")));
    }

    @Test
    public void anImportedDocumentsPageLostFromTheBinComesBackFromTheCloud() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A stored user with a token gives the sync run the credentials it sends.
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"bin-token\",\"userId\":\"9\"}").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageSelectInterfaceActivityTest.importPictures(main, ImageSelectInterfaceActivityTest.picture("page.jpg"));
        // The import leaves the new document's path in the shared data under open_list_path.
        aLostPageComesBackFromTheCloud((String) MainActivity.getSharedData(main).get("open_list_path"));
    }

    @Test
    public void aSyncedDocumentFromAFolderComesBackFromTheBinOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"bin-token\",\"userId\":\"9\"}").commit();
        String filed = doc("f", "filed", "f1");
        // The document's id is set to "f" before the sync, which is the id the cloud copy is
        // stored under.
        FileUtils.writeFile(filed, DocStore.read(filed).put("id", "f").toString());
        aLostPageComesBackFromTheCloud(filed);
        // The restored copy goes to the restore path, so the document does not also reappear at
        // its old place in the folder.
        assertFalse(new File(filed).exists());
    }

    /** After a sync the document goes to the bin, its first page is lost there, and the restored document gets it from the cloud. */
    static void aLostPageComesBackFromTheCloud(String docPath) throws Exception {
        // The first page's name is read before recycling, because it is needed after the document
        // has left its path.
        String page = new JSONObject(FileUtils.readFileText(docPath)).getJSONArray("img").getString(0);
        AtomicInteger ends = new AtomicInteger();
        // Each callback counts one finished transfer: 1 after the upload, 2 after the download the
        // restore starts.
        ScanFileWatcher.FileChangeListener listener = ends::incrementAndGet;
        ScanFileWatcher.register(listener);
        try {
            Robolectric.buildActivity(SyncSettingsActivity.class).setup().get()
                    .findViewById(R.id.btn_sync).performClick();
            waitFor(() -> ends.get() == 1);
            FileUtils.recycleDoc(docPath);
            // The page is deleted from the bin, and the assert also proves it was there, so the
            // restore can only get it from the cloud.
            assertTrue(new File(FileUtils.getRecycledFilePath(page)).delete());

            RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
            pick(bin, 0, 0);
            // The restore finishes in the background, so the test waits for the second callback
            // before checking files.
            waitFor(() -> ends.get() == 2);
            assertTrue(new File(FileUtils.getRestoredDocPath(FileUtils.getFileName(docPath))).isFile());
            // A non-empty page file shows the download actually wrote the picture back.
            assertTrue(new File(FileUtils.resolveImagePath(page)).length() > 0);
        } finally {
            ScanFileWatcher.listeners.remove(listener);
        }
    }
}
