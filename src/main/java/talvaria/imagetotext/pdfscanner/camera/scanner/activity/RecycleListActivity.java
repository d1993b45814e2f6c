package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The recycle bin: deleted documents, to restore or delete for good (its jobs come with the document-list issue). */
public class RecycleListActivity extends BaseActivity {
}
