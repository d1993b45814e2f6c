package callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

/** Headings take the whole row of the 4-column tools grid; tools one cell. */
public class AppsV2SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final AppsV2Activity activity;

    public AppsV2SpanSizeLookup(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.getItem(position).isHeader() ? 4 : 1;
    }
}
