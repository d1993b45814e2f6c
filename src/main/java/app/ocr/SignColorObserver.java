package app.ocr;

import top.defaults.colorpicker.ColorPickerPopup;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;

/** The colour picked for the signature: it becomes the pen colour and is shown in the colour mark. */
public final class SignColorObserver extends ColorPickerPopup.ColorPickerObserver {
    public final MakeSignActivity activity;

    public SignColorObserver(MakeSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.signColor = color;
        activity.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.u9).setBackgroundColor(color);
        activity.annotView.paintColor = color;
        activity.annotView.strokeWidth = activity.computeStrokeWidth();
        activity.annotView.penMode = activity.drawMode;
        activity.annotView.invalidate();
    }
}
