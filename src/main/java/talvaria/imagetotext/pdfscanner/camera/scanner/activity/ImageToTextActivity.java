package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import util.FileUtils;

/**
 * A text-recognition document (type 1, session "open_list_path"): its title and the text
 * recognised from its pages, page by page in their order.
 */
public class ImageToTextActivity extends BaseActivity {
    public TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(textView);
        setContentView(scroll);
        String path = (String) MainActivity.getSharedData(this).get("open_list_path");
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(path));
            setTitle(FileUtils.getDisplayName(path));
            JSONArray images = doc.optJSONArray("img");
            JSONObject texts = doc.optJSONObject("text");
            StringBuilder text = new StringBuilder();
            for (int i = 0; images != null && texts != null && i < images.length(); i++) {
                String page = texts.optString(FileUtils.stripExtension(images.optString(i)));
                if (!page.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "\n\n").append(page);
                }
            }
            textView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
