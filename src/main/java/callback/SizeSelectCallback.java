package callback;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogPdfSize;

/** Hears the page size chosen in DialogPdfSize: the id of the checked option. */
public interface SizeSelectCallback extends DialogPdfSize.OnSizeSelectedListener {
    void onSelect(int id);
}
