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

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** The tools grid: group headings (a whole row) and tools (icon and name). */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.Holder> {
    static final int HEADER = 0;
    static final int TOOL = 1;
    private List<ToolBean> items;
    private OnItemClickListener listener;

    public ToolAdapter(List<ToolBean> items) {
        this.items = items;
    }

    public void setNewInstance(List<ToolBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ToolBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? HEADER : TOOL;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.item_tool_header : R.layout.item_tool;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ToolBean tool = items.get(position);
        holder.title.setText(tool.title);
        if (holder.icon != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(tool.iconColor == null ? Color.GRAY : Color.parseColor(tool.iconColor));
            shape.setCornerRadius(tool.iconRadius * holder.itemView.getResources().getDisplayMetrics().density);
            holder.icon.setBackground(shape);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ToolAdapter.this, v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ToolAdapter adapter, View view, int position);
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
