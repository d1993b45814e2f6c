package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import com.cncoderx.wheelview.WheelView;

import app.logging.AppLog;

/** Logs the subject the wheel turns to; the choice is read when the popup is confirmed. */
public class SubjectWheelListener implements WheelView.OnWheelChangedListener {
    @Override
    public void onChanged(WheelView view, int oldIndex, int newIndex) {
        AppLog.debug("subject: " + view.getCurrentItem());
    }
}
