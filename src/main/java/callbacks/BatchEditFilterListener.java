package callbacks;

import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

/** The filter chosen on the batch edit screen goes to the selected pages (shown until processed), and the popup closes. */
public final class BatchEditFilterListener implements FilterAdapter.OnFilterClickListener {
    public final BatchEditActivity activity;

    public BatchEditFilterListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterClick(int position) {
        activity.selectedFilterIndex = position;
        for (BatchImageBean bean : activity.adapter.getSelectedItems()) {
            bean.filterMode = position;
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.filterPopup != null) {
            activity.filterPopup.dismiss();
        }
    }
}
