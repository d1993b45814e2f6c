package app.ocr;

import android.content.Context;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ActivityRegistry;
import util.FileUtils;
import util.HttpHelper;
import util.PrefsUtils;

/**
 * Receives the state of one server conversion of the list of conversions (PrefsUtils.getConvertList,
 * entries {fileNo, name, type}) asked by ApiCalls.requestExport. Finished: the result is
 * downloaded into the export folder under the entry's name and the entry leaves the list (and
 * the day's use of its type is counted); failed or unknown to the server: the entry leaves the
 * list; converting: it stays. The screen gives {@link #onChanged()}, called on this thread after.
 */
public abstract class ExportStatusCallback implements HttpHelper.ResponseCallback {
    public final Context context;
    public final JSONObject entry;

    public ExportStatusCallback(Context context, JSONObject entry) {
        this.context = context;
        this.entry = entry;
    }

    /** The conversion's entry was handled (result saved, dropped or still converting). */
    public abstract void onChanged();

    @Override
    public void onResponse(String body, Throwable t) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            String status = data == null ? "failed" : data.optString("status");
            if ("finished".equals(status)) {
                String url = data.getString("fileUrl");
                String target = FileUtils.getUniquePath(ActivityRegistry.getRootDir() + File.separator
                        + FileUtils.formatName(entry.optString("name")) + url.substring(url.lastIndexOf('.')));
                if (HttpHelper.download(url, target)) {
                    BaseActivity.recordTypeUsage(entry.optString("type"));
                    remove();
                }
            } else if (!"converting".equals(status)) {
                remove();
            }
        } catch (Exception e) {
            // No answer: the entry stays for the next look.
        }
        onChanged();
    }

    private void remove() {
        synchronized (ExportStatusCallback.class) {
            JSONArray list = PrefsUtils.getConvertList(context);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && !item.optString("fileNo").equals(entry.optString("fileNo"))) {
                    kept.put(item);
                }
            }
            PrefsUtils.putString2(context, "pdf_convert_list", kept.toString());
        }
    }
}
