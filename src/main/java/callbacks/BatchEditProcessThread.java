/*
 * Runs off the main thread over a copy of the adapter's list, so the loop never iterates the live
 * list. Each page whose rotate or filterMode asks for a change is decoded, rotated, drawn through
 * the filter's colour matrix into a new ARGB_8888 bitmap and saved over its file. The page's edits
 * are reset only when the save succeeds, and the count of saved files reaches the handler as arg1.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import util.FileUtils;

/**
 * Writes the batch edits into the page files: every page with a turn or a filter is read, turned,
 * drawn through the filter and written back over its file; its edits are then cleared. The
 * callback hears how many files were written.
 */
public final class BatchEditProcessThread extends Thread {
    public final BatchEditActivity activity;
    public final BatchEditProcessCallback callback;

    public BatchEditProcessThread(BatchEditActivity activity, BatchEditProcessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<FilterBean> filters = FilterBean.getData(activity);
        int written = 0;
        for (BatchImageBean bean : new ArrayList<>(activity.adapter.data)) {
            // Rounded degrees are folded into one turn: 450.4 rounds to 450 and gives 90. A
            // negative rotate stays negative, so -90 stays -90, which postRotate also takes.
            int turn = Math.round(bean.rotate) % 360;
            // Index 0 and any index past the filter list count as no filter.
            boolean filtered = bean.filterMode > 0 && bean.filterMode < filters.size();
            if (turn == 0 && !filtered) {
                continue;
            }
            Bitmap source = BitmapFactory.decodeFile(bean.path);
            // A file that cannot be decoded is skipped and not counted.
            if (source == null) {
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(turn);
            Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // The filter is applied while drawing into this fresh mutable bitmap, because
            // createBitmap with a matrix returns an immutable one.
            Bitmap out = Bitmap.createBitmap(turned.getWidth(), turned.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (filtered) {
                paint.setColorFilter(new ColorMatrixColorFilter(filters.get(bean.filterMode).matrix));
            }
            new Canvas(out).drawBitmap(turned, 0, 0, paint);
            if (FileUtils.saveBitmap(bean.path, out)) {
                // Edits are cleared only after a successful save, so a page whose save failed
                // keeps its turn and filter.
                bean.rotate = 0;
                bean.filterMode = 0;
                written++;
            }
            source.recycle();
            turned.recycle();
            out.recycle();
        }
        // arg1 carries the count, and the handler posts TaskChangeEvent only when it is above
        // zero.
        callback.obtainMessage(0, written, 0).sendToTarget();
    }
}
