package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The camera screen (capture; its jobs come with the camera issue). */
public class CameraActivity extends BaseActivity {
}
