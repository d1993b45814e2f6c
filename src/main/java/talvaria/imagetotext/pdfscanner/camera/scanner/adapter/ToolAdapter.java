package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** The tools grid: group headings (a whole row) and tools (icon and name). */
public class ToolAdapter extends TileAdapter<ToolBean> {
    static final int HEADER = 0;
    static final int TOOL = 1;
    private OnItemClickListener listener;

    public ToolAdapter(List<ToolBean> items) {
        super(items);
    }

    public void setNewInstance(List<ToolBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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
    void bindTitle(TextView title, ToolBean tool) {
        title.setText(tool.title);
    }

    @Override
    String iconColor(ToolBean tool) {
        return tool.iconColor;
    }

    @Override
    int iconRadius(ToolBean tool) {
        return tool.iconRadius;
    }

    @Override
    void onTileClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(this, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ToolAdapter adapter, View view, int position);
    }
}
