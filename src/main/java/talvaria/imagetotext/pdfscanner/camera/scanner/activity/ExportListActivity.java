/*
 * Lists exported files and server conversions still in progress. onResume rebuilds the list and
 * asks the server about each conversion stored in preferences through ExportStatusCallback, whose
 * onChanged reloads on the UI thread. loadFiles filters the export folder by exportType through
 * matches, sorts newest first and builds one "converting" label per stored conversion. refreshView
 * then rebuilds the adapter. The first files.size() rows line up with files, which the item click
 * and checkedPaths rely on. Pending rows follow and are left out in select mode.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ocr.ExportStatusCallback;
import app.ocr.ExportTypeSelectListener;
import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.ActivityRegistry;
import util.ApiCalls;
import util.PrefsUtils;

/**
 * The exported files (the export folder) of one type or all, newest first, and under them the
 * server conversions still running (PrefsUtils.getConvertList), whose state is asked on each
 * visit; a finished one lands in the folder. A tap shares a file; select mode shares or deletes
 * the checked ones.
 */
public class ExportListActivity extends BaseActivity implements View.OnClickListener {
    /** "ALL", "JPEG", "PDF", "DOC", "XLS" or "PPT" (ExportTypeSelectListener). */
    public String exportType = "ALL";
    /**
     * A change shows only after the next refreshView or loadFiles.
     */
    public boolean selectMode;
    /**
     * Kept in step with the list rows: row i is files.get(i) while i is below files.size().
     */
    public final List<File> files = new ArrayList<>();
    /**
     * Display labels only, with no file behind them, so tapping one does nothing.
     */
    public final List<String> pending = new ArrayList<>();
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_list);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.export_list_title);
        listView = findViewById(R.id.export_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position check skips the pending conversion rows that follow the files, and
            // select mode turns taps into checks instead of shares.
            if (!selectMode && position < files.size()) {
                shareFile(files.get(position).getPath());
            }
        });
        for (int id : new int[]{R.id.btn_back, R.id.export_filter, R.id.export_share, R.id.export_delete, R.id.export_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
        JSONArray conversions = PrefsUtils.getConvertList(this);
        for (int i = 0; i < conversions.length(); i++) {
            JSONObject entry = conversions.optJSONObject(i);
            if (entry != null) {
                // Each stored conversion gets one status request per resume. onChanged goes
                // through runOnUiThread before it touches the list views.
                ApiCalls.requestExport(this, entry.optString("fileNo"), new ExportStatusCallback(this, entry) {
                    @Override
                    public void onChanged() {
                        runOnUiThread(ExportListActivity.this::loadFiles);
                    }
                });
            }
        }
    }

    /** Reads the export folder (files of exportType) and the conversions still running, and shows them. */
    public void loadFiles() {
        files.clear();
        File[] all = new File(ActivityRegistry.getRootDir()).listFiles();
        // listFiles returns null when the folder is missing or unreadable, which is treated as an
        // empty folder.
        for (File file : all == null ? new File[0] : all) {
            // Names are lowercased first, so "SCAN.PDF" passes the "PDF" filter.
            if (file.isFile() && matches(file.getName().toLowerCase())) {
                files.add(file);
            }
        }
        // Descending by modification time: a file changed later comes before one changed earlier.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        pending.clear();
        JSONArray conversions = PrefsUtils.getConvertList(this);
        for (int i = 0; i < conversions.length(); i++) {
            JSONObject entry = conversions.optJSONObject(i);
            if (entry != null) {
                // Each label is the conversion's stored name followed by the "converting" string.
                pending.add(entry.optString("name") + " " + getString(R.string.export_converting));
            }
        }
        refreshView();
    }

    private boolean matches(String name) {
        // Any other value, "ALL" included, lets every file through.
        switch (exportType) {
            case "JPEG":
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            case "PDF":
                return name.endsWith(".pdf");
            case "DOC":
                return name.endsWith(".doc") || name.endsWith(".docx");
            case "XLS":
                return name.endsWith(".xls") || name.endsWith(".xlsx");
            case "PPT":
                return name.endsWith(".ppt") || name.endsWith(".pptx");
            default:
                return true;
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /** Shows the files (check boxes in select mode, with its bar) and the running conversions. */
    public void refreshView() {
        List<String> rows = new ArrayList<>();
        for (File file : files) {
            rows.add(file.getName());
        }
        if (!selectMode) {
            rows.addAll(pending);
        }
        // Setting a fresh adapter clears earlier checks, so entering select mode starts with
        // nothing checked.
        listView.setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(this, selectMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.export_select_bar).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.export_filter)).setText(exportType);
    }

    /** The files checked in select mode. */
    public List<String> checkedPaths() {
        List<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Only file positions are read. checked is null when the choice mode is none, which gives
        // an empty list.
        for (int i = 0; checked != null && i < files.size(); i++) {
            if (checked.get(i)) {
                paths.add(files.get(i).getPath());
            }
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.export_filter) {
            ArrayList<String> types = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.export_types)));
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Anchors the popup just below the filter button, using the button's on-screen
            // position.
            ListPopupDialog popup = new ListPopupDialog(this, types, -1, location[0], location[1] + v.getHeight());
            popup.selectListener = new ExportTypeSelectListener(this);
            popup.show();
        } else if (v.getId() == R.id.export_share && !checkedPaths().isEmpty()) {
            shareImagesOrZip(checkedPaths());
        } else if (v.getId() == R.id.export_delete) {
            // Delete results are not checked. The list then leaves select mode and is rebuilt from
            // the folder, so whatever remains shows.
            for (String path : checkedPaths()) {
                new File(path).delete();
            }
            setSelectMode(false);
            loadFiles();
        } else if (v.getId() == R.id.export_cancel) {
            // Cancel only redraws: files and pending stay as they were and the checks are dropped.
            setSelectMode(false);
            refreshView();
        }
    }
}
