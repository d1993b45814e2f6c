/*
 * Reorders the page list in place: selected pages are lifted out in their current order and
 * reinserted as one block at the entered position, after which both adapters are refreshed and the
 * order is saved.
 */
package app.ocr;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import util.ToastHelper;

/**
 * Moves the selected pages, as one block in their order, before (isMoveFront) or after the page
 * with the entered number, and saves the new order.
 */
public final class MoveToPositionListener implements DialogInputMore.OnConfirmListener {
    public final ImageListOne activity;
    public final boolean isMoveFront;
    public final DialogInputMore dialog;

    public MoveToPositionListener(ImageListOne activity, boolean isMoveFront, DialogInputMore dialog) {
        this.activity = activity;
        this.isMoveFront = isMoveFront;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList items) {
        List<ImageBean> pages = activity.dragAdapter.items;
        int number;
        try {
            // Text that is not a number becomes 0, so it fails the range check below and gets the
            // same hint.
            number = Integer.parseInt(((String) items.get(0)).trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        // The number counts pages in the full list, selected ones included, so it must lie in
        // 1..size.
        if (number < 1 || number > pages.size()) {
            ToastHelper.show(activity, activity.getString(R.string.input_hint_position));
            return;
        }
        List<ImageBean> selected = new ArrayList<>();
        List<ImageBean> rest = new ArrayList<>();
        // The place among the pages left once the selection is lifted out.
        int insertAt = 0;
        for (int i = 0; i < pages.size(); i++) {
            ImageBean page = pages.get(i);
            // Example with pages A B C D E, B and D selected, and 5 entered: "before" covers i<4,
            // which holds the unselected A and C, giving insertAt 2 and the order A C B D E.
            // Choosing "after" covers i<5, which holds A, C and E, giving insertAt 3 and the order
            // A C E B D.
            boolean before = isMoveFront ? i < number - 1 : i < number;
            if (page.isSelect) {
                selected.add(page);
            } else {
                rest.add(page);
                if (before) {
                    insertAt++;
                }
            }
        }
        // insertAt counts only unselected pages, so it is already an index into rest and never
        // exceeds its size.
        rest.addAll(insertAt, selected);
        pages.clear();
        // Refilling the same list object keeps the drag adapter's reference valid; both views are
        // then notified.
        pages.addAll(rest);
        activity.dragAdapter.notifyDataSetChanged();
        activity.listAdapter.notifyDataSetChanged();
        activity.saveImageOrder();
        dialog.dismiss();
    }
}
