package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Managing the user's projects, opened from the tool homes' corner icon. */
public class ProManageActivity extends BaseActivity {
}
