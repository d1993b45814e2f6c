package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/** Puts the loaded page into the corner view once it is laid out. */
public final class ClipBlackLayoutRunnable implements Runnable {
    public final ImageClipBlackActivity activity;

    public ClipBlackLayoutRunnable(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bitmap != null) {
            activity.imageLayout.setImage(activity.bitmap);
        }
    }
}
