package callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;

/** Headings take the whole row of the 2-column tools grid; tools one cell. */
public class AppsV5SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final AppsV5Activity activity;

    public AppsV5SpanSizeLookup(AppsV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.getItem(position).isHeader() ? 2 : 1;
    }
}
