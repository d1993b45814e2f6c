/*
 * Shows copy progress in a dialog that cannot be cancelled: the owner calls updateProgress with
 * the count done and the total, which sets both the bar and a "done/total" label, and must dismiss
 * the dialog itself.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

/** A dialog with the progress of copying pictures into a document ("2/3"). */
public class ProgressView extends Dialog {
    public ProgressView(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
    }

    public void updateProgress(int done, int total) {
        ProgressBar bar = findViewById(R.id.progress_bar);
        // The maximum is set before the progress because ProgressBar clamps progress to its
        // current maximum: with an old maximum of 2, setting 3 of 5 first would show 2.
        bar.setMax(total);
        bar.setProgress(done);
        ((TextView) findViewById(R.id.progress_text)).setText(done + "/" + total);
    }
}
