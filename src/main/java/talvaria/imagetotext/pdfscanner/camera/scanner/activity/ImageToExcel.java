package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/**
 * A table-recognition document (type 4, session "open_list_path"): its title and, page by page in
 * their order, the table recognised from the page (its "<page>.xlsx" beside the page images, named
 * in the document's "text" array by ExcelConvertHandler; a tap on the page's heading previews the
 * workbook), or for a page without one a button leading to that page's recognition
 * (ImageClipBlackActivity).
 */
public class ImageToExcel extends BaseActivity {
    public LinearLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTables();
    }

    /** Shows each page's table, or the way to make it. */
    public void loadTables() {
        content.removeAllViews();
        String path = (String) MainActivity.getSharedData(this).get("open_list_path");
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(path));
            setTitle(FileUtils.getDisplayName(path));
            JSONArray images = doc.optJSONArray("img");
            JSONArray tables = doc.optJSONArray("text");
            for (int i = 0; images != null && i < images.length(); i++) {
                final String page = images.getString(i);
                final String table = FileUtils.resolveImagePath(tableName(page));
                String label = getString(R.string.excel_page, i + 1);
                if (contains(tables, tableName(page)) && new File(table).exists()) {
                    TextView heading = new TextView(this);
                    heading.setText(label);
                    heading.setPadding(0, 24, 0, 8);
                    heading.setOnClickListener(v -> startActivity(new Intent(this, ExcelPreviewActivity.class).putExtra("path", table)));
                    content.addView(heading);
                    content.addView(ExcelPreviewActivity.tableView(this, table));
                } else {
                    Button recognise = new Button(this);
                    recognise.setText(label + "  " + getString(R.string.excel_recognise));
                    recognise.setOnClickListener(v -> recognise(page));
                    content.addView(recognise);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Opens the table recognition of this page of the document. */
    public void recognise(String page) {
        ArrayList<String> pages = new ArrayList<>();
        pages.add(page);
        MainActivity.getSharedData(this).put("image_clip_list", pages);
        startActivity(new Intent(this, ImageClipBlackActivity.class).putExtra("type", 4));
    }

    /** The file name of a page's table. */
    public static String tableName(String page) {
        return FileUtils.stripExtension(page) + ".xlsx";
    }

    public static boolean contains(JSONArray names, String name) {
        for (int i = 0; names != null && i < names.length(); i++) {
            if (name.equals(names.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
