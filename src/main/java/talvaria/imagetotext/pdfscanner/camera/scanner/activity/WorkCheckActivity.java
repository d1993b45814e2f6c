package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen of a homework-check document (type 13), opened from DocListV4Activity and after the
 * check: the marked page as WatermarkRemovalActivity shows it, and under it each checked sum of
 * the document's "check" ({text, answer, right}).
 */
public class WorkCheckActivity extends WatermarkRemovalActivity {
    public TextView itemsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemsView = new TextView(this);
        itemsView.setPadding(32, 32, 32, 32);
        content.addView(itemsView);
        JSONArray items = document == null ? null : document.optJSONArray("check");
        StringBuilder text = new StringBuilder();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            text.append(item.optBoolean("right") ? "✓ " : "✗ ").append(item.optString("text"));
            if (!item.optBoolean("right")) {
                text.append("  → ").append(item.optString("answer"));
            }
            text.append('\n');
        }
        itemsView.setText(text.toString().trim());
    }
}
