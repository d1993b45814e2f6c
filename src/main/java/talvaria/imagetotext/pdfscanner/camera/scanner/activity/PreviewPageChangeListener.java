/*
 * Logs each page the picture preview's pager settles on, for tracing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import androidx.viewpager.widget.ViewPager;

import app.logging.AppLog;

/** Follows the picture preview's paging (logged). */
public class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * Scrolling and state callbacks keep the superclass's empty defaults.
     */
    @Override
    public void onPageSelected(int position) {
        AppLog.log("preview page " + position);
    }
}
