package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The tiles of a tool home (icon and name); a tap goes to the listener. */
public class HomeV3TopAdapter extends TileAdapter<HomeV3Bean> {
    private OnItemClickListener listener;

    public HomeV3TopAdapter(List<? extends HomeV3Bean> items) {
        super(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void bindTitle(TextView title, HomeV3Bean item) {
        title.setText(item.title);
    }

    @Override
    String iconColor(HomeV3Bean item) {
        return item.iconColor;
    }

    @Override
    void onTileClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(this, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeV3TopAdapter adapter, View view, int position);
    }
}
