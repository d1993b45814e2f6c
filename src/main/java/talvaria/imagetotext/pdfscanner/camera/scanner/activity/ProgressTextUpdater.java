/*
 * Runs on the UI thread to show the timer task's prefix, its current counter value and a percent
 * sign as loading text.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class ProgressTextUpdater implements Runnable {

    public final ProgressTimerTask parent;

    public ProgressTextUpdater(ProgressTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.showLoadingText(parent.prefix + parent.counter[0] + "%");
    }
}
