package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Picking PDF files from the device to import (extras app_type, title; its jobs come with the import issue). */
public class PdfSelectInterfaceActivity extends BaseActivity {
}
