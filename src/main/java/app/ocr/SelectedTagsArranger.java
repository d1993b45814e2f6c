package app.ocr;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

/** Once the chosen tag chips are measured, wraps them into rows and shows them. */
public final class SelectedTagsArranger implements Runnable {
    public final TagAddActivity activity;

    public SelectedTagsArranger(TagAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagAddActivity.arrangeTagViews(activity, activity.selectedTagsLayout);
        activity.selectedTagsLayout.setVisibility(View.VISIBLE);
    }
}
