/*
 * Tests the file-picking screen that imports PDFs as documents or sends them for conversion.
 * Helpers write real PDFs with PDFBox and drive the screen through the system document picker,
 * returning chosen files as clip data. The tests reach the screen from the home menu, the import
 * call and the tools tab. They check the documents, toasts, next screens and conversion records it
 * leaves behind. The "app_type" extra selects the work: 0 imports and 6 converts.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ListView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.popup.ListPopupDialog;
import callbacks.AppsV2ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.AppTestCase;
import testing.ShadowPdfRenderer;
import util.ActivityRegistry;
import util.FileUtils;
import util.PermissionHolder;
import util.PrefsUtils;

@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfSelectInterfaceActivityTest extends AppTestCase {
    @Before
    public void freshStore() {
        // Storage permission is granted before every test so the screen goes on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHolder.storagePermission);
    }

    /** A PDF on the device with pages of these sizes (points), the first showing the text. */
    static File pdf(String name, String text, int... sizes) throws Exception {
        // Sizes come in width, height pairs, so 200, 300, 300, 200 makes two pages of 200 by 300
        // and 300 by 200 points; an odd count fails on sizes[i + 1].
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < sizes.length; i += 2) {
                PDPage page = new PDPage(new PDRectangle(sizes[i], sizes[i + 1]));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA_BOLD, 36);
                    content.newLineAtOffset(30, sizes[i + 1] - 80);
                    content.showText(i == 0 ? text : "");
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    static PdfSelectInterfaceActivity pick(Intent select, Uri... files) {
        // On setup the screen immediately asks the picker for files for a result, and this intent
        // is taken from its own shadow.
        PdfSelectInterfaceActivity screen = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, select).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // At least one Uri is required; the first becomes the clip's initial item and the rest are
        // added after it, so the pick order is kept.
        ClipData clip = ClipData.newRawUri("files", files[0]);
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(files[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Feeding the result back as RESULT_OK is what starts the import or conversion.
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        return screen;
    }

    @Test
    public void twoPdfsImportedFromTheHomeMenuBecomeTwoDocumentsOfTheirPages() throws Exception {
        HomeV2Activity home = DocStore.home();
        DocStore.nextStarted();
        home.findViewById(R.id.hn).performClick();
        ListView menu = ((ListPopupDialog) ShadowDialog.getLatestDialog()).listView;
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent select = DocStore.nextStarted();
        assertEquals(PdfSelectInterfaceActivity.class.getName(), select.getComponent().getClassName());
        // The first menu entry opens the screen in import mode, app type 0.
        assertEquals(0, select.getIntExtra("app_type", -1));

        PdfSelectInterfaceActivity screen = pick(select, Uri.fromFile(pdf("Report.pdf", "Report", 200, 300, 300, 200)),
                Uri.fromFile(pdf("Memo.pdf", "Memo", 100, 100)));
        waitFor(screen::isFinishing);
        assertEquals(ImageListOne.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        home.reloadDocs();
        // Titles come from the file names without the ".pdf" extension.
        assertTrue(HomeV2ActivityTest.docTitles(home).containsAll(java.util.Arrays.asList("Report", "Memo")));
        String memo = (String) MainActivity.getSharedData(home).get("open_list_path");
        // The document handed on for opening has one page, so it is Memo, the last one picked, and
        // not the two-page Report.
        assertEquals(1, new JSONObject(FileUtils.readFileText(memo)).getJSONArray("img").length());
        for (Object item : home.docListView.items) {
            if ("Report".equals(((JSONObject) item).optString("title"))) {
                JSONArray pages = new JSONObject(FileUtils.readFileText(((JSONObject) item).getString("path"))).getJSONArray("img");
                assertEquals(2, pages.length());
                BitmapFactory.Options size = new BitmapFactory.Options();
                size.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(FileUtils.resolveImagePath(pages.getString(1)), size);
                // Report's second page is 300 by 200 points and becomes a 600 by 400 pixel image,
                // which is two pixels per point.
                assertEquals(600, size.outWidth);
                assertEquals(400, size.outHeight);
            }
        }
    }

    @Test
    public void ofThreePdfsTheReadableAreImportedToldOfTheBrokenOneAndComeBackFromTheCloud() throws Exception {
        // A user record with a token is stored before the home screen is built, so this run
        // happens signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", android.content.Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"token\":\"pdf-token\",\"userId\":\"9\"}").commit();
        File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Broken.pdf");
        FileUtils.writeFile(broken.getPath(), "not a pdf");
        HomeV2Activity home = DocStore.home();
        DocStore.nextStarted();
        home.openImport();
        PdfSelectInterfaceActivity screen = pick(DocStore.nextStarted(), Uri.fromFile(pdf("Gamma.pdf", "Gamma", 100, 100)),
                Uri.fromFile(broken), Uri.fromFile(pdf("Delta.pdf", "Delta", 100, 100)));
        waitFor(screen::isFinishing);
        // One unreadable file shows the failure toast, yet the readable files still reach the
        // document list.
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast());
        assertEquals(ImageListOne.class.getName(), nextScreen(screen));
        home.reloadDocs();
        // Titles are sorted before comparing because the list's own order is not asserted; the
        // broken file must leave no entry.
        assertEquals(java.util.Arrays.asList("Delta", "Gamma"), HomeV2ActivityTest.docTitles(home).stream().sorted().collect(java.util.stream.Collectors.toList()));
        RecycleListActivityTest.aLostPageComesBackFromTheCloud((String) MainActivity.getSharedData(home).get("open_list_path"));
    }

    @Test
    public void pdfToExcelFromTheToolsTabUploadsThePdfAndTheWorkbookLandsInTheExportList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tools tab is found by its class's index in the main screen's tab array rather than
        // by a fixed position.
        main.showTab(java.util.Arrays.asList(main.tabs).indexOf(AppsV2Activity.class));
        AppsV2Activity apps = (AppsV2Activity) main.getLocalActivityManager().getCurrentActivity();
        // The click is sent through the listener directly, at the adapter position of the item
        // labelled "PDF转Excel".
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, AppsV2ActivityTest.position(apps, "PDF转Excel"));
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfSelectInterfaceActivity.class.getName(), select.getComponent().getClassName());

        PdfSelectInterfaceActivity screen = pick(select, Uri.fromFile(pdf("Prices.pdf", "APPLES 12", 500, 300)));
        waitFor(screen::isFinishing);
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExportListActivity.class.getName(), list.getComponent().getClassName());
        // The conversion is recorded as pending under the PDF's name without its extension, with
        // type "xls".
        JSONObject entry = PrefsUtils.getConvertList(screen).getJSONObject(0);
        assertEquals("Prices", entry.getString("name"));
        assertEquals("xls", entry.getString("type"));

        ActivityController<ExportListActivity> controller = Robolectric.buildActivity(ExportListActivity.class, list).setup();
        ExportListActivity exports = controller.get();
        int[] looks = {0};
        waitFor(() -> {
            // The result file appears after a background upload. Every 40th empty poll pauses and
            // resumes the screen, so whatever it does on resume runs again.
            if (exports.files.isEmpty() && ++looks[0] % 40 == 0) {
                controller.pause().resume();
            }
            return !exports.files.isEmpty();
        });
        File workbook = new File(ActivityRegistry.getRootDir(), "Prices.xlsx");
        assertEquals(workbook, exports.files.get(0));
        assertTrue(ExcelPreviewActivity.readRows(workbook.getPath()).toString(), ExcelPreviewActivity.readRows(workbook.getPath()).toString().contains("APPLES"));
        // Once the workbook has arrived, the pending conversion record is gone.
        assertEquals(0, PrefsUtils.getConvertList(screen).length());
    }

    /** The next screen (not the picker) the activity started, or null. */
    static String nextScreen(Activity activity) {
        // Intents are drained in order, and those without a component, such as the implicit picker
        // request, are skipped. The first explicit screen's class name is returned, or null once
        // the queue is empty. Every intent read is consumed.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void anUnreadablePdfOrARefusedUploadAddsNothingAndSaysSo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        FileUtils.writeFile(new File(dir, "bad.pdf").getPath(), "not a pdf");
        PdfSelectInterfaceActivity importing = pick(new Intent(RuntimeEnvironment.getApplication(), PdfSelectInterfaceActivity.class)
                .putExtra("app_type", 0), Uri.fromFile(new File(dir, "bad.pdf")));
        waitFor(importing::isFinishing);
        assertEquals("导入失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(importing));
        // A failed import must leave no document JSON in the root folder.
        assertEquals(0, FileUtils.listDocJson(importing, "").length());

        // An empty file sent for conversion (app type 6) must show the conversion-failed toast,
        // open no screen and leave no pending record.
        FileUtils.writeFile(new File(dir, "empty.docx").getPath(), "");
        PdfSelectInterfaceActivity converting = pick(new Intent(RuntimeEnvironment.getApplication(), PdfSelectInterfaceActivity.class)
                .putExtra("app_type", 6), Uri.fromFile(new File(dir, "empty.docx")));
        waitFor(converting::isFinishing);
        assertEquals(converting.getString(R.string.convert_fail), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(converting));
        assertEquals(0, PrefsUtils.getConvertList(converting).length());
    }
}
