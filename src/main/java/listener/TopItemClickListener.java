/*
 * Opens the camera through openCameraType with the tapped item's id, unlike FuncItemClickListener,
 * which also passes a stitch flag.
 */
package listener;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;

/** A tap in DocListV4Activity's top row opens the camera in the item's mode. */
public final class TopItemClickListener implements HomeFunctionAdapter.OnItemClickListener {
    public final DocListV4Activity activity;

    public TopItemClickListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(HomeFunctionAdapter adapter, View view, int position) {
        // The item's id, not its position, picks the mode, so reordering the items doesn't change
        // what each one opens.
        int type = adapter.getItem(position).id;
        activity.openCameraType(type);
    }
}
