/*
 * Loads a bitmap for each given image path on a background thread, using FileUtils.loadBitmap with
 * 100. Each result is posted to the handler as a map of the original path and the bitmap. An empty
 * message with what equal to 1 is sent once the list runs out; it comes after all the thumbnail
 * messages because they share the handler's queue.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.ocr.StringUtils;
import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ThumbnailLoaderThread extends Thread {
    public final Handler resultHandler;
    public final List imagePaths;

    public ThumbnailLoaderThread(ArrayList<String> imagePaths, ImageLoadHandler resultHandler) {
        this.imagePaths = imagePaths;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        HashMap hashMap;
        Iterator it = this.imagePaths.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            Handler handler = this.resultHandler;
            if (!hasNext) {
                handler.sendEmptyMessage(1);
                return;
            }
            String path = (String) it.next();
            String resolvePath = FileUtils.resolvePath(path);
            // The _edit file is preferred, then _crop, then the resolved path itself. The map
            // still carries the path as given, not the file that was chosen.
            String editPath = StringUtils.ensureSuffix(resolvePath, "_edit");
            if (StringUtils.pathExists(editPath)) {
                resolvePath = editPath;
            } else if (new File(StringUtils.ensureSuffix(resolvePath, "_crop")).exists()) {
                resolvePath = StringUtils.ensureSuffix(resolvePath, "_crop");
            }
            Bitmap thumbnail = FileUtils.loadBitmap(100, resolvePath);
            hashMap = new HashMap();
            hashMap.put("bitmap", thumbnail);
            hashMap.put("name", path);
            Message message = new Message();
            message.obj = hashMap;
            handler.sendMessage(message);
        }
    }
}
