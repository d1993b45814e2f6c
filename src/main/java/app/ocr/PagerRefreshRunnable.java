package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

/** Shows the clip screen's pictures again from the first, after its list changed. */
public final class PagerRefreshRunnable implements Runnable {
    public final ImageClipOneActivity activity;

    public PagerRefreshRunnable(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.getAdapter().notifyDataSetChanged();
        activity.viewPager.setCurrentItem(0);
    }
}
