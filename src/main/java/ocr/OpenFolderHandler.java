package ocr;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import util.FileUtils;

/**
 * Opens a folder or a document of the home list once its password (if any) was given (message 1).
 * The export folder opens in the export list, another folder in the folder screen; a document is
 * put in the shared map as open_list_path and opens in the screen for its type.
 */
public class OpenFolderHandler extends Handler {
    public final BaseActivity activity;
    public final String path;

    public OpenFolderHandler(BaseActivity activity, String path) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        if (path.equals(FileUtils.getExportDir(""))) {
            activity.startActivity(new Intent(activity, ExportListActivity.class));
            return;
        }
        if (new File(path).isDirectory()) {
            Intent intent = new Intent(activity, DocListMoreActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
            return;
        }
        JSONObject info;
        try {
            info = new JSONObject(FileUtils.readFileText(path));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        MainActivity.getSharedData(activity).put("open_list_path", path);
        openDocument(info);
    }

    /** Opens the document (already in the shared map as open_list_path) in the screen for its type. */
    public void openDocument(JSONObject info) {
        HomeV2Activity.openToolByType(activity, info);
    }
}
