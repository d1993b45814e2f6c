package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** A table-recognition document (type 4; its jobs come with the image-to-text issue). */
public class ImageToExcel extends BaseActivity {
}
