package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Picking pictures from the device into a document (its jobs come with the import issue). */
public class ImageSelectInterfaceActivity extends BaseActivity {
}
