/*
 * Checks the screen that lists one folder's contents, opened the way a user reaches it.
 * DocStore.home builds the home list, the folder's row is tapped, and the started intent is
 * replayed into DocListMoreActivity. The row menus, select bar and merge flow are then driven
 * through the DocListHost helpers. Their results are checked against the files DocStore writes,
 * showing they behave as on the home lists.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.docTitles;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.longPress;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.menu;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListHost.tap;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.folder;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.nextStarted;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;

public class DocListMoreActivityTest extends AppTestCase {

    /** The folder's screen, opened from its row on the home list. */
    static DocListMoreActivity folderScreen(String folder) {
        HomeV2Activity home = DocStore.home();
        // Clears any intent left from the home screen's start, so the next call to nextStarted
        // returns the tap's intent.
        nextStarted();
        HomeV2ActivityTest.tap(home, folder);
        return Robolectric.buildActivity(DocListMoreActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void aFoldersRowsHaveTheHomeListsMenusAndSelectBar() throws Exception {
        String work = folder("Work");
        String sub = folder("Work/Sub");
        String a = doc("Work", "one", "w1");
        String b = doc("Work", "two", "w2");
        DocListMoreActivity screen = folderScreen(work);

        // Menu entry 5 followed by a confirmed name retitles the document while it stays at path
        // a.
        menu(screen.docListView, a, 5);
        confirm("first");
        assertEquals("first", DocStore.read(a).getString("title"));
        // The titles are compared as sets because row order is not what this test checks.
        assertEquals(new TreeSet<>(Arrays.asList("first", "two")), new TreeSet<>(docTitles(screen.docListView)));

        // Drains pending intents so the one read next is the menu's.
        nextStarted();
        // Entry 2 of a folder row starts the move screen with only that folder in
        // "move_item_list".
        menu(screen.docListView, sub, 2);
        assertEquals(DocListMoveActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Collections.singletonList(sub), MainActivity.getSharedData(screen).get("move_item_list"));

        // The long press starts select mode with a, and the tap on b adds it, so the title text
        // shows a count of 2.
        longPress(screen.docListView, a);
        tap(screen.docListView, b);
        assertEquals("已选择 2 项", ((TextView) screen.findViewById(R.id.a_i)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.doc_list_bar).getVisibility());
        screen.bottomBar.findViewById(R.id.c2).performClick();
        DocStore.idle();
        // The deletion waits for the alert's positive button; the idle calls let the work before
        // and after it finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DocStore.idle();
        assertFalse(new File(a).exists());
        assertFalse(new File(b).exists());
        assertEquals(View.GONE, screen.findViewById(R.id.doc_list_bar).getVisibility());
        // docTitles skips folder rows, so the remaining Sub folder does not count and no document
        // rows are left.
        assertEquals(Collections.emptyList(), docTitles(screen.docListView));
    }

    @Test
    public void twoDocumentsMergedInAFolderStayInIt() throws Exception {
        String files = folder("Files");
        String a = doc("Files", "Invoice", "i1");
        String b = doc("Files", "Receipt", "r1");
        DocListMoreActivity screen = folderScreen(files);
        longPress(screen.docListView, a);
        tap(screen.docListView, b);
        screen.bottomBar.findViewById(R.id.c0).performClick();
        // finishMerge names the result; the merged document is stored inside Files, not at the
        // save root.
        MergeSortActivityTest.finishMerge(Robolectric.buildActivity(MergeSortActivity.class, nextStarted()).setup().get(), "Invoice+Receipt");
        assertEquals("Invoice+Receipt", DocStore.read(files + "/Invoice+Receipt").getString("title"));
    }
}
