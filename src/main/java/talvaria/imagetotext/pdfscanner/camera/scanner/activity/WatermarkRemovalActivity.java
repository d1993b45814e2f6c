package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The screen of a watermark-removal document (type 12), opened from DocListV4Activity. */
public class WatermarkRemovalActivity extends BaseActivity {
}
