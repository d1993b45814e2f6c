/*
 * Advances the shared one-element counter by one on each timer tick, posting a text update to the
 * UI thread, until the counter reaches total.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    public final int[] counter;
    public final int total;
    public final String prefix;
    public final ImageWordOneActivity activity;

    public ProgressTimerTask(ImageWordOneActivity activity, int[] counter, int total, String prefix) {
        super();
        this.activity = activity;
        this.counter = counter;
        this.total = total;
        this.prefix = prefix;
    }

    @Override
    public final void run() {
        if (counter[0] < total) {
            counter[0] += 1;
            activity.runOnUiThread(new ProgressTextUpdater(this));
        } else {
            // Cancels whichever timer the activity currently holds.
            activity.progressTimer.cancel();
        }
    }
}
