package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/**
 * A text-recognition document (type 1, session "open_list_path"): its title and the text
 * recognised from its pages, page by page in their order (read again on each return). A page
 * without text goes to the recognition screen (ImageClipBlackActivity), each once; its text shows
 * on the way back.
 */
public class ImageToTextActivity extends BaseActivity {
    public TextView titleView;
    public TextView textView;
    /** The scrolling column: the title, the text, then what a subclass shows of the pages. */
    public LinearLayout content;
    /** The pages sent to recognition. */
    public final Set<String> sent = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        titleView.setPadding(32, 32, 32, 0);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setTextIsSelectable(true);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(textView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    @Override
    public void onResume() {
        super.onResume();
        showDocument();
    }

    /** Reads the open document, titles the screen with its name and shows its pages. */
    public void showDocument() {
        String path = (String) MainActivity.getSharedData(this).get("open_list_path");
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(path));
            setTitle(FileUtils.getDisplayName(path));
            titleView.setText(getTitle());
            JSONArray images = doc.optJSONArray("img");
            showPages(images == null ? new JSONArray() : images, doc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text recognised from each page (the document's "text" by page name). */
    public void showPages(JSONArray images, JSONObject doc) throws JSONException {
        JSONObject texts = doc.optJSONObject("text");
        StringBuilder text = new StringBuilder();
        for (int i = 0; texts != null && i < images.length(); i++) {
            String page = texts.optString(FileUtils.stripExtension(images.optString(i)));
            if (!page.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n\n").append(page);
            }
        }
        textView.setText(text);
        recogniseUnread(images, texts);
    }

    /** The first page without text that was not sent yet goes to the recognition screen. */
    public void recogniseUnread(JSONArray images, JSONObject texts) {
        for (int i = 0; images != null && i < images.length(); i++) {
            String name = images.optString(i);
            if ((texts == null || texts.optString(FileUtils.stripExtension(name)).isEmpty()) && sent.add(name)) {
                recognise(name);
                return;
            }
        }
    }

    /** Opens the recognition of this page of the document (a table for a table document). */
    public void recognise(String page) {
        MainActivity.getSharedData(this).put("image_clip_list", new ArrayList<>(Collections.singletonList(page)));
        startActivity(new Intent(this, ImageClipBlackActivity.class));
    }
}
