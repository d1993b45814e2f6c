package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Google Play sign-in by phone for store review builds (its jobs come with the sign-in issue). */
public class GPReviewLoginPhone extends BaseActivity {
}
