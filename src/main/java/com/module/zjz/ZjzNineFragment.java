package com.module.zjz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.module.zjz.bean.ZjzItemBean;

/**
 * The print layout (arguments item, color, path): copies of the photo on a 6-inch sheet (1800x1200
 * px at 300 dpi), as many as fit with a 20 px gap, at most nine.
 */
public class ZjzNineFragment extends BaseFragment {
    static final int SHEET_WIDTH = 1800;
    static final int SHEET_HEIGHT = 1200;
    static final int GAP = 20;

    @Override
    public Bitmap getBitmap(boolean hd) {
        ZjzItemBean item = (ZjzItemBean) requireArguments().getSerializable("item");
        Bitmap photo = photoOnColor(requireArguments().getString("path"), requireArguments().getString("color"), item);
        Bitmap sheet = Bitmap.createBitmap(SHEET_WIDTH, SHEET_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        canvas.drawColor(Color.WHITE);
        int columns = Math.max(1, (SHEET_WIDTH - GAP) / (item.width + GAP));
        int rows = Math.max(1, (SHEET_HEIGHT - GAP) / (item.height + GAP));
        int placed = 0;
        for (int row = 0; row < rows && placed < 9; row++) {
            for (int column = 0; column < columns && placed < 9; column++, placed++) {
                canvas.drawBitmap(photo, GAP + column * (item.width + GAP), GAP + row * (item.height + GAP), null);
            }
        }
        return scale(sheet, hd);
    }

}
