/*
 * Shows a list of documents the user can reorder by dragging, then passes the order on. The caller
 * sends the list as JSON in "data"; Gson parses it into a list that is given to MergeSortAdapter
 * and its drag callback. On done, type 0 returns the list as JSON to the caller. Any other type
 * converts each item to a PageBean and opens EditActivity with request code 100. When that request
 * returns RESULT_OK, this screen closes too.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MergeSortAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.PageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.SpUtil;

import com.google.gson.Gson;
import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MergeSortActivity extends BaseActivity {

    public int type;
    public List<JSONObject> dataList;
    public RecyclerView recyclerView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_sort);

        // With no "type" extra the default is 1, which takes the editor branch on done.
        type = getIntent().getIntExtra("type", 1);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    Log.d("MergeSortActivity", dataList.toString());
                    Intent intent = new Intent(MergeSortActivity.this, MainActivity.class);
                    // The list goes back as Gson JSON under the same "data" key it arrived with.
                    intent.putExtra("data", new Gson().toJson(dataList));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    Log.d("MergeSortActivity", dataList.toString());
                    // An empty list closes the screen without starting the editor or setting a
                    // result.
                    if (dataList.size() > 0) {
                        ArrayList<PageBean> pages = new ArrayList<>();
                        for (JSONObject item : dataList) {
                            // If any item fails to parse as a PageBean, the screen closes at once
                            // and nothing is passed on.
                            try {
                                pages.add(((PageBean) new Gson().fromJson(item.toString(), PageBean.class)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                                return;
                            }
                        }
                        Intent intent = new Intent(MergeSortActivity.this, EditActivity.class);
                        intent.putParcelableArrayListExtra("data", pages);
                        intent.putExtra("removeData", "");
                        intent.putExtra("EditFlag", 1);
                        // The target directory comes from the "current_pdf_path" preference; if
                        // that is unset, an empty string is passed.
                        intent.putExtra("saveDirPath", SpUtil.getPrefs(MergeSortActivity.this).getString("current_pdf_path", ""));
                        startActivityForResult(intent, 100);
                    } else
                        finish();
                }
            }
        });

        String data = getIntent().getStringExtra("data");
        // The list parsed here is the same object handed to the adapter below and later read by
        // the done button.
        dataList = new Gson().fromJson(data, new JSONObjectListToken().getType());
        recyclerView = findViewById(R.id.rec);
        MergeSortAdapter mergeSortAdapter = new MergeSortAdapter(this, dataList);
        recyclerView.setAdapter(mergeSortAdapter);

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mergeSortAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        new sort.SortHelper();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor took the ordered documents on (request 100): the order screen is done.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
