package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.TextView;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The tiles of a tool home (icon and name); a tap goes to the listener. */
public class HomeV3TopAdapter extends TileAdapter<HomeV3Bean, HomeV3TopAdapter> {
    public HomeV3TopAdapter(List<? extends HomeV3Bean> items) {
        super(items);
    }

    @Override
    void bindTitle(TextView title, HomeV3Bean item) {
        title.setText(item.title);
    }

    @Override
    String iconColor(HomeV3Bean item) {
        return item.iconColor;
    }

    public interface OnItemClickListener extends OnTileClickListener<HomeV3TopAdapter> {
    }
}
