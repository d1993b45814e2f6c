package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import util.FileUtils;

/**
 * A table-recognition document (type 4), shown as ImageToTextActivity shows a text document: page
 * by page in their order, the table recognised from the page (its "<page>.xlsx" beside the page
 * images, named in the document's "text" array by ExcelConvertHandler; a tap on the page's heading
 * previews the workbook), or for a page without one a button leading to that page's recognition
 * (ImageClipBlackActivity).
 */
public class ImageToExcel extends ImageToTextActivity {

    @Override
    public void showPages(JSONArray images, JSONObject doc) throws JSONException {
        textView.setVisibility(View.GONE);
        content.removeViews(2, content.getChildCount() - 2);
        JSONArray tables = doc.optJSONArray("text");
        for (int i = 0; i < images.length(); i++) {
            final String page = images.getString(i);
            final String table = FileUtils.resolveImagePath(tableName(page));
            String label = getString(R.string.excel_page, i + 1);
            if (contains(tables, tableName(page)) && new File(table).exists()) {
                TextView heading = new TextView(this);
                heading.setText(label);
                heading.setPadding(32, 24, 32, 8);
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
