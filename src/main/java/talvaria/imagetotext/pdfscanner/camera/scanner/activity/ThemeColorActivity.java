package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Choosing the app's theme colour (its jobs come with the My-page issue). */
public class ThemeColorActivity extends BaseActivity {
}
