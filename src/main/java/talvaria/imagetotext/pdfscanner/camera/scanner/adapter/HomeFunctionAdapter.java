package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

/** A home list's shortcuts (icon and name), as a grid or a row. */
public class HomeFunctionAdapter extends TileAdapter<HomeFunctionBean> {
    private OnItemClickListener listener;

    public HomeFunctionAdapter(List<? extends HomeFunctionBean> items) {
        super(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    void bindTitle(TextView title, HomeFunctionBean item) {
        title.setText(item.titleRes);
    }

    @Override
    String iconColor(HomeFunctionBean item) {
        return item.iconColor;
    }

    @Override
    void onTileClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(this, view, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeFunctionAdapter adapter, View view, int position);
    }
}
