package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The screen of a homework-check document (type 13), opened from DocListV4Activity. */
public class WorkCheckActivity extends BaseActivity {
}
