/*
 * Shows the camera's mode tabs in a RecyclerView, colouring the tab at selectedPosition and
 * handing each tap to a BottomTabClickListener built with this adapter and the tab's position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.List;

import app.tabs.BottomTabClickListener;

/** The camera's mode tabs: one label each, the selected one in the highlight colour. */
public class BottomTabAdapter extends RecyclerView.Adapter<BottomTabAdapter.TabHolder> {
    public final int selectedColor;
    public final List items;
    /**
     * Starts at 0, so the first tab is highlighted until it is changed; colours are set only on
     * bind, so a change shows once the rows are rebound (e.g. notifyDataSetChanged).
     */
    public int selectedPosition;
    /** Who a tapped tab goes to (see BottomTabClickListener). */
    public OnTabSelectListener listener;

    /** The screen a tab tap is handed to. */
    public interface OnTabSelectListener {
    }

    public BottomTabAdapter(int selectedColor, List items) {
        this.selectedColor = selectedColor;
        this.items = items;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        // Items form an untyped list; any object is shown through String.valueOf, and a null entry
        // shows as "null".
        holder.label.setText(String.valueOf(items.get(position)));
        holder.label.setTextColor(position == selectedPosition ? selectedColor : Color.WHITE);
        // A new listener on each bind, carrying the position the row was bound with.
        holder.itemView.setOnClickListener(new BottomTabClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public TabHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tab_label);
        }
    }
}
