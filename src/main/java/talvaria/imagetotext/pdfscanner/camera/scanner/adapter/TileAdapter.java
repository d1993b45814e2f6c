/*
 * Base for adapters that draw each item as a tile with a title and a coloured rounded icon;
 * subclasses supply the title, colour and radius per item. A names the concrete subclass, so the
 * tap listener gets the adapter already typed as it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.List;

/** Tiles with a name and an icon (a rounded square in the tile's colour); a tap goes to the listener as adapter A. */
public abstract class TileAdapter<T, A extends TileAdapter<T, A>> extends RecyclerView.Adapter<TileAdapter.Holder> {
    /**
     * Package-visible so a subclass can swap the list; the adapter reads it on every bind and
     * count.
     */
    List<? extends T> items;
    private OnTileClickListener<A> listener;

    TileAdapter(List<? extends T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnTileClickListener<A> listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    /** Puts the item's name on the tile. */
    abstract void bindTitle(TextView title, T item);

    /** The icon's colour, "#RRGGBB" (null: grey). */
    abstract String iconColor(T item);

    /** The icon's corner radius, in dp. */
    int iconRadius(T item) {
        return 12;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        T item = items.get(position);
        bindTitle(holder.title, item);
        // The tap listener is set only inside this branch, so a tile whose layout has no tool_icon
        // view gets no click handler.
        if (holder.icon != null) {
            GradientDrawable shape = new GradientDrawable();
            // The colour string goes through Color.parseColor, which throws
            // IllegalArgumentException for text it can't read, e.g. "blue1"; null gives grey.
            shape.setColor(iconColor(item) == null ? Color.GRAY : Color.parseColor(iconColor(item)));
            // Converts dp to px: the default 12 dp at density 3.0 gives a 36 px radius.
            shape.setCornerRadius(iconRadius(item) * holder.itemView.getResources().getDisplayMetrics().density);
            holder.icon.setBackground(shape);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the position at tap time, so it follows later moves; it is -1
                        // (NO_POSITION) when the item is being removed.
                        listener.onItemClick((A) TileAdapter.this, v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnTileClickListener<A> {
        void onItemClick(A adapter, View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View icon;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tool_title);
            icon = view.findViewById(R.id.tool_icon);
        }
    }
}
