/*
 * Maps each row of the hand-sort dialog to one of three ImageListOne moves on the selected pages:
 * one step, to an edge, or to an entered page number. The boolean passed selects the direction,
 * true meaning up, top or before.
 */
package app.ocr;

import com.obmeren.saomiaowang.hksmqnw.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;

/** The hand-sort dialog's rows, applied to the selected pages of the document screen. */
public final class HandSortListener implements DialogHandSort.OnSortSelectListener {
    public final ImageListOne activity;

    public HandSortListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int id) {
        // With no page selected every row does nothing, so the moves below can rely on a non-empty
        // selection.
        if (activity.dragAdapter.getSelectedItems().isEmpty()) {
            return;
        }
        if (id == R.id.sort_up) {
            ImageListOne.moveSelectedOneStep(activity, true);
        } else if (id == R.id.sort_down) {
            ImageListOne.moveSelectedOneStep(activity, false);
        } else if (id == R.id.sort_top) {
            ImageListOne.moveSelectedToEdge(activity, true);
        } else if (id == R.id.sort_bottom) {
            ImageListOne.moveSelectedToEdge(activity, false);
        } else if (id == R.id.sort_before) {
            ImageListOne.showMoveToDialog(activity, true);
        } else if (id == R.id.sort_after) {
            ImageListOne.showMoveToDialog(activity, false);
        }
    }
}
