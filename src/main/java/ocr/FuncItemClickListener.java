/*
 * Reads the tapped tile's bean from the adapter and branches on whether it names a screen class.
 */
package ocr;

import android.content.Intent;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** A tile of HomeV3Activity: its screen, or the camera in its mode. */
public class FuncItemClickListener implements HomeV3TopAdapter.OnItemClickListener {
    public final HomeV3Activity activity;

    public FuncItemClickListener(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(HomeV3TopAdapter adapter, View view, int position) {
        HomeV3Bean tile = adapter.getItem(position);
        // A tile with a screen opens it directly, passing appType and title as extras; otherwise
        // the camera starts with the tile's type, appType, title and umKey.
        if (tile.screen != null) {
            activity.startActivity(new Intent(activity, tile.screen).putExtra("app_type", tile.appType).putExtra("title", tile.title));
        } else {
            activity.startCameraWithFormat(tile.type, tile.appType, tile.title, tile.umKey);
        }
    }
}
