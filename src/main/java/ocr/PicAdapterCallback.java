package ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

/** The dpi screen's photo grid: "add" opens the album, the remove mark drops the photo. */
public final class PicAdapterCallback implements FeedbackPicAdapter.Callback {
    public final ImageDpiActivity activity;

    public PicAdapterCallback(ImageDpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        activity.pickPhotos();
    }

    @Override
    public void onRemoveClick(int position) {
        activity.selectedPhotos.remove(position);
        activity.picAdapter.notifyDataSetChanged();
    }
}
