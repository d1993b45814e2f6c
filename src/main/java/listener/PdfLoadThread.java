/*
 * Finds every PDF under the shared storage and the app's root folder and delivers the list to the
 * callback on the main thread. run calls findPdfs on this thread, which must be started with
 * start() for the walk to stay off the main thread. It then posts the finished list through
 * runOnUiThread to PdfReadCallback.onLoaded. findPdfs gathers files with the recursive collect,
 * sorts them and turns each into a JSON entry.
 */
package listener;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import util.ActivityRegistry;

/** Looks for the PDF files on the device off the main thread, then hands them to the callback on it. */
public final class PdfLoadThread extends Thread {
    public final DocListV4Activity activity;
    public final PdfReadCallback callback;

    public PdfLoadThread(DocListV4Activity activity, PdfReadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The whole walk finishes before anything is posted, so the callback gets one complete
        // list.
        final List<JSONObject> pdfs = findPdfs();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(pdfs);
            }
        });
    }

    /**
     * The PDF files in the shared storage and in the app's export folder (hidden folders left
     * out), newest first: path, name (the file name) and date.
     */
    public static List<JSONObject> findPdfs() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        collect(new File(ActivityRegistry.getRootDir()), files);
        // The reversed comparison puts the newest first: for files modified at 200 and 100,
        // compare gives Long.compare(100, 200) < 0, so the one at 200 comes first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<JSONObject> pdfs = new ArrayList<>();
        for (File file : files) {
            try {
                pdfs.add(new JSONObject().put("path", file.getAbsolutePath()).put("name", file.getName())
                        .put("date", format.format(new Date(file.lastModified()))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pdfs;
    }

    static void collect(File dir, List<File> out) {
        // A null folder, or one whose children listFiles can't read (not a directory, no access),
        // adds nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".pdf") && !out.contains(child)) {
                out.add(child);
            }
        }
    }
}
