package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The PDF editor for merged documents (extras data, removeData, EditFlag, saveDirPath; its jobs come with the PDF tools issue). */
public class EditActivity extends BaseActivity {
}
