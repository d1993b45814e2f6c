package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

/** Runs a SubjectTask off the main thread, then shows what it loaded (hiding the loading its caller showed). */
public final class SubjectThread extends Thread {
    public final SelectWrongQuestionActivity activity;
    public final SubjectTask task;

    public SubjectThread(SelectWrongQuestionActivity activity, SubjectTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        activity.runOnUiThread(activity::showQuestions);
    }
}
