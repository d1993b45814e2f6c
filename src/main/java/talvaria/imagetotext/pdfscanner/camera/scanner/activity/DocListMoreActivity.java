package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import util.ActivityRegistry;
import util.FileUtils;
import util.PrefsUtils;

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
        docListView = (DocListReloadListView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list);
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
        TextView empty = (TextView) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_list_empty);
        empty.setText(emptyText());
        empty.setVisibility(docListView.items.isEmpty() && !emptyText().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A row was tapped: its password first when it has one, then {@link #openItem}. */
    public void onItemOpen(final JSONObject info) {
        final String path = info.optString("path");
        final String password = PrefsUtils.getPassword(this, path);
        if (password.equals("")) {
            openItem(info);
            return;
        }
        final DialogInputMore dialog = new DialogInputMore(this);
        dialog.title = getString(R.string.input_title_password_confirm);
        dialog.content = getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getDisplayName(path));
        dialog.addTypedItem(129, getString(R.string.input_hint_password_confirm), "");
        dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
            @Override
            public void onConfirm(ArrayList data) {
                if (!password.equals(data.get(0))) {
                    Toast.makeText(DocListMoreActivity.this, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                openItem(info);
            }
        };
        dialog.show();
    }

    /** Opens a folder in another such screen, a document in the screen for its type. */
    public void openItem(JSONObject info) {
        String path = info.optString("path");
        if (info.optInt("is_folder") == 1) {
            Intent intent = new Intent(this, DocListMoreActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            return;
        }
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(path));
            MainActivity.getSharedData(this).put("open_list_path", path);
            HomeV2Activity.openToolByType(this, doc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
