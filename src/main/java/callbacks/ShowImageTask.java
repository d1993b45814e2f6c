package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

/** Shows the loaded picture once the view is laid out, and starts its translation (behind the day's quota and login). */
public final class ShowImageTask implements Runnable {
    public final ImageTransPreviewActivity activity;

    public ShowImageTask(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.photoView.setImageBitmap(activity.originalBitmap);
        ImageTransPreviewActivity.startTranslation(activity);
    }
}
