package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The documents of one folder (extra path; its jobs come with the doc-list issue). */
public class DocListMoreActivity extends BaseActivity {
}
