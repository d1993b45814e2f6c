/*
 * Searches the document store by title. Each edit of the search box calls the inherited
 * reloadDocs. loadItems and emptyText override the parent's list source and empty-list message.
 * loadItems walks every folder from the root and keeps each document whose lowercased title
 * contains the trimmed, lowercased query. While the box is blank it returns nothing and emptyText
 * returns "", so an empty box shows neither results nor a "nothing found" note.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import util.FileUtils;

/** Finds documents by name: every document of the store (in any folder) whose title holds the typed text. */
public class DocSearchActivity extends DocListMoreActivity {
    /**
     * Assigned only after super.onCreate returns, so loadItems and emptyText treat a null field as
     * an empty query.
     */
    public EditText searchInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(com.obmeren.saomiaowang.hksmqnw.R.string.home_search));
        searchInput = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.doc_search_input);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, clearing the box included, reloads at once with no delay, so each
                // keystroke walks the whole store again.
                reloadDocs();
            }
        });
    }

    /** The documents whose title holds the query (any case); none while the query is empty. */
    @Override
    public JSONArray loadItems() {
        JSONArray found = new JSONArray();
        // The query is normalised once, for example "  Invoice " becomes "invoice", and each title
        // is lowercased with the same root locale before contains is tested.
        String query = searchInput == null ? "" : searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            // An empty query returns no items rather than every document.
            collect("", query, found);
        }
        return found;
    }

    /**
     * Depth-first walk where sub is the folder path from the root: "" at the root, then "A", then
     * "A/B". Folders are only descended into and never added themselves. Matching documents are
     * appended in listing order.
     */
    private void collect(String sub, String query, JSONArray found) {
        JSONArray items = FileUtils.listDocJson(this, sub);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("is_folder") == 1) {
                // The root's children get no leading slash, so folder "A" inside folder "Work" is
                // listed as "Work/A".
                collect(sub.isEmpty() ? item.optString("title") : sub + "/" + item.optString("title"), query, found);
            } else if (item.optString("title").toLowerCase(Locale.ROOT).contains(query)) {
                found.put(item);
            }
        }
    }

    @Override
    public String emptyText() {
        // Blank while nothing is typed, so "nothing found" appears only when a real query matched
        // nothing.
        return searchInput == null || searchInput.getText().toString().trim().isEmpty() ? "" : getString(R.string.search_empty);
    }
}
