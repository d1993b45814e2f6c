package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.ocr.ExcelOpenClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** A workbook made from a picture (extra "path"): its name, and an offer to open it in another app. */
public class ExcelPreviewActivity extends BaseActivity {
    public String excelPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        excelPath = getIntent().getStringExtra("path");
        TextView name = new TextView(this);
        name.setPadding(32, 32, 32, 32);
        name.setText(new File(excelPath).getName());
        setContentView(name);
        new AlertDialog.Builder(this)
                .setMessage(new File(excelPath).getName())
                .setPositiveButton(com.me.maccount.R.string.excel_open, new ExcelOpenClickListener(this))
                .show();
    }
}
