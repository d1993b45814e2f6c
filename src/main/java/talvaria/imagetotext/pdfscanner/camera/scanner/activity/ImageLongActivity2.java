package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The long-image view of pages (extras image_list, name; its jobs come with the document-screen issue). */
public class ImageLongActivity2 extends BaseActivity {
}
