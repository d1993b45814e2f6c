/*
 * Drives the document-list home screen through Robolectric against files made by DocStore's doc
 * and folder helpers. The static helpers find a row by its JSON "path" in docListView.items, build
 * that row's view from the adapter, and feed it clicks, long presses or menu picks. Each test then
 * checks files on disk, preferences, the shared map from MainActivity.getSharedData or the next
 * started Intent. All three row helpers depend on indexOf, so an unlisted path fails with an
 * AssertionError rather than acting on a wrong row.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.folder;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.home;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.nextStarted;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import util.FileUtils;
import util.PrefsUtils;

public class HomeV2ActivityTest extends AppTestCase {
    /**
     * Collects the titles of non-folder rows in list order; optInt yields 0 when "is_folder" is
     * missing, so such rows count as documents.
     */
    static List<String> docTitles(HomeV2Activity home) {
        List<String> titles = new ArrayList<>();
        for (Object item : home.docListView.items) {
            if (((JSONObject) item).optInt("is_folder") == 0) {
                titles.add(((JSONObject) item).optString("title"));
            }
        }
        return titles;
    }

    static int indexOf(HomeV2Activity home, String path) {
        for (int i = 0; i < home.docListView.items.size(); i++) {
            if (((JSONObject) home.docListView.items.get(i)).optString("path").equals(path)) {
                return i;
            }
        }
        // Thrown as an AssertionError so a caller can use indexOf on its own as the check that a
        // path is listed.
        throw new AssertionError(path + " not listed");
    }

    /** Taps the row (the list counts its header first). */
    static void tap(HomeV2Activity home, String path) {
        int i = indexOf(home, path);
        View row = home.docListView.adapter.getView(i, null, home.docListView);
        // Item index i goes in as position i + 1 and id i; for the first item that is position 1
        // and id 0.
        home.docListView.performItemClick(row, i + 1, i);
        DocStore.idle();
    }

    static void longPress(HomeV2Activity home, String path) {
        int i = indexOf(home, path);
        View row = home.docListView.adapter.getView(i, null, home.docListView);
        home.docListView.getOnItemLongClickListener().onItemLongClick(home.docListView, row, i + 1, i);
    }

    /** Opens the row's "more" menu and picks the entry. */
    static void menu(HomeV2Activity home, String path, int entry) {
        int i = indexOf(home, path);
        View row = home.docListView.adapter.getView(i, null, home.docListView);
        row.findViewById(R.id.hn).performClick();
        // The entry index is passed unshifted as both position and id to the list in the latest
        // dialog.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.yb);
        list.performItemClick(null, entry, entry);
        DocStore.idle();
    }

    @Test
    public void listShowsFoldersThenDocumentsInTheSavedOrder() throws Exception {
        doc("", "b doc", "pb");
        doc("", "a doc", "pa");
        folder("c folder");
        HomeV2Activity home = home();
        assertEquals(1, ((JSONObject) home.docListView.items.get(0)).getInt("is_folder"));
        // Order 5 must give creation order, b then a; order 4 after a reload must give a then b,
        // and 4 must be stored under "last_order".
        home.sortDocs(5);
        assertEquals(Arrays.asList("b doc", "a doc"), docTitles(home));
        home.sortDocs(4);
        home.reloadDocs();
        assertEquals(Arrays.asList("a doc", "b doc"), docTitles(home));
        assertEquals(4, PrefsUtils.getInt2(home, "last_order"));
    }

    @Test
    public void openingReachesTheDocumentScreenAndALockedOneRefusesAWrongPassword() throws Exception {
        String open = doc("", "open", "p1");
        String locked = doc("", "locked", "p2");
        PrefsUtils.savePassword(org.robolectric.RuntimeEnvironment.getApplication(), locked, "1234");
        HomeV2Activity home = home();
        // This result is read and dropped, so the read after the tap sees only what the tap
        // started.
        nextStarted();
        tap(home, open);
        assertEquals(ImageListOne.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(open, MainActivity.getSharedData(home).get("open_list_path"));

        // A locked row starts nothing on tap. The password prompt answered through confirm
        // decides: "0000" against the saved "1234" must raise the error toast and start nothing,
        // while "1234" must open ImageListOne with this path in the shared map.
        tap(home, locked);
        assertNull(nextStarted());
        confirm("0000");
        assertEquals(home.getString(com.me.maccount.R.string.input_password_confirm_error), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        confirm("1234");
        assertEquals(ImageListOne.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(locked, MainActivity.getSharedData(home).get("open_list_path"));
    }

    @Test
    public void aNewFolderAppearsAndAnEmptyNameIsRefused() throws Exception {
        HomeV2Activity home = home();
        home.headerView.findViewById(R.id.vi).performClick();
        int before = new File(FileUtils.getSavePath("")).list().length;
        // A name of spaces only must add no entry and must leave the dialog showing, so the next
        // confirm still has a prompt to answer.
        confirm("  ");
        assertEquals(before, new File(FileUtils.getSavePath("")).list().length);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm("Receipts");
        assertTrue(new File(FileUtils.getSavePath("Receipts")).isDirectory());
        // Used only for its AssertionError: this passes only if the new folder's path is listed.
        indexOf(home, FileUtils.getSavePath("Receipts"));
    }

    @Test
    public void itemMenuRenamesLocksSharesMovesAndDeletes() throws Exception {
        String path = doc("", "menu doc", "m1");
        HomeV2Activity home = home();
        // Menu entries by index, as this test expects them: 5 renames, 2 locks, 0 selects, 6 moves
        // and 8 deletes.
        menu(home, path, 5);
        confirm("renamed");
        assertEquals("renamed", DocStore.read(path).getString("title"));

        menu(home, path, 2);
        // The lock takes the password twice: differing entries leave the stored password as "",
        // and matching ones store it.
        confirm("pw", "other");
        assertEquals("", PrefsUtils.getPassword(home, path));
        confirm("pw", "pw");
        assertEquals("pw", PrefsUtils.getPassword(home, path));

        menu(home, path, 0);
        assertEquals(Collections.singletonList(path), home.selectedPaths);

        nextStarted();
        menu(home, path, 6);
        assertEquals(DocListMoveActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Collections.singletonList(path), MainActivity.getSharedData(home).get("move_item_list"));
        assertEquals(0, MainActivity.getSharedData(home).get("move_item_is_copy"));

        menu(home, path, 8);
        // Deletion waits for the positive button. Afterwards the file is gone, a copy exists at
        // the recycled path built from its title "menu doc", and its password reads "".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DocStore.idle();
        assertFalse(new File(path).exists());
        assertTrue(new File(FileUtils.getRecycledDocPath("menu doc")).exists());
        assertEquals("", PrefsUtils.getPassword(home, path));
    }

    @Test
    public void selectModeDeletesTwoDocumentsAtOnce() throws Exception {
        String a = doc("", "one", "s1");
        String b = doc("", "two", "s2");
        String c = doc("", "three", "s3");
        HomeV2Activity home = home();
        // A long press enters edit mode with that row selected. Later taps add rows instead of
        // opening them, so after tapping b the header counts two.
        longPress(home, a);
        assertTrue(home.docListView.getEditMode());
        tap(home, b);
        assertEquals("已选择 2 项", ((TextView) home.findViewById(R.id.a_i)).getText().toString());
        home.bottomBar.findViewById(R.id.c2).performClick();
        DocStore.idle();
        // The bottom-bar click only opens a confirm dialog; its positive button deletes a and b,
        // ends edit mode and leaves just "three" listed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DocStore.idle();
        assertFalse(new File(a).exists());
        assertFalse(new File(b).exists());
        assertTrue(new File(c).exists());
        assertFalse(home.docListView.getEditMode());
        assertEquals(Collections.singletonList("three"), docTitles(home));
    }

    @Test
    public void searchFindsDocumentsByNameInEveryFolder() throws Exception {
        doc("", "Invoice March", "i1");
        folder("Receipts");
        doc("Receipts", "invoice april", "i2");
        doc("", "Letter", "l1");
        HomeV2Activity home = home();
        nextStarted();
        home.findViewById(R.id.j3).performClick();
        Intent intent = nextStarted();
        assertEquals(DocSearchActivity.class.getName(), intent.getComponent().getClassName());
        DocSearchActivity search = Robolectric.buildActivity(DocSearchActivity.class, intent).setup().get();
        // Setting the text must filter at once with no further call. "INVOICE" must match titles
        // in any case, in the root and in "Receipts", and must leave out "Letter".
        search.searchInput.setText("INVOICE");
        List<String> titles = new ArrayList<>();
        for (Object item : search.docListView.items) {
            titles.add(((JSONObject) item).optString("title"));
        }
        // Sorted because the result order is not checked; String order puts "Invoice March" before
        // "invoice april" since 'I' sorts before 'i'.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Invoice March", "invoice april"), titles);
    }
}
