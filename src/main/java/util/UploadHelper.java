/*
 * Uploads files on a new thread per call. Each file goes as one POST with its raw bytes as the
 * body, and the callback is told once at the end which paths got a 200 reply. The shared instance
 * holds no state; each call keeps its own list.
 */
package util;

import com.obmeren.publicklib.model.PubApi;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Uploads page images to the app's server, one request a file, in the background. */
public class UploadHelper {
    public static final UploadHelper instance = new UploadHelper();

    /** Told which files reached the server. */
    public interface UploadCallback {
        void onUploaded(List<String> uploaded, boolean allDone);
    }

    /** Sends each file (its bytes, its name in the query); original asks to keep the full size. */
    public void upload(final List<String> paths, final boolean original, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> uploaded = new ArrayList<>();
                // Files go one after another in list order. A file that cannot be read, a network
                // error or a non-200 reply only skips that file, and the rest are still sent.
                for (String path : paths) {
                    try {
                        File file = new File(path);
                        // The name is URL-encoded so spaces or "&" cannot break the query; "page
                        // 1.jpg" is sent as "page+1.jpg". original appears as "true" or "false".
                        URL url = new URL(PubApi.HOST + "/scan/api/file/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8")
                                + "&original=" + original);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(Files.readAllBytes(file.toPath()));
                        }
                        // Only 200 counts as uploaded; any other code leaves the path out.
                        if (connection.getResponseCode() == 200) {
                            uploaded.add(path);
                        }
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    // This runs on the background thread. With 3 paths and 2 successes, allDone is
                    // false; an empty list gives an empty result and true.
                    callback.onUploaded(uploaded, uploaded.size() == paths.size());
                }
            }
        }).start();
    }
}
