package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.ocr.ExportStatusCallback;
import app.ocr.PdfCreateListener;
import export.ImportHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.ActivityRegistry;
import util.ApiUrls;
import util.FileUtils;
import util.PrefsUtils;
import util.ToastHelper;

/**
 * Picking files from the device (the system picker) for one job, by the extra "app_type" (its
 * screen title the extra "title"). 0: PDF files are imported, each as a new document whose pages
 * are the PDF's pages (ImportHelper.importInto), and the last one's page list opens. The others
 * are the server's conversions, numbered as the export list's types (export_types) of what they
 * make, then the office files to PDF: 3 PDF to Word, 4 PDF to Excel, 5 PDF to PPT, 6 Word to PDF,
 * 7 Excel to PDF, 8 PPT to PDF. The file picked is uploaded, its conversion joins the list of
 * conversions (PrefsUtils.getConvertList, entries {fileNo, name, type}) and the export list shows
 * it (ExportStatusCallback saves the result in the export folder).
 */
public class PdfSelectInterfaceActivity extends BaseActivity {
    static final int REQUEST_PICK = 0x5d5;
    static final String PDF = "application/pdf";
    static final String WORD = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    static final String EXCEL = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    static final String PPT = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    /** By app_type: the file picked, the upload, and the conversion's type (ExportStatusCallback, BaseActivity.recordTypeUsage). */
    static final String[][] CONVERSIONS = {
            {PDF, ApiUrls.pdfToWordUrl, "doc"}, {PDF, ApiUrls.pdfToExcelUrl, "xls"}, {PDF, ApiUrls.pdfToPptUrl, "ppt"},
            {WORD, ApiUrls.wordToPdfUrl, "pdf"}, {EXCEL, ApiUrls.excelToPdfUrl, "pdf"}, {PPT, ApiUrls.pptToPdfUrl, "pdf"}};
    public int appType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appType = getIntent().getIntExtra("app_type", 0);
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        if (appType != 0 && (appType < 3 || appType > 8)) {
            finish();
            return;
        }
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(appType == 0 ? PDF : CONVERSIONS[appType - 3][0]);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, appType == 0);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = ImportHelper.pickedUris(data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || uris.isEmpty()) {
            finish();
            return;
        }
        showLoading();
        new Thread(() -> {
            int imported = appType == 0 ? importPdfs(uris) : 0;
            boolean done = appType == 0 ? imported == uris.size() : convert(uris.get(0));
            runOnUiThread(() -> {
                hiddenLoading();
                if (!done) {
                    ToastHelper.show(appType == 0 ? R.string.import_fail : R.string.convert_fail, this);
                }
                if (imported > 0) {
                    startActivity(new Intent(this, ImageListOne.class));
                } else if (done) {
                    startActivity(new Intent(this, ExportListActivity.class));
                }
                finish();
            });
        }).start();
    }

    /** Each readable PDF becomes a new document titled with its name (in the folder the list shows, as the camera saves); the last one is the open document. Returns how many were imported. */
    int importPdfs(List<Uri> uris) {
        int imported = 0;
        for (Uri uri : uris) {
            String doc = FileUtils.newDocPath(this, ActivityRegistry.newFileName());
            int pages = 0;
            try {
                FileUtils.writeFile(doc, new JSONObject().put("type", 2).put("title", FileUtils.stripExtension(displayName(uri)))
                        .put("id", DocBean.getIdWithUserId(this))
                        .put("text", new JSONObject()).put("img", new JSONArray()).toString());
                pages = ImportHelper.importInto(this, doc, Collections.singletonList(uri), true);
            } catch (Exception e) {
                // Not a PDF that can be read: no document is left of it.
            }
            if (pages == 0) {
                new File(doc).delete();
                continue;
            }
            MainActivity.getSharedData(this).put("open_list_path", doc);
            imported++;
        }
        return imported;
    }

    /** Uploads the file for this app_type's conversion and adds it to the list of conversions. */
    boolean convert(Uri uri) {
        String name = displayName(uri);
        File copy = new File(FileUtils.getTempDir(), name);
        if (!FileUtils.copyUriToFile(this, uri.toString(), copy.getPath())) {
            return false;
        }
        String[] conversion = CONVERSIONS[appType - 3];
        String fileNo = PdfCreateListener.upload(copy.getPath(), conversion[1]);
        copy.delete();
        if (fileNo.isEmpty()) {
            return false;
        }
        try {
            synchronized (ExportStatusCallback.class) {
                JSONArray list = PrefsUtils.getConvertList(this);
                list.put(new JSONObject().put("fileNo", fileNo).put("name", FileUtils.stripExtension(name)).put("type", conversion[2]));
                PrefsUtils.putString2(this, "pdf_convert_list", list.toString());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The picked file's name as the picker tells it (else the last part of its address). */
    String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // No such column: the address names it.
        }
        String last = uri.getLastPathSegment();
        return last == null ? "file" : new File(last).getName();
    }
}
