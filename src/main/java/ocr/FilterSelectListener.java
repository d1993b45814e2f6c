/*
 * Stores the chosen index on the activity, sets the scroll view's filter matrix and asks it to
 * refresh, then closes the filter popup if one is open.
 */
package ocr;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

/** The collage's filter choice: the pages are drawn through the chosen filter, and the popup closes. */
public final class FilterSelectListener implements FilterAdapter.OnFilterClickListener {
    public final ImagePintuActivity activity;

    public FilterSelectListener(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterClick(int position) {
        activity.filterSelected = position;
        FilterBean bean = activity.filterBeans.get(position);
        // Row 0 stands for no filter: null is set instead of its matrix, so the pages are drawn
        // unfiltered.
        activity.scrollView.filter = position == 0 ? null : bean.matrix;
        activity.scrollView.refresh();
        if (activity.filterPopup != null) {
            activity.filterPopup.dismiss();
        }
    }
}
