package listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import util.FileUtils;

/**
 * Opens a folder or a document of DocListV4Activity once its password (if any) was given (message
 * 1): the export folder in the export list, another folder in the folder screen; a document is
 * put in the shared map as open_list_path and opens in the screen DocListV4Activity.openByType
 * picks.
 */
public final class OpenDocHandler extends Handler {
    public final DocListV4Activity activity;
    public final String path;

    public OpenDocHandler(DocListV4Activity activity, String path) {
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
        try {
            JSONObject info = new JSONObject(FileUtils.readFileText(path));
            MainActivity.getSharedData(activity).put("open_list_path", path);
            DocListV4Activity.openByType(activity, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
