/*
 * Filters the PDF page as the search text changes: afterTextChanged rebuilds pdfListView's items
 * from the full pendingPaths list, keeping the entries whose name holds the text, then refreshes
 * the view.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONObject;

import java.util.Locale;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/** DocListV4Activity's PDF search: the page shows the files found (pendingPaths) whose name holds the text, any case. */
public final class PdfSearchWatcher implements TextWatcher {
    public final DocListV4Activity activity;

    public PdfSearchWatcher(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed and lowercased like the names; an empty text matches every entry and
        // restores the full list.
        String text = s.toString().trim().toLowerCase(Locale.ROOT);
        // The items are refilled from pendingPaths each time, so deleting characters widens the
        // results again.
        activity.pdfListView.items.clear();
        for (Object item : activity.pendingPaths) {
            if (((JSONObject) item).optString("name").toLowerCase(Locale.ROOT).contains(text)) {
                activity.pdfListView.items.add(item);
            }
        }
        activity.pdfListView.refresh();
    }
}
