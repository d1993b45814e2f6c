package app.ocr;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

/** Starts the test camera's preview again when the screen's first layout gives the texture its size. */
public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final TestCameraActivity activity;

    public PreviewLayoutListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the first real size: later layouts come from the preview fitting itself.
        if (oldRight - oldLeft == 0 && right - left > 0) {
            activity.startPreview();
        }
    }
}
