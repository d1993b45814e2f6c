/*
 * Robolectric tests for ExportListActivity, which lists the files in
 * ActivityRegistry.getRootDir(). The folder is emptied before each test, exported() seeds it with
 * files whose contents are their own names, and pick() clicks a row of the latest ListPopupDialog
 * the filter button opened. The cases cover reaching the screen from the home list, the type
 * filter, deleting in select mode, and a conversion recorded in the "pdf_convert_list" preference
 * that the screen downloads once the server reports it finished.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;

import app.popup.ListPopupDialog;
import testing.AppTestCase;
import util.ActivityRegistry;
import util.ApiUrls;
import util.FileUtils;
import util.HttpHelper;
import util.PrefsUtils;

public class ExportListActivityTest extends AppTestCase {

    /** Each test starts with an empty export folder. */
    @Before
    public void emptyExportFolder() {
        File[] left = new File(ActivityRegistry.getRootDir()).listFiles();
        // listFiles() returns null when the folder does not exist; File.delete() leaves any
        // non-empty sub-folder in place.
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
    }

    static void exported(String... names) {
        for (String name : names) {
            FileUtils.writeFile(ActivityRegistry.getRootDir() + File.separator + name, name);
        }
    }

    static void pick(int position) {
        ListView list = ((ListPopupDialog) ShadowDialog.getLatestDialog()).listView;
        // getChildAt counts from the first visible row, so the position doubles as a child index
        // only while the popup list starts at its first row.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void theHomeListsExportFolderOpensTheExportList() throws Exception {
        exported("a.pdf");
        HomeV2Activity home = DocStore.home();
        DocStore.nextStarted();
        HomeV2ActivityTest.tap(home, FileUtils.getExportDir(""));
        android.content.Intent open = DocStore.nextStarted();
        assertEquals(ExportListActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent so the screen gets whatever extras the home list passed.
        ExportListActivity activity = Robolectric.buildActivity(ExportListActivity.class, open).setup().get();
        assertEquals("a.pdf", activity.files.get(0).getName());
    }

    @Test
    public void theTypeFilterShowsOnlyThatKindOfFile() {
        exported("a.pdf", "b.docx", "c.jpg");
        ExportListActivity activity = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        assertEquals(3, activity.files.size());

        activity.findViewById(R.id.export_filter).performClick();
        // The fourth popup row sets the filter to "DOC", which keeps b.docx and drops the .pdf and
        // .jpg.
        pick(3);

        assertEquals("DOC", activity.exportType);
        assertEquals(1, activity.files.size());
        assertEquals("b.docx", activity.files.get(0).getName());
    }

    @Test
    public void selectModeDeletesTheCheckedFiles() {
        exported("old.pdf");
        ExportListActivity activity = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        activity.findViewById(R.id.export_filter).performClick();
        pick(6);
        assertTrue(activity.selectMode);

        // Checking the row is enough for delete, which removes the file from disk and leaves
        // select mode.
        activity.listView.setItemChecked(0, true);
        activity.findViewById(R.id.export_delete).performClick();

        assertFalse(new File(ActivityRegistry.getRootDir(), "old.pdf").exists());
        assertFalse(activity.selectMode);
    }

    @Test
    public void aFinishedServerConversionLandsInTheExportFolder() throws Exception {
        File pdf = new File(FileUtils.getCachePath("two.pdf"));
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        // A real two-page PDF is uploaded for conversion and its status polled, request errors
        // counting as not finished, before the screen opens.
        String fileNo = new JSONObject(HttpHelper.uploadFile(pdf.getPath(), ApiUrls.pdfToPptUrl, new HashMap<>(), new HashMap<>()))
                .getJSONObject("data").getString("fileNo");
        waitFor(() -> {
            try {
                return HttpHelper.execute("GET", ApiUrls.convertStatusUrl + fileNo, null, null, null).contains("finished");
            } catch (Exception e) {
                return false;
            }
        });
        PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "pdf_convert_list",
                new JSONArray().put(new JSONObject().put("fileNo", fileNo).put("name", "Slides").put("type", "ppt")).toString());

        ExportListActivity activity = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        // The screen is expected to fetch the finished file and drop its entry from the stored
        // list; the file takes the entry's name with .pptx for type "ppt".
        waitFor(() -> PrefsUtils.getConvertList(activity).length() == 0 && activity.files.size() == 1);

        assertEquals("Slides.pptx", activity.files.get(0).getName());
        assertTrue(activity.files.get(0).length() > 0);
    }
}
