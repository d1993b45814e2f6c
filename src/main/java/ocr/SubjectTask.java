package ocr;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import util.FileUtils;

/**
 * Loads the wrong questions of the subject chosen in SubjectPopup: the pages of the documents
 * tagged with the subject, in the document store (the locked private folder left out).
 */
public final class SubjectTask implements Runnable {
    public final SelectWrongQuestionActivity activity;
    public final String subject;

    public SubjectTask(SelectWrongQuestionActivity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void run() {
        ArrayList<String> docs = new ArrayList<>();
        collectDocs(new File(FileUtils.getSavePath("")), docs);
        activity.questions = BaseActivity.getImagesFromDocs(docs);
        activity.subject = subject;
    }

    /** The documents under the folder (and its sub-folders) whose tags hold the subject. */
    void collectDocs(File dir, ArrayList<String> docs) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                if (!child.getAbsolutePath().equals(FileUtils.getPrivateDir(""))) {
                    collectDocs(child, docs);
                }
                continue;
            }
            try {
                JSONArray tags = new JSONObject(FileUtils.readFileText(child.getAbsolutePath())).optJSONArray("tag");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    if (subject.equals(tags.getString(i))) {
                        docs.add(child.getAbsolutePath());
                        break;
                    }
                }
            } catch (JSONException e) {
                // Not a document: no tags.
            }
        }
    }
}
