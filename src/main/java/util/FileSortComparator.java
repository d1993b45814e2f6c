package util;

import org.json.JSONObject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the rows of a document list by one key. Folders always come before documents. For
 * {@link #key} "title": order 0 is A to Z, 1 is Z to A. For a date key ("date_edit"): order 0 is
 * newest edit first, 1 oldest edit first, 2 newest created first (date_create), 3 oldest created
 * first.
 */
public class FileSortComparator implements Comparator<JSONObject> {
    /** Which way to sort, see the class comment. */
    public int order;
    /** The row key sorted on: "date_edit" or "title". */
    public String key = "date_edit";

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public FileSortComparator() {
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        int folders = Integer.compare(b.optInt("is_folder"), a.optInt("is_folder"));
        if (folders != 0) {
            return folders;
        }
        if ("title".equals(key)) {
            int byTitle = collator.compare(a.optString("title"), b.optString("title"));
            return order == 1 ? -byTitle : byTitle;
        }
        String dateKey = order >= 2 ? "date_create" : key;
        int byDate = Long.compare(a.optLong(dateKey), b.optLong(dateKey));
        // Orders 0 and 2 put the newest first.
        return order % 2 == 0 ? -byDate : byDate;
    }
}
