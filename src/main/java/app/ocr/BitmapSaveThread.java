package app.ocr;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import util.FileUtils;

/**
 * Background thread that captures the document page as a bitmap.
 *
 * <p>It calls {@link GroupPaperDetailActivity#captureBitmap(GroupPaperDetailActivity)}, saves the result to a new
 * file and finally sends the file path to {@link GroupPaperHandler}.
 */
public final class BitmapSaveThread extends Thread {

    /** Activity instance that owns this thread. It supplies the view hierarchy to capture. */
    public final GroupPaperDetailActivity activity;

    /** Handler used to notify the UI once the bitmap file is ready. */
    public final Handler handler;

    /**
     * @param activity host activity
     * @param handler  handler for UI updates
     */
    public BitmapSaveThread(GroupPaperDetailActivity activity, GroupPaperHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = GroupPaperDetailActivity.captureBitmap(activity);
        // Each run writes to a fresh name from newFileName under the app path, so earlier captures
        // are never overwritten.
        String fileName = FileUtils.resolveImagePath(FileUtils.newImageId());

        FileUtils.saveBitmap(fileName, bitmap);
        // obj carries the saved path, and what stays 0. GroupPaperHandler casts obj to String.
        Message msg = new Message();
        msg.obj = fileName;
        // Sent only after saveBitmap returns, so the receiver gets a path to a written file.
        handler.sendMessage(msg);
    }
}
