/*
 * Background thread that copies a source path to a destination, then sends message 0 to a
 * FolderShareHandler. That message triggers the export step whether or not the copy succeeded.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;

import util.FileUtils;

/**
 * 在后台复制文件到目标路径，完成后通知 Handler
 */
public final class FileCopyThread extends Thread {
    private final String sourcePath;
    private final String destPath;
    private final Handler handler;

    public FileCopyThread(String source, String dest, FolderShareHandler handler) {
        sourcePath = source;
        destPath = dest;
        this.handler = handler;
    }

    @Override
    public void run() {

        FileUtils.copyFile(sourcePath, destPath);

        handler.sendEmptyMessage(0);

    }
}
