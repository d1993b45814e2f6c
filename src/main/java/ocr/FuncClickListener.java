package ocr;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

/** A tile of HomeV4Activity: the camera in the tile's mode (its id is the document type). */
public class FuncClickListener implements HomeFunctionAdapter.OnItemClickListener {
    public final HomeV4Activity activity;

    public FuncClickListener(HomeV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(HomeFunctionAdapter adapter, View view, int position) {
        HomeFunctionBean tile = adapter.getItem(position);
        activity.startCameraWithFormat(tile.id, 0, activity.getString(tile.titleRes), "HOME_V4_" + tile.id);
    }
}
