package app.ocr;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

/**
 * The full-width page list of the document screen: a page with recognised text opens that text,
 * any other page opens the image viewer; the tile after the last page adds pages.
 */
public final class ListAdapterListener implements ListOneListRecyclerViewAdapter.Listener {
    public final ImageListOne activity;

    public ListAdapterListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        JSONObject text = activity.contentJson == null ? null : activity.contentJson.optJSONObject("text");
        String name = activity.listAdapter.items.get(position).name;
        if (text != null && text.optString(name).length() > 0) {
            ImageListOne.openImageAsText(activity, position);
        } else {
            DragAdapterListener.openViewer(activity, position);
        }
    }

    @Override
    public void onAddClick() {
        activity.showFileTypeDialog();
    }
}
