package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Picking wrong questions by subject (only SubjectPopup reaches it); subject is the one chosen. */
public class SelectWrongQuestionActivity extends BaseActivity {
    public String subject;
}
