package app.ocr;

import util.FileUtils;

/** Writes the text to a file, then tells the callback (1 written, 0 not). */
public final class ExportTask extends Thread {
    public final String text;
    public final String path;
    public final ExportCallback callback;

    public ExportTask(String text, String path, ExportCallback callback) {
        this.text = text;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.sendEmptyMessage(FileUtils.writeFile(path, text) ? 1 : 0);
    }
}
