package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The about page (its jobs come with the My-page issue). */
public class AboutActivity extends BaseActivity {
    /** Above 5, screens allow screenshots for non-VIPs too (BaseActivity's FLAG_SECURE). */
    public static int secureLevel;
}
