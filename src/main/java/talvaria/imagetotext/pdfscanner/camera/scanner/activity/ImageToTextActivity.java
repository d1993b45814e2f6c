package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** A text-recognition document (type 1; its jobs come with the image-to-text issue). */
public class ImageToTextActivity extends BaseActivity {
}
