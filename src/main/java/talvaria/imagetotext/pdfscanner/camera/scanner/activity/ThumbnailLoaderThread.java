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

/**
 * Sends one message per path in list order, then an empty message with what == 1 once the list is
 * exhausted.
 */
public final class ThumbnailLoaderThread extends Thread {
    public final Handler resultHandler;
    public final List imagePaths;

    public ThumbnailLoaderThread(ArrayList<String> arrayList, ImageLoadHandler msg1Handler) {
        this.imagePaths = arrayList;
        this.resultHandler = msg1Handler;
    }

    @Override
    public final void run() {
        HashMap hashMap;
        Iterator it = this.imagePaths.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            Handler handler = this.resultHandler;
            if (!hasNext) {
                // An empty list sends only this completion message.
                handler.sendEmptyMessage(1);
                return;
            }
            String str2 = (String) it.next();
            String resolvePath = FileUtils.resolvePath(str2);
            String appendSuffix = StringUtils.ensureSuffix(resolvePath, "_edit");
            // The thumbnail source is preferred in this order: the "_edit" variant, then "_crop",
            // then the resolved original.
            if (StringUtils.pathExists(appendSuffix)) {
                resolvePath = appendSuffix;
            } else if (new File(StringUtils.ensureSuffix(resolvePath, "_crop")).exists()) {
                resolvePath = StringUtils.ensureSuffix(resolvePath, "_crop");
            }
            Bitmap decodeThumbnail = FileUtils.loadBitmap(100, resolvePath);
            hashMap = new HashMap();
            hashMap.put("bitmap", decodeThumbnail);
            // The unresolved path is sent, not the variant that was decoded, so tags match the
            // selection entries.
            hashMap.put("name", str2);
            Message message = new Message();
            message.obj = hashMap;
            handler.sendMessage(message);
        }
    }
}
