/*
 * Feeds the tools grid from one flat list of ToolBean in which heading rows and tool rows are
 * mixed; the view type picks each row's layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** The tools grid: group headings (a whole row) and tools (icon and name). */
public class ToolAdapter extends TileAdapter<ToolBean, ToolAdapter> {
    static final int HEADER = 0;
    static final int TOOL = 1;

    public ToolAdapter(List<ToolBean> items) {
        super(items);
    }

    /**
     * Replaces the list and redraws every row; there is no per-row change notification.
     */
    public void setNewInstance(List<ToolBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? HEADER : TOOL;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header row still gets a Holder, which finds its views by id; if the heading layout
        // lacks tool_icon, the base bind skips the icon and the tap.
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

    public interface OnItemClickListener extends OnTileClickListener<ToolAdapter> {
    }
}
