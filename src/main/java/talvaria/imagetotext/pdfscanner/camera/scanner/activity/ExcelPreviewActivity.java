/*
 * Previews an XLSX workbook. onCreate takes the "path" extra and stacks the file name above the
 * grid from tableView inside a vertical scroll. It then opens a dialog whose button is handled by
 * ExcelOpenClickListener. tableView turns the rows from readRows into a table of text cells.
 * readRows opens the workbook as a zip, collects the shared string table first, then pull-parses
 * the first worksheet. Each cell's reference decides its column, and skipped columns are padded
 * with empty strings. Any failure while reading or parsing yields an empty grid.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ocr.ExcelOpenClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/**
 * A workbook made from a picture (extra "path"): its name and its first sheet's table, and an
 * offer to open it in another app.
 */
public class ExcelPreviewActivity extends BaseActivity {
    public String excelPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        excelPath = getIntent().getStringExtra("path");
        TextView name = new TextView(this);
        name.setPadding(32, 32, 32, 32);
        name.setText(new File(excelPath).getName());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(name);
        content.addView(tableView(this, excelPath));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
        // The dialog opens on every onCreate, over the preview just built.
        new AlertDialog.Builder(this)
                .setMessage(new File(excelPath).getName())
                .setPositiveButton(com.me.maccount.R.string.excel_open, new ExcelOpenClickListener(this))
                .show();
    }

    /** The workbook's first sheet as a grid of cells (scrolling sideways when wide). */
    public static View tableView(Context context, String path) {
        TableLayout table = new TableLayout(context);
        // The grey background, the one-pixel padding and the one-pixel cell margins show through
        // between the white cells and draw the grid lines.
        table.setBackgroundColor(Color.LTGRAY);
        table.setPadding(1, 1, 1, 1);
        for (List<String> cells : readRows(path)) {
            TableRow row = new TableRow(context);
            for (String cell : cells) {
                TextView view = new TextView(context);
                view.setText(cell);
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.WHITE);
                view.setPadding(16, 8, 16, 8);
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.setMargins(1, 1, 1, 1);
                row.addView(view, params);
            }
            table.addView(row);
        }
        // Wide sheets scroll sideways here, while the activity's ScrollView handles the vertical
        // direction.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setPadding(32, 0, 32, 0);
        scroll.addView(table);
        return scroll;
    }

    /**
     * The first sheet's cells of an XLSX file, row by row (an empty cell where one is skipped;
     * shared and inline strings as their text, whole numbers without ".0", other values as
     * written); none when the file cannot be read.
     */
    public static List<List<String>> readRows(String path) {
        List<List<String>> rows = new ArrayList<>();
        try (ZipFile zip = new ZipFile(path)) {
            List<String> shared = new ArrayList<>();
            // Without this optional entry the loop below starts at END_DOCUMENT and does nothing.
            // A cell of type "s" then has no string to look up, which throws and ends in the empty
            // result.
            ZipEntry strings = zip.getEntry("xl/sharedStrings.xml");
            StringBuilder text = new StringBuilder();
            XmlPullParser parser = strings == null ? null : parser(zip, strings);
            for (int event = parser == null ? XmlPullParser.END_DOCUMENT : parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // One si entry can hold several t runs, so they are concatenated. Shared index i
                // then maps to the whole string.
                if (event == XmlPullParser.START_TAG && "si".equals(parser.getName())) {
                    text.setLength(0);
                } else if (event == XmlPullParser.START_TAG && "t".equals(parser.getName())) {
                    text.append(parser.nextText());
                } else if (event == XmlPullParser.END_TAG && "si".equals(parser.getName())) {
                    shared.add(text.toString());
                }
            }
            // Only the first worksheet's part is read. If it is absent, getEntry returns null,
            // getInputStream throws, and the catch returns no rows.
            parser = parser(zip, zip.getEntry("xl/worksheets/sheet1.xml"));
            List<String> row = new ArrayList<>();
            String type = null;
            int column = 0;
            // row, type, column and text carry state across events: text collects a cell's content
            // between its start and end tags.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && "row".equals(tag)) {
                    row = new ArrayList<>();
                    rows.add(row);
                } else if (event == XmlPullParser.START_TAG && "c".equals(tag)) {
                    // The t attribute picks how the value is read: "s" means an index into shared,
                    // absent or "n" means a number, and other types are kept as written.
                    type = parser.getAttributeValue(null, "t");
                    column = column(parser.getAttributeValue(null, "r"), row.size());
                    text.setLength(0);
                } else if (event == XmlPullParser.START_TAG && ("v".equals(tag) || "t".equals(tag))) {
                    text.append(parser.nextText());
                } else if (event == XmlPullParser.END_TAG && "c".equals(tag)) {
                    // For a shared-string cell whose value is "3", the text shown is the fourth
                    // collected string.
                    String value = "s".equals(type) ? shared.get(Integer.parseInt(text.toString().trim())) : text.toString();
                    // Padding keeps cells under their columns. For example, with row ["a"] and a
                    // cell at D, column is 3, two "" are added, and the value lands at index 3.
                    while (row.size() < column) {
                        row.add("");
                    }
                    // Only numeric cells are trimmed, so "12.0" becomes "12" while "12.5" and a
                    // text cell ending in ".0" stay unchanged.
                    row.add((type == null || "n".equals(type)) && value.endsWith(".0") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } catch (Exception e) {
            // Partially read rows are discarded, so the caller sees all of the sheet or none of
            // it.
            rows.clear();
        }
        return rows;
    }

    private static XmlPullParser parser(ZipFile zip, ZipEntry entry) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(zip.getInputStream(entry), "UTF-8");
        return parser;
    }

    /** The column of a cell reference such as "B3" (1), or the next one when there is none. */
    private static int column(String reference, int next) {
        // Letters are read as base 26 with A as 1. For "AB12", A gives 1, then B gives 1*26+2=28,
        // and the digits stop the loop.
        int column = 0;
        for (int i = 0; reference != null && i < reference.length() && Character.isLetter(reference.charAt(i)); i++) {
            column = column * 26 + Character.toUpperCase(reference.charAt(i)) - 'A' + 1;
        }
        // Converts to zero-based: "B3" gives 1 and "AB12" gives 27. A null or letterless reference
        // gives next, which is the row's current size, so the cell goes after the last one.
        return column == 0 ? next : column - 1;
    }
}
