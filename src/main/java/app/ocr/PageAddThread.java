package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

/**
 * A background thread that waits half a second and then, on the main thread, asks the
 * {@link ScannerImageLayout} of the current page to refresh its clip and records the page's tag.
 */
public final class PageAddThread extends Thread {

    /** Activity driving the clip workflow; provides access to the pager and page views. */
    public final ImageClipMoreActivity activity;

    public PageAddThread(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Sleeps 500 ms before the refresh, which then runs on the UI thread.
     */
    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(500);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page view is found by its tag. If no view carries the current tag,
                    // imageLayout is null and refreshClip throws.
                    ScannerImageLayout imageLayout = (ScannerImageLayout) activity.viewPager.findViewWithTag(ImageClipMoreActivity.getPageTag(activity.viewPager.getCurrentItem())); //当前ImageLayout
                    imageLayout.refreshClip();
                    // Marks the current page as edited, keyed by the same tag used for the lookup.
                    activity.editedTags.add(ImageClipMoreActivity.getPageTag(activity.viewPager.getCurrentItem()));

                }
            });
        } catch (InterruptedException e) {
            // An interrupt during the sleep skips both the refresh and the tag record.
            e.printStackTrace();
        }
    }
}
