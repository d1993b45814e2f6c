/*
 * Lists the JSON documents chosen for a merge. Each row shows its 1-based place with its "title",
 * plus a page count from "count". Drags reach onItemMove, which reorders items in place. Since
 * items is the very list the caller passed in, that list holds the merge order afterwards.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** The documents to merge, in merge order: title and page count per row; rows are dragged to reorder the list itself. */
public class MergeSortAdapter extends RecyclerView.Adapter<MergeSortAdapter.Holder> implements ItemTouchHelperAdapter {
    public final Context context;
    public final List<JSONObject> items;

    public MergeSortAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView count;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.m7);
            count = view.findViewById(R.id.ly);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.merge_sort_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JSONObject item = items.get(position);
        // The number comes from the position, not from a stored index, so it changes when rows
        // move; the third row reads "3. " followed by its title.
        holder.title.setText((position + 1) + ". " + item.optString("title"));
        holder.count.setText(context.getString(R.string.doc_page_count, item.optInt("count")));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // Out-of-range positions leave the order unchanged and report false.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        // notifyItemMoved alone would leave the numbers stale, so every row from the lower to the
        // higher position is rebound; moving 4 to 1 rebinds 4 rows starting at 1.
        notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
        return true;
    }
}
