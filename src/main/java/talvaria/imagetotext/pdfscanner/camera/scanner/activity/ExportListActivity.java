package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The list of server conversions (its jobs come with the server-conversion issue). */
public class ExportListActivity extends BaseActivity {
}
