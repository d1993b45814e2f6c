package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The feedback form (its jobs come with the My-page issue). */
public class FeedbackActivity extends BaseActivity {
}
