package app.ocr;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

/** Once the suggested tag chips are measured, wraps them into rows and shows them. */
public final class SuggestedTagsArranger implements Runnable {
    public final TagAddActivity activity;

    public SuggestedTagsArranger(TagAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagAddActivity.arrangeTagViews(activity, activity.suggestedTagsLayout);
        activity.suggestedTagsLayout.setVisibility(View.VISIBLE);
    }
}
