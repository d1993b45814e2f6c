package app.ocr;

import org.greenrobot.eventbus.EventBus;

import app.event.DownloadEvent;
import util.HttpHelper;

/** Downloads a URL into a file, then posts a DownloadEvent with the destination path. */
public final class FileDownloadThread extends Thread {
    public final String url;
    public final String destPath;

    public FileDownloadThread(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
    }

    @Override
    public void run() {
        boolean success = url != null && !url.isEmpty() && HttpHelper.download(url, destPath);
        EventBus.getDefault().post(new DownloadEvent(success, destPath));
    }
}
