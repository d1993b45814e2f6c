package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** A document's page list after capture or import (its jobs come with the document-screen issue). */
public class ImageListActivity extends BaseActivity {
}
