/*
 * Reads the open document's JSON once, in onCreate. Its "word" entries become resolved image
 * paths, listed vertically by ImagePreviewAdapter. Its "word_path" is kept for the done button,
 * which shares that file. The title is the document's file name.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreviewAdapter;
import util.ActivityRegistry;
import util.FileUtils;

/**
 * The Word result of the open document (ImageWordOneActivity wrote it into the document's JSON):
 * the pages of the converted document ("word") and sharing of the DOCX ("word_path").
 */
public class ImageWordTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty when the document has no "word_path", and null when reading failed before it was set.
     * In both cases the done button does nothing.
     */
    public String wordPath;
    public ImagePreviewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_word_two);
        String docPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        ((TextView) findViewById(R.id.text_title)).setText(ActivityRegistry.getFileName(docPath));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        adapter = new ImagePreviewAdapter(this);
        // Created before the read so that a failed read still gives the adapter an empty list.
        ArrayList<String> pages = new ArrayList<>();
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(docPath));
            // optString gives an empty string when the key is missing.
            wordPath = doc.optString("word_path");
            JSONArray word = doc.optJSONArray("word");
            for (int i = 0; word != null && i < word.length(); i++) {
                // Stored entries are resolved to full paths before the adapter gets them.
                pages.add(FileUtils.resolveImagePath(word.getString(i)));
            }
        } catch (Exception e) {
            // No readable document: nothing to show.
        }
        // Set before setAdapter, so the first layout already sees the pages.
        adapter.dataList = pages;
        RecyclerView list = findViewById(com.me.maccount.R.id.rec);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_done && wordPath != null && !wordPath.isEmpty()) {
            shareFile(wordPath);
        }
    }
}
