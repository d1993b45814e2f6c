package app.ocr;

import android.content.Intent;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * The page grid of the document screen: in select mode a tap selects or deselects a page;
 * otherwise a tap opens the pages in the image viewer at that page, and a long press starts select
 * mode with that page. A drag saves the new page order into the document.
 */
public final class DragAdapterListener implements DragRecyclerViewAdapter.Listener {
    public final ImageListOne activity;

    public DragAdapterListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0) {
            return;
        }
        DragRecyclerViewAdapter adapter = activity.dragAdapter;
        if (activity.selectMode) {
            ImageBean bean = adapter.items.get(position);
            bean.isSelect = !bean.isSelect;
            adapter.notifyItemChanged(position);
            activity.refreshSelectionBar();
        } else {
            openViewer(activity, position);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        if (position >= 0) {
            activity.enterSelectMode(position);
        }
    }

    @Override
    public void onItemMoved() {
        activity.listAdapter.notifyDataSetChanged();
        activity.saveImageOrder();
    }

    /** Opens the document's pages in the image viewer, starting at the given page. */
    static void openViewer(ImageListOne activity, int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageBean bean : activity.dragAdapter.items) {
            paths.add(bean.path);
        }
        MainActivity.getSharedData(activity).put("image_view_list", paths);
        MainActivity.getSharedData(activity).put("image_view_current", paths.get(position));
        activity.startActivity(new Intent(activity, ImageViewActivity.class));
    }
}
