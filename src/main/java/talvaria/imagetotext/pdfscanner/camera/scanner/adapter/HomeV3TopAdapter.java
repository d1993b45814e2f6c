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

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The tiles of a tool home (icon and name); a tap goes to the listener. */
public class HomeV3TopAdapter extends RecyclerView.Adapter<HomeV3TopAdapter.Holder> {
    private final List<? extends HomeV3Bean> items;
    private OnItemClickListener listener;

    public HomeV3TopAdapter(List<? extends HomeV3Bean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public HomeV3Bean getItem(int position) {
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

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        HomeV3Bean tile = items.get(position);
        holder.title.setText(tile.title);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(tile.iconColor));
        shape.setCornerRadius(12 * holder.itemView.getResources().getDisplayMetrics().density);
        holder.icon.setBackground(shape);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(HomeV3TopAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(HomeV3TopAdapter adapter, View view, int position);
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
