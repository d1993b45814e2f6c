/*
 * Tests that two documents picked on the home screen can be merged in an order the user changes.
 * The test long-presses one document, taps another and opens the order screen from the bottom bar.
 * It swaps the two rows and finishes through the editor and its popup menu. It then checks the
 * page contents of the new document.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.home;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.nextStarted;

import android.content.Intent;
import android.widget.PopupWindow;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppTestCase;
import util.FileUtils;

public class MergeSortActivityTest extends AppTestCase {

    /** Done on the order screen: the editor hands the documents on, the merge menu's first entry names the new one. */
    static void finishMerge(MergeSortActivity sort, String name) {
        // The order screen starts the editor for a result, so the intent is taken from the
        // activity's own shadow rather than the application's queue.
        sort.findViewById(com.me.maccount.R.id.btn_done).performClick();
        Intent edit = shadowOf(sort).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Robolectric.buildActivity(EditActivity.class, edit).setup();
        // Running the main looper lets work the editor posted during setup happen before the
        // latest popup window is looked up; without it there may be no popup yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ac0).performClick();
        confirm(name);
    }

    @Test
    public void twoDocumentsMergeIntoOneWithTheirPagesInTheChosenOrder() throws Exception {
        // Each page file holds its label as text (for example "f1"), so the merged page order can
        // be read back from file contents.
        String first = doc("", "first", "f1", "f2");
        String second = doc("", "second", "s1");
        HomeV2Activity home = home();
        HomeV2ActivityTest.longPress(home, first);
        HomeV2ActivityTest.tap(home, second);
        // The intent started by the selection step is read and ignored, so the next call returns
        // the one started by the bottom-bar button.
        nextStarted();
        home.bottomBar.findViewById(R.id.c0).performClick();
        Intent intent = nextStarted();
        assertEquals(MergeSortActivity.class.getName(), intent.getComponent().getClassName());

        MergeSortActivity sort = Robolectric.buildActivity(MergeSortActivity.class, intent).setup().get();
        // The screen's starting order is not fixed by this test, so the path of the top row is
        // recorded before the move.
        String top = sort.dataList.get(0).getString("path");
        ((talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MergeSortAdapter) sort.recyclerView.getAdapter()).onItemMove(0, 1);
        finishMerge(sort, "merged");
        // Each path in the merged document's "img" array is resolved to its image file, and that
        // file's text gives the page's label.
        JSONArray pages = DocStore.read(FileUtils.getSavePath("merged")).getJSONArray("img");
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < pages.length(); i++) {
            contents.add(FileUtils.readFileText(FileUtils.resolveImagePath(pages.getString(i))));
        }
        // Moving row 0 to position 1 puts the other document first. If "first" was on top, the
        // result is s1, f1, f2; otherwise "second" was on top and the result is f1, f2, s1.
        List<String> expected = top.equals(first) ? java.util.Arrays.asList("s1", "f1", "f2") : java.util.Arrays.asList("f1", "f2", "s1");
        assertEquals(expected, contents);
        // The merge must leave the source document's file in place.
        assertTrue(new java.io.File(first).exists());
    }
}
