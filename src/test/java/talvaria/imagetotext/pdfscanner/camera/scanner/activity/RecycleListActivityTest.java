package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocStore.doc;

import android.view.View;
import android.widget.ListView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testing.AppTestCase;
import util.FileUtils;

public class RecycleListActivityTest extends AppTestCase {

    /** Opens the row's menu (RecycleItemDialog) and picks the entry. */
    static void pick(RecycleListActivity bin, int row, int entry) {
        View view = bin.docListView.adapter.getView(row, null, bin.docListView);
        view.findViewById(R.id.hn).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.yb);
        list.performItemClick(null, entry, entry);
    }

    @Test
    public void aDeletedDocumentIsListedRestoredAndAnotherDeletedForGood() throws Exception {
        FileUtils.prepare(RuntimeEnvironment.getApplication());
        String kept = doc("", "kept", "k1");
        String gone = doc("", "gone", "g1");
        FileUtils.recycleDoc(kept);
        assertFalse(new File(FileUtils.resolveImagePath("k1")).exists());
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        assertEquals(1, bin.docListView.items.size());
        assertEquals("kept", ((JSONObject) bin.docListView.items.get(0)).getString("title"));

        pick(bin, 0, 0);
        assertTrue(new File(kept).isFile());
        assertEquals("k1", FileUtils.readFileText(FileUtils.resolveImagePath("k1")));
        assertEquals(0, bin.docListView.items.size());

        FileUtils.recycleDoc(gone);
        bin.reloadDocs();
        pick(bin, 0, 1);
        assertFalse(new File(FileUtils.getRecycledDocPath("gone")).exists());
        assertFalse(new File(FileUtils.getRecycledFilePath("g1")).exists());
        assertFalse(new File(gone).exists());
        assertEquals(0, bin.docListView.items.size());
    }
}
