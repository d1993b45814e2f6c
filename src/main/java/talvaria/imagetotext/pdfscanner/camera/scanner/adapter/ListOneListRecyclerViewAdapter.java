/*
 * Shows the document's pages as full-width images with labels, followed by one add tile. The two
 * view types are chosen by position. A click on any row goes to listener: positions below
 * items.size() report onItemClick, and the last position reports onAddClick.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import util.FileUtils;

/**
 * The document's pages one under another at full width, followed by one "add pages" tile (so the
 * item count is the page count plus one).
 */
public class ListOneListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_PAGE = 0;
    static final int TYPE_ADD = 1;

    public Activity context;
    public List<ImageBean> items;
    public JSONObject contentJson;
    public Listener listener;

    /** What the screen does with taps on a page and on the add tile. */
    public interface Listener {
        void onItemClick(int position);

        void onAddClick();
    }

    public ListOneListRecyclerViewAdapter(Activity context, ArrayList<ImageBean> items, JSONObject contentJson) {
        this.context = context;
        this.items = items;
        this.contentJson = contentJson;
    }

    @Override
    public int getItemCount() {
        // Always one more than the page count, so an empty document still shows the add tile at
        // position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 pages, positions 0 to 2 are pages and position 3 is the add tile.
        return position < items.size() ? TYPE_PAGE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_PAGE ? R.layout.item_image_page : R.layout.item_image_add;
        // An empty anonymous ViewHolder is enough, because binding looks up the child views by id
        // each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PAGE) {
            ImageBean bean = items.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.item_page_image)).setImageBitmap(FileUtils.loadBitmap(1200, bean.path));
            ((TextView) holder.itemView.findViewById(R.id.item_page_label)).setText(bean.label);
        }
        // The same click listener is set for both view types, so the add tile needs no separate
        // handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The position at tap time decides between page and add, so after pages are
                // inserted the tile still calls onAddClick.
                int at = holder.getAdapterPosition();
                if (at < items.size()) {
                    listener.onItemClick(at);
                } else {
                    listener.onAddClick();
                }
            }
        });
    }
}
