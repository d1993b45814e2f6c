package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Searching the documents by title, text and tag (its jobs come with the search issue). */
public class DocSearchActivity extends BaseActivity {
}
