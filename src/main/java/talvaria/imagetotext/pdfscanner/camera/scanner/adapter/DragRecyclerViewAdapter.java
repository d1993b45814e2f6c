/*
 * Feeds ImageBean pages into a thumbnail grid that can be reordered by dragging, through
 * ItemTouchHelperAdapter. Binding decodes each path through FileUtils.loadBitmap(400, path) and
 * shows the label. A check mark appears only while selectMode is on. Taps and long presses go to
 * listener with the holder's current position. A successful onItemMove reorders items in place,
 * tells RecyclerView, then calls onItemMoved. getSelectedItems reads each bean's isSelect flag.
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
import java.util.Collections;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import util.FileUtils;
import util.TaskStatus;

/**
 * The document's pages as a grid of thumbnails that can be dragged into a new order. In select
 * mode each page shows a check mark and a tap selects it.
 */
public class DragRecyclerViewAdapter extends RecyclerView.Adapter<DragRecyclerViewAdapter.Holder> implements ItemTouchHelperAdapter {
    public Activity context;
    public List<ImageBean> items;
    public JSONObject contentJson;
    public boolean selectMode;
    public Listener listener;
    public TaskStatus.State taskStatus = TaskStatus.State.NONE;

    /** What the screen does with taps and drags on the pages. */
    public interface Listener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        /** A drag moved a page; the new order is in items. */
        void onItemMoved();
    }

    public DragRecyclerViewAdapter(Activity context, ArrayList<ImageBean> items, JSONObject contentJson) {
        this.context = context;
        this.items = items;
        this.contentJson = contentJson;
    }

    public List<ImageBean> getSelectedItems() {
        List<ImageBean> selected = new ArrayList<>();
        for (ImageBean item : items) {
            if (item.isSelect) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageBean bean = items.get(position);
        holder.image.setImageBitmap(FileUtils.loadBitmap(400, bean.path));
        holder.label.setText(bean.label);
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Every bind sets both the visibility and the drawable, so a recycled holder never keeps
        // the previous page's check state.
        holder.check.setImageResource(bean.isSelect ? com.me.maccount.R.drawable.draw_check_radio_func_selected
                : com.me.maccount.R.drawable.draw_check_radio_func_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are reported only outside select mode; in select mode nothing is
                // reported, but false is still returned.
                if (listener != null && !selectMode) {
                    listener.onItemLongClick(holder.getAdapterPosition());
                }
                // Not consumed, so the drag helper still starts its drag.
                return false;
            }
        });
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // Positions outside items leave the list unchanged and report false to the drag helper.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return false;
        }
        // Adjacent swaps shift every item between from and to by one place, so the dragged item
        // lands at to and the rest keep their order. For A B C D, moving 0 to 2 gives B A C D,
        // then B C A D.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // RecyclerView is notified only after the swaps, so it sees the list already in its new
        // order; listener is told last.
        notifyItemMoved(from, to);
        if (listener != null) {
            listener.onItemMoved();
        }
        return true;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;
        public final ImageView check;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_page_image);
            label = view.findViewById(R.id.item_page_label);
            check = view.findViewById(R.id.item_page_check);
        }
    }
}
