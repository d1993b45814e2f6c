/*
 * Covers the screen that moves or copies documents and folders into a chosen folder. Each test
 * names the items in shared data, builds the screen and taps a target row by its path. It then
 * checks the files, passwords, toasts and current path left behind. A refused target shows the
 * move_to_cant toast and leaves currentPath unchanged, and a locked folder is entered only after
 * its password is confirmed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.folder;

import android.view.View;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cos.credential.CloudSyncClient;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;
import util.PrefsUtils;

public class DocListMoveActivityTest extends AppTestCase {
    static DocListMoveActivity open(boolean copy, String... paths) {
        // Both keys are read when the screen is set up, so they are put before buildActivity; a
        // copy is stored as 1 and a move as 0.
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("move_item_list", Arrays.asList(paths));
        MainActivity.getSharedData(RuntimeEnvironment.getApplication()).put("move_item_is_copy", copy ? 1 : 0);
        return Robolectric.buildActivity(DocListMoveActivity.class).setup().get();
    }

    /** Taps the target folder's row. */
    static void enter(DocListMoveActivity move, String folder) {
        for (int i = 0; i < move.docListView.items.size(); i++) {
            if (((JSONObject) move.docListView.items.get(i)).optString("path").equals(folder)) {
                // Unlike DocListHost.tap, no header offset is added: the row's own index is the
                // position.
                move.docListView.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(folder + " not listed");
    }

    @Test
    public void twoDocumentsMoveIntoAFolderWithTheirPasswords() throws Exception {
        String a = doc("", "first", "a1");
        String b = doc("", "second", "b1");
        String target = folder("Work");
        PrefsUtils.savePassword(RuntimeEnvironment.getApplication(), a, "pw");
        DocListMoveActivity move = open(false, a, b);
        enter(move, target);
        move.findViewById(R.id.hp).performClick();
        assertFalse(new File(a).exists());
        assertFalse(new File(b).exists());
        // The moved page keeps its id "a1", so a move carries page ids over unchanged.
        assertEquals(Arrays.asList("a1"), Arrays.asList(DocStore.read(target + "/first").getJSONArray("img").getString(0)));
        assertTrue(new File(target, "second").isFile());
        // The password follows the document to its new path and is cleared at the old one, which
        // now reads as "".
        assertEquals("pw", PrefsUtils.getPassword(move, target + "/first"));
        assertEquals("", PrefsUtils.getPassword(move, a));
        assertTrue(move.isFinishing());
    }

    @Test
    public void aCopyLeavesTheOriginalAndGetsItsOwnPages() throws Exception {
        String a = doc("", "report", "r1");
        String target = folder("Copies");
        DocListMoveActivity move = open(true, a);
        enter(move, target);
        move.findViewById(R.id.hp).performClick();
        assertTrue(new File(a).exists());
        JSONObject copy = DocStore.read(target + "/report");
        String page = copy.getJSONArray("img").getString(0);
        // The copy gets a fresh page id, yet that page's file holds the text "r1", so the page
        // file was duplicated rather than shared with the original.
        assertNotEquals("r1", page);
        assertEquals("r1", FileUtils.readFileText(FileUtils.resolveImagePath(page)));
        assertTrue(copy.has("id"));
    }

    @Test
    public void aLockedFolderIsEnteredOnlyWithItsPasswordAndTheMovedItemItselfIsRefused() throws Exception {
        String locked = folder("Private");
        String a = doc("", "note", "n1");
        PrefsUtils.savePassword(RuntimeEnvironment.getApplication(), locked, "9");
        // The locked folder itself is among the moved items, so entering it is refused with a
        // toast.
        DocListMoveActivity move = open(false, locked, a);
        enter(move, locked);
        assertEquals(move.getString(com.me.maccount.R.string.move_to_cant), ShadowToast.getTextOfLatestToast());
        move = open(false, a);
        enter(move, locked);
        // A wrong password leaves the screen at the save root; the right one below enters the
        // folder.
        confirm("8");
        assertEquals(FileUtils.getSavePath(""), move.currentPath);
        confirm("9");
        assertEquals(locked, move.currentPath);
        // The folder made here is created inside the current, locked folder, and the list then
        // holds only that one entry.
        move.findViewById(R.id.fx).performClick();
        confirm("Inner");
        assertTrue(new File(locked, "Inner").isDirectory());
        assertEquals(1, move.docListView.items.size());
    }

    @Test
    public void aFolderAmongTheMovedItemsIsRefusedAsTarget() throws Exception {
        String a = doc("", "note", "n1");
        String work = folder("Work");
        DocListMoveActivity move = open(false, a, work);
        enter(move, work);
        // Work is one of the moved items, so it cannot be the target and the screen stays at the
        // save root.
        assertEquals(move.getString(com.me.maccount.R.string.move_to_cant), ShadowToast.getTextOfLatestToast());
        assertEquals(FileUtils.getSavePath(""), move.currentPath);
    }

    @Test
    public void aDocumentThatCannotBeReadIsNotReportedCopiedAndKeepsItsCloudRecord() throws Exception {
        String a = doc("", "broken", "b1");
        // Writing an empty file leaves the document with no readable JSON.
        FileUtils.writeFile(a, "");
        String copies = folder("Copies");
        DocBean record = new DocBean();
        // The record holds the relative path getPathRe returns for a; the final assertion checks
        // that it is unchanged after the copy attempt.
        record.filePath = DocBean.getPathRe(a);
        // This list belongs to the shared client singleton, so it is cleared before use and again
        // after the click, so other tests do not see this record.
        List<DocBean> records = CloudSyncClient.Holder.INSTANCE.docData.docList;
        records.clear();
        records.add(record);
        DocListMoveActivity move = open(true, a);
        enter(move, copies);
        move.findViewById(R.id.hp).performClick();
        records.clear();
        assertEquals(DocBean.getPathRe(a), record.filePath);
        // The success toast must not appear for a copy whose source could not be read.
        assertNotEquals(move.getString(com.me.maccount.R.string.alert_succ), ShadowToast.getTextOfLatestToast());
    }
}
