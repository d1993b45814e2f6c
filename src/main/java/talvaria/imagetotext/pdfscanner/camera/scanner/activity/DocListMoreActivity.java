package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import cos.credential.ScanFileWatcher;
import ocr.OpenFolderHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import util.ActivityRegistry;
import util.FileUtils;

/**
 * The documents and folders of one folder of the store (extra "path"). A folder opens in another
 * such screen, a document in the screen for its type; a locked one asks for its password first.
 * The rows have the home list's menus and select mode (DocListActivity), its bar at the bottom.
 */
public class DocListMoreActivity extends DocListActivity implements ScanFileWatcher.FileChangeListener {
    public String folderPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.activity_doc_list_more);
        folderPath = getIntent().getStringExtra("path");
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        docListView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list);
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0 && id < docListView.items.size()) {
                    JSONObject info = (JSONObject) docListView.items.get((int) id);
                    try {
                        if (!docListView.getEditMode()) {
                            onItemOpen(info);
                        } else if (info.getInt("is_folder") == 0) {
                            toggleSelected(view, info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        initSelectBar();
        ((ViewGroup) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list_bar)).addView(bottomBar);
        ActivityRegistry.register(this);
        setTitleText(folderPath == null ? "" : new File(folderPath).getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadDocs();
        // New documents (a merge too) are saved in the folder shown.
        MainActivity.getSharedData(this).put("doc_save_path", folderPath);
        ScanFileWatcher.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ScanFileWatcher.listeners.remove(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public void synManagerHandle() {
        reloadDocs();
    }

    /** The select bar is this screen's own, at its bottom. */
    @Override
    public void showSelectBar(boolean show) {
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list_bar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setTitleText(String title) {
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(title);
    }

    /** The rows: the folder's folders and documents. */
    public JSONArray loadItems() {
        String root = FileUtils.getSavePath("");
        String sub = folderPath != null && folderPath.startsWith(root + File.separator) ? folderPath.substring(root.length() + 1) : "";
        return FileUtils.listDocJson(this, sub);
    }

    /** The text shown when there are no rows. */
    public String emptyText() {
        return "";
    }

    public final void reloadDocs() {
        JSONArray array = loadItems();
        docListView.items.clear();
        for (int i = 0; i < array.length(); i++) {
            docListView.items.add(array.optJSONObject(i));
        }
        docListView.refresh();
        TextView empty = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list_empty);
        empty.setText(emptyText());
        empty.setVisibility(docListView.items.isEmpty() && !emptyText().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A row was tapped: its password first when it has one, then a folder opens in another such screen, a document in the screen for its type. */
    public void onItemOpen(final JSONObject info) {
        String path = info.optString("path");
        pendingPaths = new ArrayList(Collections.singletonList(path));
        checkPasswordAt(0, new OpenFolderHandler(this, path));
    }
}
