package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing around list items: left and right, top, and bottom, in pixels. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontal;
    public final int top;
    public final int bottom;

    /** The same space on every side. */
    public SpacesItemDecoration(int space) {
        this(space, space, space);
    }

    public SpacesItemDecoration(int horizontal, int top, int bottom) {
        this.horizontal = horizontal;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal, top, horizontal, bottom);
    }
}
