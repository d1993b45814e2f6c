/*
 * Copies the tapped row's label from the activity's dpiOptions array into its dpiText view, then
 * dismisses the popup with true.
 */
package ocr;

import android.view.View;
import android.widget.AdapterView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

/** The dpi list's choice: it becomes the screen's dpi label ("300dpi"), and the popup closes. */
public final class DpiItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageDpiActivity activity;
    public final OptionsPopup popup;

    public DpiItemClickListener(ImageDpiActivity activity, OptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dpiOptions directly, so the list's rows must be in the same order as
        // that array.
        activity.dpiText.setText(activity.dpiOptions[position]);
        popup.dismiss(true);
    }
}
