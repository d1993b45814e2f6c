package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.core.state.ScreenEventListener;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.GroupPaperAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import util.ToastHelper;

/**
 * Picking wrong questions by subject: the user chooses the subject in SubjectPopup, SubjectTask
 * loads the pages of the documents tagged with it, and the checked pages go on, as "data", to the
 * group paper (GroupPaperDetailActivity).
 */
public class SelectWrongQuestionActivity extends BaseActivity {
    public String subject;
    /** The chosen subject's pages, as SubjectTask found them. */
    public volatile ArrayList<String> questions = new ArrayList<>();
    public GroupPaperAdapter adapter;
    public SubjectPopup subjectPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wrong_question);
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(R.string.wrong_title);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.wrong_subject)).setText(R.string.wrong_choose_subject);
        findViewById(R.id.wrong_subject).setOnClickListener(v -> subjectPopup.showPopup());
        findViewById(R.id.wrong_group).setOnClickListener(v -> groupPaper());
        adapter = new GroupPaperAdapter(new ArrayList<>());
        ((RecyclerView) findViewById(R.id.rec)).setAdapter(adapter);
        // Kind 3: the subject popup's choice, taken by SubjectPopup's ConfirmClickListener for this screen.
        subjectPopup = new SubjectPopup(this, new ScreenEventListener(this, 3));
        // The subject is asked for as the screen opens, once its window can hold the popup.
        getWindow().getDecorView().post(() -> subjectPopup.showPopup());
    }

    /** After SubjectTask (on the main thread): shows the chosen subject's pages, none checked. */
    public void showQuestions() {
        hiddenLoading();
        subjectPopup.dismiss();
        ((TextView) findViewById(R.id.wrong_subject)).setText(getString(R.string.wrong_subject, subject));
        TextView empty = findViewById(R.id.wrong_empty);
        empty.setText(getString(R.string.wrong_empty, subject));
        empty.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.allSelected = false;
        adapter.setNewInstance(questions);
    }

    /** Hands the checked pages to the group paper. */
    public void groupPaper() {
        List<String> checked = adapter.getSelected();
        if (checked.isEmpty()) {
            ToastHelper.show(R.string.wrong_none_checked, this);
            return;
        }
        startActivity(new Intent(this, GroupPaperDetailActivity.class).putStringArrayListExtra("data", new ArrayList<>(checked)));
    }
}
