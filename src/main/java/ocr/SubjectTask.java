package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

/** Takes the subject chosen in SubjectPopup as the screen's subject. */
public final class SubjectTask implements Runnable {
    public final SelectWrongQuestionActivity activity;
    public final String subject;

    public SubjectTask(SelectWrongQuestionActivity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void run() {
        activity.subject = subject;
    }
}
