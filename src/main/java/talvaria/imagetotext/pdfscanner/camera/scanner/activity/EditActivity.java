package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import events.MergeEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.PageBean;

/**
 * The editor the merge order screen hands the ordered documents to (extras data, removeData,
 * EditFlag, saveDirPath). With EditFlag 1 (merge) it hands them, in that order, to the document
 * list as a MergeEvent of type 1, which asks for the merged document's name and writes it; then it
 * closes with RESULT_OK.
 */
public class EditActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PageBean> pages = getIntent().getParcelableArrayListExtra("data");
        if (getIntent().getIntExtra("EditFlag", 0) == 1 && pages != null && !pages.isEmpty()) {
            List<JSONObject> items = new ArrayList<>();
            try {
                for (PageBean page : pages) {
                    items.add(new JSONObject().put("path", page.path).put("title", page.title)
                            .put("img", page.img).put("type", page.type).put("count", page.count).put("is_folder", 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new MergeEvent(1, items));
            setResult(RESULT_OK);
        }
        finish();
    }
}
