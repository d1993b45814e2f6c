package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.view.View;

/** Closes the subject popup. */
class SubjectPopup$2 implements View.OnClickListener {
    public final SubjectPopup popup;

    public SubjectPopup$2(SubjectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
