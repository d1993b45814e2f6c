package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.ocr.RecycleActionHandler;
import app.popup.RecycleItemDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;
import util.FileUtils;

/**
 * The recycle bin: the deleted documents (FileUtils.recycleDoc). Each row's menu
 * (RecycleItemDialog) restores the document to the top of the store or deletes it for good.
 */
public class RecycleListActivity extends DocListMoreActivity {
    /** The recycled document the menu acts on. */
    public String selectedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.recycle_title));
        // The bin has no select mode.
        docListView.setOnItemLongClickListener(null);
        docListView.setMoreClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<DialogBean> beans = new ArrayList<>();
                beans.add(new DialogBean(getString(R.string.recycle_restore), R.drawable.recycle_restore));
                beans.add(new DialogBean(getString(R.string.recycle_delete), R.drawable.recycle_delete));
                Point point = FileUtils.getLocation(v);
                RecycleItemDialog dialog = new RecycleItemDialog(RecycleListActivity.this, beans, point.x, point.y);
                dialog.selectListener = new RecycleActionHandler(RecycleListActivity.this, ((JSONObject) v.getTag()).optString("path"));
                dialog.show();
            }
        });
    }

    /** The recycled documents, newest first: title, pages, date and first page as in the document list. */
    @Override
    public JSONArray loadItems() {
        JSONArray result = new JSONArray();
        File[] files = new File(FileUtils.getRecycledDocPath("")).listFiles();
        if (files == null) {
            return result;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (File file : files) {
            try {
                JSONObject doc = new JSONObject(FileUtils.readFileText(file.getAbsolutePath()));
                JSONArray images = doc.optJSONArray("img");
                result.put(new JSONObject().put("is_folder", 0).put("path", file.getAbsolutePath())
                        .put("title", doc.optString("title", file.getName())).put("selected", 0)
                        .put("count", images == null ? 0 : images.length())
                        .put("img", images == null || images.length() == 0 ? "" : FileUtils.getRecycledFilePath(images.getString(0)))
                        .put("date", format.format(new java.util.Date(file.lastModified()))));
            } catch (JSONException e) {
                // Not a document: not listed.
            }
        }
        return result;
    }

    @Override
    public String emptyText() {
        return getString(R.string.recycle_empty);
    }

    /** Recycled documents open only after they are restored. */
    @Override
    public void onItemOpen(JSONObject info) {
    }

    /** Whether the selected document can go back: it is still in the bin and no document of its name is in its place. */
    public boolean canRestore() {
        if (selectedPath == null || !new File(selectedPath).isFile()) {
            return false;
        }
        if (new File(FileUtils.getRestoredDocPath(FileUtils.getFileName(selectedPath))).exists()) {
            Toast.makeText(this, R.string.alert_name_exists, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void refreshList() {
        reloadDocs();
    }

    /** Deletes the selected document for good, with its recycled page files. */
    public void deleteSelected() {
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(selectedPath));
            JSONArray images = doc.optJSONArray("img");
            for (int i = 0; images != null && i < images.length(); i++) {
                new File(FileUtils.getRecycledFilePath(images.getString(i))).delete();
                new File(FileUtils.getRecycledFilePath(images.getString(i) + "_edit")).delete();
                new File(FileUtils.getRecycledFilePath(images.getString(i) + "_crop")).delete();
            }
            JSONArray texts = doc.optInt("type") == 4 ? doc.optJSONArray("text") : null;
            for (int i = 0; texts != null && i < texts.length(); i++) {
                new File(FileUtils.getRecycledFilePath(texts.getString(i))).delete();
            }
            if (doc.has("pdf")) {
                new File(FileUtils.getRecycledFilePath(doc.getString("pdf"))).delete();
            }
        } catch (JSONException e) {
            // Not a document: only the file goes.
        }
        new File(selectedPath).delete();
        Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        refreshList();
    }
}
