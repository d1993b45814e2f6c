package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The PDF preview (extras image_list, pdf_name, pdf_path; its jobs come with the PDF issue). */
public class PDFPreviewRecycleActivity extends BaseActivity {
}
