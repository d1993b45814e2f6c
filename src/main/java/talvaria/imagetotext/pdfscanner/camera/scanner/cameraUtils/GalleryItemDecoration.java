package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Room before the first tab and after the last, so each can come to the middle of the strip. */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (view.getMeasuredWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        int side = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
        outRect.left = position == 0 ? side : 0;
        outRect.right = position == count - 1 ? side : 0;
    }
}
